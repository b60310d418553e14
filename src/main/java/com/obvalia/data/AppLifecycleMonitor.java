/*
 * Tracks live activities and decides when the whole app moves between foreground and background,
 * forwarding each activity lifecycle step to PageStatistics by class name. The move to background
 * is detected either by onTrimMemory(TRIM_MEMORY_UI_HIDDEN) or by a stop while the screen is off.
 * The return is detected on the next resume. Both directions go through onAppGroundSwitch, which
 * reports to LogFacade, may renew the session id and notifies registered listeners. Callbacks only
 * arrive once init has registered the instance with an Application.
 */
package com.obvalia.data;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;

import com.obvalia.log.BaseLogger;
import com.obvalia.log.LogConfig;
import com.obvalia.log.LogFacade;
import com.obvalia.log.LogManager;
import com.obvalia.utils.SessionHolder;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks
    , ComponentCallbacks2 {
    /**
     * Single instance shared by getInstance and init; volatile so the double-checked creation
     * publishes a fully built object.
     */
    private static volatile AppLifecycleMonitor mIns;
    /**
     * Each switch fires only when this flag actually changes, so repeated stops or trims report
     * the background once.
     */
    private boolean mInBackground = false;
    /**
     * Time of the last switch to background, compared on return against the 150 s session limit.
     */
    private long mBackgroundStart;
    /**
     * Live activities in creation order; the last entry is treated as the top activity.
     */
    private List<Activity> activities;

    public interface FrontBackgroundListener {
        public void frontToBackground();

        public void backgroundToFront();
    }

    private AppLifecycleMonitor() {
        activities = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    public static AppLifecycleMonitor getInstance() {
        if (mIns == null) {
            synchronized (AppLifecycleMonitor.class) {
                if (mIns == null) {
                    mIns = new AppLifecycleMonitor();
                }
            }
        }
        return mIns;
    }

    /**
     * The first call creates the instance, sets a new session id and registers for lifecycle and
     * component callbacks. Every later call repeats the id and registration through init2 on the
     * existing instance. A null application still gets an instance and session id but registers
     * nothing.
     */
    public static AppLifecycleMonitor init(Application application) {
        if (mIns == null) {
            synchronized (AppLifecycleMonitor.class) {
                if (mIns == null) {
                    SessionHolder.sessionId = BaseLogger.generateId();
                    mIns = new AppLifecycleMonitor();
                    if (application != null) {
                        application.registerActivityLifecycleCallbacks(mIns);
                        application.registerComponentCallbacks(mIns);
                        LogFacade.appStart();
                    }
                } else {
                    init2(application);
                }
            }
        } else {
            init2(application);
        }
        return mIns;
    }

    private static void init2(Application application) {
        SessionHolder.sessionId = BaseLogger.generateId();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(mIns);
            application.registerComponentCallbacks(mIns);
            LogFacade.appStart();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PageStatistics.getInstance().onActivityCreate(activity.getClass().getName());
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        PageStatistics.getInstance().onActivityStart(activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PageStatistics.getInstance().onActivityResume(activity.getClass().getName());
        if (checkActNull(activity)) {
            return;
        }

        // The first resume after the flag was set marks the return to foreground, so the front
        // switch fires once.
        if (mInBackground) {
            mInBackground = false;
            onAppGroundSwitch(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PageStatistics.getInstance().onActivityPause(activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with the screen off sends the app to the background; with the screen on,
        // onTrimMemory(TRIM_MEMORY_UI_HIDDEN) tells when no activity is visible any more.
        if (!isScreenOn(activity.getApplicationContext()) && !mInBackground) {
            mInBackground = true;
            onAppGroundSwitch(true);
        }

        PageStatistics.getInstance().onActivityStop(activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives when none of the app's UI is visible, which marks the
        // background switch while the screen is on.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (!mInBackground) {
                mInBackground = true;
                onAppGroundSwitch(true);
            }
        }
    }



    public boolean isInBackground() {
        return mInBackground;
    }

    private boolean isScreenOn(Context ctx) {
        boolean screenOn;
        try {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            screenOn = pm.isScreenOn();
        } catch (Exception e) {
            // If the power service can't be read, the screen is taken as on, leaving the switch to
            // onTrimMemory.
            screenOn = true;
        }
        return screenOn;
    }

    private void onAppGroundSwitch(boolean inGround) {
        if (inGround) {
            LogFacade.reportEvent("appBackGround", "switch_back_groud");
            mBackgroundStart = System.currentTimeMillis();
            // 立即上报所有日志
            LogManager.instance().reportAllLogsImmediately(LogConfig.LOG_TYPE_ACTION);
            notifyToBackground();

        } else {
            // 直接看是否超过150s
            long currentTime = System.currentTimeMillis();
            // A return after 150000 ms or more starts a new session. For example, leaving at t=0
            // and resuming at t=160000 gives a fresh id, while resuming at t=90000 keeps the old
            // one.
            if (currentTime - mBackgroundStart >= 150000) {
                SessionHolder.sessionId = BaseLogger.generateId();
            }
            Activity topActivity = getTopActivity();
            if (topActivity != null) {
                LogFacade.appFront(topActivity.getClass().getName());
            }
            notifyToFront();
        }
    }

    private List<FrontBackgroundListener> listeners;

    /**
     * Listeners are notified in the order they were added.
     */
    public synchronized void addFrontBackgroundListener(FrontBackgroundListener listener) {
        listeners.add(listener);
    }

    private void notifyToFront() {
        for (FrontBackgroundListener listener : listeners) {
            listener.backgroundToFront();
        }
    }

    private void notifyToBackground() {
        for (FrontBackgroundListener listener : listeners) {
            listener.frontToBackground();
        }
    }

    private void addActivity(Activity activity) {
        // The contains check keeps each activity in the list once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    private void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    private boolean checkActNull(Activity activity) {
        return activity == null;
    }

    /**
     * Finishes every tracked activity; entries leave the list later through onActivityDestroyed.
     */
    public synchronized void removeAllActivities() {
        for (Activity item : activities) {
            if (item != null) {
                item.finish();
            }
        }
    }

    /**
     * Top means the most recently created activity still alive, not necessarily the resumed one.
     */
    public synchronized Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        } else {
            return null;
        }
    }
}
