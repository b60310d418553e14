/*
 * Stand-in for the vendor push wrapper of vivo's push (com.weldalor.push, over the vivo push SDK;
 * neither is served, and no vivo push service runs here): nothing is registered, the calls are only
 * logged.
 */
package com.weldalor.push.vivo;

import android.app.Application;
import android.util.Log;

public class VivoPush {
    private static final String TAG = "VivoPush";

    public static void init(Application application) {
        Log.i(TAG, "init: no vivo push service here");
    }

    public static void unRegister(Application application) {
        Log.i(TAG, "unRegister: no vivo push service here");
    }
}
