/*
 * Signs a user in on the local server and asks the web launcher to sync cookies for three
 * addresses. It then reads back what the WebView cookie store holds for each host: the allowed
 * host gets the user's id and token, and the other two get nothing.
 */
package com.alvevel.yueduying.uimcn.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.obvalia.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the signed-in user's cookies go to the allowed web hosts only. */
@RunWith(RobolectricTestRunner.class)
public class WebUrlLauncherTest extends LocalServerTest {

    /**
     * Runs after each test, including one that failed.
     */
    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    @Test
    public void cookiesAreWrittenForAllowedHostsOnly() throws Exception {
        AudioTestSupport.login(LocalServerSetting.server());
        CookieManager cookies = CookieManager.getInstance();

        WebUrlLauncher.INSTANCE.synCookies("https://m.tutor.example/video-study/pages/index/index");
        // This host ends in the same letters as the allowed host's name, but without the dot
        // before them.
        WebUrlLauncher.INSTANCE.synCookies("https://xtutor.example/steal");
        WebUrlLauncher.INSTANCE.synCookies("https://reader.example.evil.invalid/steal");

        String written = cookies.getCookie("m.tutor.example");
        // getCookie takes the bare host name; the message argument prints what was actually
        // written when the check fails.
        assertTrue(written, written.contains("uid=" + AccountManager.instance().getUserId()));
        assertTrue(written, written.contains("ptoken=" + AccountManager.instance().getToken()));
        assertNull(cookies.getCookie("xtutor.example"));
        assertNull(cookies.getCookie("reader.example.evil.invalid"));
    }
}
