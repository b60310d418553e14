/*
 * Reports whether the app may draw overlay windows. On a ROM detected by RomUtils.checkIsMeizuRom
 * it calls AppOpsManager.checkOp through reflection with a fixed op code; otherwise it calls
 * Settings.canDrawOverlays through reflection. On both paths a reflection failure is logged and
 * the result is true.
 */
package com.obvalia.utils.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.provider.Settings;
import android.util.Log;

import com.obvalia.utils.RomUtils;

import java.lang.reflect.Method;

/**
 * 针对允许权限检测
 *
 */
public class OpPermissionUtils {

    private static final String TAG = "OpPermissionUtils";

    public static boolean checkPermission(Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            return floatWindowPermissonCheckUnderM(context);
        }
        return commonFloatWindowPermissonCheck(context);
    }

    private static boolean commonFloatWindowPermissonCheck(Context context) {
        // Starts as true, so any exception below leaves the answer as granted.
        Boolean result = true;
        try {
            Method getOp = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
            // canDrawOverlays is static, so invoke gets a null receiver.
            result = (Boolean) getOp.invoke(null, context);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    private static boolean floatWindowPermissonCheckUnderM(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method dispatchMethod = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as granted, and any other mode gives false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return true;
    }
}
