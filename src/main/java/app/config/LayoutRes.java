/*
 * Gives the app's layout resource ids constant names, so views are inflated through LayoutRes
 * instead of the generated R class. Each field copies the R.layout id of the same name. A layout
 * id names only the file: each caller still has to match the view types and ids inside it.
 * SDAlertDlg, for example, casts its inflated root and then looks up its buttons by id.
 */
package app.config;

import com.weldalor.tongchuangxuetang.R;

/**
 * The app's layouts by name, as the resource table gives them.
 */
public final class LayoutRes {
    /**
     * The class only holds constants and is never instantiated.
     */
    private LayoutRes() { }

    /**
     * An id that is renamed or removed from the resources stops this class from compiling, so keep
     * the two in step.
     */
    public static final int activity_ac_country2 = R.layout.activity_ac_country2;
    public static final int activity_select_pictures = R.layout.activity_select_pictures;
    public static final int activity_show_big_picture = R.layout.activity_show_big_picture;
    public static final int avatar_pendant_view = R.layout.avatar_pendant_view;
    public static final int base_recyclerview_refresh = R.layout.base_recyclerview_refresh;
    public static final int by_dialog_stand = R.layout.by_dialog_stand;
    public static final int by_dlg_oval_picdlg = R.layout.by_dlg_oval_picdlg;
    public static final int dialog_share_preview_image = R.layout.dialog_share_preview_image;
    public static final int dlg_audio_permission = R.layout.dlg_audio_permission;
    public static final int dlg_common_text = R.layout.dlg_common_text;
    public static final int dlg_image_viewer = R.layout.dlg_image_viewer;
    public static final int dlg_no_title = R.layout.dlg_no_title;
    public static final int dlg_normal_pic = R.layout.dlg_normal_pic;
    public static final int dlg_normal_text = R.layout.dlg_normal_text;
    public static final int dlg_qr_pay = R.layout.dlg_qr_pay;
    public static final int dlg_notification_layout = R.layout.dlg_notification_layout;
    /**
     * SDAlertDlg.showDlg inflates this layout and casts its root to SDAlertDlg, so the root must
     * be that view. Its root must also carry IdRes.viewSDAlertDlg: find() looks up that id to
     * reuse an alert already shown, and without it each call would stack another alert on the
     * window. onFinishInflate and the setters also expect children with the ids textMessage,
     * bnConfirm, bnCancel and viewButtonDivider.
     */
    public static final int dlg_sd_alert = R.layout.dlg_sd_alert;
    public static final int dlg_wxbind = R.layout.dlg_wxbind;
    public static final int empty_no_data = R.layout.empty_no_data;
    public static final int empty_no_data_view_2 = R.layout.empty_no_data_view_2;
    public static final int empty_no_data_view_3 = R.layout.empty_no_data_view_3;
    public static final int empty_no_network_view = R.layout.empty_no_network_view;
    public static final int eng_error_data_view = R.layout.eng_error_data_view;
    public static final int eng_error_no_network_view = R.layout.eng_error_no_network_view;
    public static final int growup_dialog_fold_comment = R.layout.growup_dialog_fold_comment;
    public static final int include_no_wechat_qrcode = R.layout.include_no_wechat_qrcode;
    public static final int include_share_to_wx = R.layout.include_share_to_wx;
    public static final int input_image_verify_code_view = R.layout.input_image_verify_code_view;
    public static final int item_share = R.layout.item_share;
    public static final int login_input_phone_round_view = R.layout.login_input_phone_round_view;
    public static final int login_input_round_view = R.layout.login_input_round_view;
    public static final int login_verify_code_round_view = R.layout.login_verify_code_round_view;
    public static final int pbb_icon_text_view = R.layout.pbb_icon_text_view;
    public static final int permission_tips_view = R.layout.permission_tips_view;
    public static final int permission_tips_view_land = R.layout.permission_tips_view_land;
    public static final int picbase_recyclerview_data_empty = R.layout.picbase_recyclerview_data_empty;
    public static final int picbase_recyclerview_refresh = R.layout.picbase_recyclerview_refresh;
    public static final int picbase_recyclerview_refresh_footer_error = R.layout.picbase_recyclerview_refresh_footer_error;
    public static final int picturebook_view_navigation_bar = R.layout.picturebook_view_navigation_bar;
    public static final int refresh_empty_layout = R.layout.refresh_empty_layout;
    public static final int share_chat_info_item = R.layout.share_chat_info_item;
    public static final int share_class_layout = R.layout.share_class_layout;
    public static final int share_dlg_new = R.layout.share_dlg_new;
    public static final int view_action_sheet = R.layout.view_action_sheet;
    public static final int view_action_sheet_item = R.layout.view_action_sheet_item;
    public static final int view_edit_sheet = R.layout.view_edit_sheet;
    public static final int view_edit_sheet_item = R.layout.view_edit_sheet_item;
    public static final int view_flip_book_loading_dialog = R.layout.view_flip_book_loading_dialog;
    public static final int view_item_country = R.layout.view_item_country;
    public static final int view_item_rendavel_share_chat_info = R.layout.view_item_rendavel_share_chat_info;
    public static final int view_load_fail = R.layout.view_load_fail;
    public static final int view_num_indicator = R.layout.view_num_indicator;
    public static final int view_pic_book_like_button = R.layout.view_pic_book_like_button;
    public static final int view_picture_catalog_item = R.layout.view_picture_catalog_item;
    public static final int view_picture_catalogs = R.layout.view_picture_catalogs;
    public static final int view_progress_for_white = R.layout.view_progress_for_white;
    public static final int view_progress_hud = R.layout.view_progress_hud;
    public static final int view_progress_hud_tc = R.layout.view_progress_hud_tc;
    public static final int view_search_bar = R.layout.view_search_bar;
    public static final int view_tips_dlg = R.layout.view_tips_dlg;
    public static final int view_voice_record_hold = R.layout.view_voice_record_hold;
    public static final int view_waving_process_dialog = R.layout.view_waving_process_dialog;
    public static final int fragment_webview_lib = R.layout.fragment_webview_lib;
    public static final int web_error_view = R.layout.web_error_view;
    public static final int activity_webview_lib = R.layout.activity_webview_lib;
    public static final int view_navigation_bar_lib = R.layout.view_navigation_bar_lib;
    public static final int dlg_app_download_progress = R.layout.dlg_app_download_progress;
    public static final int dlg_app_force_update = R.layout.dlg_app_force_update;
    public static final int notify_download_update_apk = R.layout.notify_download_update_apk;
    public static final int activity_media_multi_selector = R.layout.activity_media_multi_selector;
    public static final int activity_media_photo_preview = R.layout.activity_media_photo_preview;
    public static final int fragment_media_multi_selector = R.layout.fragment_media_multi_selector;
    public static final int item_media_camera = R.layout.item_media_camera;
    public static final int item_media_folder = R.layout.item_media_folder;
    public static final int media_activity_video_player = R.layout.media_activity_video_player;
    public static final int media_fragment_video_player = R.layout.media_fragment_video_player;
    public static final int media_view_video_control = R.layout.media_view_video_control;
    public static final int base_media_control_layout = R.layout.base_media_control_layout;
    public static final int base_media_control_layout_pad = R.layout.base_media_control_layout_pad;
    public static final int base_back_title_view2 = R.layout.base_back_title_view2;
    public static final int base_back_title_view_pad2 = R.layout.base_back_title_view_pad2;
    public static final int zoom_image_layout = R.layout.zoom_image_layout;
    public static final int activity_media_clip_image2 = R.layout.activity_media_clip_image2;
    public static final int activity_custom_camera = R.layout.activity_custom_camera;
}
