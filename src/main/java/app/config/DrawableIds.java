/*
 * Gathers the app's drawable resource ids as int constants in one final class that cannot be
 * instantiated, so other code refers to a drawable by a readable name instead of a raw number.
 * Each field is a compile-time constant. Under Java's rules, its value is copied into every class
 * that reads it when that class is compiled, so editing a number here reaches other code only
 * after those classes are rebuilt. The class holds no state and no behaviour, and nothing depends
 * on the order of its fields. Most fields follow in name order with rising values, but a few sit
 * at the top out of that order, and the numbers skip values in places. A maintainer should
 * therefore look each id up by name and not work it out from a neighbour.
 */
package app.config;

/**
 * Drawable resource ids.
 */

public final class DrawableIds {

    /**
     * The private constructor means no instance can be created from outside. Together with the
     * final class, this leaves the type purely a holder of static constants, so callers always
     * write DrawableIds.name.
     */
    private DrawableIds() {}

    /**
     * This value is out of place in source order: by number it falls between
     * view_recyclerview_error_icon (2131231414) and voice_play_bg (2131231416) near the end of the
     * file. New entries therefore cannot be placed by assuming the fields are sorted by value.
     */
    public static final int vipbase_bottom_icon_new = 2131231415;

    /**
     * Together with camera_crop_width just below, it takes the consecutive values 2131230963 and
     * 2131230964. By number the pair belongs between business_sina_logo (2131230962) and
     * check_box_checked (2131230967), even though it is declared near the top.
     */
    public static final int camera_crop_height = 2131230963;

    public static final int camera_crop_width = 2131230964;

    /**
     * Declared early, but its value 2131231011 follows directly after dlg_permission_second_record
     * (2131231010). Scanning the dlg_ block further down would miss it.
     */
    public static final int dlg_wxbind_bg = 2131231011;

    /**
     * Its value 2131231262 sits between notification_action_background (2131231261) and
     * notification_bg_low (2131231263). This is the one member of the notification_ group that is
     * declared apart from the rest.
     */
    public static final int notification_bg = 2131231262;

    /**
     * Opens an unbroken run of abc_ entries that climbs by exactly one per field. It starts here
     * at 2131230727 and ends at abc_vector_test (2131230805): 79 fields for 79 values, with no
     * gaps inside the run.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    public static final int abc_btn_check_material = 2131230730;

    public static final int abc_btn_check_material_anim = 2131230731;

    /**
     * The frame suffixes 000 and 015 on this pair do not carry into the ids, which are simply
     * consecutive at 2131230732 and 2131230733. An id for some other frame number cannot be
     * derived from the suffix.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    /**
     * The suffixes 00001 and 00012 again map to consecutive ids, 2131230740 and 2131230741, so
     * only these two switch frames have constants.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

    public static final int abc_ic_search_api_material = 2131230759;

    public static final int abc_ic_voice_search_api_material = 2131230760;

    public static final int abc_item_background_holo_dark = 2131230761;

    public static final int abc_item_background_holo_light = 2131230762;

    public static final int abc_list_divider_material = 2131230763;

    public static final int abc_list_divider_mtrl_alpha = 2131230764;

    public static final int abc_list_focused_holo = 2131230765;

    public static final int abc_list_longpressed_holo = 2131230766;

    public static final int abc_list_pressed_holo_dark = 2131230767;

    public static final int abc_list_pressed_holo_light = 2131230768;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

    public static final int abc_list_selector_background_transition_holo_light = 2131230770;

    public static final int abc_list_selector_disabled_holo_dark = 2131230771;

    public static final int abc_list_selector_disabled_holo_light = 2131230772;

    public static final int abc_list_selector_holo_dark = 2131230773;

    public static final int abc_list_selector_holo_light = 2131230774;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

    public static final int abc_popup_background_mtrl_mult = 2131230776;

    public static final int abc_ratingbar_indicator_material = 2131230777;

    public static final int abc_ratingbar_material = 2131230778;

    public static final int abc_ratingbar_small_material = 2131230779;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

    public static final int abc_seekbar_thumb_material = 2131230785;

    public static final int abc_seekbar_tick_mark_material = 2131230786;

    public static final int abc_seekbar_track_material = 2131230787;

    public static final int abc_spinner_mtrl_am_alpha = 2131230788;

    public static final int abc_spinner_textfield_background_material = 2131230789;

    public static final int abc_star_black_48dp = 2131230790;

    public static final int abc_star_half_black_48dp = 2131230791;

    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    public static final int abc_text_cursor_material = 2131230796;

    public static final int abc_text_select_handle_left_mtrl = 2131230797;

    public static final int abc_text_select_handle_middle_mtrl = 2131230798;

    public static final int abc_text_select_handle_right_mtrl = 2131230799;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

    public static final int abc_textfield_default_mtrl_alpha = 2131230801;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;

    /**
     * This field ends the abc_ run. The next field, add_photo_news, has 2131230807, so 2131230806
     * has no constant in this class and the plus-one pattern stops here.
     */
    public static final int abc_vector_test = 2131230805;

