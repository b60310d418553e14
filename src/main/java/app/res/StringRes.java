/*
 * Holds a table of named int constants in a class that cannot be instantiated or subclassed, so
 * the values are only read through static references such as StringRes.cancel. Most fields are
 * initialised in their declarations and so are compile-time constants. Fourteen blank finals are
 * assigned instead by the static block at the end, when the class is initialised. Read in
 * declaration order, with each static-block value taken at its own field's position, the values
 * rise strictly from 2131820548 to 2131821531, so no two fields share a value.
 */
package app.res;

/**
 * Silences unused-member warnings for the whole class, since nothing in this class reads any of
 * its own constants. The annotation has no effect at run time and does not change how any value is
 * compiled or initialised.
 */
@SuppressWarnings("unused")
public final class StringRes {
    /**
     * The only constructor is private and empty, so code outside the class cannot create an
     * instance with new, and the implicit public constructor Java would otherwise add is never
     * generated.
     */
    private StringRes() { }

    /**
     * Each field initialised in its declaration like this one is a constant variable, so javac
     * copies the literal into every class that reads it. Changing such a number here only reaches
     * those callers once they are recompiled too. Reading one of these fields from elsewhere also
     * does not trigger initialisation of StringRes. This is the smallest value in the table, and
     * it starts an unbroken run up to 2131820574 on the abc_toolbar_collapse_description line.
     */
    public static final int abc_action_bar_home_description = 2131820548;
    public static final int abc_action_bar_up_description = 2131820549;
    public static final int abc_action_menu_overflow_description = 2131820550;
    public static final int abc_action_mode_done = 2131820551;
    public static final int abc_activity_chooser_view_see_all = 2131820552;
    public static final int abc_activitychooserview_choose_application = 2131820553;
    public static final int abc_capital_off = 2131820554;
    public static final int abc_capital_on = 2131820555;
    public static final int abc_menu_alt_shortcut_label = 2131820556;
    public static final int abc_menu_ctrl_shortcut_label = 2131820557;
    public static final int abc_menu_delete_shortcut_label = 2131820558;
    public static final int abc_menu_enter_shortcut_label = 2131820559;
    public static final int abc_menu_function_shortcut_label = 2131820560;
    public static final int abc_menu_meta_shortcut_label = 2131820561;
    public static final int abc_menu_shift_shortcut_label = 2131820562;
    public static final int abc_menu_space_shortcut_label = 2131820563;
    public static final int abc_menu_sym_shortcut_label = 2131820564;
    public static final int abc_prepend_shortcut_label = 2131820565;
    public static final int abc_search_hint = 2131820566;
    public static final int abc_searchview_description_clear = 2131820567;
    public static final int abc_searchview_description_query = 2131820568;
    public static final int abc_searchview_description_search = 2131820569;
    public static final int abc_searchview_description_submit = 2131820570;
    public static final int abc_searchview_description_voice = 2131820571;
    public static final int abc_shareactionprovider_share_with = 2131820572;
    public static final int abc_shareactionprovider_share_with_application = 2131820573;
    public static final int abc_toolbar_collapse_description = 2131820574;
    /**
     * The values 2131820575 through 2131820579, five in all, belong to no field here, so the run
     * of consecutive values breaks at this field, which takes 2131820580.
     */
    public static final int activity_transfer_title = 2131820580;
    /**
     * Between 2131820580 and this field's 2131820697, the 116 values 2131820581 to 2131820696
     * belong to no field in the class. From here, age_mon, age_mons and age_year take three
     * consecutive numbers.
     */
    public static final int age_mon = 2131820697;
    public static final int age_mons = 2131820698;
    public static final int age_year = 2131820699;
    public static final int album_share_title = 2131820700;
    public static final int alert_dlg_default_title = 2131820701;
    /**
     * Declared without an initialiser, this blank final gets 2131820702 from the static block.
     * That number falls exactly between its neighbours, 2131820701 above and 2131820703 below, so
     * the rising order still holds. Because it is not a constant expression, it cannot serve as a
     * switch case label or an annotation element value. Reading it from another class runs this
     * class's static initialiser first.
     */
    public static final int ali_qr_pay;
    public static final int all_images = 2131820703;
    public static final int all_pictures = 2131820704;
    public static final int all_videos = 2131820705;
    /**
     * The value 2131820706, between all_videos and this field, belongs to no field in this class.
     */
    public static final int androidx_startup = 2131820707;
    public static final int app_name = 2131820708;
    public static final int appbar_scrolling_view_behavior = 2131820709;
    public static final int back = 2131820710;
    /**
     * Five values, 2131820711 to 2131820715, go unused before this field. The next field,
     * book_cover_radio, follows directly at 2131820717.
     */
    public static final int blank_white_board_title = 2131820716;
    public static final int book_cover_radio = 2131820717;
    /**
     * The fourteen values 2131820718 through 2131820731 fall between book_cover_radio and this
     * field and belong to no field here.
     */
    public static final int bottom_sheet_behavior = 2131820732;
    public static final int bottomsheet_action_expand_halfway = 2131820733;
    public static final int call_start_pormpt_confirm = 2131820734;
    public static final int camera_attach = 2131820735;
    public static final int camera_cancel = 2131820736;
    public static final int camera_crop = 2131820737;
    public static final int camera_label = 2131820738;
    public static final int camera_pick_wallpaper = 2131820739;
    public static final int camera_play = 2131820740;
    public static final int camera_set = 2131820741;
    public static final int camera_setas_wallpaper = 2131820742;
    public static final int camera_share = 2131820743;
    public static final int camera_toss = 2131820744;
    public static final int camerasettings = 2131820745;
    public static final int cancel = 2131820746;
    public static final int capture_picture = 2131820747;
    public static final int capture_video = 2131820748;
    /**
     * Another five-value hole, 2131820749 to 2131820753, sits before this field. It then begins a
     * consecutive run through chet_message_share_teacher at 2131820770.
     */
    public static final int character_counter_content_description = 2131820754;
    public static final int character_counter_overflowed_content_description = 2131820755;
    public static final int character_counter_pattern = 2131820756;
    public static final int chat_message_check_in_prompt = 2131820757;
    public static final int chat_message_check_in_red_paper = 2131820758;
    public static final int chat_message_picture_prompt = 2131820759;
    public static final int chat_message_prepare_finish_prompt = 2131820760;
    public static final int chat_message_shell_red_pager = 2131820761;
    public static final int chat_message_shell_red_pager_notice = 2131820762;
    public static final int chat_message_talent_show = 2131820763;
    public static final int chat_message_voice_prompt = 2131820764;
    public static final int chet_message_course_share = 2131820765;
    public static final int chet_message_direct_broadcasting_share = 2131820766;
    public static final int chet_message_note_share = 2131820767;
    public static final int chet_message_rendavel_link = 2131820768;
    public static final int chet_message_podcast_share = 2131820769;
    public static final int chet_message_share_teacher = 2131820770;
    /**
     * Only 2131820771 is skipped before this field. A single value, 2131820776, is also skipped
     * between clear_text_end_icon_content_description and close_drawer.
     */
    public static final int chip_text = 2131820772;
    public static final int choose_region = 2131820773;
    public static final int class_course_title = 2131820774;
    public static final int clear_text_end_icon_content_description = 2131820775;
    public static final int close_drawer = 2131820777;
    public static final int close_sheet = 2131820778;
    /**
     * Two values, 2131820779 and 2131820780, follow close_sheet and belong to no field, so
     * common_exception begins at 2131820781.
     */
    public static final int common_exception = 2131820781;
    public static final int confirm = 2131820782;
    public static final int confirm_1 = 2131820783;
    public static final int confirm_delete_message = 2131820784;
    public static final int confirm_delete_multiple_message = 2131820785;
    public static final int confirm_delete_title = 2131820786;
    public static final int confirm_delete_video_message = 2131820787;
    public static final int context_menu_header = 2131820788;
    public static final int copy_text_success = 2131820789;
    /**
     * The three values 2131820790 to 2131820792 go unused here. From this field to downloaded at
     * 2131820839, every number in between belongs to exactly one field.
     */
    public static final int crop_discard_text = 2131820793;
    public static final int crop_label = 2131820794;
    public static final int crop_save_text = 2131820795;
    public static final int cube_ptr_hours_ago = 2131820796;
    public static final int cube_ptr_last_update = 2131820797;
    public static final int cube_ptr_minutes_ago = 2131820798;
    public static final int cube_ptr_pull_down = 2131820799;
    public static final int cube_ptr_pull_down_to_refresh = 2131820800;
    public static final int cube_ptr_refresh_complete = 2131820801;
    public static final int cube_ptr_refreshing = 2131820802;
    public static final int cube_ptr_release_to_refresh = 2131820803;
    public static final int cube_ptr_seconds_ago = 2131820804;
    public static final int default_error_message = 2131820805;
    public static final int default_personal_sign = 2131820806;
    public static final int default_value_pref_gallery_size = 2131820807;
    public static final int default_value_pref_gallery_slideshow_interval = 2131820808;
    public static final int default_value_pref_gallery_slideshow_transition = 2131820809;
    public static final int default_value_pref_gallery_sort = 2131820810;
    public static final int delete_data = 2131820811;
    public static final int delete_images_message = 2131820812;
    public static final int details = 2131820813;
    public static final int details_bit_rate = 2131820814;
    public static final int details_codec = 2131820815;
    public static final int details_date_taken = 2131820816;
    public static final int details_dimension_x = 2131820817;
    public static final int details_duration = 2131820818;
    public static final int details_file_size = 2131820819;
    public static final int details_format = 2131820820;
    public static final int details_fps = 2131820821;
    public static final int details_frame_rate = 2131820822;
    public static final int details_hms = 2131820823;
    public static final int details_image_latitude = 2131820824;
    public static final int details_image_location = 2131820825;
    public static final int details_image_longitude = 2131820826;
    public static final int details_image_make = 2131820827;
    public static final int details_image_model = 2131820828;
    public static final int details_image_resolution = 2131820829;
    public static final int details_image_whitebalance = 2131820830;
    public static final int details_kbps = 2131820831;
    public static final int details_mbps = 2131820832;
    public static final int details_ms = 2131820833;
    public static final int details_ok = 2131820834;
    public static final int details_panel_title = 2131820835;
    public static final int dialog_button_i_see = 2131820836;
    public static final int do_continue = 2131820837;
    public static final int download_finished = 2131820838;
    public static final int downloaded = 2131820839;
    /**
     * Thirty-two values, 2131820840 through 2131820871, lie between downloaded and this field with
     * no field holding them.
     */
    public static final int eng_data_error_content = 2131820872;
    public static final int eng_data_error_share_content = 2131820873;
    public static final int eng_no_data_content = 2131820874;
    public static final int eng_no_network_content = 2131820875;
    public static final int err_btn_text = 2131820876;
    public static final int err_desc = 2131820877;
    public static final int error_icon_content_description = 2131820878;
    /**
     * The thirty values 2131820879 to 2131820908 belong to no field, so this field jumps from
     * error_icon_content_description at 2131820878 to 2131820909.
     */
    public static final int exposed_dropdown_menu_content_description = 2131820909;
    public static final int fab_transformation_scrim_behavior = 2131820910;
    public static final int fab_transformation_sheet_behavior = 2131820911;
    public static final int file_chooser = 2131820912;
    public static final int file_info_title = 2131820913;
    public static final int finish = 2131820914;
    /**
     * Eleven values, 2131820915 through 2131820925, are skipped after finish before this field.
     */
    public static final int gadget_title = 2131820926;
    public static final int gallery_camera_bucket_name = 2131820927;
    public static final int gallery_camera_media_bucket_name = 2131820928;
    public static final int gallery_camera_videos_bucket_name = 2131820929;
    public static final int gallery_label = 2131820930;
    public static final int gallery_picker_label = 2131820931;
    /**
     * Five values, 2131820932 to 2131820936, go unused before this field. From here on, short gaps
     * of one to four values separate most neighbours down to item_view_role_description.
     */
    public static final int get_country_code_activity_title = 2131820937;
    public static final int go_on_learn = 2131820940;
    public static final int group_notification = 2131820942;
    public static final int growup_cancel = 2131820943;
    public static final int growup_delete = 2131820944;
    public static final int growup_fold = 2131820945;
    public static final int growup_report = 2131820946;
    public static final int guest_mode_login = 2131820950;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820952;
    public static final int hms_apk_not_installed_hints = 2131820957;
    public static final int hms_bindfaildlg_message = 2131820958;
    public static final int hms_bindfaildlg_title = 2131820959;
    public static final int hms_confirm = 2131820960;
    public static final int hms_is_spoof = 2131820961;
    public static final int hms_push_channel = 2131820962;
    public static final int hms_spoof_hints = 2131820963;
    public static final int hours = 2131820964;
    public static final int icon_content_description = 2131820965;
    public static final int im_camera = 2131820966;
    public static final int im_group_invite = 2131820967;
    public static final int im_photo = 2131820968;
    public static final int image_gallery_NoImageView_text = 2131820969;
    public static final int in_progress = 2131820972;
    public static final int indeterminate = 2131820974;
    public static final int invite_msg_title = 2131820981;
    public static final int item_view_role_description = 2131820982;
    /**
     * The largest hole in this stretch, thirty-four values from 2131820983 to 2131821016, sits
     * before this field. The fields from here through loading_video then take consecutive numbers.
     */
    public static final int like = 2131821017;
    public static final int loading = 2131821018;
    public static final int loading_tips = 2131821019;
    public static final int loading_video = 2131821020;
    /**
     * Left as a blank final, this field is assigned 2131821021 in the static block, the very next
     * number after loading_video's 2131821020. As a non-constant field, it is read at run time
     * rather than copied into callers, so changing its number only requires this class to be
     * recompiled.
     */
    public static final int loading_with_progress;
    /**
     * Twelve values, 2131821022 to 2131821033, are skipped before this field. A further twenty,
     * 2131821035 to 2131821054, are skipped before login_verify_code.
     */
    public static final int login_get_verify_code = 2131821034;
    public static final int login_verify_code = 2131821055;
    /**
     * Starts a consecutive run of twenty-five values, 2131821056 through 2131821080, shared by the
     * m3_ prefixed fields. login_verify_code sits immediately before it at 2131821055.
     */
    public static final int m3_ref_typeface_brand_display_regular = 2131821056;
    public static final int m3_ref_typeface_brand_medium = 2131821057;
    public static final int m3_ref_typeface_brand_regular = 2131821058;
    public static final int m3_ref_typeface_plain_medium = 2131821059;
    public static final int m3_ref_typeface_plain_regular = 2131821060;
    public static final int m3_sys_motion_easing_accelerated = 2131821061;
    public static final int m3_sys_motion_easing_decelerated = 2131821062;
    public static final int m3_sys_motion_easing_emphasized = 2131821063;
    public static final int m3_sys_motion_easing_linear = 2131821064;
    public static final int m3_sys_motion_easing_standard = 2131821065;
    public static final int m3_sys_typescale_body_large_font = 2131821066;
    public static final int m3_sys_typescale_body_medium_font = 2131821067;
    public static final int m3_sys_typescale_body_small_font = 2131821068;
    public static final int m3_sys_typescale_display_large_font = 2131821069;
    public static final int m3_sys_typescale_display_medium_font = 2131821070;
    public static final int m3_sys_typescale_display_small_font = 2131821071;
    public static final int m3_sys_typescale_headline_large_font = 2131821072;
    public static final int m3_sys_typescale_headline_medium_font = 2131821073;
    public static final int m3_sys_typescale_headline_small_font = 2131821074;
    public static final int m3_sys_typescale_label_large_font = 2131821075;
    public static final int m3_sys_typescale_label_medium_font = 2131821076;
    public static final int m3_sys_typescale_label_small_font = 2131821077;
    public static final int m3_sys_typescale_title_large_font = 2131821078;
    public static final int m3_sys_typescale_title_medium_font = 2131821079;
    public static final int m3_sys_typescale_title_small_font = 2131821080;
    /**
     * Thirty-five values, 2131821081 to 2131821115, go unused before this field. It then opens a
     * run of twenty consecutive values ending with material_timepicker_text_input_mode_description
     * at 2131821135.
     */
    public static final int material_clock_display_divider = 2131821116;
    public static final int material_clock_toggle_content_description = 2131821117;
    public static final int material_hour_selection = 2131821118;
    public static final int material_hour_suffix = 2131821119;
    public static final int material_minute_selection = 2131821120;
    public static final int material_minute_suffix = 2131821121;
    public static final int material_motion_easing_accelerated = 2131821122;
    public static final int material_motion_easing_decelerated = 2131821123;
    public static final int material_motion_easing_emphasized = 2131821124;
    public static final int material_motion_easing_linear = 2131821125;
    public static final int material_motion_easing_standard = 2131821126;
    public static final int material_slider_range_end = 2131821127;
    public static final int material_slider_range_start = 2131821128;
    public static final int material_timepicker_am = 2131821129;
    public static final int material_timepicker_clock_mode_description = 2131821130;
    public static final int material_timepicker_hour = 2131821131;
    public static final int material_timepicker_minute = 2131821132;
    public static final int material_timepicker_pm = 2131821133;
    public static final int material_timepicker_select_time = 2131821134;
    public static final int material_timepicker_text_input_mode_description = 2131821135;
    /**
     * The thirteen values 2131821136 through 2131821148 belong to no field, so this field follows
     * the material_ run at 2131821149.
     */
    public static final int mins_unit = 2131821149;
    public static final int moments_message_default_content = 2131821151;
    public static final int moments_message_title = 2131821152;
    public static final int movieviewlabel = 2131821153;
    public static final int msg_not_support_content = 2131821160;
    /**
     * From here, the mtrl_ fields and the multi fields after them hold every value from 2131821161
     * to 2131821202 without a gap.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821161;
    public static final int mtrl_chip_close_icon_content_description = 2131821162;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821163;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821164;
    public static final int mtrl_picker_a11y_next_month = 2131821165;
    public static final int mtrl_picker_a11y_prev_month = 2131821166;
    public static final int mtrl_picker_announce_current_selection = 2131821167;
    public static final int mtrl_picker_cancel = 2131821168;
    public static final int mtrl_picker_confirm = 2131821169;
    public static final int mtrl_picker_date_header_selected = 2131821170;
    public static final int mtrl_picker_date_header_title = 2131821171;
    public static final int mtrl_picker_date_header_unselected = 2131821172;
    public static final int mtrl_picker_day_of_week_column_header = 2131821173;
    public static final int mtrl_picker_invalid_format = 2131821174;
    public static final int mtrl_picker_invalid_format_example = 2131821175;
    public static final int mtrl_picker_invalid_format_use = 2131821176;
    public static final int mtrl_picker_invalid_range = 2131821177;
    public static final int mtrl_picker_navigate_to_year_description = 2131821178;
    public static final int mtrl_picker_out_of_range = 2131821179;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821180;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821181;
    public static final int mtrl_picker_range_header_selected = 2131821182;
    public static final int mtrl_picker_range_header_title = 2131821183;
    public static final int mtrl_picker_range_header_unselected = 2131821184;
    public static final int mtrl_picker_save = 2131821185;
    public static final int mtrl_picker_text_input_date_hint = 2131821186;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821187;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821188;
    public static final int mtrl_picker_text_input_day_abbr = 2131821189;
    public static final int mtrl_picker_text_input_month_abbr = 2131821190;
    public static final int mtrl_picker_text_input_year_abbr = 2131821191;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821192;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821193;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821194;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821195;
    public static final int mtrl_timepicker_confirm = 2131821196;
    public static final int multi_selection = 2131821197;
    public static final int multiface_crop_help = 2131821198;
    public static final int multiselect = 2131821199;
    public static final int multiselect_cancel = 2131821200;
    public static final int multiselect_delete = 2131821201;
    public static final int multiselect_share = 2131821202;
    /**
     * A blank final assigned 2131821207 by the static block. The four values 2131821203 to
     * 2131821206 separate it from multiselect_share, and navigation_menu follows it at 2131821208.
     */
    public static final int my_wallet_no_we_chat_installed_prompt;
    public static final int navigation_menu = 2131821208;
    public static final int no_location_image = 2131821211;
    public static final int no_storage = 2131821212;
    public static final int no_way_to_share = 2131821214;
    public static final int no_way_to_share_image = 2131821215;
    public static final int no_way_to_share_video = 2131821216;
    public static final int no_we_chat_tips = 2131821217;
    public static final int not_enough_space = 2131821218;
    public static final int not_selected = 2131821227;
    public static final int notify_channel_chat_msg_chan = 2131821229;
    public static final int notify_channel_chat_msg_chan_desc = 2131821230;
    public static final int notify_channel_pmsg_app_notice = 2131821231;
    public static final int notify_channel_pmsg_app_notice_desc = 2131821232;
    public static final int notify_channel_pmsg_interact = 2131821233;
    public static final int notify_channel_pmsg_interact_desc = 2131821234;
    public static final int notify_channel_pmsg_operate = 2131821235;
    public static final int notify_channel_pmsg_operate_notice_desc = 2131821236;
    public static final int off = 2131821237;
    public static final int official_course_title = 2131821238;
    public static final int ok = 2131821239;
    public static final int on = 2131821240;
    public static final int one_to_one = 2131821241;
    public static final int open = 2131821242;
    /**
     * Assigned 2131821243 in the static block, one past open at 2131821242. Since it is not a
     * constant variable, it is unavailable wherever Java demands a constant expression, such as
     * case labels.
     */
    public static final int open_failed;
    /**
     * Declaration order follows the numbers rather than the alphabet. This field comes after
     * open_failed and before password_toggle_content_description because its 2131821246 lies
     * between their values.
     */
    public static final int rendavel_class = 2131821246;
    public static final int rendavel_lib_audio_is_idle_or_recording = 2131821247;
    public static final int rendavel_lib_upload_audio_fail_net_error = 2131821248;
    public static final int password_toggle_content_description = 2131821249;
    public static final int path_password_eye = 2131821250;
    public static final int path_password_eye_mask_strike_through = 2131821251;
    public static final int path_password_eye_mask_visible = 2131821252;
    public static final int path_password_strike_through = 2131821253;
    public static final int permission_camera_deny = 2131821254;
    public static final int permission_exception = 2131821255;
    public static final int permission_grant_audio_prompt = 2131821256;
    public static final int permission_grant_confirm = 2131821257;
    /**
     * Gets 2131821258 from the static block, which keeps the sequence unbroken between
     * permission_grant_confirm at 2131821257 and permission_require at 2131821259.
     */
    public static final int permission_request_install;
    public static final int permission_require = 2131821259;
    public static final int permission_storage_deny_for_audio = 2131821260;
    /**
     * Gets 2131821261 from the static block, one past permission_storage_deny_for_audio and one
     * before permission_storage_deny_for_picture.
     */
    public static final int permission_storage_deny_for_install;
    public static final int permission_storage_deny_for_picture = 2131821262;
    public static final int permission_storage_deny_for_save = 2131821263;
    public static final int permission_storage_take_photo = 2131821264;
    public static final int photos_gallery_title = 2131821271;
    public static final int picbase_click_to_refresh = 2131821272;
    public static final int picbase_server_error = 2131821273;
    public static final int picbase_server_error_click_retry = 2131821274;
    public static final int pick_photos_gallery_title = 2131821275;
    public static final int pick_videos_gallery_title = 2131821276;
    public static final int playback_error = 2131821279;
    public static final int playback_error_network = 2131821280;
    public static final int please_open_permission = 2131821281;
    public static final int podcast_comment_name = 2131821282;
    public static final int pref_gallery_category = 2131821283;
    public static final int pref_gallery_confirm_delete_summary = 2131821284;
    public static final int pref_gallery_confirm_delete_title = 2131821285;
    public static final int pref_gallery_size_dialogtitle = 2131821286;
    public static final int pref_gallery_size_summary = 2131821287;
    public static final int pref_gallery_size_title = 2131821288;
    public static final int pref_gallery_slideshow_interval_dialogtitle = 2131821289;
    public static final int pref_gallery_slideshow_interval_summary = 2131821290;
    public static final int pref_gallery_slideshow_interval_title = 2131821291;
    public static final int pref_gallery_slideshow_repeat_summary = 2131821292;
    public static final int pref_gallery_slideshow_repeat_title = 2131821293;
    public static final int pref_gallery_slideshow_shuffle_summary = 2131821294;
    public static final int pref_gallery_slideshow_shuffle_title = 2131821295;
    public static final int pref_gallery_slideshow_transition_dialogtitle = 2131821296;
    public static final int pref_gallery_slideshow_transition_summary = 2131821297;
    public static final int pref_gallery_slideshow_transition_title = 2131821298;
    public static final int pref_gallery_sort_dialogtitle = 2131821299;
    public static final int pref_gallery_sort_summary = 2131821300;
    public static final int pref_gallery_sort_title = 2131821301;
    public static final int pref_slideshow_category = 2131821302;
    public static final int preferences_label = 2131821303;
    public static final int preparing_sd = 2131821304;
    public static final int product_share_title = 2131821307;
    public static final int program_share_title = 2131821308;
    public static final int pull_to_find_more = 2131821310;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131821311;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131821312;
    public static final int pull_to_refresh_from_bottom_release_label = 2131821313;
    public static final int pull_to_refresh_pull_label = 2131821314;
    public static final int pull_to_refresh_refreshing_label = 2131821315;
    public static final int pull_to_refresh_release_label = 2131821316;
    public static final int push_cat_body = 2131821317;
    public static final int push_cat_head = 2131821318;
    public static final int qq = 2131821322;
    public static final int read_network_error = 2131821327;
    /**
     * Assigned 2131821333 in the static block, immediately before reading_camp_name_tina at
     * 2131821334.
     */
    public static final int reading_camp_name;
    public static final int reading_camp_name_tina = 2131821334;
    public static final int record_audio_permission_tip_content = 2131821344;
    /**
     * This field and the two after it are blank finals that the static block sets to the
     * consecutive values 2131821345, 2131821346 and 2131821347. Those values fill the space
     * between record_audio_permission_tip_content and record_view_release_to_cancel, with only
     * 2131821348 left unused.
     */
    public static final int record_failed;
    public static final int record_has_not_start;
    public static final int record_time_too_short;
    public static final int record_view_release_to_cancel = 2131821349;
    public static final int record_view_slide_up_to_cancel = 2131821350;
    public static final int refresh = 2131821352;
    public static final int release_to_find_more = 2131821355;
    /**
     * Takes 2131821356 from the static block, one past release_to_find_more at 2131821355.
     */
    public static final int rename_file_failed;
    public static final int resume_playing_message = 2131821366;
    public static final int resume_playing_restart = 2131821367;
    public static final int resume_playing_resume = 2131821368;
    public static final int resume_playing_title = 2131821369;
    public static final int rotate = 2131821370;
    public static final int rotate_left = 2131821371;
    public static final int rotate_right = 2131821372;
    public static final int runningFaceDetection = 2131821373;
    public static final int save_failed_please_try_again_later = 2131821374;
    public static final int save_picture = 2131821375;
    public static final int save_to = 2131821376;
    public static final int savingImage = 2131821377;
    public static final int screenshot_saved_to_album = 2131821378;
    public static final int search = 2131821379;
    public static final int search_menu_title = 2131821382;
    public static final int select_one_pic_at_least = 2131821385;
    public static final int select_pictures = 2131821386;
    public static final int select_x_pics_at_most = 2131821387;
    public static final int select_x_videos_at_most = 2131821388;
    public static final int selected = 2131821391;
    public static final int sendImage = 2131821392;
    public static final int sendVideo = 2131821393;
    public static final int send_failed = 2131821396;
    public static final int send_media_files = 2131821397;
    public static final int send_num = 2131821398;
    public static final int send_success = 2131821399;
    public static final int set = 2131821401;
    public static final int setImage = 2131821402;
    public static final int share_count_limit = 2131821405;
    public static final int share_err = 2131821406;
    public static final int share_open_box = 2131821407;
    public static final int share_tips_1 = 2131821408;
    public static final int share_weixin_gen_pic_err = 2131821409;
    public static final int show_on_map = 2131821415;
    public static final int sina = 2131821419;
    public static final int single_selection = 2131821421;
    public static final int skip = 2131821422;
    public static final int slide_show = 2131821423;
    public static final int splash_skip = 2131821425;
    /**
     * Opens a run of seventeen consecutive values, 2131821426 through 2131821442. The
     * static-assigned start_record_failed then continues the run with 2131821443.
     */
    public static final int srl_component_falsify = 2131821426;
    public static final int srl_content_empty = 2131821427;
    public static final int srl_footer_failed = 2131821428;
    public static final int srl_footer_finish = 2131821429;
    public static final int srl_footer_loading = 2131821430;
    public static final int srl_footer_nothing = 2131821431;
    public static final int srl_footer_pulling = 2131821432;
    public static final int srl_footer_refreshing = 2131821433;
    public static final int srl_footer_release = 2131821434;
    public static final int srl_header_failed = 2131821435;
    public static final int srl_header_finish = 2131821436;
    public static final int srl_header_loading = 2131821437;
    public static final int srl_header_pulling = 2131821438;
    public static final int srl_header_refreshing = 2131821439;
    public static final int srl_header_release = 2131821440;
    public static final int srl_header_secondary = 2131821441;
    public static final int srl_header_update = 2131821442;
    /**
     * A blank final that the static block sets to 2131821443. That value sits between
     * srl_header_update at 2131821442 and status_bar_notification_info_overflow at 2131821444.
     */
    public static final int start_record_failed;
    public static final int status_bar_notification_info_overflow = 2131821444;
    public static final int success = 2131821446;
    public static final int system_default_channel = 2131821461;
    public static final int tab = 2131821462;
    public static final int template_percent = 2131821466;
    public static final int tips_save_photo_failed = 2131821486;
    public static final int ucrop_crop = 2131821495;
    public static final int ucrop_error_input_data_is_absent = 2131821496;
    public static final int ucrop_label_edit_photo = 2131821497;
    public static final int ucrop_label_original = 2131821498;
    public static final int ucrop_menu_crop = 2131821499;
    public static final int ucrop_mutate_exception_hint = 2131821500;
    public static final int ucrop_rotate = 2131821501;
    public static final int ucrop_scale = 2131821502;
    public static final int update_download_start = 2131821503;
    public static final int update_download_tips = 2131821504;
    public static final int update_force_desc = 2131821505;
    public static final int update_force_start = 2131821506;
    public static final int update_force_start_next = 2131821507;
    public static final int update_force_tips = 2131821508;
    public static final int video_context_menu_header = 2131821512;
    public static final int video_exceed_mms_limit = 2131821513;
    public static final int video_play = 2131821515;
    public static final int videos_gallery_title = 2131821516;
    public static final int view = 2131821517;
    public static final int view_download_manager_downloading = 2131821518;
    public static final int view_download_manager_downloading_app = 2131821519;
    public static final int view_download_manager_failure = 2131821520;
    public static final int view_label = 2131821521;
    public static final int wait = 2131821522;
    public static final int wallpaper = 2131821523;
    /**
     * Gets 2131821525 in the static block, placing it between wallpaper at 2131821523 and weibo at
     * 2131821526.
     */
    public static final int web_record_is_reccrding;
    public static final int weibo = 2131821526;
    /**
     * Assigned 2131821527 in the static block, one past weibo, with 2131821528 and 2131821529
     * unused before wx_circle.
     */
    public static final int weixin_qr_pay;
    public static final int wx_circle = 2131821530;
    /**
     * Holds the largest value in the table, 2131821531. Every value, including this one, stays
     * well below Integer.MAX_VALUE, 2147483647, so each fits in an int.
     */
    public static final int wx_friend = 2131821531;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Java requires each blank final static field to be definitely assigned exactly once
        // before this block ends. Dropping one of these lines, or assigning a field twice, is a
        // compile error. No assignment reads another field, so the order of these fourteen
        // statements has no effect on any result.
        ali_qr_pay = 2131820702;
        loading_with_progress = 2131821021;
        my_wallet_no_we_chat_installed_prompt = 2131821207;
        open_failed = 2131821243;
        permission_request_install = 2131821258;
        permission_storage_deny_for_install = 2131821261;
        reading_camp_name = 2131821333;
        record_failed = 2131821345;
        record_has_not_start = 2131821346;
        record_time_too_short = 2131821347;
        rename_file_failed = 2131821356;
        start_record_failed = 2131821443;
        web_record_is_reccrding = 2131821525;
        // The block runs once, when StringRes is initialised, the first time code reads one of
        // these fourteen fields. Reads of the declaration-initialised constants are resolved at
        // compile time and do not by themselves start that initialisation.
        weixin_qr_pay = 2131821527;
    }

}
