/*
 * Opens the main tab activity as the splash starts it and exercises its three web tabs through the
 * JavaScript bridge. call() builds the JSON message a page would send and hands it to the
 * interface registered as RendavelBridgeAndroid; answer() parses the reply the app evaluated back
 * into that page. Around this, tests play videos whose lengths ShadowMediaPlayer is given ahead of
 * time, route a push, rotate, take a photo, ask for permissions and sign in and out against the
 * local server. Between steps, idle() or AudioTestSupport.await runs the main looper, and
 * AudioTestSupport.reset runs after each test.
 */
package com.alvevel.yueduying.uimcn;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.view.ids.ViewIds;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewFragment;

import com.alvevel.base.service.model.NotifyModel;
import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.alvevel.yueduying.ui.LoginActivity;
import com.google.gson.JsonObject;
import com.obvalia.account.AccountManager;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManagerTest;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import push.PushRouter;

/**
 * J2, J3, J5 and J17: the main tab screen with its three web tabs, what their pages ask of the
 * app through the bridge, the player a page opens over itself, a feedback push, a turn of the
 * screen, a page's photo and the permissions it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends LocalServerTest {
    /**
     * Start of every script the app evaluates to answer; answer() cuts it off together with the
     * closing parenthesis, leaving the JSON.
     */
    private static final String PREFIX =
            "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";

    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    /**
     * Moves the main looper's clock forward, running every task due within that span.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The tab screen as the splash opens it. */
    public static MCNMainTabActivity openTabs() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // start only builds an intent and starts it from the given activity, so the tabs are built
        // from the intent the shadow captured.
        MCNMainTabActivity.start(splash, true);
        MCNMainTabActivity tabs = Robolectric.buildActivity(MCNMainTabActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        // Gives posted work 200 ms of main-looper time before tests look at the pages.
        idle(200);
        return tabs;
    }

    static MCNHomeFragment tab(MCNMainTabActivity tabs, int index) {
        // Assumes the fragment manager lists the tab fragments in tab order; any other fragment
        // type at that index fails the cast.
        return (MCNHomeFragment) tabs.getSupportFragmentManager().getFragments().get(index);
    }

    public static BaseWebView page(MCNMainTabActivity tabs, int index) {
        return ((WebViewFragment) tab(tabs, index)).wvWebPage;
    }

    /** A page's bridge call, as RendavelBridgeAndroid.call receives it. */
    public static void call(BaseWebView page, String module, String method, JSONObject param) throws Exception {
        ((WebBridge.JavascriptBridge) shadowOf(page).getJavascriptInterface("RendavelBridgeAndroid")).call(
                new JSONObject().put("callId", method).put("module", module).put("method", method)
                        .put("param", param).toString());
        // Gives the app 100 ms of main-looper time to handle the call and evaluate its reply.
        idle(100);
    }

    /** The answer the app evaluated back in the page for the call. */
    public static JSONObject answer(BaseWebView page, String method) throws Exception {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The script itself is the failure message, so a mismatch shows what was evaluated.
        assertTrue(script, script.startsWith(PREFIX));
        // For PREFIX + "{...}" + ")", the substring keeps just the braces, dropping the final ")".
        JSONObject answer = new JSONObject(script.substring(PREFIX.length(), script.length() - 1));
        assertEquals(method, answer.getString("callId"));
        return answer.getJSONObject("data");
    }

    @Test
    public void theThreeTabsShowTheirPagesAPageSwitchesTabAndHidesTheBarAndBackTwiceExits() throws Exception {
        // Forgets toasts from earlier tests, so the toast read later is this test's.
        ToastManagerTest.forgetEarlierToasts();
        MCNMainTabActivity tabs = openTabs();
        String web = "https://" + LocalServerSetting.server().domain() + "/video-study/pages/";
        String[] paths = {"index/index?", "mall/index?", "my/index?"};
        for (int i = 0; i < 3; i++) {
            // Each tab's page loads from the server's domain, index, mall and my in order, with a
            // query string after.
            assertTrue(shadowOf(page(tabs, i)).getLastLoadedUrl().startsWith(web + paths[i]));
        }
        ViewPager2 pager = tabs.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        call(page(tabs, 0), "camp", "switchToTab", new JSONObject().put("id", "my"));
        // The page's id "my" selects the third tab, index 2, and marks its button selected.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.findViewById(R.id.tv_tab_my).isSelected());
        call(page(tabs, 2), "camp", "setBottomNavHidden", new JSONObject().put("hidden", true));
        assertEquals(View.GONE, tabs.findViewById(R.id.bottom_nav_container).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows a toast; the newest view in the window manager is read as that
        // toast.
        tabs.dispatchKeyEvent(back);
        idle(10);
        List<View> shown = ((ShadowWindowManagerImpl) shadowOf(tabs.getWindowManager())).getViews();
        assertEquals("再按一次退出", ((TextView) shown.get(shown.size() - 1).findViewById(android.R.id.message)).getText().toString());
        assertFalse(tabs.isFinishing());
        // A second back before the toast expires finishes the activity.
        tabs.dispatchKeyEvent(back);
        assertTrue(tabs.isFinishing());
        idle(2500); // the toast's time runs out, so that the next one shows
    }

    @Test
    public void aFeedbackPushBecomesANotificationThatOpensTheUsersPage() throws Exception {
        MCNMainTabActivity tabs = openTabs();
        // The push carries a route, a title and an alert body; the title becomes the
        // notification's title.
        PushRouter.handleMessage(tabs, new JSONObject().put("route", "/camp/feedback").put("title", "老师回复了你")
                .put("notify_info", new JSONObject().put("alert", new JSONObject().put("body", "请查看反馈")))
                .toString(), 7);

        NotificationManager manager = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification under id 111 and reads its title and tap intent from
        // it.
        Notification notification = shadowOf(manager).getNotification(111);
        assertEquals("老师回复了你", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow exposes the intent inside the PendingIntent, which points back at the tab
        // screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MCNMainTabActivity.class.getName(), tap.getComponent().getClassName());

        // The tap hands the route to the tabs, which open the feedback page: the user's own page.
        MCNMainTabActivity opened = Robolectric.buildActivity(MCNMainTabActivity.class, tap).setup().get();
        // 900 ms of main-looper time passes before the route leads to a started activity.
        idle(900);
        Intent feedback = shadowOf(opened).getNextStartedActivity();
        assertEquals(com.alvevel.yueduying.uimcn.home.MCNHomeActivity.class.getName(),
                feedback.getComponent().getClassName());
        // The feedback page is opened in MCNHomeActivity with a URL on the user's page.
        assertTrue(((cn.cydevex.webview.WebViewParam) feedback.getSerializableExtra("ext_webview_param")).getUrl()
                .contains("/video-study/pages/my/index?"));
    }

    @Test
    public void aPagesVideoPlaysOverItsTabItsNextChapterFromItsStartAndItsProgressReachesTheServer() throws Exception {
        LocalServer server = LocalServerSetting.server();
        AudioTestSupport.login(server);
        MCNMainTabActivity tabs = openTabs();
        // Files under the cache folder; the shadow player answers for these data sources with the
        // lengths given, 3000 ms for the first chapter and 60000 ms for the next.
        String video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4")).toString();
        String next = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson2.mp4")).toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        DataSource nextSource = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(next));
        ShadowMediaPlayer.addMediaInfo(nextSource, new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created gets recorded, so the test can find the one playing the next
        // chapter.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));

        call(page(tabs, 0), "media", "play", new JSONObject().put("type", 1).put("url", video)
                .put("id", "12-345").put("title", "第一章 开始").put("duration", 3)
                .put("rect", "{\"width\":375,\"height\":211}")
                .put("biz_params", "{\"course_id\":12,\"id\":345}")
                .put("reportParams", new JSONObject().put("course_id", 12).put("chapter_id", 345)));
        // The list pairs the playing chapter with a next one, which carries its own report params
        // so its progress goes to chapter 346.
        call(page(tabs, 0), "media", "setPlaylist", new JSONObject().put("playList", new JSONArray()
                .put(new JSONObject().put("id", "12-345").put("url", video))
                .put(new JSONObject().put("id", "12-346").put("url", next).put("duration", 60)
                        .put("reportParams", new JSONObject().put("course_id", 12).put("chapter_id", 346)))));
        // The player fragment sits in tab 0's fl_video container, shown over the page.
        VideoPlayFragment player = (VideoPlayFragment) tab(tabs, 0).getChildFragmentManager().findFragmentById(R.id.fl_video);
        assertTrue(tab(tabs, 0).requireView().findViewById(R.id.fl_video).isShown());

        // A definition the user picks goes on from where the video was; at its end the page's
        // list plays the next chapter, from its start.
        await(() -> player.getCurrentPosition() >= 1000);
        player.requireView().findViewById(ViewIds.text_hd).performClick();
        // Waits until some player has the next chapter's source and has started it; the first
        // chapter lasts only 3000 ms.
        await(() -> players.stream().anyMatch(p -> nextSource.equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        // Under 1000 ms shows the next chapter began at its start, not at the position the first
        // one had reached.
        assertTrue(player.getCurrentPosition() < 1000);

        // Every 5 s of play the chapter's progress (in percent) is submitted.
        await(() -> {
            // The server's record for this user, course 12 and chapter 346, the ids from the next
            // chapter's report params.
            JsonObject record = server.chapterRecord(AccountManager.instance().getUserId(), 12, 346);
            return record != null && record.get("progress").getAsInt() > 0;
        });
    }

    @Test
    public void bridgeCommandsAnswerThePageAndTheAccountCommandsSignInAndOut() throws Exception {
        MCNMainTabActivity tabs = openTabs();
        BaseWebView page = page(tabs, 0);

        call(page, "utils", "statusBarHeight", new JSONObject());
        // The expected height is the status bar converted from px to dp, the same unit the page is
        // answered in, compared within 0.01.
        float statusBar = DeviceUtil.pxToDp(DeviceUtil.getStatusBarHeight(tabs), tabs);
        assertEquals(statusBar, (float) answer(page, "statusBarHeight").getDouble("barHeight"), 0.01);
        call(page, "core", "isSafeVersion", new JSONObject());
        // The page is told this build is not the app store review version.
        assertFalse(answer(page, "isSafeVersion").getBoolean("isAppStoreReviewVersion"));
        call(page, "core", "device", new JSONObject());
        assertEquals(Build.MODEL, answer(page, "device").getJSONObject("device").getString("model"));

        // Signed out, account.login opens the login screen (one-key login is not to be had here).
        call(page, "account", "login", new JSONObject());
        await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // Signs in again so that logout has an account to end; with backToMainPage false the test
        // only waits for the user id to drop to 0.
        AudioTestSupport.login(LocalServerSetting.server());
        call(page, "account", "logout", new JSONObject().put("backToMainPage", false));
        await(() -> AccountManager.instance().getUserId() == 0);
    }

    @Test
    public void aTurnedScreenKeepsItsPagesAPhotoGoesThroughTheProviderAndPermissionsAreAnswered() throws Exception {
        MCNMainTabActivity tabs = openTabs();
        // A copy of the current configuration with only the orientation changed, passed straight
        // to onConfigurationChanged without rebuilding the activity.
        Configuration landscape = new Configuration(tabs.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        tabs.onConfigurationChanged(landscape);
        // The first page stays shown after the turn.
        assertTrue(page(tabs, 0).isShown());

        // A page's camera input: the camera is asked for a photo it writes through the app's provider.
        // FileProvider keeps the roots it first read for the process: here another test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With the camera already granted, the test expects the capture intent to be the next
        // activity started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page(tabs, 0).dealTakePhotoPermission(tabs);
        Intent capture = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo's output Uri belongs to the app's provider, whose authority is the package
        // name plus ".provider".
        assertEquals(tabs.getPackageName() + ".provider", ((Uri) capture.getParcelableExtra("output")).getAuthority());

        // A permission asked for over the tabs is answered when the user has chosen.
        boolean[] granted = new boolean[1];
        PermissionHelper.instance().requestStoragePermission(tabs, result -> granted[0] = result);
        String[] media = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(media);
        // The result reaches the activity under PermissionHelper's request code, and the activity
        // hands it on to the helper's callback.
        tabs.onRequestPermissionsResult(PermissionHelper.PERMISSION_REQUEST, media,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
    }

    @Test
    public void aPagesUnregisterDeletesTheAccountOnTheServerSignsOutAndStartsAgain() throws Exception {
        AudioTestSupport.login(LocalServerSetting.server());
        MCNMainTabActivity tabs = openTabs();

        // Sent from the third tab's page; the server deletes the account and the app signs out.
        call(page(tabs, 2), "account", "unregister", new JSONObject());
        // Signing out waits for the push service's unbind.
        await(() -> shadowOf(tabs).peekNextStartedActivity() != null && AccountManager.instance().getUserId() == 0);

        Intent restart = shadowOf(tabs).getNextStartedActivity();
        // The app starts again from MCNPlashActivity.
        assertEquals(MCNPlashActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK drops the tab screen and every other screen of the old task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-mdpi")
    public void onALargeScreenAVideoThatLeavesFullScreenFillsTheWidthAgain() throws Exception {
        MCNMainTabActivity tabs = openTabs();
        String video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4")).toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        call(page(tabs, 0), "media", "play", new JSONObject().put("type", 1).put("url", video)
                .put("id", "12-345").put("title", "第一章 开始").put("duration", 3)
                .put("rect", "{\"width\":375,\"height\":211}"));

        tab(tabs, 0).onEnterFullscreenVideo();
        // After leaving full screen the container's width goes back to MATCH_PARENT, not to the
        // 375 given in the page's rect.
        tab(tabs, 0).onExitFullscreenVideo();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                tab(tabs, 0).requireView().findViewById(R.id.fl_video).getLayoutParams().width);
    }
}
