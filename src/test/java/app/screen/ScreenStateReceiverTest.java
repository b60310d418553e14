/*
 * Checks which EventBus events the screen-state receiver posts for a run of system broadcasts.
 * Before each test, the manager singleton is rebuilt and its receiver registered on this test's
 * application, and the test subscribes to the bus. After each test, it unsubscribes and resets the
 * manager. The two subscriber methods collect every ScreenOffEvent and UserPresentEvent into one
 * list, in the order they arrive.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvevel.base.manager.ScreenStateManager;

import event.ScreenOffEvent;
import event.UserPresentEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen off and unlock, as the receiver that AppContext registers at start posts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Object> mEvents = new ArrayList<>();

    @Subscribe
    public void onScreenOff(ScreenOffEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onUserPresent(UserPresentEvent event) {
        mEvents.add(event);
    }

    /**
     * The test runner keeps the manager of an earlier test's app, which a new process has not:
     * this app's start registers it as AppContext does.
     */
    @Before
    public void registerAsAppContextDoes() throws Exception {
        // Clears the private static singleton, so getInstance builds a manager bound to this
        // test's application instead of reusing one from an earlier test; this has to happen
        // before the receiver is registered.
        Field instance = ScreenStateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ScreenStateManager.getInstance(mApp).registerScreenStateReceiver();
        // Subscribing after the receiver is registered still catches every event, because events
        // are only posted once a broadcast is sent.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        ScreenStateManager.getInstance(mApp).reset();
    }

    private void broadcast(String action) {
        mApp.sendBroadcast(new Intent(action));
        // Runs the main looper until it is idle, so the receiver has handled the broadcast and
        // posted its event before the next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnlockAfterTheScreenWentOffPostsUserPresent() {
        // An unlock with no screen-off before it must post nothing.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(0, mEvents.size());

        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_USER_PRESENT);
        // The two screen-offs give one ScreenOffEvent, and the screen-on posts nothing. The unlock
        // after them then gives exactly one UserPresentEvent.
        assertEquals(2, mEvents.size());
        assertEquals(ScreenOffEvent.class, mEvents.get(0).getClass());
        assertEquals(UserPresentEvent.class, mEvents.get(1).getClass());
    }
}
