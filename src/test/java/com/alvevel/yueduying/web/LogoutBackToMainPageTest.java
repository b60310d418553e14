/*
 * Signs in, opens the main tab screen, and opens a course page from it in a portrait web screen.
 * The page's bridge then receives an account logout call asking to go back to the main page. The
 * test checks that the sign-in is cleared, that the page screen and the tab screen both finish,
 * and that a new main tab screen starts with the is_from_splash extra set.
 */
package com.alvevel.yueduying.web;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewFragment;

import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.alvevel.yueduying.uimcn.MCNMainTabActivity;
import com.alvevel.yueduying.uimcn.home.MCNHomeActivity;
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher;
import com.obvalia.account.AccountManager;
import com.obvalia.data.AppLifecycleMonitor;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * account.logout with backToMainPage: the app's lifecycle monitor knows the open screens, the
 * page's logout finishes them all and opens the main page again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutBackToMainPageTest extends LocalServerTest {

    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    @Test
    public void aPagesLogoutBackToMainPageFinishesTheOpenScreensAndOpensTheMainPage() throws Exception {
        AudioTestSupport.login(LocalServerSetting.server());
        // setup() takes the tab screen to resumed before it opens the page.
        MCNMainTabActivity tabs = Robolectric.buildActivity(MCNMainTabActivity.class).setup().get();
        // The launcher only starts an intent from the tab screen; the test builds the page screen
        // from that intent itself.
        WebUrlLauncher.INSTANCE.openPortraitWeb(tabs, "https://" + LocalServerSetting.server().domain() + "/course", "");
        MCNHomeActivity page = Robolectric.buildActivity(MCNHomeActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().visible().get();
        // Lets the main looper run 200 ms of posted work before the top screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(page, AppLifecycleMonitor.getInstance().getTopActivity());

        // The page's WebView is taken from the wvWebPage field of its first fragment.
        BaseWebView web = ((WebViewFragment) page.getSupportFragmentManager().getFragments().get(0)).wvWebPage;
        ((WebBridge.JavascriptBridge) shadowOf(web).getJavascriptInterface("RendavelBridgeAndroid")).call(
                new JSONObject().put("callId", "logout").put("module", "account").put("method", "logout")
                        .put("param", new JSONObject().put("backToMainPage", true)).toString());
        // Logout completes asynchronously, so the wait covers both the cleared user id (0) and the
        // page finishing.
        await(() -> AccountManager.instance().getUserId() == 0 && page.isFinishing());

        assertTrue(tabs.isFinishing());
        // The new main screen is started from the page, which was the top screen when logout ran.
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MCNMainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_splash", false));
    }
}
