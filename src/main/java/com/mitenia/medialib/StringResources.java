/*
 * Declares a fixed table of int identifier constants under string-like names, gathered as static
 * fields of a final class that can't be instantiated. Most fields are compile-time constants
 * initialised inline with hexadecimal literals. Seven are blank finals that a static initializer
 * assigns, so they are not constant expressions. The class has no methods, no mutable state and no
 * call order; readers only fetch a field's value. The values are not consecutive, so no identifier
 * can be derived from another by arithmetic.
 */
package com.mitenia.medialib;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Every member is static and reached through the class name, for example
 * StringResources.cancel, which evaluates to 0x7f1100ca.
 */
public final class StringResources {
    /**
     * Private and empty, so code outside this class has no way to create an instance; it exists
     * only to block the public no-argument constructor the language would otherwise supply.
     */
    private StringResources() {
    }

   // 字符串资源 ID 常量

    public static final int abc_action_bar_home_description = 0x7f110004;

    /**
     * Inline-initialised fields like this one are constant variables. The compiler copies their
     * values into every class that reads them, so after a value here changes, those classes must
     * be recompiled or they keep the old number. This one is 0x7f110005, exactly one above the
     * field before it.
     */
    public static final int abc_action_bar_up_description = 0x7f110005;

    public static final int abc_action_menu_overflow_description = 0x7f110006;

    public static final int abc_action_mode_done = 0x7f110007;

    public static final int abc_activity_chooser_view_see_all = 0x7f110008;

    public static final int abc_activitychooserview_choose_application = 0x7f110009;

    public static final int abc_capital_off = 0x7f11000a;

    public static final int abc_capital_on = 0x7f11000b;

    public static final int abc_menu_alt_shortcut_label = 0x7f11000c;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000d;

    public static final int abc_menu_delete_shortcut_label = 0x7f11000e;

    public static final int abc_menu_enter_shortcut_label = 0x7f11000f;

    public static final int abc_menu_function_shortcut_label = 0x7f110010;

    public static final int abc_menu_meta_shortcut_label = 0x7f110011;

    public static final int abc_menu_shift_shortcut_label = 0x7f110012;

    public static final int abc_menu_space_shortcut_label = 0x7f110013;

    public static final int abc_menu_sym_shortcut_label = 0x7f110014;

    public static final int abc_prepend_shortcut_label = 0x7f110015;

    public static final int abc_search_hint = 0x7f110016;

    public static final int abc_searchview_description_clear = 0x7f110017;

    public static final int abc_searchview_description_query = 0x7f110018;

    public static final int abc_searchview_description_search = 0x7f110019;

    public static final int abc_searchview_description_submit = 0x7f11001a;

    public static final int abc_searchview_description_voice = 0x7f11001b;

    public static final int abc_shareactionprovider_share_with = 0x7f11001c;

    public static final int abc_shareactionprovider_share_with_application = 0x7f11001d;

    public static final int abc_toolbar_collapse_description = 0x7f11001e;

    /**
     * The value jumps from 0x7f11001e on the previous field to 0x7f110024 here, a step of 6 rather
     * than 1. Adjacent fields are not guaranteed to differ by one, so callers must name each field
     * rather than add an offset to a neighbour.
     */
    public static final int activity_transfer_title = 0x7f110024;

    /**
     * A second jump: 0x7f110024 above to 0x7f110099 here, a difference of 0x75, or 117. Range
     * checks such as "between the first and last field" would therefore also cover numbers that no
     * field in this class holds.
     */
    public static final int age_mon = 0x7f110099;

    public static final int age_mons = 0x7f11009a;

    public static final int age_year = 0x7f11009b;

    public static final int album_share_title = 0x7f11009c;

    public static final int alert_dlg_default_title = 0x7f11009d;

    public static final int ali_qr_pay = 0x7f11009e;

    public static final int all_images = 0x7f11009f;

    public static final int all_pictures = 0x7f1100a0;

    public static final int all_videos = 0x7f1100a1;

    public static final int androidx_startup = 0x7f1100a3;

    public static final int app_name = 0x7f1100a4;

    public static final int appbar_scrolling_view_behavior = 0x7f1100a5;

    public static final int back = 0x7f1100a6;

    public static final int blank_white_board_title = 0x7f1100ac;

    public static final int book_cover_radio = 0x7f1100ad;

    public static final int bottom_sheet_behavior = 0x7f1100bc;

    public static final int bottomsheet_action_expand_halfway = 0x7f1100bd;

    /**
     * The name is kept exactly as written because callers reference the field by this identifier;
     * renaming it breaks every reference at compile time.
     */
    public static final int call_start_pormpt_confirm = 0x7f1100be;

    public static final int camera_attach = 0x7f1100bf;

    public static final int camera_cancel = 0x7f1100c0;

    public static final int camera_crop = 0x7f1100c1;

