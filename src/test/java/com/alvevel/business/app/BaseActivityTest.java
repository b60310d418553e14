/*
 * Exercises screens built on BaseAppActivity through TestScreen. With an overlay dialog in the
 * root view, the navigation bar's back button removes the overlay and leaves the screen open; a
 * second press finishes the screen. Posting kDestroyAllActivities on the default EventBus finishes
 * the screen. An action sheet tells its listener the tapped item and removes itself, after which
 * back finishes the screen. Overlay is a StandardDlg with empty overrides, present only to be
 * found in the root view.
 */
package com.alvevel.business.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvevel.business.widget.StandardDlg;
import com.obvalia.utils.EventMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.IdRes;
import cn.cydevex.ui.widget.XCActionSheet;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** An overlay dialog of the app's kind, laid over the screen's root view. */
    static class Overlay extends StandardDlg {
        Overlay(Activity activity) {
            super(activity);
        }

        /**
         * Left empty because the overlay needs no content: only its presence under the root view
         * matters to the back handling.
         */
        @Override
        public void getView() {
        }

        @Override
        public void handleScreenChange(Activity activity) {
        }
    }

    @Test
    public void theScreenOpensWithItsNavigationBarAndBackClosesAnOverlayFirst() {
        // The bar must exist, accept going back and show its back view before the back behaviour
        // is tried.
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        assertNotNull(screen.navBar());
        assertTrue(screen.navBar().canBack());
        assertEquals(View.VISIBLE, screen.navBar().getBackView().getVisibility());

        ViewGroup root = screen.findViewById(IdRes.rootView);
        Overlay overlay = new Overlay(screen);
        root.addView(overlay);
        screen.navBar().getBackView().performClick();
        // The looper is run a second forward before checking, so any delayed removal of the
        // overlay has already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(overlay.getParent());
        assertFalse(screen.isFinishing());

        // With the overlay gone, the same press now finishes the screen.
        screen.navBar().getBackView().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEventToDestroyAllActivitiesFinishesTheScreen() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // The finish is checked without idling the looper, so the event must be handled during
        // post on this thread.
        EventBus.getDefault().post(new EventMessage<>(BaseEventType.kDestroyAllActivities));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anActionSheetTellsItsListenerWhichItemWasTapped() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        List<String> told = new ArrayList<>();
        XCActionSheet.ActionSheetListener listener = new XCActionSheet.ActionSheetListener() {
            @Override
            public void onActionSheetItemSelected(String item) {
                told.add(item);
            }

            @Override
            public void onActionSheetCanceled() {
                told.add("canceled");
            }
        };
        XCActionSheet sheet = XCActionSheet.show(screen, new ArrayList<>(List.of("拍照", "相册")), listener);
        ViewGroup items = sheet.findViewById(IdRes.vgActionContainer);
        // Child index 1 is the second item row, so the listener must hear the second label and
        // never "canceled".
        items.getChildAt(1).findViewById(IdRes.tvItem).performClick();

        assertEquals(List.of("相册"), told);
        assertNull(sheet.getParent());
        // The sheet has been removed, so back is no longer taken by it and finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