    public static final int add_photo_news = 2131230807;

    public static final int arrorw_up = 2131230808;

    public static final int arrow_down = 2131230809;

    /**
     * The values jump from arrow_down (2131230809) to 2131230827 here. This is one of several
     * gaps, so adding one to the previous field does not give the next id.
     */
    public static final int audio_permission_alert = 2131230827;

    public static final int base_icon_vip = 2131230832;

    public static final int base_icon_vip_grey = 2131230833;

    /**
     * The bg_ entries that follow rise in value but skip numbers, for example 2131230842, then
     * 2131230845, then 2131230848. Each id has to be read from its own field.
     */
    public static final int bg_bottom_corner_white_24 = 2131230842;

    public static final int bg_check_box = 2131230845;

    public static final int bg_corner_black_16 = 2131230848;

    public static final int bg_corner_black_35 = 2131230849;

    public static final int bg_corner_black_70 = 2131230850;

    public static final int bg_corner_blue_20 = 2131230851;

    public static final int bg_corner_content_20 = 2131230853;

    /**
     * The name is used exactly as declared. Its value 2131230854 comes one after
     * bg_corner_content_20 (2131230853), and the next field, bg_corner_orange_25, skips to
     * 2131230856.
     */
    public static final int bg_corner_ff9b37_25 = 2131230854;

    public static final int bg_corner_orange_25 = 2131230856;

    public static final int bg_corner_orange_35 = 2131230857;

    public static final int bg_corner_orange_50 = 2131230858;

    public static final int bg_corner_white_12 = 2131230859;

    public static final int bg_corner_white_14 = 2131230860;

    public static final int bg_corner_white_24 = 2131230861;

    public static final int bg_corner_white_35 = 2131230862;

    public static final int bg_custom_toast = 2131230864;

    public static final int bg_f0_stroke_corner_24 = 2131230869;

    public static final int bg_guest_corner_blue_24 = 2131230878;

    public static final int bg_item_normal = 2131230882;

    public static final int bg_item_pressed = 2131230883;

    public static final int bg_light_blue_btn = 2131230884;

    public static final int bg_orange_corner_15 = 2131230892;

    public static final int bg_orange_stroke_corner_24 = 2131230893;

    public static final int bg_radius_20_solid_ff6000 = 2131230900;

    public static final int bg_rect_round_32d1ff = 2131230906;

    public static final int bg_rect_round_homeerror = 2131230907;

    public static final int bg_red = 2131230908;

    public static final int bg_red_fe6300_corner_25 = 2131230909;

    public static final int bg_selector_picture = 2131230913;

    public static final int bg_take_photo = 2131230918;

    public static final int bg_take_photo_press = 2131230919;

    public static final int bg_take_video = 2131230920;

    public static final int bg_take_video_press = 2131230921;

    public static final int bg_white_large_round_corner = 2131230925;

    public static final int bg_white_round_corner_25 = 2131230927;

    public static final int bg_window_pop_down = 2131230929;

    public static final int bg_window_pop_up = 2131230930;

    public static final int bgbase_corner_ffda77 = 2131230931;

    public static final int bgbase_yellow_corner_12 = 2131230932;

    public static final int big_box_close = 2131230933;

    public static final int big_box_open = 2131230934;

    public static final int black_point_banner = 2131230935;

    public static final int bn_green_selector = 2131230936;

    public static final int box_close = 2131230938;

    public static final int box_open = 2131230939;

