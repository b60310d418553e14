/*
 * Holds a fixed table of named int identifiers that other code reads by name instead of writing
 * the raw numbers. No field changes after class initialization. Every field except one is a
 * compile-time constant set where it is declared. The exception is selection_divider, which the
 * static initializer at the end fills in. Read top to bottom, the values rise strictly with no
 * repeats, so each name maps to a number that no other field holds.
 */
package com.github.jjobes.slidedatetimepicker;

/**
 * Declared final with a private constructor, so the class can be neither subclassed nor
 * instantiated and is used only through its static fields.
 */
public final class DrawableIds {
    /**
     * Private and empty, so no instance can be made from outside; the class has no instance
     * fields, so an instance would carry nothing anyway.
     */
    private DrawableIds() {
    }

    /**
     * Each field with an initializer like this one is a compile-time constant, so the compiler
     * copies the number into every class that reads it. After a value here changes, callers must
     * be recompiled or they keep the old number. Such constants may also serve as case labels in a
     * switch.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * Fields whose names differ only in a numeric suffix, such as the _000 and _015 pairs here,
     * are still separate constants with their own consecutive values, 2131230732 and 2131230733.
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
    /**
     * The holo_dark and holo_light fields come in pairs, and each dark entry sits one below its
     * light partner, for example 2131230761 and 2131230762.
     */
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
    public static final int abc_vector_test = 2131230805;
    /**
     * abc_vector_test is 2131230805 and this field is 2131230836, a jump of 31. Values are
     * therefore not consecutive across the whole list, and one field cannot be derived from its
     * neighbour by adding one.
     */
    public static final int bg_bottom_corner_white_24 = 2131230836;
    public static final int bg_corner_white_14 = 2131230853;
    public static final int bg_custom_toast = 2131230856;
    public static final int bg_f0_stroke_corner_24 = 2131230861;
    public static final int bg_item_normal = 2131230873;
    public static final int bg_item_pressed = 2131230874;
    public static final int bg_orange_stroke_corner_24 = 2131230883;
    public static final int bg_radius_20_solid_ff6000 = 2131230890;
    /**
     * The four btn_checkbox and four btn_radio fields take 2131230928 through 2131230935, one
     * unbroken run of eight numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230928;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230929;
    public static final int btn_checkbox_unchecked_mtrl = 2131230930;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230931;
    public static final int btn_radio_off_mtrl = 2131230932;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230933;
    public static final int btn_radio_on_mtrl = 2131230934;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230935;
    public static final int check_box_checked = 2131230955;
    public static final int check_box_selector = 2131230957;
    public static final int check_box_uncheck = 2131230958;
    public static final int common_item_pressed = 2131230964;
    public static final int default_avatar = 2131230966;
    public static final int default_ptr_flip = 2131230968;
    public static final int default_ptr_rotate = 2131230969;
    public static final int dialog_bg = 2131230976;
    /**
     * dlg_item_bg_left_ and dlg_item_bg_right_, with the trailing underscore, are distinct fields
     * from the names without it, and each has its own value: 2131230980 against 2131230979 on the
     * left side.
     */
    public static final int dlg_item_bg_left = 2131230979;
    public static final int dlg_item_bg_left_ = 2131230980;
    public static final int dlg_item_bg_left_pressed = 2131230981;
    public static final int dlg_item_bg_right = 2131230982;
    public static final int dlg_item_bg_right_ = 2131230983;
    public static final int dlg_item_bg_right_pressed = 2131230984;
    public static final int dlg_item_click_selector = 2131230985;
    public static final int dlg_item_normal = 2131230986;
    public static final int et_bg_blue_selector = 2131231013;
    public static final int et_bg_normal = 2131231014;
    public static final int et_bg_pressed = 2131231015;
    public static final int ic_check = 2131231024;
    public static final int icon_share_right = 2131231070;
    public static final int icon_unlock_close = 2131231076;
    public static final int icon_web_no_net = 2131231079;
    public static final int indicator_arrow = 2131231081;
    public static final int indicator_bg_bottom = 2131231084;
    public static final int indicator_bg_top = 2131231085;
    public static final int item_sheet_selector = 2131231088;
    public static final int item_sheet_selector_night = 2131231089;
    /**
     * load_fail, loading and loading_fish_holder are three consecutive values, 2131231138 to
     * 2131231140, after a gap of 49 from item_sheet_selector_night.
     */
    public static final int load_fail = 2131231138;
    public static final int loading = 2131231139;
    public static final int loading_fish_holder = 2131231140;
    /**
     * The notification fields run from 2131231213 to 2131231224 here, twelve consecutive numbers
     * with no gaps.
     */
    public static final int notification_action_background = 2131231213;
    public static final int notification_bg = 2131231214;
    public static final int notification_bg_low = 2131231215;
    public static final int notification_bg_low_normal = 2131231216;
    public static final int notification_bg_low_pressed = 2131231217;
    public static final int notification_bg_normal = 2131231218;
    public static final int notification_bg_normal_pressed = 2131231219;
    public static final int notification_icon_background = 2131231220;
    public static final int notification_template_icon_bg = 2131231221;
    public static final int notification_template_icon_low_bg = 2131231222;
    public static final int notification_tile_bg = 2131231223;
    public static final int notify_panel_notification_icon_bg = 2131231224;
    public static final int rendavel_webview_img_back = 2131231228;
    public static final int pic_default = 2131231232;
    public static final int pic_default_blur = 2131231233;
    /**
     * This field has no initializer, so it is a blank final that the static block below must
     * assign exactly once. Unlike its neighbours it is not a compile-time constant. Callers read
     * it at run time, which triggers initialization of this class, and it cannot be a switch case
     * label. Its value, 2131231254, still falls in ascending order between pic_default_blur
     * (2131231233) and shape_view_progress_hud (2131231275).
     */
    public static final int selection_divider;
    public static final int shape_view_progress_hud = 2131231275;
    public static final int shape_view_splash_skip = 2131231276;
    public static final int shape_view_splash_skip_horizontal = 2131231277;
    public static final int sheet_bg = 2131231286;
    public static final int sheet_bg2 = 2131231287;
    public static final int sheet_bg_night = 2131231288;
    public static final int splash_view_mute = 2131231291;
    public static final int splash_view_sound = 2131231292;
    /**
     * submarine_00 through submarine_09 hold 2131231293 through 2131231302, ten numbers in a row.
     * Within this run, submarine_0n equals submarine_00 plus n. For example, 2131231293 + 4 =
     * 2131231297 for submarine_04.
     */
    public static final int submarine_00 = 2131231293;
    public static final int submarine_01 = 2131231294;
    public static final int submarine_02 = 2131231295;
    public static final int submarine_03 = 2131231296;
    public static final int submarine_04 = 2131231297;
    public static final int submarine_05 = 2131231298;
    public static final int submarine_06 = 2131231299;
    public static final int submarine_07 = 2131231300;
    public static final int submarine_08 = 2131231301;
    public static final int submarine_09 = 2131231302;
    public static final int test_level_drawable = 2131231304;
    public static final int toast_background = 2131231311;
    public static final int tooltip_frame_dark = 2131231312;
    public static final int tooltip_frame_light = 2131231313;
    /**
     * The umcsdk fields take twelve consecutive values, 2131231333 to 2131231344, and come after a
     * gap of 20 from tooltip_frame_light.
     */
    public static final int umcsdk_check_image = 2131231333;
    public static final int umcsdk_load_dot_white = 2131231334;
    public static final int umcsdk_login_btn_bg = 2131231335;
    public static final int umcsdk_mobile_logo = 2131231336;
    public static final int umcsdk_return_bg = 2131231337;
    public static final int umcsdk_shanyan_authbackground = 2131231338;
    public static final int umcsdk_shanyan_btn_normal = 2131231339;
    public static final int umcsdk_shanyan_btn_press = 2131231340;
    public static final int umcsdk_shanyan_loading_bg = 2131231341;
    public static final int umcsdk_shanyan_progress_anim = 2131231342;
    public static final int umcsdk_shanyan_progress_bar_states = 2131231343;
    public static final int umcsdk_uncheck_image = 2131231344;
    /**
     * The final run of eight fields spans 2131231381 to 2131231388. webview_pbar ends it with the
     * largest value in the class.
     */
    public static final int web_full_screen_close = 2131231381;
    public static final int web_icon_share_right = 2131231382;
    public static final int web_icon_share_right_gold = 2131231383;
    public static final int web_nav_back_blue = 2131231384;
    public static final int web_navi_back_gold = 2131231385;
    public static final int web_navi_back_white = 2131231386;
    public static final int web_navi_share_right_white = 2131231387;
    public static final int webview_pbar = 2131231388;

    static {
        // Runs once, when the class is initialized, which in practice is the first read of
        // selection_divider. Reads of the other fields never trigger it, because their values are
        // compiled into the reading class. Removing this assignment, or adding a second one, stops
        // the class from compiling, since a blank static final must be assigned exactly once here.
        selection_divider = 2131231254;
    }
}
