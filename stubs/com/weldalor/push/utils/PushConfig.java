/*
 * Stand-in for the vendor push wrappers' settings (com.weldalor.push, not served): the application
 * they work for, and the meta-data of its manifest.
 */
package com.weldalor.push.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushConfig {
    public static Application kAPP;

    /** The manifest's meta-data value of the name, or the default when it isn't given. */
    public static boolean getBooleanMetaData(String name, boolean defaultValue) {
        try {
            ApplicationInfo info = kAPP.getPackageManager().getApplicationInfo(
                    kAPP.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? defaultValue : info.metaData.getBoolean(name, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
