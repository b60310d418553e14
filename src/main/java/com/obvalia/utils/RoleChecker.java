package com.obvalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import approle.UserRoleHelper;

/**
 * The app's helper for the current role, the device id, the channel and the common preferences.
 */
public class RoleChecker {
    private final Context mContext;

    public RoleChecker(Context context) {
        mContext = context;
    }

    public static boolean isReading() {
        return false;
    }

    public static boolean isPhonics() {
        return false;
    }

    public static boolean isMathStu() {
        return false;
    }

    /** Staff sign in with cate 2. */
    public static boolean isServicer() {
        return AppState.getAccount() != null && AppState.getAccount().getCate() == 2;
    }

    public String deviceID() {
        return DeviceUtils.getDeviceID(mContext);
    }

    public String packageChannel() {
        return new UserRoleHelper(mContext).packageChannel();
    }

    public SharedPreferences getCommonPreferences() {
        return mContext.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
    }
}
