package cn.cydevex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import cn.cydevex.webview.BaseWebView;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.alvevel.yueduying.app.LocalServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's bridge call on the app's web view: the JSON a page hands RendavelBridgeAndroid.call,
 * and the script the app evaluates back with the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends LocalServerTest {

    /** http.post: the page's request goes through the app's engine to the API server. */
    @Test
    public void aPageRequestIsAnsweredWithTheServersData() throws Exception {
        LocalServerSetting.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        webView.registerPayHandler(new WebBridge.PayProvider() {
            @Override
            public void setPayListener(WebBridge.PayListener payListener) {
            }

            @Override
            public void pay(int payMethod, int channel, int payType, int amount, String payContext,
                            String codeToken, String orderString) {
            }
        });
        webView.loadUrl("https://localhost/page.html");
        ShadowWebView shadow = Shadows.shadowOf(webView);
        ((WebBridge.JavascriptBridge) shadow.getJavascriptInterface("RendavelBridgeAndroid")).call(new JSONObject()
                .put("callId", "7").put("module", "http").put("method", "post")
                .put("param", new JSONObject().put("url", "/account/phone/exist")
                        .put("param", new JSONObject().put("area", "86").put("phone", "13900000000")))
                .toString());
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
