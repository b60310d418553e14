/*
 * Keeps one lazily created instance whose activity-result hook has an empty body, and offers a
 * static check for whether a QQ client can be launched. The check asks the package manager for a
 * launch intent under one package name, then under a second. The check shares no state with the
 * instance, so it can be called without instance().
 */
package com.alvevel.business.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ShareSdkManager {
    private static final String kScope = "get_simple_userinfo";
    private static ShareSdkManager sInstance;

    public static ShareSdkManager instance() {
        // The first call creates the instance and later calls return that same object; no locking
        // is used.
        if (null == sInstance) {
            sInstance = new ShareSdkManager();
        }
        return sInstance;
    }


    private ShareSdkManager() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 判断 qq 客户端是否可用
     *
     * @param context 调用者的actvity
     * @return 返回qq是否安装如果没安装, 返回false
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
        // The second name is tried only when the first has no launch intent. A launch intent for
        // either name gives true.
        if (intent == null) {
            intent = packageManager.getLaunchIntentForPackage("com.tencent.minihd.qq");
        }
        if (intent != null) {
            return true;
        }
        return false;
    }
}
