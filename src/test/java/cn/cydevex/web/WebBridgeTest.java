package cn.cydevex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.webkit.WebView;

import com.alvevel.yueduying.app.LocalServerSetting;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's bridge call: the JSON a page hands RendavelBridgeAndroid.call, and the script the app
 * evaluates back with the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void pointTheApp() throws Exception {
        LocalServerSetting.pointTheApp();
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    /** http.post: the page's request goes through the app's engine to the API server. */
    @Test
    public void aPageRequestIsAnsweredWithTheServersData() throws Exception {
        LocalServerSetting.server();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.loadUrl("https://localhost/page.html");
        WebBridge bridge = new WebBridge(webView);
        bridge.registerHandlers(1, 2);

        bridge.javascriptInterfaceImpl.call(new JSONObject()
                .put("callId", "7").put("module", "http").put("method", "post")
                .put("param", new JSONObject().put("url", "/account/phone/exist")
                        .put("param", new JSONObject().put("area", "86").put("phone", "13900000000")))
                .toString());
        ShadowWebView shadow = Shadows.shadowOf(webView);
        long end = System.currentTimeMillis() + 10000;
        while (shadow.getLastEvaluatedJavascript() == null) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";
        assertTrue(script, script.startsWith(prefix));
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 1));
        assertEquals("7", answer.getString("callId"));
        assertEquals(false, answer.getJSONObject("data").getJSONObject("ent").getBoolean("exist"));
    }
}
