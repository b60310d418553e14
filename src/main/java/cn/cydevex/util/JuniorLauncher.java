/*
 * Static helpers that check whether one fixed package is installed and start one named activity in
 * it, plus pass-throughs to the ReportDevice singleton and a static Context holder. Every method
 * works on its argument or forwards the call; none keeps state except the context field.
 */
package cn.cydevex.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * 打开Junior程序
 */
public class JuniorLauncher {
    /**
     * Used both for the install check and as the package of the launched component.
     */
    public static final String PCKNAME_JUNIOR = "cn.xckj.talk_junior";

    /**
     * Only set and returned here; openJunior and isJuniorInstall use their own context argument
     * instead.
     */
    private static Context context;

    public static boolean isJuniorInstall(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the package is not installed or has no launcher activity, so false
        // covers both cases.
        Intent intent = packageManager.getLaunchIntentForPackage(PCKNAME_JUNIOR);
        return intent != null;
    }

    /**
     * 打开junior应用，启动失败时直接忽略。
     */
    public static void openJunior(Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(PCKNAME_JUNIOR, "cn.xckj.talk.module.base.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. Any failure,
        // including an activity that cannot be found, is silently ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 上报设备的推送信息
     */
    public static void reportDeviceInfo(final JSONObject bindMessage) {
        ReportDevice.getInstance().reportDevicePushInfo(bindMessage, true);
    }

    /**
     * 重新上报时间
     */
    public static void setReReportTime(long second) {
        // The value is forwarded unchanged.
        ReportDevice.getInstance().setReReportTime(second);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        JuniorLauncher.context = context;
    }

}
