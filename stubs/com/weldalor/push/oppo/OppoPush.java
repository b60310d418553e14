/*
 * Stand-in for the vendor push wrapper of OPPO's push (com.weldalor.push, over the HeyTap push SDK;
 * neither is served, and no OPPO push service runs here): nothing is registered, the calls are only
 * logged.
 */
package com.weldalor.push.oppo;

import android.app.Application;
import android.util.Log;

public class OppoPush {
    private static final String TAG = "OppoPush";

    public static void init(Application application) {
        Log.i(TAG, "init: no OPPO push service here");
    }

    public static void unRegister() {
        Log.i(TAG, "unRegister: no OPPO push service here");
    }
}
