/*
 * Two static helpers. The first enables drawing of system-bar backgrounds, so the status bar takes
 * the given colour. The second disposes an RxJava Disposable only when it is non-null and not
 * already disposed.
 */
package com.mitenia.medialib.utils;

import android.app.Activity;
import android.view.WindowManager;

import io.reactivex.disposables.Disposable;

/**
 * Window and subscription helpers of the media screens.
 */
public class WindowUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