    public static final int camera_label = 0x7f1100c2;

    public static final int camera_pick_wallpaper = 0x7f1100c3;

    public static final int camera_play = 0x7f1100c4;

    public static final int camera_set = 0x7f1100c5;

    public static final int camera_setas_wallpaper = 0x7f1100c6;

    public static final int camera_share = 0x7f1100c7;

    public static final int camera_toss = 0x7f1100c8;

    public static final int camerasettings = 0x7f1100c9;

    /**
     * All of these are plain int, so the type system won't stop one being passed where an
     * unrelated int such as a count or a colour is expected. Only the field name at the call site
     * shows which identifier is meant.
     */
    public static final int cancel = 0x7f1100ca;

    public static final int capture_picture = 0x7f1100cb;

    public static final int capture_video = 0x7f1100cc;

    public static final int character_counter_content_description = 0x7f1100d2;

    public static final int character_counter_overflowed_content_description = 0x7f1100d3;

    public static final int character_counter_pattern = 0x7f1100d4;

    /**
     * Fields with a shared prefix keep their relative order, but their values are only mostly
     * consecutive. This run climbs by one from 0x7f1100d5 to 0x7f1100dc, and the fields that
     * follow continue from 0x7f1100dd.
     */
    public static final int chat_message_check_in_prompt = 0x7f1100d5;

    public static final int chat_message_check_in_red_paper = 0x7f1100d6;

    public static final int chat_message_picture_prompt = 0x7f1100d7;

    public static final int chat_message_prepare_finish_prompt = 0x7f1100d8;

    public static final int chat_message_shell_red_pager = 0x7f1100d9;

    public static final int chat_message_shell_red_pager_notice = 0x7f1100da;

    public static final int chat_message_talent_show = 0x7f1100db;

    public static final int chat_message_voice_prompt = 0x7f1100dc;

    public static final int chet_message_course_share = 0x7f1100dd;

    public static final int chet_message_direct_broadcasting_share = 0x7f1100de;

    public static final int chet_message_note_share = 0x7f1100df;

    public static final int chet_message_rendavel_link = 0x7f1100e0;

    public static final int chet_message_podcast_share = 0x7f1100e1;

    public static final int chet_message_share_teacher = 0x7f1100e2;

    public static final int chip_text = 0x7f1100e4;

    public static final int choose_region = 0x7f1100e5;

    public static final int class_course_title = 0x7f1100e6;

    public static final int clear_text_end_icon_content_description = 0x7f1100e7;

    public static final int click_to_restart = 0x7f1100e8;

    public static final int close_drawer = 0x7f1100e9;

    public static final int close_sheet = 0x7f1100ea;

    public static final int common_exception = 0x7f1100ed;

    /**
     * Because the field is a constant variable, it can serve as a case label in a switch over an
     * int, for example case StringResources.confirm. The static-block fields further down cannot.
     */
    public static final int confirm = 0x7f1100ee;

    public static final int confirm_1 = 0x7f1100ef;

    public static final int confirm_delete_message = 0x7f1100f0;

    public static final int confirm_delete_multiple_message = 0x7f1100f1;

    public static final int confirm_delete_title = 0x7f1100f2;

    public static final int confirm_delete_video_message = 0x7f1100f3;

    public static final int context_menu_header = 0x7f1100f4;

    public static final int copy_text_success = 0x7f1100f5;

    public static final int crop_discard_text = 0x7f1100f9;

    public static final int crop_label = 0x7f1100fa;

    public static final int crop_save_text = 0x7f1100fb;

    /**
     * These nine prefixed fields occupy 0x7f1100fc through 0x7f110104 without a gap: 0x104 - 0xfc
     * + 1 = 9 values.
     */
    public static final int cube_ptr_hours_ago = 0x7f1100fc;

    public static final int cube_ptr_last_update = 0x7f1100fd;

    public static final int cube_ptr_minutes_ago = 0x7f1100fe;

    public static final int cube_ptr_pull_down = 0x7f1100ff;

    public static final int cube_ptr_pull_down_to_refresh = 0x7f110100;

    public static final int cube_ptr_refresh_complete = 0x7f110101;

    public static final int cube_ptr_refreshing = 0x7f110102;

    public static final int cube_ptr_release_to_refresh = 0x7f110103;

    public static final int cube_ptr_seconds_ago = 0x7f110104;

    public static final int default_error_message = 0x7f110105;

    public static final int default_personal_sign = 0x7f110106;

    public static final int default_value_pref_gallery_size = 0x7f110107;

    public static final int default_value_pref_gallery_slideshow_interval = 0x7f110108;

    public static final int default_value_pref_gallery_slideshow_transition = 0x7f110109;

    public static final int default_value_pref_gallery_sort = 0x7f11010a;

    public static final int delete_data = 0x7f11010b;

