/*
 * Checks that ToastManager.showLENGTH_LONG puts a view holding the given text into the window
 * manager of the started activity, after first resetting ToastImpl's static queue and running
 * counter by reflection.
 */
package com.obvalia.utils.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    /**
     * Robolectric drops the main looper's messages between tests, so a toast run that an earlier
     * test left going never ends and no later toast shows: forget it.
     */
    public static void forgetEarlierToasts() throws Exception {
        // These private field names must match ToastImpl's; if they are renamed there,
        // getDeclaredField throws NoSuchFieldException here.
        Field queue = ToastImpl.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        ((Queue<?>) queue.get(null)).clear();
        Field running = ToastImpl.class.getDeclaredField("mAtomicInteger");
        running.setAccessible(true);
        ((AtomicInteger) running.get(null)).set(0);
    }

    @Test
    public void aToastShowsOverTheCurrentActivity() throws Exception {
        forgetEarlierToasts();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No activity is passed in, so the check depends on ToastManager reaching the started
        // activity's window by itself.
        ToastManager.showLENGTH_LONG("已保存");
        shadowOf(Looper.getMainLooper()).idle();

        List<View> views = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        // The toast is the most recently added view, so the last entry is the one checked.
        View toast = views.get(views.size() - 1);
        assertEquals("已保存", ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
    }
}
