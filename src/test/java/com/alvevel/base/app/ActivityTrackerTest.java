/*
 * Subscribes the test itself to the default EventBus and records, in order, each ForegroundEvent
 * and BackgroundEvent posted while Robolectric moves activities through their lifecycles.
 * Registering in @Before and unregistering in @After keep one test's events out of the next one's
 * list.
 */
package com.alvevel.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import events.BackgroundEvent;
import events.ForegroundEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's background and foreground switches, as the tracker that AppContext registers posts them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    /**
     * Both subscriber methods append to this one list, so it keeps the posting order across the
     * two event types.
     */
    private final List<Object> mEvents = new ArrayList<>();

    @Subscribe
    public void onForeground(ForegroundEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onBackground(BackgroundEvent event) {
        mEvents.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void comingBackAfterAllActivitiesStoppedPostsForeground() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // One screen opening another: the second starts before the first stops.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        // The second activity is still started, so stopping the first is not a switch to
        // background and nothing is posted.
        assertEquals(0, mEvents.size());

        second.pause().stop();
        second.start().resume();
        // Stopping the last started activity posts background, and starting it again posts
        // foreground, which gives exactly two events in that order.
        assertEquals(2, mEvents.size());
        assertEquals(BackgroundEvent.class, mEvents.get(0).getClass());
        assertEquals(ForegroundEvent.class, mEvents.get(1).getClass());
    }

    @Test
    public void theResumedActivityIsTheTopOneForTheBusinessScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The tracker in the business package must report this same activity once it has resumed.
        assertSame(activity, com.alvevel.business.app.ActivityTracker.INSTANCE.getTop());
    }
}