    public static final int delete_images_message = 0x7f11010c;

    public static final int details = 0x7f11010d;

    /**
     * The details_ fields run without a gap from 0x7f11010e up to details_panel_title at
     * 0x7f110123, which is 0x123 - 0x10e + 1 = 22 values. Inserting a field here with a value
     * already used would give two names the same identifier.
     */
    public static final int details_bit_rate = 0x7f11010e;

    public static final int details_codec = 0x7f11010f;

    public static final int details_date_taken = 0x7f110110;

    public static final int details_dimension_x = 0x7f110111;

    public static final int details_duration = 0x7f110112;

    public static final int details_file_size = 0x7f110113;

    public static final int details_format = 0x7f110114;

    public static final int details_fps = 0x7f110115;

    public static final int details_frame_rate = 0x7f110116;

    public static final int details_hms = 0x7f110117;

    public static final int details_image_latitude = 0x7f110118;

    public static final int details_image_location = 0x7f110119;

    public static final int details_image_longitude = 0x7f11011a;

    public static final int details_image_make = 0x7f11011b;

    public static final int details_image_model = 0x7f11011c;

    public static final int details_image_resolution = 0x7f11011d;

    public static final int details_image_whitebalance = 0x7f11011e;

    public static final int details_kbps = 0x7f11011f;

    public static final int details_mbps = 0x7f110120;

    public static final int details_ms = 0x7f110121;

    public static final int details_ok = 0x7f110122;

    public static final int details_panel_title = 0x7f110123;

    public static final int dialog_button_i_see = 0x7f110124;

    public static final int do_continue = 0x7f110125;

    public static final int download_finished = 0x7f110126;

    public static final int downloaded = 0x7f110127;

    /**
     * Another jump: 0x7f110127 on the field above to 0x7f110148 here, a difference of 33.
     * Iterating by incrementing a value would land on numbers that no field holds.
     */
    public static final int eng_data_error_content = 0x7f110148;

    public static final int eng_data_error_share_content = 0x7f110149;

    public static final int eng_no_data_content = 0x7f11014a;

    public static final int eng_no_network_content = 0x7f11014b;

    public static final int err_btn_text = 0x7f11014c;

    public static final int err_desc = 0x7f11014d;

    public static final int error_icon_content_description = 0x7f11014e;

    public static final int exposed_dropdown_menu_content_description = 0x7f11016d;

    public static final int fab_transformation_scrim_behavior = 0x7f11016e;

    public static final int fab_transformation_sheet_behavior = 0x7f11016f;

    public static final int file_chooser = 0x7f110170;

    public static final int file_info_title = 0x7f110171;

    public static final int finish = 0x7f110172;

    public static final int finish_record = 0x7f110173;

    /**
     * A blank final: it has no initializer and is assigned once in the static block at the end of
     * the class. It is not a constant variable, so readers fetch it at run time rather than having
     * it copied in, and it can't be a switch case label or an annotation element value. Its value,
     * 0x7f110176, sits between finish_record (0x7f110173) and gadget_title (0x7f11017e).
     */
    public static final int folder_all_picture;

    /**
     * Also a blank final, assigned 0x7f110177 in the static block, one above folder_all_picture.
     * The compiler rejects the class if the static block leaves it unassigned or assigns it twice.
     */
    public static final int folder_all_video;

    public static final int gadget_title = 0x7f11017e;

    public static final int gallery_camera_bucket_name = 0x7f11017f;

    public static final int gallery_camera_media_bucket_name = 0x7f110180;

    public static final int gallery_camera_videos_bucket_name = 0x7f110181;

    public static final int gallery_label = 0x7f110182;

    public static final int gallery_picker_label = 0x7f110183;

    public static final int get_country_code_activity_title = 0x7f110189;

    public static final int go_on_learn = 0x7f11018c;

    public static final int group_notification = 0x7f11018e;

    public static final int growup_cancel = 0x7f11018f;

    public static final int growup_delete = 0x7f110190;

    public static final int growup_fold = 0x7f110191;

    public static final int growup_report = 0x7f110192;

    public static final int guest_mode_login = 0x7f110196;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110198;

    public static final int hms_apk_not_installed_hints = 0x7f11019d;

    public static final int hms_bindfaildlg_message = 0x7f11019e;

    public static final int hms_bindfaildlg_title = 0x7f11019f;

    public static final int hms_confirm = 0x7f1101a0;

    public static final int hms_is_spoof = 0x7f1101a1;

    public static final int hms_push_channel = 0x7f1101a2;

    public static final int hms_spoof_hints = 0x7f1101a3;

    public static final int hours = 0x7f1101a4;

    public static final int icon_content_description = 0x7f1101a5;

    public static final int im_camera = 0x7f1101a6;

    public static final int im_group_invite = 0x7f1101a7;

    public static final int im_photo = 0x7f1101a8;

