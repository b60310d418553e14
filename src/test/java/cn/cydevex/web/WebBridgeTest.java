/*
 * Drives the page-to-app bridge under Robolectric. A test builds a BaseWebView, hands a JSON call
 * straight to the JavascriptBridge registered under RendavelBridgeAndroid, and reads back the
 * script the web view last evaluated. The answer helper pumps the main looper until that script
 * appears, strips the fixed response wrapper and its closing parenthesis, and parses the JSON
 * inside. One test routes an http.post through the app's engine to the local API server that
 * LocalServerSetting starts. The other checks that an unknown core method comes back with an error
 * object instead of data.
 */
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

    /** The answer the app evaluates back for a page's call (the JSON RendavelBridgeAndroid.call gets). */
    private static JSONObject answer(BaseWebView webView, JSONObject call) throws Exception {
        webView.loadUrl("https://localhost/page.html");
        ShadowWebView shadow = Shadows.shadowOf(webView);
        ((WebBridge.JavascriptBridge) shadow.getJavascriptInterface("RendavelBridgeAndroid")).call(call.toString());
        // The answer can arrive later than the call, so the loop idles the paused main looper and
        // sleeps briefly until an evaluated script shows up, failing the test after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (shadow.getLastEvaluatedJavascript() == null) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";
        assertTrue(script, script.startsWith(prefix));
        // The prefix ends with an opening parenthesis and the script ends with the matching
        // closing one, so cutting prefix.length() from the front and one character from the end
        // leaves only the JSON argument. For example, prefix + {"callId":"7"} + ) gives
        // {"callId":"7"}.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    /** http.post: the page's request goes through the app's engine to the API server. */
    @Test
    public void aPageRequestIsAnsweredWithTheServersData() throws Exception {
        LocalServerSetting.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        // A pay provider with empty methods is registered before the call; the assertions below
        // look only at the http answer.
        webView.registerPayHandler(new WebBridge.PayProvider() {
            @Override
            public void setPayListener(WebBridge.PayListener payListener) {
            }

            @Override
            public void pay(int payMethod, int channel, int payType, int amount, String payContext,
                            String codeToken, String orderString) {
            }
        });
        JSONObject answer = answer(webView, new JSONObject()
                .put("callId", "7").put("module", "http").put("method", "post")
                .put("param", new JSONObject().put("url", "/account/phone/exist")
                        .put("param", new JSONObject().put("area", "86").put("phone", "13900000000"))));
        // The callId given in the call comes back unchanged, which is how a page matches an answer
        // to its call.
        assertEquals("7", answer.getString("callId"));
        // The server's reply is handed on under data, here reporting that the phone does not
        // exist.
        assertEquals(false, answer.getJSONObject("data").getJSONObject("ent").getBoolean("exist"));
    }

    /** A command no handler takes is answered with the unsupported error. */
    @Test
    public void anUnknownCommandIsAnsweredAsUnsupported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject answer = answer(new BaseWebView(activity), new JSONObject()
                .put("callId", "8").put("module", "core").put("method", "noSuchMethod").put("param", new JSONObject()));
        assertEquals("8", answer.getString("callId"));
        JSONObject error = answer.getJSONObject("error");
        assertEquals("core", error.getString("domain"));
        // Code 1 in domain core is the error this bridge answers with for a command that no
        // handler takes.
        assertEquals(1, error.getInt("code"));
    }
}