    /**
     * From here through btn_radio_on_to_off_mtrl_animation, the eight checkbox and radio fields
     * take the consecutive values 2131230940 to 2131230947. Each static state is immediately
     * followed by its animated transition.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230940;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230941;

    public static final int btn_checkbox_unchecked_mtrl = 2131230942;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230943;

    public static final int btn_radio_off_mtrl = 2131230944;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230945;

    public static final int btn_radio_on_mtrl = 2131230946;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230947;

    public static final int business_bg_white_line = 2131230948;

    public static final int business_btn_close = 2131230949;

    public static final int business_group_apply_info = 2131230950;

    public static final int business_icon_radio_btn_gray = 2131230951;

    public static final int business_icon_radio_btn_green = 2131230952;

    public static final int business_icon_read_loading_white = 2131230953;

    public static final int business_icon_search = 2131230954;

    public static final int business_icon_search_white = 2131230955;

    public static final int business_icon_share_dlg_circle = 2131230956;

    public static final int business_icon_share_dlg_friend = 2131230957;

    public static final int business_icon_share_dlg_rendavel = 2131230958;

    public static final int business_icon_share_dlg_qq = 2131230959;

    public static final int business_icon_share_dlg_weibo = 2131230960;

    public static final int business_qq_logo = 2131230961;

    public static final int business_sina_logo = 2131230962;

    public static final int check_box_checked = 2131230967;

    public static final int check_box_selected = 2131230968;

    public static final int check_box_selector = 2131230969;

    public static final int check_box_uncheck = 2131230970;

    public static final int check_box_unselected = 2131230971;

    public static final int commodity_background = 2131230975;

    public static final int common_item_pressed = 2131230976;

    public static final int data_pick_icon_close = 2131230977;

    public static final int default_avatar = 2131230978;

    public static final int default_ptr_flip = 2131230980;

    public static final int default_ptr_rotate = 2131230981;

    public static final int detail_photo_border = 2131230987;

    public static final int dialog_bg = 2131230988;

    public static final int dlg_bg_white_vip = 2131230991;

    /**
     * Three separate constants share this stem: dlg_item_bg_left (2131230992), dlg_item_bg_left_
     * with a trailing underscore (2131230993) and dlg_item_bg_left_pressed (2131230994). Dropping
     * the underscore in a reference selects a different id. The right-hand set below repeats the
     * pattern with 2131230995 to 2131230997.
     */
    public static final int dlg_item_bg_left = 2131230992;

    public static final int dlg_item_bg_left_ = 2131230993;

    public static final int dlg_item_bg_left_pressed = 2131230994;

    public static final int dlg_item_bg_right = 2131230995;

    public static final int dlg_item_bg_right_ = 2131230996;

    public static final int dlg_item_bg_right_pressed = 2131230997;

    public static final int dlg_item_click_selector = 2131230998;

    public static final int dlg_item_normal = 2131230999;

    /**
     * The dlg_permission_ fields run without gaps from 2131231000 to 2131231010. The very next
     * value, 2131231011, is held by dlg_wxbind_bg, which is declared at the top of the class.
     */
    public static final int dlg_permission_arrow_blue = 2131231000;

    public static final int dlg_permission_arrow_gray = 2131231001;

    public static final int dlg_permission_camera = 2131231002;

    public static final int dlg_permission_location = 2131231003;

    public static final int dlg_permission_meiqia_camera = 2131231004;

    public static final int dlg_permission_photo = 2131231005;

    public static final int dlg_permission_record = 2131231006;

    public static final int dlg_permission_second_location = 2131231007;

    public static final int dlg_permission_second_manycamera = 2131231008;

    public static final int dlg_permission_second_photo = 2131231009;

    public static final int dlg_permission_second_record = 2131231010;

    /**
     * After the dlg_ block the values skip from 2131231011 to 2131231025. Nothing between them has
     * a constant here.
     */
    public static final int eng_data_error_icon = 2131231025;

    public static final int eng_no_network_icon = 2131231026;

    public static final int et_bg_blue_selector = 2131231028;

    public static final int et_bg_normal = 2131231029;

    public static final int et_bg_pressed = 2131231030;

    public static final int growup_add_bg = 2131231045;

    public static final int growup_fg_pic_publish = 2131231047;

    public static final int ic_check = 2131231049;

    public static final int ic_menu_3d_globe = 2131231066;

    public static final int ic_menu_camera_video_view = 2131231067;

    public static final int ic_menu_view_details = 2131231068;

    public static final int icon_add = 2131231080;