    public static final int image_gallery_NoImageView_text = 0x7f1101a9;

    public static final int in_progress = 0x7f1101ac;

    public static final int indeterminate = 0x7f1101ae;

    public static final int invite_msg_title = 0x7f1101b5;

    public static final int item_view_role_description = 0x7f1101b6;

    public static final int like = 0x7f1101d9;

    public static final int loading = 0x7f1101da;

    public static final int loading_tips = 0x7f1101db;

    public static final int loading_video = 0x7f1101dc;

    public static final int loading_with_progress = 0x7f1101dd;

    public static final int login_get_verify_code = 0x7f1101ea;

    public static final int login_verify_code = 0x7f1101ff;

    /**
     * The m3_ fields cover 0x7f110200 to 0x7f110218 without a gap, 25 values. These are five
     * typeface names, five easing names and fifteen typescale names in that order.
     */
    public static final int m3_ref_typeface_brand_display_regular = 0x7f110200;

    public static final int m3_ref_typeface_brand_medium = 0x7f110201;

    public static final int m3_ref_typeface_brand_regular = 0x7f110202;

    public static final int m3_ref_typeface_plain_medium = 0x7f110203;

    public static final int m3_ref_typeface_plain_regular = 0x7f110204;

    public static final int m3_sys_motion_easing_accelerated = 0x7f110205;

    public static final int m3_sys_motion_easing_decelerated = 0x7f110206;

    public static final int m3_sys_motion_easing_emphasized = 0x7f110207;

    public static final int m3_sys_motion_easing_linear = 0x7f110208;

    public static final int m3_sys_motion_easing_standard = 0x7f110209;

    public static final int m3_sys_typescale_body_large_font = 0x7f11020a;

    public static final int m3_sys_typescale_body_medium_font = 0x7f11020b;

    public static final int m3_sys_typescale_body_small_font = 0x7f11020c;

    public static final int m3_sys_typescale_display_large_font = 0x7f11020d;

    public static final int m3_sys_typescale_display_medium_font = 0x7f11020e;

    public static final int m3_sys_typescale_display_small_font = 0x7f11020f;

    public static final int m3_sys_typescale_headline_large_font = 0x7f110210;

    public static final int m3_sys_typescale_headline_medium_font = 0x7f110211;

    public static final int m3_sys_typescale_headline_small_font = 0x7f110212;

    public static final int m3_sys_typescale_label_large_font = 0x7f110213;

    public static final int m3_sys_typescale_label_medium_font = 0x7f110214;

    public static final int m3_sys_typescale_label_small_font = 0x7f110215;

    public static final int m3_sys_typescale_title_large_font = 0x7f110216;

    public static final int m3_sys_typescale_title_medium_font = 0x7f110217;

    public static final int m3_sys_typescale_title_small_font = 0x7f110218;

    /**
     * The value jumps from 0x7f110218 above to 0x7f11023c here, a step of 36, before the material_
     * fields resume single steps up to 0x7f11024f.
     */
    public static final int material_clock_display_divider = 0x7f11023c;

    public static final int material_clock_toggle_content_description = 0x7f11023d;

    public static final int material_hour_selection = 0x7f11023e;

    public static final int material_hour_suffix = 0x7f11023f;

    public static final int material_minute_selection = 0x7f110240;

    public static final int material_minute_suffix = 0x7f110241;

    public static final int material_motion_easing_accelerated = 0x7f110242;

    public static final int material_motion_easing_decelerated = 0x7f110243;

    public static final int material_motion_easing_emphasized = 0x7f110244;

    public static final int material_motion_easing_linear = 0x7f110245;

    public static final int material_motion_easing_standard = 0x7f110246;

    public static final int material_slider_range_end = 0x7f110247;

    public static final int material_slider_range_start = 0x7f110248;

    public static final int material_timepicker_am = 0x7f110249;

    public static final int material_timepicker_clock_mode_description = 0x7f11024a;

    public static final int material_timepicker_hour = 0x7f11024b;

    public static final int material_timepicker_minute = 0x7f11024c;

    public static final int material_timepicker_pm = 0x7f11024d;

    public static final int material_timepicker_select_time = 0x7f11024e;

    public static final int material_timepicker_text_input_mode_description = 0x7f11024f;

    /**
     * A blank final set to 0x7f11025b in the static block. That lies between the field above
     * (0x7f11024f) and mins_unit (0x7f11025d), so it matches the neighbouring order even though it
     * is assigned elsewhere. Reading it triggers initialisation of this class if that hasn't
     * happened yet, so the value is set before any reader sees it.
     */
    public static final int media_preview;

    public static final int mins_unit = 0x7f11025d;

    public static final int moments_message_default_content = 0x7f11025f;

    public static final int moments_message_title = 0x7f110260;

    public static final int movieviewlabel = 0x7f110261;

