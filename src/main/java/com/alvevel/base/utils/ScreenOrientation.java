package com.alvevel.base.utils;

import android.content.Context;

import com.obvalia.utils.DeviceUtils;

/** The screen's current orientation, as the players' hosts lay their video out by it. */
public final class ScreenOrientation {
    private ScreenOrientation() {
    }

    public static boolean currentOrientationLand(Context context) {
        return context != null && !DeviceUtils.isPortrait(context);
    }
}
