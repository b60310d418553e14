/*
 * Gives the app's dimension resource ids constant names; each field copies the R.dimen id of the
 * same name. Read the pixel size from the resources, for example with getDimensionPixelSize.
 */
package app.config;

import com.weldalor.tongchuangxuetang.R;

/**
 * The app's dimensions by name, as the resource table gives them.
 */
public final class DimenRes {
    /**
     * The class only holds constants and is never instantiated.
     */
    private DimenRes() { }

    public static final int bar_height = R.dimen.bar_height;
    public static final int dp_5 = R.dimen.dp_5;
    public static final int space_144 = R.dimen.space_144;
    public static final int space_30 = R.dimen.space_30;
    public static final int space_33 = R.dimen.space_33;
    public static final int space_40 = R.dimen.space_40;
    public static final int space_43 = R.dimen.space_43;
    public static final int height_48 = R.dimen.height_48;
}
