package com.alvevel.yueduying.uimcn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher;
import com.obvalia.router.Router;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4 and J14: the secondary web page with its players, opened by the launcher and by the /web route. */
@RunWith(RobolectricTestRunner.class)
public class MCNHomeActivityTest {
    private static final String PAGE = "https://m.tutor.example/rdc-app/course/index.html?id=8";

    @Test
    public void openPortraitWebShowsThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebUrlLauncher.INSTANCE.openPortraitWeb(from, PAGE, "");

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MCNHomeActivity.class.getName(), intent.getComponent().getClassName());
        MCNHomeActivity page = Robolectric.buildActivity(MCNHomeActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shadowOf(fragment.wvWebPage).getLastLoadedUrl(),
                shadowOf(fragment.wvWebPage).getLastLoadedUrl().startsWith(PAGE + "&"));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theWebRouteOpensThePageWithItsUrl() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(Router.instance().openUrl(from, "/web?url=" + URLEncoder.encode(PAGE, "utf-8")));

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MCNHomeActivity.class.getName(), intent.getComponent().getClassName());
        String url = ((WebViewParam) intent.getSerializableExtra("ext_webview_param")).getUrl();
        assertTrue(url, url.startsWith(PAGE + "&window_width="));
    }
}
