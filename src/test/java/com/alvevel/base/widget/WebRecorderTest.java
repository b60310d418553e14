/*
 * Drives a BaseWebView's JavaScript bridge the way a page would. The call helper posts an "audio"
 * module command to the interface registered as "RendavelBridgeAndroid" and waits for the script
 * that answers it. The first test starts a recording, writes bytes into the recorder's temporary
 * file in place of microphone sound, then stops, checking the reported duration and that the
 * answered url serves those bytes. The second test uses a shadow MediaRecorder that counts held
 * microphones: a second start gets error 8, and cancel leaves none held.
 */
package com.alvevel.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.weldalor.tongchuangxuetang.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page records the user's voice (audio.startRecord, audio.stopRecord): the recording is uploaded
 * and the page gets its url and length.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRecorderTest extends LocalServerTest {

    /**
     * The method name also serves as the callId. Waiting until the last evaluated script contains
     * that name therefore ties the answer to this call: a stopRecord call is not satisfied by the
     * earlier startRecord answer.
     */
    private static JSONObject call(BaseWebView webView, String method) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        ((WebBridge.JavascriptBridge) shadow.getJavascriptInterface("RendavelBridgeAndroid")).call(
                new JSONObject().put("callId", method).put("module", "audio").put("method", method)
                        .put("param", new JSONObject()).toString());
        // Ten seconds of polling, draining the main looper each time, before failing with "no
        // answer".
        long end = System.currentTimeMillis() + 10000;
        while (shadow.getLastEvaluatedJavascript() == null || !shadow.getLastEvaluatedJavascript().contains(method)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        String script = shadow.getLastEvaluatedJavascript();
        // Takes the text from the "{" after "(" up to just before the last character. For a script
        // like cb({"data":{}}), this gives {"data":{}}, so the answer must be one object passed as
        // a call's final argument.
        return new JSONObject(script.substring(script.indexOf("({") + 1, script.length() - 1));
    }

    @Test
    public void aRecordingIsUploadedAndItsUrlAnswered() throws Exception {
        LocalServerSetting.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        activity.setContentView(webView);
        webView.loadUrl("https://localhost/page.html");
        // As the app's web views get their bridge commands and recorder (WebViewHandlerRegister).
        webView.getmBridge().registerHandlers(R.string.permission_grant_audio_prompt, R.string.permission_require);
        WebRecorder recorder = new WebRecorder(activity);
        webView.registerVoiceRecorder(recorder);

        // A start answer that carries "data" counts as a started recording.
        assertTrue(call(webView, "startRecord").has("data"));
        // The microphone's sound, which the recorder (a shadow here) writes into its file.
        Files.write(Paths.get(recorder.recordFilePath() + ".tmp"), "a second of speech".getBytes("UTF-8"));
        // Time passes between start and stop; the stop answer is then required to report a
        // duration of 1.
        Thread.sleep(600);
        JSONObject answer = call(webView, "stopRecord").getJSONObject("data");

        assertEquals(1, answer.getInt("duration"));
        // The url is fetched with plain java.net.URL. Its content must equal the bytes written
        // into the .tmp file, which shows that the upload carried the recorded file.
        try (InputStream stored = new URL(answer.getString("url")).openStream()) {
            assertEquals("a second of speech", new String(stored.readAllBytes(), "UTF-8"));
        }
    }

    /** A recorder holds the microphone from its start until its release. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophoneRecorder extends ShadowMediaRecorder {
        /**
         * Shared by every recorder instance. The test that reads it sets it to 0 first, so that
         * the count reflects only that test's recorders.
         */
        static int sHolding;
        /**
         * Per instance, so that a release without a start, or a second release, leaves the shared
         * count unchanged. For example, start then release twice gives 1, 0, 0.
         */
        private boolean mHolding;

        @Implementation
        @Override
        protected void start() {
            // The base shadow's start runs first, so its own state changes happen as usual before
            // the recorder counts as holding the microphone.
            super.start();
            mHolding = true;
            sHolding++;
        }

        @Implementation
        @Override
        protected void release() {
            super.release();
            if (mHolding) {
                mHolding = false;
                sHolding--;
            }
        }
    }

    @Test
    @Config(shadows = ShadowMicrophoneRecorder.class)
    public void aSecondStartWhileRecordingIsRefusedAndTheMicrophoneFreedAtCancel() {
        ShadowMicrophoneRecorder.sHolding = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebRecorder recorder = new WebRecorder(Robolectric.buildActivity(Activity.class).setup().get());

        // A null result means the start succeeded; the next start, made while still recording,
        // returns an error object with code 8.
        assertNull(recorder.startRecord());
        assertEquals(8, recorder.startRecord().getErrorCode());
        recorder.cancel();

        // A zero count shows that cancel released the recorder that the first start had started.
        assertEquals(0, ShadowMicrophoneRecorder.sHolding);
    }
}
