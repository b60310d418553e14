/*
 * Holds named int constants for animation entries, one public static final field per name, each
 * given its value once in the static block at class load. These are blank finals, not constant
 * variables, so javac does not inline them into callers, and they cannot serve as switch case
 * labels, which need constant expressions. The class is final and cannot be instantiated, so the
 * fields are reached only through the class name.
 */
package app.config;

public final class AnimResources {
    /**
     * Private and empty so no instance can exist; every member of the class is static.
     */
    private AnimResources() {
    }

    /**
     * Declared without a value: Java requires exactly one assignment in the static block below, so
     * a new field added here will not compile until it also gets a line there.
     */
    public static final int abc_fade_in;

    public static final int abc_fade_out;

    public static final int abc_grow_fade_in_from_bottom;

    public static final int abc_popup_enter;

    public static final int abc_popup_exit;

    public static final int abc_shrink_fade_out_from_bottom;

    public static final int abc_slide_in_bottom;

    public static final int abc_slide_in_top;

    public static final int abc_slide_out_bottom;

    public static final int abc_slide_out_top;

    public static final int abc_tooltip_enter;

    public static final int abc_tooltip_exit;

    /**
     * The anim_ values run from 2130771983 to 2130771991 in steps of one, following the order
     * declared here, which puts anim_stay_300 at 2130771987 ahead of anim_stay_50 at 2130771988.
     */
    public static final int anim_left_in;

    public static final int anim_left_out;

    public static final int anim_right_in;

    public static final int anim_right_out;

    public static final int anim_stay_300;

    public static final int anim_stay_50;

    public static final int anim_stay_500;

    public static final int anim_top_in;

    public static final int anim_top_out;
    /**
     * Declared before base_slide_right_out but assigned after it below; declaration order has no
     * effect on the values, since each is set only in the static block.
     */
    public static final int business_base_slide_right_out;
    public static final int base_slide_right_out;

    /**
     * The twelve btn_ values run in steps of one from 2130771997 to 2130772008, in the order
     * declared here.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation;

    public static final int btn_checkbox_to_checked_icon_null_animation;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation;

    public static final int btn_checkbox_to_unchecked_icon_null_animation;

    public static final int btn_radio_to_off_mtrl_dot_group_animation;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation;

    public static final int btn_radio_to_on_mtrl_dot_group_animation;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation;

    /**
     * The dlg_, fragment_ and menu_ values are not one run: 2130772015 to 2130772017, then
     * 2130772019 and 2130772020.
     */
    public static final int dlg_bottom_in;

    public static final int dlg_bottom_out;

    public static final int fragment_fast_out_extra_slow_in;

    public static final int menu_hide;

    public static final int menu_show;

    public static final int slide_in_from_bottom;

    public static final int slide_in_from_top;

    public static final int slide_out_to_bottom;

    public static final int slide_out_to_top;

    public static final int ucrop_loader_circle_path;

    public static final int ucrop_loader_circle_scale;

    public static final int umcsdk_anim_loading;

    public static final int window_pop_down_hide;

    public static final int window_pop_down_show;

    public static final int window_pop_up_hide;

    public static final int window_pop_up_hide_left;

    public static final int window_pop_up_show;

    public static final int window_pop_up_show_left;

    static {
        // All values here are distinct, so no two fields compare equal; they rise by one within
        // each name group and jump between groups, as from abc_tooltip_exit at 2130771979 to
        // anim_left_in at 2130771983.
        abc_fade_in = 2130771968;
        abc_fade_out = 2130771969;
        abc_grow_fade_in_from_bottom = 2130771970;
        abc_popup_enter = 2130771971;
        abc_popup_exit = 2130771972;
        abc_shrink_fade_out_from_bottom = 2130771973;
        abc_slide_in_bottom = 2130771974;
        abc_slide_in_top = 2130771975;
        abc_slide_out_bottom = 2130771976;
        abc_slide_out_top = 2130771977;
        abc_tooltip_enter = 2130771978;
        abc_tooltip_exit = 2130771979;
        anim_left_in = 2130771983;
        anim_left_out = 2130771984;
        anim_right_in = 2130771985;
        anim_right_out = 2130771986;
        anim_stay_300 = 2130771987;
        anim_stay_50 = 2130771988;
        anim_stay_500 = 2130771989;
        anim_top_in = 2130771990;
        anim_top_out = 2130771991;
        base_slide_right_out = 2130771994;
        // Its value, 2130772009, comes numerically right after the btn_ group's last value,
        // 2130772008, and not next to base_slide_right_out at 2130771994.
        business_base_slide_right_out = 2130772009;
        btn_checkbox_to_checked_box_inner_merged_animation = 2130771997;
        btn_checkbox_to_checked_box_outer_merged_animation = 2130771998;
        btn_checkbox_to_checked_icon_null_animation = 2130771999;
        btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772000;
        btn_checkbox_to_unchecked_check_path_merged_animation = 2130772001;
        btn_checkbox_to_unchecked_icon_null_animation = 2130772002;
        btn_radio_to_off_mtrl_dot_group_animation = 2130772003;
        btn_radio_to_off_mtrl_ring_outer_animation = 2130772004;
        btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772005;
        btn_radio_to_on_mtrl_dot_group_animation = 2130772006;
        btn_radio_to_on_mtrl_ring_outer_animation = 2130772007;
        btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772008;
        dlg_bottom_in = 2130772015;
        dlg_bottom_out = 2130772016;
        fragment_fast_out_extra_slow_in = 2130772017;
        menu_hide = 2130772019;
        menu_show = 2130772020;
        slide_in_from_bottom = 2130772033;
        slide_in_from_top = 2130772034;
        slide_out_to_bottom = 2130772035;
        slide_out_to_top = 2130772036;
        ucrop_loader_circle_path = 2130772037;
        ucrop_loader_circle_scale = 2130772038;
        umcsdk_anim_loading = 2130772039;
        // The window_ values run from 2130772042 to 2130772047 in steps of one, following the
        // order declared above.
        window_pop_down_hide = 2130772042;
        window_pop_down_show = 2130772043;
        window_pop_up_hide = 2130772044;
        window_pop_up_hide_left = 2130772045;
        window_pop_up_show = 2130772046;
        window_pop_up_show_left = 2130772047;
    }
}
