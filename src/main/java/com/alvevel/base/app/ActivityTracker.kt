/*
 * Counts started activities to tell when the whole app goes to the background or comes back, and
 * posts BackgroundEvent or ForegroundEvent on the default EventBus at those points. It also
 * records the most recently resumed activity, both in a static weak reference and in the
 * business-layer tracker. The start and stop callbacks share the started count, and the resume and
 * destroy callbacks share the top-activity reference.
 */
package com.alvevel.base.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alvevel.business.app.ActivityTracker as BusinessActivityTracker
import events.BackgroundEvent
import events.ForegroundEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var mActivityStartedCount = 0
    private var isAppInBackground = false
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        mActivityStartedCount++
        if (mActivityStartedCount == 1 && isAppInBackground) {
            // This runs only when the count goes from 0 to 1 after an earlier background. The
            // first launch starts with isAppInBackground false, so it posts no ForegroundEvent.
            isAppInBackground = false
            EventBus.getDefault().post(ForegroundEvent())
        }
    }

    override fun onActivityResumed(activity: Activity) {
        mTopActivity = WeakReference(activity)
        BusinessActivityTracker.INSTANCE.top = activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        mActivityStartedCount--
        if (mActivityStartedCount == 0) {
            isAppInBackground = true
            EventBus.getDefault().post(BackgroundEvent())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check, so the top is cleared only if the destroyed activity is still
        // the recorded one. Destroying an older activity keeps a newer top.
        if (mTopActivity?.get() === activity) {
            mTopActivity = null
            BusinessActivityTracker.INSTANCE.top = null
        }
    }

    companion object {
        var mTopActivity: WeakReference<Activity>? = null
    }
}
