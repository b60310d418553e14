/*
 * Stand-in for the vendor push wrapper of Huawei's push kit (com.weldalor.push, over the HMS push
 * SDK; neither is served, and no Huawei push service runs here): no token is asked for or deleted,
 * the calls are only logged.
 */
package com.weldalor.push.huawei;

import android.app.Application;
import android.util.Log;

public class HuaweiPush {
    private static final String TAG = "HuaweiPush";

    public static void getToken(Application application) {
        Log.i(TAG, "getToken: no Huawei push service here");
    }

    public static void deleteToken(Application application) {
        Log.i(TAG, "deleteToken: no Huawei push service here");
    }
}
