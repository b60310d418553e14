/*
 * Feeds the audio-compose bridge two uploaded clips and checks the joined file by its length. Both
 * clips are cut from a bundled 2 s AAC asset by walking its ADTS frame headers. They are uploaded
 * to the local server, and their urls are passed to the bridge's JavaScript interface in a call
 * message. The reply the bridge evaluates carries the joined file's url, which is downloaded and
 * parsed as MP4 so its duration can be compared with the expected frame count.
 */
package com.alvevel.yueduying.web;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.business.server.ServerRequests;
import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.util.Path;
import com.obvalia.network.HttpEngine;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * J13, camp.audioCompose: a page's audio clips are fetched, joined with 2 s of silence after each
 * (interval / 500 of them) and the joined audio is uploaded to stubs/localserver, whose url the
 * page gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioComposeBridgeTest extends LocalServerTest {
    /**
     * Prefix of the script the bridge evaluates to answer a call; the reply's JSON follows it, and
     * one closing parenthesis ends it.
     */
    private static final String RESPONSE = "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";

    /** Uploads the bytes as a page's recording would be, and answers their url. */
    private static String upload(byte[] audio) throws Exception {
        File file = File.createTempFile("clip", ".aac");
        Files.write(file.toPath(), audio);
        AtomicReference<String> url = new AtomicReference<>();
        // Sends the file as the part named "data" with the AAC type and an empty JSON body; the
        // callback keeps the "url" field of the server's answer.
        ServerRequests.upload("/upload/onceaudio",
                Collections.singletonList(new HttpEngine.FilePart(file, "data", "audio/aac")),
                new JSONObject(), task -> url.set(task.m_result._data.optString("url")), null);
        await(() -> url.get() != null);
        return url.get();
    }

    /** Where the frame of an ADTS stream at this offset ends: each frame tells its own length. */
    private static int frameEnd(byte[] adts, int at) {
        // An ADTS header holds the frame length, header included, in 13 bits: the low 2 bits of
        // byte 3, all of byte 4 and the top 3 bits of byte 5. For example, bytes 0x01, 0x20, 0x40
        // give 2048 + 256 + 2 = 2306, so the next frame starts 2306 bytes on.
        return at + (((adts[at + 3] & 0x03) << 11) | ((adts[at + 4] & 0xFF) << 3) | ((adts[at + 5] & 0xE0) >> 5));
    }

    /**
     * Hops from header to header, counting one frame per hop, until the offset reaches or passes
     * the end of the array.
     */
    private static int frames(byte[] adts) {
        int count = 0;
        for (int at = 0; at < adts.length; at = frameEnd(adts, at)) {
            count++;
        }
        return count;
    }

    @Test
    public void clipsAreJoinedWithSilenceAndTheUploadedUrlGoesBack() throws Exception {
        LocalServerSetting.server();
        byte[] twoSeconds;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("empty_2_sec.aac")) {
            twoSeconds = in.readAllBytes();
        }
        // The first clip is the 2 s of silence, the second its first 43 frames, about 1 s.
        int end = 0;
        // After the loop, end is the offset just past frame 43, which is the number of bytes the
        // second clip keeps.
        for (int i = 0; i < 43; i++) {
            end = frameEnd(twoSeconds, end);
        }
        // The whole asset is uploaded as the first clip.
        String first = upload(twoSeconds);
        String second = upload(Arrays.copyOf(twoSeconds, end));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        BaseWebView webView = new BaseWebView(activity);
        // Registers the bridge's JavaScript interface on the view; Robolectric's shadow keeps it
        // under its name, so the test can call it directly.
        AudioComposeBridge.registerBridge(webView, null);
        // Robolectric's WebView records the url without fetching it.
        webView.loadUrl("https://localhost/record.html");
        // The message names module, method and parameters the way a page would. callId 3 is
        // matched in the reply, and interval 1000 sets the amount of silence added after each
        // clip.
        ShadowWebView page = Shadows.shadowOf(webView);
        ((WebBridge.JavascriptBridge) page.getJavascriptInterface("RendavelBridgeAndroid")).call(new JSONObject()
                .put("callId", "3").put("module", "camp").put("method", "audioCompose")
                .put("param", new JSONObject().put("urlList", new JSONArray().put(first).put(second)).put("interval", 1000))
                .toString());
        // The reply script is evaluated only after fetching, joining and uploading are done.
        await(() -> page.getLastEvaluatedJavascript() != null);

        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(RESPONSE));
        // Removing the prefix and the final parenthesis leaves the reply's JSON.
        JSONObject answer = new JSONObject(script.substring(RESPONSE.length(), script.length() - 1));
        assertEquals("3", answer.getString("callId"));
        String joined = answer.getJSONObject("data").getString("url");
        // The screen is closed before the download, which goes through HttpEngine without it.
        screen.pause().stop().destroy();

        File got = File.createTempFile("joined", ".m4a");
        try (InputStream in = HttpEngine.getInstance().downloadInputStream(joined)) {
            Files.write(got.toPath(), in.readAllBytes());
        }
        // Each clip, then 1000 / 500 = 2 silences: 5 silences and 43 frames of 1024 samples at 44.1 kHz.
        try (IsoFile mp4 = new IsoFile(got.getPath())) {
            // The duration is in timescale units, so dividing by the timescale gives seconds.
            MovieHeaderBox header = Path.getPath(mp4, "moov/mvhd");
            // The expected length is 5n + 43 frames, where n is the asset's frame count. If the
            // asset held 86 frames, that is (430 + 43) × 1024 / 44100 ≈ 10.98 s. The 0.01 s
            // tolerance is under one frame's 23 ms.
            assertEquals((5 * frames(twoSeconds) + 43) * 1024 / 44100.0,
                    (double) header.getDuration() / header.getTimescale(), 0.01);
        }
    }
}
