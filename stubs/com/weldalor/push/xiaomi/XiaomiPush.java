/*
 * Stand-in for the vendor push wrapper of Xiaomi's push (com.weldalor.push, over the Xiaomi push SDK;
 * neither is served, and no Xiaomi push service runs here): nothing is registered, the calls are only
 * logged.
 */
package com.weldalor.push.xiaomi;

import android.app.Application;
import android.util.Log;

public class XiaomiPush {
    private static final String TAG = "XiaomiPush";

    public static void init(Application application) {
        Log.i(TAG, "init: no Xiaomi push service here");
    }

    public static void unRegister(Application application) {
        Log.i(TAG, "unRegister: no Xiaomi push service here");
    }
}
