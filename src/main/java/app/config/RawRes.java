package app.config;

import com.weldalor.tongchuangxuetang.R;

/**
 * The app's raw resources by name, as the resource table gives them.
 */
public final class RawRes {
    private RawRes() { }

    public static final int interact_click = R.raw.interact_click;
}
