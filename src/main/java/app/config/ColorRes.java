/*
 * Gives the app's colour resource ids short constant names, so code can refer to them through
 * ColorRes rather than the generated R class. Each field copies the R.color id of the same name.
 * The values are resource ids, not ARGB colours: turn one into a colour with
 * ContextCompat.getColor, as SDAlertDlg.setCancelTipTextColor does. ResourceColors, by contrast,
 * holds ready ARGB values.
 */
package app.config;

import com.weldalor.tongchuangxuetang.R;

/**
 * The app's colours by name, as the resource table gives them.
 */
public final class ColorRes {
    /**
     * The private constructor means the class is never instantiated; it only holds constants.
     */
    private ColorRes() { }

    /**
     * Passing this id straight to setTextColor or setBackgroundColor would paint with the id
     * number itself, not with the colour it names.
     */
    public static final int bg_picture_catalog_pressed = R.color.bg_picture_catalog_pressed;
    public static final int black_20 = R.color.black_20;
    public static final int black_70 = R.color.black_70;
    public static final int c32d2ff = R.color.c32d2ff;
    public static final int dark_50 = R.color.dark_50;
    public static final int divide_line_day = R.color.divide_line_day;
    public static final int dlg_bg = R.color.dlg_bg;
    public static final int gray_80 = R.color.gray_80;
    public static final int gray_disable = R.color.gray_disable;
    public static final int main_green = R.color.main_green;
    public static final int main_orange = R.color.main_orange;
    public static final int main_red = R.color.main_red;
    public static final int navigator_color = R.color.navigator_color;
    public static final int text_color_92 = R.color.text_color_92;
    public static final int text_color_99 = R.color.text_color_99;
    public static final int text_red = R.color.text_red;
    public static final int white = R.color.white;
    public static final int bg_33 = R.color.bg_33;
    public static final int bg_FBEBCD = R.color.bg_FBEBCD;
    public static final int bg_FFC66A = R.color.bg_FFC66A;
    public static final int bg_navbar_blue = R.color.bg_navbar_blue;
    public static final int black = R.color.black;
    public static final int blue = R.color.blue;
    public static final int title_532C00 = R.color.title_532C00;
    public static final int black_60 = R.color.black_60;
    public static final int white_50 = R.color.white_50;
    public static final int c_ff5005 = R.color.c_ff5005;
    public static final int bg_66 = R.color.bg_66;
}
