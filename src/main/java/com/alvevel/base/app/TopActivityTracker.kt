/*
 * Keeps a weak reference to the most recently resumed activity and posts an AppBackgroundEvent on
 * the default EventBus once no started activity remains. The start count rises in
 * onActivityStarted and falls in onActivityStopped, so it only works once registered with the
 * Application.
 */
package com.alvevel.base.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import event.AppBackgroundEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class TopActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * It lives in the companion, so all instances and callers share one value; the weak
         * reference does not keep a finished activity alive, and get() may return null.
         */
        var mTopActivity: WeakReference<Activity>? = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    private var mActivityStartedCount = 0

    override fun onActivityStarted(activity: Activity) {
        // It reaches zero only after every started activity has stopped.
        mActivityStartedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        mTopActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // last started activity stopped: the app went to the background
        if (--mActivityStartedCount == 0) {
            EventBus.getDefault().post(AppBackgroundEvent())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Identity comparison clears the reference only when the destroyed activity is the one
        // last resumed; if another activity resumed later, its reference stays.
        if (mTopActivity?.get() === activity) {
            mTopActivity = null
        }
    }
}