    public static final int icon_back = 2131231081;

    public static final int icon_back_nav = 2131231082;

    public static final int icon_black_back = 2131231083;

    public static final int icon_close_dlg = 2131231086;

    public static final int icon_country_select = 2131231087;

    public static final int icon_download_round = 2131231089;

    public static final int icon_head_cvip = 2131231090;

    public static final int icon_head_not_vip = 2131231091;

    public static final int icon_head_svip = 2131231092;

    public static final int icon_head_vip = 2131231093;

    public static final int icon_hint = 2131231094;

    public static final int icon_picture_selected = 2131231102;

    public static final int icon_picture_unselect = 2131231103;

    public static final int icon_publish_delete = 2131231104;

    /**
     * The gray and red variants of this icon are adjacent ids, 2131231106 and 2131231107. Code
     * that toggles between them needs both constants; the second cannot be reached by arithmetic
     * that relies on the names.
     */
    public static final int icon_read_like_gray = 2131231106;

    public static final int icon_read_like_red = 2131231107;

    public static final int icon_selected_img_mask = 2131231109;

    public static final int icon_share_right = 2131231110;

    public static final int icon_share_round = 2131231111;

    public static final int icon_unlock_close = 2131231120;

    public static final int icon_user_not_vip = 2131231121;

    public static final int icon_user_vip = 2131231122;

    public static final int icon_web_no_net = 2131231123;

    public static final int icon_wv_table_bg = 2131231126;

    public static final int indicator_arrow = 2131231128;

    public static final int indicator_autocrop = 2131231129;

    public static final int indicator_bg = 2131231130;

    public static final int indicator_bg_bottom = 2131231131;

    public static final int indicator_bg_top = 2131231132;

    public static final int item_click_selector = 2131231134;

    public static final int item_sheet_selector = 2131231135;

    /**
     * The night variant's value 2131231136 comes right after item_sheet_selector (2131231135).
     * sheet_bg, sheet_bg2 and sheet_bg_night further down follow the same way at 2131231337 to
     * 2131231339.
     */
    public static final int item_sheet_selector_night = 2131231136;

    public static final int lightbase2 = 2131231183;

    public static final int little_fish = 2131231184;

    public static final int load_fail = 2131231185;

    public static final int loading = 2131231186;

    public static final int loading_fish_holder = 2131231187;

    public static final int login_input_phone_more_pad = 2131231193;

    public static final int login_input_phone_more_phone = 2131231194;

    public static final int login_input_with_close_cursor = 2131231195;

    public static final int nav_back_blue = 2131231255;

    /**
     * no_data, no_data_2 and no_data_3 take 2131231257 to 2131231259 in the order declared, so the
     * unsuffixed name counts as the first of the three.
     */
    public static final int no_data = 2131231257;

    public static final int no_data_2 = 2131231258;

    public static final int no_data_3 = 2131231259;

    public static final int no_network = 2131231260;

    public static final int notification_action_background = 2131231261;

    public static final int notification_bg_low = 2131231263;

    public static final int notification_bg_low_normal = 2131231264;

    public static final int notification_bg_low_pressed = 2131231265;

    public static final int notification_bg_normal = 2131231266;

    public static final int notification_bg_normal_pressed = 2131231267;

    public static final int notification_icon_background = 2131231268;

    public static final int notification_template_icon_bg = 2131231269;

    public static final int notification_template_icon_low_bg = 2131231270;

    public static final int notification_tile_bg = 2131231271;

    public static final int notify_panel_notification_icon_bg = 2131231272;

    public static final int openad_shellcount_icon = 2131231274;

    /**
     * Declared after openad_shellcount_icon (2131231274) and before pbb_shape_white_radius_24
     * (2131231277), which breaks alphabetical order. Its value 2131231276 still fits the rising
     * sequence, so value order here is not name order.
     */
    public static final int rendavel_webview_img_back = 2131231276;

    public static final int pbb_shape_white_radius_24 = 2131231277;

    public static final int pc_close_gray_icon = 2131231278;

    public static final int pic_base_close = 2131231279;

    public static final int pic_default = 2131231280;

    public static final int pic_default_blur = 2131231281;

    public static final int picbase_bg_corner_blue_29 = 2131231282;

    public static final int picbase_light = 2131231283;

    public static final int picbookbase_vipad_bg = 2131231284;

