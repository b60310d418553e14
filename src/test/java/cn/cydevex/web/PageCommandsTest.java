/*
 * Drives the app's web bridge the way a page does and checks what the app answers.
 * MainTabTest.call sends a command to a page, and answer() waits until the app evaluates a
 * response script back into that page, then parses it. The tests use the home tab page, the in-app
 * WebViewActivity opened from the login screen's terms link, and a page opened through
 * WebNavigator, all against the local server from LocalServerTest. The commands cover session
 * info, key-value storage, navigation, file downloads into the public Downloads folder, and voice
 * playback. After each test, AudioTestSupport is reset so that player state does not carry over
 * into the next test.
 */
package cn.cydevex.web;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import app.agreement.AgreementSpan;

import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.base.manager.WebNavigator;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.alvevel.yueduying.ui.LoginActivity;
import com.alvevel.yueduying.uimcn.MCNMainTabActivity;
import com.alvevel.yueduying.uimcn.MainTabTest;
import com.alvevel.yueduying.uimcn.home.MCNHomeActivity;
import com.obvalia.account.AccountManager;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What a tab page asks of the app through the bridge (session info, stored values, downloads,
 * voices, navigation), the in-app web page that the login screen's terms link opens, and a page's
 * app link.
 */
@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest extends LocalServerTest {
    /**
     * The start of every response script the app evaluates in a page. answer() matches on it and
     * then strips it together with the closing parenthesis.
     */
    private static final String PREFIX =
            "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";

    @After
    public void reset() {
        AudioTestSupport.reset();
    }

    /** The tab screen as the splash opens it, without the screens it starts on its own. */
    private static MCNMainTabActivity openTabs() {
        // Drains the activities the tab screen started by itself, so the next
        // getNextStartedActivity returns only what the test caused.
        MCNMainTabActivity tabs = MainTabTest.openTabs();
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            continue; // what the tabs started at start
        }
        return tabs;
    }

    private static BaseWebView homePage(MCNMainTabActivity tabs) {
        // Tab index 0 is the home tab's web page.
        return MainTabTest.page(tabs, 0);
    }

    /** The app's answer to the call, once it has evaluated it back in the page: {callId, data} or {callId, error}. */
    private static JSONObject answer(BaseWebView page, String method) throws Exception {
        // Matches only the answer whose callId is the method name. While the app has not yet
        // answered this call, a last script that answers some other call keeps the wait going.
        String id = "{\"callId\":\"" + method + "\"";
        await(() -> {
            String script = shadowOf(page).getLastEvaluatedJavascript();
            return script != null && script.startsWith(PREFIX + id);
        });
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Drops the prefix and the trailing ')', which leaves the JSON argument: PREFIX + "{...})"
        // becomes "{...}".
        JSONObject answer = new JSONObject(script.substring(PREFIX.length(), script.length() - 1));
        // An error answer fails the test, with the whole answer as the message.
        assertFalse(answer.toString(), answer.has("error"));
        return answer;
    }

    /** The in-app web page (WebViewActivity) that the intent opens, and its page. */
    private static BaseWebView webPage(Intent opened) {
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        // Gives the activity's fragment 200 ms of main-looper time to set up its page before the
        // page is taken from the first fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return ((WebViewFragment) web.getSupportFragmentManager().getFragments().get(0)).wvWebPage;
    }

    @Test
    public void aPageGetsTheSessionKeepsAValueAndOpensARoute() throws Exception {
        // Signs in against the local server first, so info carries a real token and user id.
        AudioTestSupport.login(LocalServerSetting.server());
        MCNMainTabActivity tabs = openTabs();
        BaseWebView page = homePage(tabs);

        MainTabTest.call(page, "core", "info", new JSONObject());
        JSONObject info = answer(page, "info").getJSONObject("data");
        assertEquals(AccountManager.instance().getToken(), info.getString("token"));
        assertEquals(AccountManager.instance().getUserId(), info.getLong("h_m"));
        assertTrue(info.getJSONArray("methods").toString().contains("kvStore.getData"));

        // Saves a value and then reads it back through the bridge. The value must survive the
        // round trip as the string "12".
        MainTabTest.call(page, "kvStore", "saveData", new JSONObject().put("key", "lastBook").put("value", "12"));
        MainTabTest.call(page, "kvStore", "getData", new JSONObject().put("key", "lastBook"));
        assertEquals("12", answer(page, "getData").getJSONObject("data").getString("lastBook"));

        String url = "https://" + LocalServerSetting.server().domain() + "/video-study/pages/book/index";
        // The route is "/web" with the page URL percent-encoded into its query.
        MainTabTest.call(page, "navigator", "open", new JSONObject().put("url", "/web?url=" + URLEncoder.encode(url, "utf-8")));
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MCNHomeActivity.class.getName(), opened.getComponent().getClassName());
        // Uses startsWith because the opened URL may have more appended to it.
        assertTrue(((WebViewParam) opened.getSerializableExtra("ext_webview_param")).getUrl().startsWith(url));
    }

    @Test
    public void aPageDownloadsAFileFromTheServerIntoTheDownloads() throws Exception {
        String url = "https://" + LocalServerSetting.server().domain() + "/media/cover.png";
        // Grants the media read permissions up front, so the download runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        BaseWebView page = homePage(openTabs());

        MainTabTest.call(page, "download", "downloadResource", new JSONObject().put("url", url).put("type", 1));
        JSONObject answer = answer(page, "downloadResource").getJSONObject("data");
        // Code 0 with the requested URL echoed back; localUrl is a URI whose path is the saved
        // file.
        assertEquals(0, answer.getInt("code"));
        assertEquals(url, answer.getString("url"));
        String local = Uri.parse(answer.getString("localUrl")).getPath();
        assertTrue(local, local.contains("/" + Environment.DIRECTORY_DOWNLOADS + "/"));
        // The saved file must hold exactly the bytes of the stub the local server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/localserver/media/cover.png")),
                Files.readAllBytes(Paths.get(local)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000)); // the toast's time runs out, so that the next one shows
    }

    @Test
    public void aDownloadNamedLikeAFileInTheDownloadsKeepsThatFile() throws Exception {
        String url = "https://" + LocalServerSetting.server().domain() + "/media/cover.png";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // A 3-byte notes.png already sits in Downloads before the page asks for a download named
        // "notes".
        File mine = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.png");
        mine.getParentFile().mkdirs();
        Files.write(mine.toPath(), new byte[] {1, 2, 3});
        BaseWebView page = homePage(openTabs());

        MainTabTest.call(page, "download", "downloadResource",
                new JSONObject().put("url", url).put("type", 1).put("name", "notes"));
        String local = Uri.parse(answer(page, "downloadResource").getJSONObject("data").getString("localUrl")).getPath();
        // The existing file stays untouched, while the download lands at another path with the
        // server's bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(mine.toPath()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/localserver/media/cover.png")),
                Files.readAllBytes(Paths.get(local)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000)); // the toast's time runs out, so that the next one shows
    }

    @Test
    public void aPagesVoicesPlayToTheEndAndAreAnswered() throws Exception {
        BaseWebView page = homePage(openTabs());
        String voice = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "word.m4a")).toString();
        // Registers a 1000 ms duration for this URI, so the shadow media player can play it
        // through to completion; no real file is read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(voice)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // audio.start plays on the app's one voice player, audio.startv2 on a player of the page's own.
        MainTabTest.call(page, "audio", "start", new JSONObject().put("url", voice));
        // The shared voice player is playing right after the call, and the answer comes only once
        // it has finished, which is why the status is idle afterwards.
        assertEquals(VoicePlayerStatus.kPlaying, VoicePlayer.instance().status());
        answer(page, "start");
        assertEquals(VoicePlayerStatus.kIdle, VoicePlayer.instance().status());

        MainTabTest.call(page, "audio", "startv2", new JSONObject().put("url", voice).put("playId", "word"));
        // startv2 is answered as well once its voice ends.
        answer(page, "startv2");
    }

    @Test
    public void theLoginScreensTermsLinkOpensItsWebPageWhoseCommandsTheAppAnswers() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spanned policy = (Spanned) ((TextView) login.findViewById(R.id.tv_policy_term)).getText();
        AgreementSpan[] links = policy.getSpans(0, policy.length(), AgreementSpan.class);
        // Clicks the first agreement link in the policy text as a user tap would, so the login
        // screen starts the web page.
        links[0].onClick(login.findViewById(R.id.tv_policy_term));

        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals("https://www.vendor.example/app/terms-of-service.html",
                ((WebViewParam) opened.getSerializableExtra("ext_webview_param")).getUrl());
        BaseWebView page = webPage(opened);

        MainTabTest.call(page, "core", "isSafeVersion", new JSONObject());
        // The terms page's commands reach the app's bridge, and isAppStoreReviewVersion is
        // answered as false.
        assertFalse(answer(page, "isSafeVersion").getJSONObject("data").getBoolean("isAppStoreReviewVersion"));
    }

    @Test
    public void aPagesAppLinkOpensItsRouteInTheApp() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebNavigator.INSTANCE.openWeb(from, "https://" + LocalServerSetting.server().domain() + "/activity/index.html");
        BaseWebView page = webPage(shadowOf(from).getNextStartedActivity());
        String target = "weixin://dl/scan?from=app";
        // The route is encoded twice over: the target is encoded into android_url, and that whole
        // route is then encoded into the link's route parameter.
        String link = "rendavel-tongchuangxuetang://weldalor.com/applinks?route="
                + URLEncoder.encode("/util/schema/open?android_url=" + URLEncoder.encode(target, "utf-8"), "utf-8");

        // The page's navigation to the link is the registrar's (WebViewHandlerRegister.handleAppLink).
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        // The view intent is started from the application rather than from the activity, so it is
        // read there.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The app opens the inner target as a view intent, with the target as its data.
        assertEquals(target, opened.getDataString());
    }
}
