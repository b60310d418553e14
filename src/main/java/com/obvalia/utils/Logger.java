/*
 * Hands each message, at one of five levels, to the logger that LogHolder returns. String.valueOf
 * turns a null message into the text "null" instead of passing null on.
 */
package com.obvalia.utils;

import logging.LogHolder;

/**
 * The app's static log: each call goes to the process-wide logging.Logger under one tag.
 */
public class Logger {
    private static final String TAG = "TKLog";

    /**
     * Returns true whatever the build.
     */
    public static boolean isDebug() {
        return true;
    }

    public static void v(String msg) {
        LogHolder.getLogger().v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        LogHolder.getLogger().d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        LogHolder.getLogger().i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        LogHolder.getLogger().w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        LogHolder.getLogger().e(TAG, String.valueOf(msg));
    }
}
