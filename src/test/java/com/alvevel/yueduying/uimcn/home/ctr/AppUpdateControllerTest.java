/*
 * Runs the app's update check and apk download under Robolectric against the local version server.
 * Each test publishes a release on the server. It then takes one of three paths: asking the update
 * manager singleton whether the release is offered, building a bare activity whose tips view the
 * controller fills, or calling the manager's download directly. The server handle is refreshed
 * before every test. Every wait polls a condition while idling the main looper, because the work
 * finishes asynchronously and its main-thread callbacks run only when the paused looper is told to
 * run them.
 */
package com.alvevel.yueduying.uimcn.home.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.config.IdRes;

import com.alvevel.base.dialog.UpdateProgressDialog;
import com.alvevel.base.utils.CheckUpdateManagerWrapper;
import com.alvevel.base.widget.AppUpdateTipsView;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The update check of the main tab screen, against stubs/localserver's version server. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateControllerTest {
    /**
     * Static so the static helpers forcedReleaseOffered, offered and missingApk can reach it;
     * startServer sets it again before each test.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void pointTheApp() throws Exception {
        LocalServerSetting.pointTheApp();
    }

    /**
     * Runs before each test, after pointTheApp, so each test publishes into the server the setting
     * currently holds.
     */
    @Before
    public void startServer() throws Exception {
        sServer = LocalServerSetting.server();
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    /**
     * Polls the condition until a 10 s deadline, failing with "timed out" once the deadline
     * passes. Each round idles the main looper so posted callbacks run, then sleeps 20 ms so other
     * threads can progress. A condition that is already true returns at once without idling.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline, because background threads do not follow Robolectric's paused
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The main tab screen's update check, the server offering a forced release of the given apk. */
    private static AppUpdateTipsView forcedReleaseOffered(String link) throws Exception {
        // 99.0.0 is far above the manifest's 1.0.0, so the release counts as newer; "force"
        // selects the layout without a close button that the next test checks.
        sServer.publishRelease("99.0.0", "修复了若干问题", link, "force");
        // setup() takes the activity through create, start and resume before the controller uses
        // it.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As the main tab screen puts the tips view into its update container.
        FrameLayout flUpdate = new FrameLayout(home);
        home.setContentView(flUpdate);
        AppUpdateTipsView tips = new AppUpdateTipsView(home);
        tips.setId(R.id.appUpdatetipsView);
        // Hidden at first, so VISIBLE in the await below can only come from the controller showing
        // it.
        tips.setVisibility(View.GONE);
        flUpdate.addView(tips);

        // checkUpdate returns at once; its answer arrives later, hence the await.
        new AppUpdateController(home, flUpdate).checkUpdate();
        await(() -> tips.getVisibility() == View.VISIBLE);
        return tips;
    }

    /** Whether the server offers the given release to this app (its manifest's version, 1.0.0). */
    private static boolean offered(String ver) throws InterruptedException {
        sServer.publishRelease(ver, "", "", "force");
        // Stays null until the callback runs, which tells "no answer yet" apart from an answer of
        // false.
        AtomicReference<Boolean> update = new AtomicReference<>();
        // Goes to the manager singleton with no screen at all; only the offer flag is kept, and
        // succ, info and errMsg are ignored.
        CheckUpdateManagerWrapper.getInstance().checkUpdate((succ, offer, info, errMsg) -> update.set(offer));
        await(() -> update.get() != null);
        return update.get();
    }

    /**
     * Releases below, equal to and just above 1.0.0: only the last is strictly newer, so an equal
     * version is not an update.
     */
    @Test
    public void onlyANewerReleaseIsOffered() throws Exception {
        assertFalse(offered("0.0.1"));
        assertFalse(offered("1.0.0"));
        assertTrue(offered("1.0.1"));
    }

    /**
     * Nothing is clicked, so no download starts; only the description and the forced layout's
     * buttons are checked.
     */
    @Test
    public void aForcedReleaseTheServerOffersShowsTheTipsViewWithoutNextTime() throws Exception {
        AppUpdateTipsView tips = forcedReleaseOffered("https://localhost/files/app.apk");

        // The description comes back exactly as it was given to publishRelease.
        assertEquals("修复了若干问题", ((TextView) tips.findViewById(IdRes.tv_update_desc)).getText().toString());
        assertEquals(View.VISIBLE, tips.findViewById(IdRes.tv_start_update_force).getVisibility());
        assertEquals(View.GONE, tips.findViewById(IdRes.tv_close).getVisibility());
    }

    /**
     * Runs the whole chain. The apk sits in the server's store under its MD5, and the offered link
     * names that MD5. Clicking the forced button downloads the apk while a notification shows
     * progress, then starts the installer through the app's FileProvider.
     */
    @Test
    public void updatingDownloadsTheApkWithProgressOnTheAppsChannelThenOpensTheInstaller() throws Exception {
        // The release's apk in the server's file store, as an upload leaves it.
        byte[] apk = new byte[100 * 1024];
        // BigInteger with signum 1 reads the digest as a positive number, and %032x puts back the
        // leading zeros that its hex form would drop, giving exactly 32 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // A system property may override the folder; otherwise the path is relative to the working
        // directory. Files.write does not create the folder, so it must already exist.
        File store = new File(System.getProperty("localserver.files", "target/localserver/files"));
        Files.write(new File(store, md5).toPath(), apk);
        Application app = RuntimeEnvironment.getApplication();
        // Storage and unknown apps granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The domain comes from the running server, so the download reaches that server's file
        // store.
        AppUpdateTipsView tips = forcedReleaseOffered("https://" + sServer.domain() + "/files/" + md5);

        // FileProvider keeps the roots it first read for the process: here another test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        // The forced button starts the download.
        tips.findViewById(IdRes.tv_start_update_force).performClick();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Keeps the last notification seen, because it is gone by the time the installer starts.
        Notification progress = null;
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // One task at a time: the progress notification is taken down once the download is done.
        while (shadowOf(app).peekNextStartedActivity() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // An idle looper means the work is on another thread, so the loop sleeps briefly
            // instead of spinning.
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
            // Sampled after each task, the only window between the notification being posted and
            // being cancelled.
            if (manager.getActiveNotifications().length > 0) {
                progress = manager.getActiveNotifications()[0].getNotification();
            }
        }
        // The notification must name a channel that has been created, as Android 8 and later
        // require.
        assertNotNull(manager.getNotificationChannel(progress.getChannelId()));
        // The notification was taken down before the installer opened.
        assertEquals(0, manager.getActiveNotifications().length);

        // get, unlike the earlier peek, takes the intent off the queue.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a content uri from the app's FileProvider, whose authority is the package
        // name plus ".provider".
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(".apk"));
        main.idleFor(Duration.ofMillis(2500)); // the "download done" toast goes; the toast queue is shared
    }

    /** Storage and unknown apps granted; the address of an apk the server does not have. */
    private static String missingApk() {
        // The same grants as in the download test, so the only thing that can make these downloads
        // fail is the missing file.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        return "https://" + sServer.domain() + "/files/00000000000000000000000000000000";
    }

    /**
     * The manager starts the download directly with a link the server lacks. Its progress dialog
     * must already be showing when download returns, and must be dismissed once the failure ends
     * the download.
     */
    @Test
    public void aDownloadThatFailsTakesItsProgressDialogDown() throws Exception {
        String link = missingApk();
        // Created only so a resumed screen exists for the dialog; the controller is not kept.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        CheckUpdateManagerWrapper.getInstance().download(link, null);
        // Read straight after the call, with no looper idling in between, so the dialog must be
        // shown synchronously.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        await(() -> !CheckUpdateManagerWrapper.getInstance().isDownloading());
        assertFalse(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // the error toast goes
    }

    /**
     * The first screen is destroyed after its download ends. A second download must then attach
     * its progress dialog to the newly resumed screen.
     */
    @Test
    public void aDownloadFromAnotherScreenAfterTheFirstClosedShowsItsProgressThere() throws Exception {
        String link = missingApk();
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        CheckUpdateManagerWrapper.getInstance().download(link, null);
        // Waits for the first download to end before closing its screen, so the second call starts
        // a new download instead of meeting a running one.
        await(() -> !CheckUpdateManagerWrapper.getInstance().isDownloading());
        first.pause().stop().destroy();

        AppCompatActivity second = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckUpdateManagerWrapper.getInstance().download(link, null);
        // Read right after download returns, so the latest dialog is the one this call opened.
        assertSame(second, ((UpdateProgressDialog) ShadowDialog.getLatestDialog()).getActivity());
        await(() -> !CheckUpdateManagerWrapper.getInstance().isDownloading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // the error toasts go
    }
}
