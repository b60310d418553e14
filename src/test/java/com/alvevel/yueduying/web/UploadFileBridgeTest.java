/*
 * Passes five bytes as base64 to the uploadFile method of the bridge on the first tab's page, and
 * waits for the bridge's reply script. The MD5 the server reports must match the raw bytes, which
 * shows the data was decoded before upload.
 */
package com.alvevel.yueduying.web;

import static com.alvevel.yueduying.AudioTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.cydevex.webview.BaseWebView;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;
import com.alvevel.yueduying.uimcn.MainTabTest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** http.uploadFile: a page's file, given as base64 data, is uploaded to stubs/localserver. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileBridgeTest extends LocalServerTest {

    @Test
    public void base64DataOfAnotherTypeIsUploadedAsItsBytes() throws Exception {
        LocalServerSetting.server();
        // Holds 0xff, which is not a valid byte of UTF-8 text, so the bytes would not survive
        // being sent as a string.
        byte[] audio = {0, 1, 2, (byte) 0xff, 0x41};
        BaseWebView page = MainTabTest.page(MainTabTest.openTabs(), 0);
        // The url has no leading slash, unlike the upload path in AudioComposeBridgeTest.
        MainTabTest.call(page, "http", "uploadFile", new JSONObject().put("url", "upload/onceaudio")
                .put("mimeType", "audio/aac").put("json", "{}").put("data", Base64.getEncoder().encodeToString(audio)));
        // String.valueOf turns a missing script into the text "null", so the wait keeps going
        // until a script mentions uploadFile.
        await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("uploadFile"));

        // The same 32-digit hex MD5 form as the server's file names.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(audio)));
        assertEquals(md5, MainTabTest.answer(page, "uploadFile").getString("md5"));
    }
}