    public static final int picture_book_vip_tip = 2131231285;

    public static final int picture_catalog_selector = 2131231286;

    public static final int play_number = 2131231287;

    public static final int podcast_comment_message = 2131231288;

    public static final int podcast_create_messge = 2131231289;

    public static final int ptr_rotate_arrow = 2131231291;

    public static final int red_point = 2131231299;

    public static final int register_pop = 2131231300;

    public static final int select_video_icon = 2131231301;

    public static final int selection_divider = 2131231302;

    public static final int selector_orange_round = 2131231305;

    public static final int selector_radio_button_green = 2131231306;

    public static final int selector_take_photo_bg = 2131231310;

    public static final int selector_take_video_bg = 2131231311;

    public static final int selector_transparent_blue_line = 2131231312;

    /**
     * set_like_1 to set_like_9 are consecutive ids from 2131231314 to 2131231322. Within this
     * block, suffix n maps to 2131231313 + n; for example, set_like_6 gives 2131231313 + 6 =
     * 2131231319, matching its field.
     */
    public static final int set_like_1 = 2131231314;

    public static final int set_like_2 = 2131231315;

    public static final int set_like_3 = 2131231316;

    public static final int set_like_4 = 2131231317;

    public static final int set_like_5 = 2131231318;

    public static final int set_like_6 = 2131231319;

    public static final int set_like_7 = 2131231320;

    public static final int set_like_8 = 2131231321;

    public static final int set_like_9 = 2131231322;

    public static final int shape_view_progress_hud = 2131231326;

    public static final int shape_view_splash_skip = 2131231327;

    public static final int shape_view_splash_skip_horizontal = 2131231328;

    public static final int share_circle = 2131231329;

    public static final int share_class_icon = 2131231330;

    public static final int share_friend = 2131231331;

    public static final int share_huiben = 2131231332;

    public static final int share_open_box_tx = 2131231333;

    public static final int share_qqfriend = 2131231334;

    public static final int share_qzone = 2131231335;

    public static final int share_sina = 2131231336;

    public static final int sheet_bg = 2131231337;

    public static final int sheet_bg2 = 2131231338;

    public static final int sheet_bg_night = 2131231339;

    public static final int splash_view_mute = 2131231343;

    public static final int splash_view_sound = 2131231344;

    /**
     * submarine_00 to submarine_09 occupy 2131231345 to 2131231354 with no gaps. Within this
     * block, index i maps to 2131231345 + i; for example, submarine_07 gives 2131231352, as
     * declared below.
     */
    public static final int submarine_00 = 2131231345;

    public static final int submarine_01 = 2131231346;

    public static final int submarine_02 = 2131231347;

    public static final int submarine_03 = 2131231348;

    public static final int submarine_04 = 2131231349;

    public static final int submarine_05 = 2131231350;

    public static final int submarine_06 = 2131231351;

    public static final int submarine_07 = 2131231352;

    public static final int submarine_08 = 2131231353;

    public static final int submarine_09 = 2131231354;

    public static final int test_level_drawable = 2131231356;

    public static final int toast_background = 2131231364;

    public static final int tooltip_frame_dark = 2131231365;

    public static final int tooltip_frame_light = 2131231366;

    public static final int ucrop_crop = 2131231367;

    public static final int ucrop_ic_angle = 2131231368;

    public static final int ucrop_ic_crop = 2131231369;

    public static final int ucrop_ic_crop_unselected = 2131231370;

    public static final int ucrop_ic_cross = 2131231371;

    public static final int ucrop_ic_done = 2131231372;

    public static final int ucrop_ic_next = 2131231373;

    public static final int ucrop_ic_reset = 2131231374;

    public static final int ucrop_ic_rotate = 2131231375;

    public static final int ucrop_ic_rotate_unselected = 2131231376;

    public static final int ucrop_ic_scale = 2131231377;

    public static final int ucrop_ic_scale_unselected = 2131231378;

    public static final int ucrop_rotate = 2131231379;

    public static final int ucrop_scale = 2131231380;

    public static final int ucrop_shadow_upside = 2131231381;

    public static final int ucrop_vector_ic_crop = 2131231382;

    public static final int ucrop_vector_loader = 2131231383;

    public static final int ucrop_vector_loader_animated = 2131231384;

    public static final int ucrop_wrapper_controls_shape = 2131231385;

    public static final int umcsdk_check_image = 2131231386;

