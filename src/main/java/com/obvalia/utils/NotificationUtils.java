package com.obvalia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Pending intents for notifications. From Android 12 a pending intent must say whether it is
 * mutable; one that says neither is made immutable.
 */
public class NotificationUtils {

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, withMutability(flags));
    }

    /** Starts the service as a foreground service from Android 8, else as a service. */
    public static PendingIntent getForegroundService(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, requestCode, intent, withMutability(flags));
        }
        return PendingIntent.getService(context, requestCode, intent, withMutability(flags));
    }

    private static int withMutability(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
