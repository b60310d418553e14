/*
 * Returns a view's vertical position in its window, taken from View.getLocationInWindow, or 0 for
 * a null view.
 */
package com.alvevel.yueduying.utils;

import android.view.View;

public class ViewUtils {

    public static int getLocationInWindow(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return location[1];
        } else {
            return 0;
        }

    }
}
