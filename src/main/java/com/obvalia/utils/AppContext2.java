package com.obvalia.utils;

import android.content.Context;

/**
 * Holds the application context; the Application sets it at start.
 */
public class AppContext2 {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
