/*
 * Small helpers to check an activity's state and to find the activity behind a context.
 */
package cn.cydevex.util;

import android.app.Activity;
import android.content.Context;

import com.obvalia.data.ContextUtils;

public class ActivityUtils {

    /** A missing, finishing or destroyed activity counts as destroyed. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Activity getActivityFromContext(Context context) {
        // Hands the lookup to ContextUtils.getActivityFromContext.
        return ContextUtils.getActivityFromContext(context);
    }
}
