/*
 * Plays a news playlist in the bottom bar against the local server and watches what the web page
 * is told. Page records each script evaluated in it instead of running it, and currentAudio parses
 * those scripts back into the ext of each currentAudio event. The test registers the media bridge,
 * subscribes with media.listen and hands news 502 to AudioPlayBottomFragment. It then waits first
 * for a start event and then for the trial-end event. Frames are held and the user is signed in
 * before each test, and the host activity is torn down after it.
 */
package com.alvevel.yueduying.uimcn.audio;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.base.ui.web.MediaVideoBridge;
import com.alvevel.media.video.controller.VideoControlCallback;
import com.alvevel.yueduying.AudioTestSupport;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.obvalia.log.JsonMap;
import com.weldalor.tongchuangxuetang.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

/**
 * J11, the bottom news bar: AudioPlayBottomFragment with MrdPlayCtrBottom loads a news item's
 * playlist from stubs/localserver and plays it; unpaid news stops at its trial length and the page
 * hears freeAuditionEnd through its media.listen callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayBottomFragmentTest extends LocalServerTest {
    /**
     * The fixed prefix of each response script; currentAudio cuts it off, and also the last
     * character, the closing parenthesis, to leave the JSON argument.
     */
    private static final String RESPONSE = "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";

    /**
     * One host activity per test; reset walks it through pause, stop and destroy.
     */
    private final ActivityController<AppCompatActivity> mHost = Robolectric.buildActivity(AppCompatActivity.class);

    @Before
    public void signIn() throws Exception {
        AudioTestSupport.holdFrames();
        AudioTestSupport.login(LocalServerSetting.server());
    }

    @After
    public void reset() {
        mHost.pause().stop().destroy();
        AudioTestSupport.reset();
    }

    /** The page: it keeps each script the app evaluates in it. */
    private static class Page extends BaseWebView {
        final List<String> scripts = new ArrayList<>();

        Page(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // Scripts are only recorded, never run, so the test can read in order what the app
            // sent the page.
            scripts.add(script);
        }
    }

    /** The ext of each currentAudio event the page got, in order. */
    private static List<JSONObject> currentAudio(Page page) {
        List<JSONObject> events = new ArrayList<>();
        for (String script : page.scripts) {
            try {
                // A script not of the form prefix + JSON + ")" fails to parse and ends the test
                // with that script as the message; a response without data, or of another type, is
                // skipped.
                JSONObject data = new JSONObject(script.substring(RESPONSE.length(), script.length() - 1)).optJSONObject("data");
                if (data != null && "currentAudio".equals(data.optString("type"))) {
                    events.add(data.optJSONObject("ext"));
                }
            } catch (JSONException e) {
                throw new AssertionError(script, e);
            }
        }
        return events;
    }

    @Test
    public void unpaidNewsPlaysItsTrialThenStopsAndTellsThePage() throws Exception {
        AppCompatActivity host = mHost.setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        Page page = new Page(host);
        container.addView(page);
        host.setContentView(container);
        // A dynamic proxy whose every method returns null stands in for the video controller the
        // bridge is registered with.
        VideoControlCallback noCommands = (VideoControlCallback) Proxy.newProxyInstance(
                VideoControlCallback.class.getClassLoader(), new Class<?>[]{VideoControlCallback.class}, (p, m, a) -> null);
        MediaVideoBridge.registerHandler(page, noCommands);
        // After the page loads, media.listen with callId 9 goes through the RendavelBridgeAndroid
        // interface as one JSON string, so the page hears media events through the response prefix
        // above.
        page.loadUrl("https://localhost/news.html");
        ((WebBridge.JavascriptBridge) Shadows.shadowOf(page).getJavascriptInterface("RendavelBridgeAndroid")).call(new JSONObject()
                .put("callId", "9").put("module", "media").put("method", "listen").put("param", new JSONObject()).toString());

        AudioPlayBottomFragment bar = new AudioPlayBottomFragment(page);
        // commitNow attaches the bar at once, so its views exist before it is handed the news.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), bar).commitNow();
        // As the home tab hands the page's news over to the bar: scene, news, play mode, playlist.
        bar.setScene("publish_date");
        bar.setSceneParams(null);
        bar.setNewsId(502, 1);
        JsonMap params = new JsonMap();
        params.set("autoplay", true);
        params.set("loopMode", 0);
        params.set("listLoopCount", 1);
        bar.setDataAndPlayNews(params);
        bar.requestPlayList(bar.getNewsId(), false, "publish_date", null);

        await(() -> !currentAudio(page).isEmpty());
        JSONObject started = currentAudio(page).get(0);
        assertEquals(502, started.getInt("newsId"));
        assertEquals(1, started.getInt("levelId"));
        assertFalse(started.getBoolean("freeAuditionEnd"));
        ImageView play = host.findViewById(R.id.ivPlayBtn);
        SeekBar seekBar = host.findViewById(R.id.seekBar);
        // The play button is selected while the bar plays and unselected once it stops.
        await(play::isSelected);

        // The news is unpaid and its trial is 30 s: there the bar pauses, rewinds and says so.
        await(() -> currentAudio(page).size() > 1);
        // The latest event is checked, whatever others came between the start and the trial end.
        JSONObject ended = currentAudio(page).get(currentAudio(page).size() - 1);
        assertTrue(ended.getBoolean("freeAuditionEnd"));
        assertEquals(502, ended.getInt("newsId"));
        assertFalse(play.isSelected());
        assertEquals(0, seekBar.getProgress());
    }
}
