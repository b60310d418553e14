/*
 * Reads this app's version name and code from the package manager, and tells whether the local
 * hour falls in the night window.
 */
package com.obvalia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Calendar;

public class AppUtils {

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** True in the quiet hours, from 23:00 to 08:00. */
    public static boolean currentTimeIs23_08() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Example: 23:30 and 07:59 give true, while 08:00 gives false.
        return hour >= 23 || hour < 8;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure gives null, which the callers above turn into "" and 0.
            return null;
        }
    }
}
