/*
 * Holds integer ids for named drawables as static final int fields of one class that cannot be
 * instantiated, so other code can refer to an image by field name instead of by number. Most
 * fields are compile-time constants that javac copies into each caller when that caller is
 * compiled. The rest are blank finals set by the static initializer, so callers read them from
 * this class at run time, after class initialization has run. There are no methods, and all state
 * is these immutable fields; within the listing every value is distinct and larger than the one
 * declared before it.
 */
package app.resource.drawable;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, and every member is reached statically, e.g. DrawableRes2.dialog_bg.
 */
public final class DrawableRes2 {
    /**
     * Each field with an initializer is a constant variable, so a class that uses it, for example
     * as a switch case label, keeps its own copy of the number. Changing a value in this file has
     * no effect on such a caller until that caller is recompiled as well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * Values in this opening run rise by exactly one per field, so abc_btn_check_to_on_mtrl_000
     * sits six steps after abc_ab_share_pack_mtrl_alpha: 2131230727 + 6 = 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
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
     * abc_vector_test closes an unbroken run of 79 fields, 2131230727 through 2131230805 inclusive
     * (805 - 727 + 1 = 79).
     */
    public static final int abc_vector_test = 2131230805;
    /**
     * Consecutive numbering stops here: 2131230842 is 37 above 2131230805, so no id may be
     * computed from another across this boundary.
     */
    public static final int bg_bottom_corner_white_24 = 2131230842;
    public static final int bg_corner_white_14 = 2131230860;
    public static final int bg_custom_toast = 2131230864;
    public static final int bg_f0_stroke_corner_24 = 2131230869;
    public static final int bg_item_normal = 2131230882;
    public static final int bg_item_pressed = 2131230883;
    public static final int bg_orange_stroke_corner_24 = 2131230893;
    public static final int bg_radius_20_solid_ff6000 = 2131230900;
    /**
     * The eight btn_checkbox and btn_radio fields are again consecutive, 2131230940 through
     * 2131230947, in the order they are declared.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230940;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230941;
    public static final int btn_checkbox_unchecked_mtrl = 2131230942;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230943;
    public static final int btn_radio_off_mtrl = 2131230944;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230945;
    public static final int btn_radio_on_mtrl = 2131230946;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230947;
    public static final int check_box_checked = 2131230967;
    public static final int check_box_selector = 2131230969;
    public static final int check_box_uncheck = 2131230970;
    public static final int common_item_pressed = 2131230976;
    public static final int default_avatar = 2131230978;
    public static final int default_ptr_flip = 2131230980;
    public static final int default_ptr_rotate = 2131230981;
    public static final int dialog_bg = 2131230988;
    public static final int dlg_item_bg_left = 2131230992;
    /**
     * dlg_item_bg_left_ and dlg_item_bg_right_ differ from their neighbours only by a trailing
     * underscore, yet they carry their own values (2131230993 and 2131230996). Each of the three
     * left and three right fields is therefore a separate id.
     */
    public static final int dlg_item_bg_left_ = 2131230993;
    public static final int dlg_item_bg_left_pressed = 2131230994;
    public static final int dlg_item_bg_right = 2131230995;
    public static final int dlg_item_bg_right_ = 2131230996;
    public static final int dlg_item_bg_right_pressed = 2131230997;
    public static final int dlg_item_click_selector = 2131230998;
    public static final int dlg_item_normal = 2131230999;
    public static final int et_bg_blue_selector = 2131231028;
    public static final int et_bg_normal = 2131231029;
    public static final int et_bg_pressed = 2131231030;
    /**
     * This is a blank final with no initializer. Java requires it to be assigned exactly once
     * before the static initializer finishes, which the block below does. Because it is not a
     * constant expression, it cannot serve as a case label or annotation value in other classes.
     */
    public static final int ic_check;
    public static final int icon_share_right = 2131231110;
    public static final int icon_unlock_close = 2131231120;
    public static final int icon_web_no_net = 2131231123;
    public static final int icon_wv_table_bg;
    public static final int indicator_arrow = 2131231128;
    public static final int indicator_bg_bottom = 2131231131;
    public static final int indicator_bg_top = 2131231132;
    public static final int item_sheet_selector;
    public static final int item_sheet_selector_night;
    public static final int load_fail = 2131231185;
    public static final int loading;
    public static final int loading_fish_holder = 2131231187;
    public static final int notification_action_background = 2131231261;
    public static final int notification_bg = 2131231262;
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
    /**
     * rendavel_webview_img_back breaks the alphabetical order of the names but not the numeric
     * order: its 2131231276 lies between notify_panel_notification_icon_bg (2131231272) and
     * pic_default (2131231280).
     */
    public static final int rendavel_webview_img_back = 2131231276;
    public static final int pic_default = 2131231280;
    public static final int pic_default_blur = 2131231281;
    public static final int shape_view_progress_hud = 2131231326;
    public static final int shape_view_splash_skip = 2131231327;
    public static final int shape_view_splash_skip_horizontal = 2131231328;
    /**
     * sheet_bg and sheet_bg_night are set at class initialization, while sheet_bg2 between them is
     * a constant. Their values 2131231337, 2131231338 and 2131231339 are still consecutive.
     */
    public static final int sheet_bg;
    public static final int sheet_bg2 = 2131231338;
    public static final int sheet_bg_night;
    public static final int splash_view_mute;
    public static final int splash_view_sound;
    /**
     * The ten submarine fields run from 2131231345 to 2131231354 without gaps, so submarine_00
     * plus n, for n from 0 to 9, equals the value of the field numbered n; for example,
     * submarine_00 + 7 = 2131231352 = submarine_07.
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
    public static final int web_full_screen_close = 2131231434;
    /**
     * These six web_ fields are blank finals filled in by the static block. Together with
     * web_full_screen_close above and webview_pbar below, they form the consecutive range
     * 2131231434 to 2131231441.
     */
    public static final int web_icon_share_right;
    public static final int web_icon_share_right_gold;
    public static final int web_nav_back_blue;
    public static final int web_navi_back_gold;
    public static final int web_navi_back_white;
    public static final int web_navi_share_right_white;
    public static final int webview_pbar = 2131231441;

    // Assigned at class initialization so these ids are not inlined as compile-time constants
    static {
        // Every field declared without an initializer must be assigned here exactly once; leaving
        // out a line or assigning a field twice fails compilation. Each value fits the numeric
        // slot its neighbours imply, e.g. loading at 2131231186 falls between load_fail
        // (2131231185) and loading_fish_holder (2131231187).
        ic_check = 2131231049;
        icon_wv_table_bg = 2131231126;
        item_sheet_selector = 2131231135;
        item_sheet_selector_night = 2131231136;
        loading = 2131231186;
        sheet_bg = 2131231337;
        sheet_bg_night = 2131231339;
        splash_view_mute = 2131231343;
        splash_view_sound = 2131231344;
        // The assignment order inside this block does not affect the results, since each line sets
        // a different field to a literal and none reads another field.
        web_icon_share_right = 2131231435;
        web_icon_share_right_gold = 2131231436;
        web_nav_back_blue = 2131231437;
        web_navi_back_gold = 2131231438;
        web_navi_back_white = 2131231439;
        web_navi_share_right_white = 2131231440;
    }

    /**
     * Private and empty, so no instance can be created from outside the class, and the class never
     * creates one itself.
     */
    private DrawableRes2() {
    }
}