    /**
     * A blank final, given 0x7f110267 in the static block. It lies between movieviewlabel
     * (0x7f110261) and msg_not_support_content (0x7f110268), so only one step separates it from
     * the following field.
     */
    public static final int msg_amount_limit;

    public static final int msg_not_support_content = 0x7f110268;

    public static final int mtrl_badge_numberless_content_description = 0x7f110269;

    public static final int mtrl_chip_close_icon_content_description = 0x7f11026a;

    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11026b;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11026c;

    /**
     * The mtrl_picker_ fields span 0x7f11026d to 0x7f11028b with no gap, 0x28b - 0x26d + 1 = 31
     * values, which matches the 31 names in the run.
     */
    public static final int mtrl_picker_a11y_next_month = 0x7f11026d;

    public static final int mtrl_picker_a11y_prev_month = 0x7f11026e;

    public static final int mtrl_picker_announce_current_selection = 0x7f11026f;

    public static final int mtrl_picker_cancel = 0x7f110270;

    public static final int mtrl_picker_confirm = 0x7f110271;

    public static final int mtrl_picker_date_header_selected = 0x7f110272;

    public static final int mtrl_picker_date_header_title = 0x7f110273;

    public static final int mtrl_picker_date_header_unselected = 0x7f110274;

    public static final int mtrl_picker_day_of_week_column_header = 0x7f110275;

    public static final int mtrl_picker_invalid_format = 0x7f110276;

    public static final int mtrl_picker_invalid_format_example = 0x7f110277;

    public static final int mtrl_picker_invalid_format_use = 0x7f110278;

    public static final int mtrl_picker_invalid_range = 0x7f110279;

    public static final int mtrl_picker_navigate_to_year_description = 0x7f11027a;

    public static final int mtrl_picker_out_of_range = 0x7f11027b;

    public static final int mtrl_picker_range_header_only_end_selected = 0x7f11027c;

    public static final int mtrl_picker_range_header_only_start_selected = 0x7f11027d;

    public static final int mtrl_picker_range_header_selected = 0x7f11027e;

    public static final int mtrl_picker_range_header_title = 0x7f11027f;

    public static final int mtrl_picker_range_header_unselected = 0x7f110280;

    public static final int mtrl_picker_save = 0x7f110281;

    public static final int mtrl_picker_text_input_date_hint = 0x7f110282;

    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110283;

    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110284;

    public static final int mtrl_picker_text_input_day_abbr = 0x7f110285;

    public static final int mtrl_picker_text_input_month_abbr = 0x7f110286;

    public static final int mtrl_picker_text_input_year_abbr = 0x7f110287;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110288;

    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110289;

    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11028a;

    public static final int mtrl_picker_toggle_to_year_selection = 0x7f11028b;

    public static final int mtrl_timepicker_confirm = 0x7f11028c;

    public static final int multi_selection = 0x7f11028d;

    public static final int multiface_crop_help = 0x7f11028e;

    public static final int multiselect = 0x7f11028f;

    public static final int multiselect_cancel = 0x7f110290;

    public static final int multiselect_delete = 0x7f110291;

    public static final int multiselect_share = 0x7f110292;

    /**
     * The value jumps from 0x7f110292 above to 0x7f110297 here, a step of 5.
     */
    public static final int my_wallet_no_we_chat_installed_prompt = 0x7f110297;

    public static final int navigation_menu = 0x7f110298;

    public static final int no_location_image = 0x7f11029b;

    public static final int no_storage = 0x7f11029c;

    public static final int no_url = 0x7f11029d;

    public static final int no_way_to_share = 0x7f11029e;

    public static final int no_way_to_share_image = 0x7f11029f;

    public static final int no_way_to_share_video = 0x7f1102a0;

    public static final int no_we_chat_tips = 0x7f1102a1;

    public static final int not_enough_space = 0x7f1102a2;

    public static final int not_selected = 0x7f1102ab;

    /**
     * The notify_channel_ names alternate between a title field and a _desc field, and each pair's
     * values differ by one: 0x7f1102ad and 0x7f1102ae, then 0x7f1102af and 0x7f1102b0, and so on
     * up to 0x7f1102b4.
     */
    public static final int notify_channel_chat_msg_chan = 0x7f1102ad;

    public static final int notify_channel_chat_msg_chan_desc = 0x7f1102ae;

    public static final int notify_channel_pmsg_app_notice = 0x7f1102af;

    public static final int notify_channel_pmsg_app_notice_desc = 0x7f1102b0;

    public static final int notify_channel_pmsg_interact = 0x7f1102b1;

    public static final int notify_channel_pmsg_interact_desc = 0x7f1102b2;

    public static final int notify_channel_pmsg_operate = 0x7f1102b3;

    public static final int notify_channel_pmsg_operate_notice_desc = 0x7f1102b4;

