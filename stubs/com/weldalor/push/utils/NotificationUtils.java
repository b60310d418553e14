/*
 * Stand-in for the vendor push wrappers' notification check (com.weldalor.push, not served).
 */
package com.weldalor.push.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    /** Whether the user lets the app show notifications. */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
