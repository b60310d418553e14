/*
 * Checks the offline-project path from start to finish. A zip holding one web-mobile/index.html is
 * published on the local server. The tab screen's first page is sent a camp.enterLectureCocos
 * call, and the test waits until an activity is started. It then reads the unpacked page from the
 * app's files directory. Last, it checks that a WebViewActivity was opened on that file, with the
 * display flags and the call's lectureId, bookId, scene and tag appended as query parameters.
 */
package com.alvevel.yueduying.uimcn;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J: a page opens an offline H5 project, which the app fetches from the server and unpacks. */
@RunWith(RobolectricTestRunner.class)
public class OfflineProjectTest extends LocalServerTest {

    @Test
    public void enterLectureCocosDownloadsAndUnpacksTheProjectAndOpensItsPage() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the zip, so toByteArray below holds a
        // complete archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("web-mobile/index.html"));
            out.write("<html>practice</html>".getBytes(StandardCharsets.UTF_8));
        }
        // The project is published as cocos-intrdc, version 3, and its files are then expected
        // under offline/cocos-intrdc in the app's files directory.
        LocalServerSetting.server().publishOfflineProject("cocos-intrdc", "3", zip.toByteArray());
        MCNMainTabActivity tabs = MainTabTest.openTabs();
        // Drains every activity the tabs started while opening, so the await below can only see
        // the one the call starts.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            continue; // what the tabs started at start
        }

        MainTabTest.call(MainTabTest.page(tabs, 0), "camp", "enterLectureCocos", new JSONObject()
                .put("lectureId", 34).put("bookId", 12).put("scene", "learn").put("tag", "t1"));
        await(() -> shadowOf(tabs).peekNextStartedActivity() != null);

        File page = new File(tabs.getFilesDir(), "offline/cocos-intrdc/web-mobile/index.html");
        assertEquals("<html>practice</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // bookId 12 and lectureId 34 come back as bookid=12 and lecture_id=34, after the fixed
        // display flags and moduletype=2.
        assertEquals("file://" + page.getAbsolutePath() + "?rendavel_fullscreen=1&rendavel_orientation=h"
                        + "&rendavel_immersive=1&rendavel_hide_status_bar=1&moduletype=2&bookid=12&lecture_id=34"
                        + "&scene=learn&tag=t1",
                ((WebViewParam) opened.getSerializableExtra("ext_webview_param")).getUrl());
    }
}