    public static final int off = 0x7f1102b5;

    public static final int official_course_title = 0x7f1102b6;

    public static final int ok = 0x7f1102b7;

    public static final int on = 0x7f1102b8;

    public static final int one_to_one = 0x7f1102b9;

    public static final int open = 0x7f1102ba;

    public static final int open_failed = 0x7f1102bb;

    /**
     * This field and the two after it break the name order of their neighbours but not the value
     * order: 0x7f1102be, 0x7f1102bf and 0x7f1102c0 continue upward from open_failed (0x7f1102bb).
     * Sorting by name and sorting by value therefore give different sequences.
     */
    public static final int rendavel_class = 0x7f1102be;

    public static final int rendavel_lib_audio_is_idle_or_recording = 0x7f1102bf;

    public static final int rendavel_lib_upload_audio_fail_net_error = 0x7f1102c0;

    public static final int password_toggle_content_description = 0x7f1102c1;

    public static final int path_password_eye = 0x7f1102c2;

    public static final int path_password_eye_mask_strike_through = 0x7f1102c3;

    public static final int path_password_eye_mask_visible = 0x7f1102c4;

    public static final int path_password_strike_through = 0x7f1102c5;

    public static final int permission_camera_deny = 0x7f1102c6;

    public static final int permission_exception = 0x7f1102c7;

    public static final int permission_grant_audio_prompt = 0x7f1102c8;

    public static final int permission_grant_confirm = 0x7f1102c9;

    public static final int permission_request_install = 0x7f1102ca;

    public static final int permission_require = 0x7f1102cb;

    public static final int permission_storage_deny_for_audio = 0x7f1102cc;

    public static final int permission_storage_deny_for_install = 0x7f1102cd;

    public static final int permission_storage_deny_for_picture = 0x7f1102ce;

    public static final int permission_storage_deny_for_save = 0x7f1102cf;

    public static final int permission_storage_take_photo = 0x7f1102d0;

    public static final int photos_gallery_title = 0x7f1102d7;

    public static final int picbase_click_to_refresh = 0x7f1102d8;

    public static final int picbase_server_error = 0x7f1102d9;

    public static final int picbase_server_error_click_retry = 0x7f1102da;

    public static final int pick_photos_gallery_title = 0x7f1102db;

    public static final int pick_videos_gallery_title = 0x7f1102dc;

    public static final int playback_error = 0x7f1102df;

    public static final int playback_error_network = 0x7f1102e0;

    public static final int please_open_permission = 0x7f1102e1;

    public static final int podcast_comment_name = 0x7f1102e2;

    /**
     * The pref_gallery_ fields take 19 consecutive values, 0x7f1102e3 to 0x7f1102f5, and
     * pref_slideshow_category follows at 0x7f1102f6.
     */
    public static final int pref_gallery_category = 0x7f1102e3;

    public static final int pref_gallery_confirm_delete_summary = 0x7f1102e4;

    public static final int pref_gallery_confirm_delete_title = 0x7f1102e5;

    public static final int pref_gallery_size_dialogtitle = 0x7f1102e6;

    public static final int pref_gallery_size_summary = 0x7f1102e7;

    public static final int pref_gallery_size_title = 0x7f1102e8;

    public static final int pref_gallery_slideshow_interval_dialogtitle = 0x7f1102e9;

    public static final int pref_gallery_slideshow_interval_summary = 0x7f1102ea;

    public static final int pref_gallery_slideshow_interval_title = 0x7f1102eb;

    public static final int pref_gallery_slideshow_repeat_summary = 0x7f1102ec;

    public static final int pref_gallery_slideshow_repeat_title = 0x7f1102ed;

    public static final int pref_gallery_slideshow_shuffle_summary = 0x7f1102ee;

    public static final int pref_gallery_slideshow_shuffle_title = 0x7f1102ef;

    public static final int pref_gallery_slideshow_transition_dialogtitle = 0x7f1102f0;

    public static final int pref_gallery_slideshow_transition_summary = 0x7f1102f1;

    public static final int pref_gallery_slideshow_transition_title = 0x7f1102f2;

    public static final int pref_gallery_sort_dialogtitle = 0x7f1102f3;

    public static final int pref_gallery_sort_summary = 0x7f1102f4;

    public static final int pref_gallery_sort_title = 0x7f1102f5;

    public static final int pref_slideshow_category = 0x7f1102f6;

    public static final int preferences_label = 0x7f1102f7;

    public static final int preparing_sd = 0x7f1102f8;

    public static final int product_share_title = 0x7f1102fb;

    public static final int program_share_title = 0x7f1102fc;

    public static final int pull_to_find_more = 0x7f1102fe;

    public static final int pull_to_refresh_from_bottom_pull_label = 0x7f1102ff;

    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f110300;

    public static final int pull_to_refresh_from_bottom_release_label = 0x7f110301;

