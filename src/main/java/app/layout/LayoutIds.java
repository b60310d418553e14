package app.layout;

/**
 * Layout resource ids.
 */
public final class LayoutIds {

    private LayoutIds(){}

    public static final int activity_endisable_service = 2131492895;
    /**
     * Assigned in the static block, so it is not a compile-time constant and is not inlined.
     */
    public static final int hwpush_trans_activity;

    static {
        hwpush_trans_activity = 2131492990;
    }
}
