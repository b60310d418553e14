/*
 * Holds named int constants in a final class that cannot be instantiated, so other code can refer
 * to each value by name. All but one are compile-time constants, whose values are copied into the
 * code that reads them. default_personal_sign is instead assigned in a static initializer, so its
 * value is read at run time once the class is initialized.
 */
package com.obvalia.account;

public final class AppStringIds {
    /**
     * The abc_ constants carry consecutive values, each one greater than the one before, from this
     * line through abc_toolbar_collapse_description.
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
     * Values jump here from the end of the abc_ run, and from this point neighbours are not always
     * consecutive; for example, age_year and alert_dlg_default_title differ by two.
     */
    public static final int age_mon = 2131820697;
    public static final int age_mons = 2131820698;
    public static final int age_year = 2131820699;
    public static final int alert_dlg_default_title = 2131820701;
    public static final int app_name = 2131820708;
    public static final int cancel = 2131820746;
    public static final int confirm = 2131820782;
    /**
     * Declared without an initializer, so it is a blank final and not a constant expression. It
     * cannot serve as a switch case label, and its value is not inlined into other classes.
     */
    public static final int default_personal_sign;
    public static final int delete_data = 2131820811;
    public static final int hours = 2131820964;
    public static final int mins_unit = 2131821149;
    public static final int ok = 2131821239;
    public static final int permission_grant_audio_prompt = 2131821256;
    public static final int permission_grant_confirm = 2131821257;
    public static final int permission_storage_take_photo = 2131821264;
    public static final int search_menu_title = 2131821382;
    public static final int status_bar_notification_info_overflow = 2131821444;

    static {
        // Runs once during class initialization and gives this blank final the only value it ever
        // holds. Without this assignment the class would not compile.
        default_personal_sign = 2131820806;
    }

    /**
     * Together with the final class, the private constructor stops both instantiation and
     * subclassing.
     */
    private AppStringIds() {
    }
}