    public static final int pull_to_refresh_pull_label = 0x7f110302;

    public static final int pull_to_refresh_refreshing_label = 0x7f110303;

    public static final int pull_to_refresh_release_label = 0x7f110304;

    /**
     * The push_cat_ pair holds adjacent values 0x7f110305 and 0x7f110306; the next field, qq,
     * jumps to 0x7f11030a.
     */
    public static final int push_cat_body = 0x7f110305;

    public static final int push_cat_head = 0x7f110306;

    public static final int qq = 0x7f11030a;

    public static final int read_network_error = 0x7f11030f;

    public static final int reading_camp_name = 0x7f110315;

    public static final int reading_camp_name_tina = 0x7f110316;

    public static final int record_audio_permission_tip_content = 0x7f110320;

    public static final int record_failed = 0x7f110321;

    public static final int record_has_not_start = 0x7f110322;

    public static final int record_time_too_short = 0x7f110323;

    public static final int record_tips = 0x7f110324;

    public static final int record_view_release_to_cancel = 0x7f110325;

    public static final int record_view_slide_up_to_cancel = 0x7f110326;

    /**
     * A blank final that the static block sets to 0x7f110327. It falls one above
     * record_view_slide_up_to_cancel (0x7f110326) and one below refresh (0x7f110328), so the value
     * sequence stays unbroken across it.
     */
    public static final int recording_tips;

    public static final int refresh = 0x7f110328;

    public static final int release_to_find_more = 0x7f11032b;

    public static final int rename_file_failed = 0x7f11032c;

    public static final int replay = 0x7f11032d;

    public static final int resume_playing_message = 0x7f110336;

    public static final int resume_playing_restart = 0x7f110337;

    public static final int resume_playing_resume = 0x7f110338;

    public static final int resume_playing_title = 0x7f110339;

    public static final int rotate = 0x7f11033a;

    public static final int rotate_left = 0x7f11033b;

    public static final int rotate_right = 0x7f11033c;

    public static final int runningFaceDetection = 0x7f11033d;

    public static final int save_failed_please_try_again_later = 0x7f11033e;

    public static final int save_picture = 0x7f11033f;

    public static final int save_to = 0x7f110340;

    public static final int savingImage = 0x7f110341;

    public static final int screenshot_saved_to_album = 0x7f110342;

    public static final int search = 0x7f110343;

    public static final int search_menu_title = 0x7f110346;

    public static final int select_one_pic_at_least = 0x7f110349;

    public static final int select_pictures = 0x7f11034a;

    /**
     * Both select_x_ fields take adjacent values (0x7f11034b, 0x7f11034c). Nothing in this class
     * ties the pair together beyond the names, so callers pick each one separately.
     */
    public static final int select_x_pics_at_most = 0x7f11034b;

    public static final int select_x_videos_at_most = 0x7f11034c;

    public static final int selected = 0x7f11034f;

    public static final int sendImage = 0x7f110350;

    public static final int sendVideo = 0x7f110351;

    public static final int send_failed = 0x7f110354;

    public static final int send_media_files = 0x7f110355;

    public static final int send_num = 0x7f110356;

    public static final int send_success = 0x7f110357;

    public static final int set = 0x7f110359;

    public static final int setImage = 0x7f11035a;

    public static final int share_count_limit = 0x7f11035d;

    public static final int share_err = 0x7f11035e;

    public static final int share_open_box = 0x7f11035f;

    public static final int share_tips_1 = 0x7f110360;

    public static final int share_weixin_gen_pic_err = 0x7f110361;

    /**
     * A blank final, assigned 0x7f110362 in the static block. It follows share_weixin_gen_pic_err
     * (0x7f110361) by one. Because it isn't a constant variable, changing its value needs only
     * this class recompiled, unlike the inline-initialised fields.
     */
    public static final int shoot_picture;

    /**
     * A blank final, assigned 0x7f110363 in the static block. The next inline field, show_on_map,
     * is 0x7f110367, a step of 4.
     */
    public static final int shoot_video;

    public static final int show_on_map = 0x7f110367;

    public static final int sina = 0x7f11036b;

    public static final int single_selection = 0x7f11036d;

    public static final int skip = 0x7f11036e;

    public static final int slide_show = 0x7f11036f;

    public static final int splash_skip = 0x7f110371;

    /**
     * The srl_ fields fill 0x7f110372 to 0x7f110382 without a gap, 17 values: two general names,
     * seven footer names, then eight header names.
     */
    public static final int srl_component_falsify = 0x7f110372;

    public static final int srl_content_empty = 0x7f110373;

    public static final int srl_footer_failed = 0x7f110374;

    public static final int srl_footer_finish = 0x7f110375;

    public static final int srl_footer_loading = 0x7f110376;

    public static final int srl_footer_nothing = 0x7f110377;

