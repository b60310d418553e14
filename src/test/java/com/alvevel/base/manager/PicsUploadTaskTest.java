/*
 * Uploads a small file through PicsUploadTask to the local upload server and checks that the
 * returned url serves the same bytes. The listener stores the server's JSON on success, or an
 * empty object on failure, so the polling loop ends either way. An empty object then fails at
 * getString("url").
 */
package com.alvevel.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * http.uploadFile: a page's file goes up to the upload server, and the server's answer comes back
 * for the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PicsUploadTaskTest extends LocalServerTest {

    @Test
    public void theFileIsUploadedAndTheServersAnswerHandedOn() throws Exception {
        LocalServerSetting.server();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.jpg");
        byte[] bytes = "a page's picture".getBytes("UTF-8");
        // The file is written into the app's cache directory and passed to the task by its path.
        Files.write(picture.toPath(), bytes);
        JSONObject[] answer = new JSONObject[1];

        new PicsUploadTask(picture.getPath(), "image/jpeg", new PicsUploadTask.PicsUploadListener() {
            @Override
            public void onPicsUploadSuccess(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onnPicsUploadFailure(String errMsg) {
                answer[0] = new JSONObject();
            }
        }).execute("/upload/photo", "{\"busstype\":\"rendavel_photo\"}");
        long end = System.currentTimeMillis() + 10000;
        // The callback can arrive after execute returns, so the loop idles the main looper until
        // answer[0] is set, failing the test after ten seconds.
        while (answer[0] == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // Reading the url back shows the server stored the file under that address, and the text
        // is compared after decoding it as UTF-8.
        try (InputStream stored = new URL(answer[0].getString("url")).openStream()) {
            assertEquals("a page's picture", new String(stored.readAllBytes(), "UTF-8"));
        }
    }
}
