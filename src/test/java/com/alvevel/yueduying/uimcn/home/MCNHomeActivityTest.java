/*
 * Opens MCNHomeActivity the ways the app does, through WebUrlLauncher.openPortraitWeb and through
 * the router's /web route, and checks the url its web fragment loads or is handed. openPage
 * captures the intent the launcher starts and builds the activity from it. It then lets the main
 * looper run 200 ms, and web takes the first fragment as the web fragment. The last test checks
 * the manifest's picture-in-picture declaration and enters it from a video the page plays.
 */
package com.alvevel.yueduying.uimcn.home;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import app.view.ids.ViewIds;

import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.yueduying.uimcn.MainTabTest;
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher;
import com.obvalia.router.Router;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J4 and J14: the secondary web page with its players, opened by the launcher and by the /web route. */
@RunWith(RobolectricTestRunner.class)
public class MCNHomeActivityTest {
    /**
     * Every url check compares against this prefix, since the launcher appends its own parameters
     * after the existing id=8 query.
     */
    private static final String PAGE = "https://m.tutor.example/rdc-app/course/index.html?id=8";

    /** The page as openPortraitWeb opens it. */
    private static ActivityController<MCNHomeActivity> openPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebUrlLauncher.INSTANCE.openPortraitWeb(from, PAGE, "");

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MCNHomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MCNHomeActivity> page = Robolectric.buildActivity(MCNHomeActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return page;
    }

    private static WebViewFragment web(MCNHomeActivity page) {
        return (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void openPortraitWebShowsThePage() {
        MCNHomeActivity page = openPage().get();

        WebViewFragment fragment = web(page);
        // Because PAGE already has a query, added parameters must follow an &; the loaded url
        // doubles as the failure message.
        assertTrue(shadowOf(fragment.wvWebPage).getLastLoadedUrl(),
                shadowOf(fragment.wvWebPage).getLastLoadedUrl().startsWith(PAGE + "&"));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aPageWhoseBackgroundColourIsNotAColourStillOpens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // f5f5f5 has no leading #, yet the page must still open and load its url intact up to that
        // parameter.
        WebUrlLauncher.INSTANCE.openPortraitWeb(from, PAGE + "&bg_color=f5f5f5", "");

        Intent intent = shadowOf(from).getNextStartedActivity();
        MCNHomeActivity page = Robolectric.buildActivity(MCNHomeActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web(page).wvWebPage).getLastLoadedUrl().startsWith(PAGE + "&bg_color=f5f5f5"));
    }

    @Test
    public void theWebRouteOpensThePageWithItsUrl() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The page url must be URL-encoded to form one query value of the route; decoded, it comes
        // back as the WebViewParam url with window_width first among the added parameters.
        assertTrue(Router.instance().openUrl(from, "/web?url=" + URLEncoder.encode(PAGE, "utf-8")));

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MCNHomeActivity.class.getName(), intent.getComponent().getClassName());
        String url = ((WebViewParam) intent.getSerializableExtra("ext_webview_param")).getUrl();
        assertTrue(url, url.startsWith(PAGE + "&window_width="));
    }

    @Test
    public void thePageDeclaresPictureInPictureAndItsVideosPipButtonEntersIt() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo declared = packages.getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), MCNHomeActivity.class), 0);
        assertTrue(declared.supportsPictureInPicture());
        // smallest-screen-size must be among the handled configChanges, so resizing into
        // picture-in-picture does not recreate the activity.
        assertTrue((declared.configChanges & ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) != 0);
        // The feature is switched on in the shadow package manager before the page opens.
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<MCNHomeActivity> opened = openPage();
        MCNHomeActivity page = opened.get();
        String video = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4")).toString();
        // ShadowMediaPlayer needs media info for this data source; this gives a 60000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // media.play with type 1 and a 375 by 211 rect asks for a video, which shows up as the
        // VideoPlayFragment in fl_video.
        MainTabTest.call(web(page).wvWebPage, "media", "play", new JSONObject().put("type", 1).put("url", video)
                .put("rect", "{\"width\":375,\"height\":211}"));
        VideoPlayFragment player = (VideoPlayFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_video);
        await(player::isPrepared);
        player.requireView().findViewById(ViewIds.img_pip).performClick();
        assertTrue(page.isInPictureInPictureMode());
        opened.pause().stop().destroy(); // closed, it hears no later test's player events
    }
}
