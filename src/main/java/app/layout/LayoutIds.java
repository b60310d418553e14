/*
 * Gathers layout resource ids as int constants in a class that cannot be instantiated; most alias
 * R.layout entries, while two hold fixed literal values instead.
 */
package app.layout;

import com.weldalor.tongchuangxuetang.R;

/**
 * Layout resource ids.
 */
public final class LayoutIds {

    private LayoutIds(){}

    public static final int activity_endisable_service = 2131492895;
    public static final int dlg_notification_layout = R.layout.dlg_notification_layout;
    public static final int permission_tips_view = R.layout.permission_tips_view;
    public static final int permission_tips_view_land = R.layout.permission_tips_view_land;
    /**
     * Blank final, assigned exactly once in the static initializer below.
     */
    public static final int hwpush_trans_activity;

    static {
        hwpush_trans_activity = 2131492990;
    }
}
