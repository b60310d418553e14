/*
 * Checks the app's alert and loading overlays on a TestScreen built through Robolectric. Each
 * overlay is shown, hidden and queried through static calls that take the screen, so the tests
 * need nothing but the activity. Fading overlays are given time by idle, which moves the main
 * looper clock forward one second so that posted hides and fades finish before hasHide is checked.
 */
package com.alvevel.business.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvevel.business.app.TestScreen;

import java.time.Duration;

import app.config.IdRes;
import cn.cydevex.ui.widget.TCProgressHUD;
import cn.cydevex.ui.widget.XCProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    private static void idle() {
        // One second of looper time is taken as enough for any show or hide fade to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anAlertShowsItsTextAndItsButtonClosesIt() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // show returns the alert view itself, so setConfirmTip can be chained and its parts can be
        // found on it.
        NoTitleAlert alert = NoTitleAlert.show(screen, "确定删除吗？", null).setConfirmTip("删除");

        assertEquals("确定删除吗？", ((TextView) alert.findViewById(IdRes.textMessage)).getText().toString());
        assertEquals("删除", ((TextView) alert.findViewById(IdRes.bnConfirm)).getText().toString());
        alert.findViewById(IdRes.bnConfirm).performClick();
        // Tapping confirm must remove the alert from its parent.
        assertNull(alert.getParent());
    }

    @Test
    public void eachLoadingOverlayShowsAndClosesOnItsOwn() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        WavingProcessDialog.show(screen, "上传中");
        // Both overlays are shown together to check that each is tracked and hidden on its own.
        FlipBookLoadingDialog.show(screen);
        idle();
        assertFalse(WavingProcessDialog.hasHide(screen));
        assertFalse(FlipBookLoadingDialog.hasHide(screen));

        assertTrue(FlipBookLoadingDialog.hide(screen));
        idle();
        assertTrue(FlipBookLoadingDialog.hasHide(screen));
        assertFalse(WavingProcessDialog.hasHide(screen));
        // onBackPressed returns true while the waving overlay is up, meaning the back press was
        // used to close it.
        assertTrue(WavingProcessDialog.onBackPressed(screen));
        idle();
        assertTrue(WavingProcessDialog.hasHide(screen));

        TCProgressHUD.showProgressHUB(screen, "加载中");
        XCProgressHUD.showProgressHUB(screen);
        // The HUDs are checked without idling, so showing and dismissing must take effect at once;
        // the nav bar must stay visible throughout.
        assertTrue(TCProgressHUD.isShowing(screen));
        TCProgressHUD.dismiss(screen);
        assertFalse(TCProgressHUD.isShowing(screen));
        assertTrue(XCProgressHUD.isShowing(screen));
        XCProgressHUD.dismiss(screen);
        assertFalse(XCProgressHUD.isShowing(screen));
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.navBar).getVisibility());
    }

    @Test
    public void aLoadingOverlayShownAgainWhileFadingOutStays() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        WavingProcessDialog.show(screen, "上传中");
        FlipBookLoadingDialog.show(screen);
        idle();

        assertTrue(WavingProcessDialog.hide(screen));
        assertTrue(FlipBookLoadingDialog.hide(screen));
        // show is called again before idle lets the started fades end, and both overlays must
        // remain shown afterwards.
        WavingProcessDialog.show(screen, "上传中");
        FlipBookLoadingDialog.show(screen);
        idle();
        assertFalse(WavingProcessDialog.hasHide(screen));
        assertFalse(FlipBookLoadingDialog.hasHide(screen));
    }
}
