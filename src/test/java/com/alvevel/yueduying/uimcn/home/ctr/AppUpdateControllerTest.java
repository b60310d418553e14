package com.alvevel.yueduying.uimcn.home.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.IdRes;

import com.alvevel.base.widget.AppUpdateTipsView;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.weldalor.tongchuangxuetang.R;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The update check of the main tab screen, against stubs/localserver's version server. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateControllerTest {
    private static LocalServer sServer;

    @BeforeClass
    public static void pointTheApp() throws Exception {
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void startServer() throws Exception {
        sServer = LocalServerSetting.server();
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aForcedReleaseTheServerOffersShowsTheTipsViewWithoutNextTime() throws Exception {
        sServer.publishRelease("99.0.0", "修复了若干问题", "https://localhost/files/app.apk", "force");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // As the main tab screen puts the tips view into its update container.
        FrameLayout flUpdate = new FrameLayout(home);
        home.setContentView(flUpdate);
        AppUpdateTipsView tips = new AppUpdateTipsView(home);
        tips.setId(R.id.appUpdatetipsView);
        tips.setVisibility(View.GONE);
        flUpdate.addView(tips);

        new AppUpdateController(home, flUpdate).checkUpdate();
        await(() -> tips.getVisibility() == View.VISIBLE);

        assertEquals("修复了若干问题", ((TextView) tips.findViewById(IdRes.tv_update_desc)).getText().toString());
        assertEquals(View.VISIBLE, tips.findViewById(IdRes.tv_start_update_force).getVisibility());
        assertEquals(View.GONE, tips.findViewById(IdRes.tv_close).getVisibility());
    }
}