    public static final int srl_footer_pulling = 0x7f110378;

    public static final int srl_footer_refreshing = 0x7f110379;

    public static final int srl_footer_release = 0x7f11037a;

    public static final int srl_header_failed = 0x7f11037b;

    public static final int srl_header_finish = 0x7f11037c;

    public static final int srl_header_loading = 0x7f11037d;

    public static final int srl_header_pulling = 0x7f11037e;

    public static final int srl_header_refreshing = 0x7f11037f;

    public static final int srl_header_release = 0x7f110380;

    public static final int srl_header_secondary = 0x7f110381;

    public static final int srl_header_update = 0x7f110382;

    public static final int start_record_failed = 0x7f110383;

    public static final int status_bar_notification_info_overflow = 0x7f110384;

    public static final int success = 0x7f110386;

    public static final int system_default_channel = 0x7f110395;

    public static final int tab = 0x7f110396;

    public static final int template_percent = 0x7f11039a;

    public static final int tips_not_wifi = 0x7f1103a8;

    public static final int tips_not_wifi_cancel = 0x7f1103a9;

    public static final int tips_not_wifi_confirm = 0x7f1103aa;

    public static final int tips_save_photo_failed = 0x7f1103ae;

    /**
     * The ucrop_ fields hold eight consecutive values, 0x7f1103b7 to 0x7f1103be, and the update_
     * fields continue at 0x7f1103bf with no gap.
     */
    public static final int ucrop_crop = 0x7f1103b7;

    public static final int ucrop_error_input_data_is_absent = 0x7f1103b8;

    public static final int ucrop_label_edit_photo = 0x7f1103b9;

    public static final int ucrop_label_original = 0x7f1103ba;

    public static final int ucrop_menu_crop = 0x7f1103bb;

    public static final int ucrop_mutate_exception_hint = 0x7f1103bc;

    public static final int ucrop_rotate = 0x7f1103bd;

    public static final int ucrop_scale = 0x7f1103be;

    public static final int update_download_start = 0x7f1103bf;

    public static final int update_download_tips = 0x7f1103c0;

    public static final int update_force_desc = 0x7f1103c1;

    public static final int update_force_start = 0x7f1103c2;

    public static final int update_force_start_next = 0x7f1103c3;

    public static final int update_force_tips = 0x7f1103c4;

    public static final int video_context_menu_header = 0x7f1103c8;

    public static final int video_exceed_mms_limit = 0x7f1103c9;

    public static final int video_loading_failed = 0x7f1103ca;

    public static final int video_play = 0x7f1103cb;

    public static final int videos_gallery_title = 0x7f1103cc;

    public static final int view = 0x7f1103cd;

    /**
     * The three view_download_manager_ fields take 0x7f1103ce, 0x7f1103cf and 0x7f1103d0, in the
     * same order as their names.
     */
    public static final int view_download_manager_downloading = 0x7f1103ce;

    public static final int view_download_manager_downloading_app = 0x7f1103cf;

    public static final int view_download_manager_failure = 0x7f1103d0;

    public static final int view_label = 0x7f1103d1;

    public static final int wait = 0x7f1103d2;

    public static final int wallpaper = 0x7f1103d3;

    public static final int web_record_is_reccrding = 0x7f1103d5;

    public static final int weibo = 0x7f1103d6;

    public static final int weixin_qr_pay = 0x7f1103d7;

    public static final int wx_circle = 0x7f1103da;

    /**
     * The last inline field, 0x7f1103db, follows wx_circle (0x7f1103da) by one. A field added
     * after it should keep the value distinct from every other field, so that comparisons with ==
     * and switch labels stay unambiguous.
     */
    public static final int wx_friend = 0x7f1103db;

    static {
        // The static initializer runs once, when the class is first initialised, and gives each
        // blank final its only assignment. Each field must be assigned exactly once here, or the
        // class fails to compile.
        folder_all_picture = 0x7f110176;
        // Each assignment stands alone, so the order of these statements doesn't change any value.
        folder_all_video = 0x7f110177;
        // This value sits below both msg_amount_limit and recording_tips, following the value
        // order of the field declarations above.
        media_preview = 0x7f11025b;
        // msg_amount_limit receives 0x7f110267, one below the inline msg_not_support_content.
        // Moving it into an inline initializer would make it a constant variable, which callers
        // would then have copied into their own code.
        msg_amount_limit = 0x7f110267;
        // recording_tips gets 0x7f110327, the value between its two neighbouring inline fields.
        recording_tips = 0x7f110327;
        // shoot_picture and shoot_video receive adjacent values, 0x7f110362 and 0x7f110363,
        // matching the order of their declarations.
        shoot_picture = 0x7f110362;
        // This is the last assignment. Once the initializer completes, all seven blank finals hold
        // their values and cannot be changed.
        shoot_video = 0x7f110363;
    }
}
