/*
 * Uploads a temporary jpeg through ServerRequests.upload with a "busstype" field, and polls the
 * main looper until the callback stores the task's result. It then checks that the upload
 * succeeded, that the returned md5 equals FileUtils.MD5 of the file, and that downloading the
 * returned origin url through HttpEngine gives back the same bytes.
 */
package com.alvevel.business.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** An upload through ServerRequests, as the share sheet sends a picture, to stubs/localserver. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest extends LocalServerTest {

    @Test
    public void uploadStoresTheFileAndAnswersItsMd5() throws Exception {
        LocalServerSetting.server();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "a picture".getBytes(StandardCharsets.UTF_8));
        // Filled by the callback with the task's result; null means no answer yet.
        AtomicReference<HttpEngine.Result> got = new AtomicReference<>();
        ServerRequests.upload("/upload/photo",
                Collections.singletonList(new HttpEngine.FilePart(file, "data", "image/jpeg")),
                new JSONObject().put("busstype", "rendavel_photo"), task -> got.set(task.m_result), null);
        long end = System.currentTimeMillis() + 10000;
        // Each poll drains the main looper so a callback posted there can run; after ten seconds
        // the assertion fails the test.
        while (got.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        // The result's errMsg becomes the failure message when _succ is false.
        assertTrue(got.get().errMsg(), got.get()._succ);
        assertEquals(FileUtils.MD5(file.getPath()), got.get()._data.getString("md5"));
        // The stored file is read back through the url the server answered, so the check covers
        // both storing and serving.
        try (InputStream in = HttpEngine.getInstance()
                .downloadInputStream(got.get()._data.getJSONObject("origin").getString("url"))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
