package com.obvalia.utils.toast;

/**
 * Duration codes, not milliseconds; ToastImpl maps them to 2000 and 3500 ms.
 */
public abstract class ToastBase {

    /**
     * Show the view for a short period of time.
     */
    public static final int LENGTH_SHORT = 0;

    /**
     * Show the view for a long period of time.
     */
    public static final int LENGTH_LONG	 = 1;
}
