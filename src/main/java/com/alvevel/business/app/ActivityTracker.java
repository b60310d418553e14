/*
 * Keeps the current top activity behind a weak reference held in static state and shared through
 * the single INSTANCE, so the tracker never keeps an activity alive by itself. setTop replaces or
 * clears that reference. getTop returns the activity, or null when none was set or the referent
 * has already been collected.
 */
package com.alvevel.business.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityTracker {
    @NotNull
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    @Nullable
    private static WeakReference<Activity> weakTop;

    @Nullable
    public final Activity getTop() {
        if (weakTop != null) {
            WeakReference<Activity> ref = weakTop;
            if (ref.get() != null) {
                return ref.get();
            }
        }

        return null;
    }

    /**
     * The app's lifecycle tracker records each resumed activity here, and null once that
     * activity is destroyed.
     */
    public final void setTop(@Nullable Activity activity) {
        weakTop = activity != null ? new WeakReference<>(activity) : null;
    }

    private ActivityTracker() {
    }
}
