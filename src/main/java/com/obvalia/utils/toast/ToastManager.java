/*
 * Tracks the most recently created, started or resumed activity through application lifecycle
 * callbacks and uses it as the context for toasts built by ToastImpl. The static show methods all
 * go through one lazily created instance. Call init with the Application before showing anything.
 * Until an activity callback has set mActivity, and again after that activity is destroyed, every
 * show method returns without showing a toast. Each toast is queued by ToastImpl.show, so several
 * calls in a row appear one after another rather than overlapping.
 */
package com.obvalia.utils.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ToastManager implements Application.ActivityLifecycleCallbacks {

    public static boolean sHookAndroidN;
    private static ToastCallback toastCallback;
    public Activity mActivity;

    private static ToastManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization ensures only one is created.
     */
    private static class InstanceHolder {
        private static final ToastManager sInstance = new ToastManager();

        static ToastManager get() {
            return InstanceHolder.sInstance;
        }
    }

    /**
     * Registers the singleton as lifecycle callback; without this call mActivity stays null and no
     * toast is ever shown.
     */
    public static void init(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }


    private ToastManager() {

    }

    public static void showLENGTH_LONG(String text, boolean crossActivity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (getInstance().mActivity == null) {
            return;
        }
        ToastImpl.makeText(getInstance().mActivity, text, ToastBase.LENGTH_LONG).show();

    }

    public static void showLENGTH_LONG(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (getInstance().mActivity == null) {
            return;
        }
        ToastImpl.makeText(getInstance().mActivity, text, ToastBase.LENGTH_LONG).show();
    }

    /**
     * Resolves the string resource, then delegates to the String overload, so the empty-text check
     * still applies.
     */
    public static void showLENGTH_SHORT(int stringResId) {
        if (getInstance().mActivity == null) {
            return;
        }

        showLENGTH_SHORT(getInstance().mActivity.getResources().getString(stringResId));
    }

    public static void showLENGTH_LONG(int stringResId) {
        if (getInstance().mActivity == null) {
            return;
        }

        showLENGTH_LONG(getInstance().mActivity.getResources().getString(stringResId));
    }

    public static void showLENGTH_SHORT(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (getInstance().mActivity == null) {
            return;
        }

        ToastImpl.makeText(getInstance().mActivity, text, ToastBase.LENGTH_SHORT).show();
    }

    /**
     * Anchors the toast at the top centre; ToastImpl converts the margin from dp to pixels and
     * uses it as the vertical offset.
     */
    public static void showTopLENGTH_SHORT(String text, int margin) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (getInstance().mActivity == null) {
            return;
        }

        ToastImpl.makeText(getInstance().mActivity, text, ToastBase.LENGTH_SHORT, margin).show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivity = activity;
    }

    /**
     * Whichever activity most recently reported created, started or resumed becomes the toast
     * context, so returning to an activity makes it current again.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    /**
     * Clearing only on a match keeps a newer activity that started before this one was destroyed,
     * while dropping the reference to a destroyed one.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == mActivity) {
            mActivity = null;
        }
    }

    // 设置Android N的ToastHook开关
    public static void setHookAndroidN(boolean hook) {
        sHookAndroidN = hook;
    }

    public static void setToastCallback(ToastCallback callback) {

    }


    public interface ToastCallback {

    }
}