    public static final int umcsdk_load_dot_white = 2131231387;

    public static final int umcsdk_login_btn_bg = 2131231388;

    public static final int umcsdk_mobile_logo = 2131231389;

    public static final int umcsdk_return_bg = 2131231390;

    public static final int umcsdk_shanyan_authbackground = 2131231391;

    public static final int umcsdk_shanyan_btn_normal = 2131231392;

    public static final int umcsdk_shanyan_btn_press = 2131231393;

    public static final int umcsdk_shanyan_loading_bg = 2131231394;

    public static final int umcsdk_shanyan_progress_anim = 2131231395;

    public static final int umcsdk_shanyan_progress_bar_states = 2131231396;

    public static final int umcsdk_uncheck_image = 2131231397;

    /**
     * These suffixes run in text order, not numeric order: _1 is 2131231400, _10 is 2131231401,
     * _11 is 2131231402, and _2 only comes at 2131231403. So frame n is not 2131231400 + (n - 1).
     * For example, uploading_record_3 is 2131231404, not 2131231402.
     */
    public static final int uploading_record_1 = 2131231400;

    public static final int uploading_record_10 = 2131231401;

    public static final int uploading_record_11 = 2131231402;

    public static final int uploading_record_2 = 2131231403;

    public static final int uploading_record_3 = 2131231404;

    public static final int uploading_record_4 = 2131231405;

    public static final int uploading_record_5 = 2131231406;

    public static final int uploading_record_6 = 2131231407;

    public static final int uploading_record_7 = 2131231408;

    public static final int uploading_record_8 = 2131231409;

    public static final int uploading_record_9 = 2131231410;

    /**
     * Its value 2131231414 is followed numerically by 2131231415. That value belongs to
     * vipbase_bottom_icon_new, declared at the top, so the run continues there before
     * voice_play_bg (2131231416).
     */
    public static final int view_recyclerview_error_icon = 2131231414;

    public static final int voice_play_bg = 2131231416;

    public static final int voice_play_loading = 2131231417;

    /**
     * voice_playing0 to voice_playing2 are consecutive at 2131231418 to 2131231420. Frame k in
     * this short block is 2131231418 + k.
     */
    public static final int voice_playing0 = 2131231418;

    public static final int voice_playing1 = 2131231419;

    public static final int voice_playing2 = 2131231420;

    public static final int voice_record_bg = 2131231421;

    public static final int voice_record_cancel_flag = 2131231422;

    /**
     * All ten volume suffixes are single digits, so text order and numeric order agree and the ids
     * run without gaps from 2131231423 to 2131231432. Level v maps to 2131231423 + v; for example,
     * level 5 gives 2131231428, matching voice_record_volume5. Because the suffix stops at 9, the
     * arithmetic holds only for levels 0 through 9.
     */
    public static final int voice_record_volume0 = 2131231423;

    public static final int voice_record_volume1 = 2131231424;

    public static final int voice_record_volume2 = 2131231425;

    public static final int voice_record_volume3 = 2131231426;

    public static final int voice_record_volume4 = 2131231427;

    public static final int voice_record_volume5 = 2131231428;

    public static final int voice_record_volume6 = 2131231429;

    public static final int voice_record_volume7 = 2131231430;

    public static final int voice_record_volume8 = 2131231431;

    public static final int voice_record_volume9 = 2131231432;

    public static final int voice_recording_flag = 2131231433;

    /**
     * The web_ fields run consecutively from 2131231434 to 2131231440. The gold and white variants
     * of the back and share icons are separate constants, not offsets of one base id.
     */
    public static final int web_full_screen_close = 2131231434;

    public static final int web_icon_share_right = 2131231435;

    public static final int web_icon_share_right_gold = 2131231436;

    public static final int web_nav_back_blue = 2131231437;

    public static final int web_navi_back_gold = 2131231438;

    public static final int web_navi_back_white = 2131231439;

    public static final int web_navi_share_right_white = 2131231440;

    public static final int webview_pbar = 2131231441;

    public static final int white_button_bg = 2131231442;

    public static final int white_point_banner = 2131231443;

    public static final int wx_circle_logo = 2131231444;

    /**
     * The last field also holds the highest value in the class, 2131231445, one above
     * wx_circle_logo (2131231444).
     */
    public static final int wx_logo = 2131231445;

}
