package app.config;

import com.weldalor.tongchuangxuetang.R;

/**
 * The app's styles by name, as the resource table gives them.
 */
public final class StyleRes {
    private StyleRes() { }

    public static final int sharedialogAnim = R.style.sharedialogAnim;
}
