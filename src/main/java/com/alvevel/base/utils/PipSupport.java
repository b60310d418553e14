/*
 * Reports whether the device declares the picture-in-picture system feature, passing any exception
 * on as an unchecked RuntimeException.
 */
package com.alvevel.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class PipSupport {

    /**
     * Picture-in-picture support arrived with API 24, so callers must check the SDK level before
     * calling.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean isPictureInPictureSupported(Context context) {
        try {
            return context
                    .getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
