/*
 * Runs payments against the local order server. Each test signs in anew, starts a payment through
 * PayHelper, the web bridge or DepositOrderApi, then waits on an Outcome until a callback arrives.
 * Outcome funnels every listener interface it implements into one finish method, which records
 * success, sheet and message before it sets the volatile done flag that await polls. The server's
 * order list is read directly, and the test flips an order's paid field so that checkOrder goes
 * from unpaid to paid. The class points the app at the server once and stops it after all tests.
 */
package com.alvevel.base.pay.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.yueduying.app.LocalServerSetting;
import com.obvalia.account.AccountManager;
import com.obvalia.data.SocialConfig;
import com.obvalia.fishpay.PayResult;
import com.obvalia.fishpay.PayResultCallback;
import com.obvalia.fishpay.pays.DepositOrderApi;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.Orders;
import payorder.PayOrderSheet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Payments: orders are placed at the order server (stubs/localserver), the pay apps' SDKs (Alipay's
 * and WeChat's, with neither app on the device) answer unpaid, and an order counts as paid only
 * when the server has it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** What a PayHelper listener was told: success, the sheet and the message. */
    private static class Outcome implements PayHelper.PayResultListener, PayResultCallback {
        /**
         * Set last in finish, after the other fields, so a poller that reads done as true also
         * sees the values written before it.
         */
        volatile boolean done;
        boolean success;
        PayOrderSheet sheet;
        String message;

        @Override
        public void onResult(PayOrderSheet sheet, boolean success, String errorMsg) {
            finish(sheet, success, errorMsg);
        }

        @Override
        public void payMiddleGroundFinish(PayOrderSheet sheet, boolean success, String errorMsg) {
            finish(sheet, success, errorMsg);
        }

        /**
         * Order creation is not an end result, so this callback leaves done unset.
         */
        @Override
        public void onGetOrderSucceed() {
        }

        @Override
        public void onSucceed(PayResult payResult) {
            // No sheet comes with this callback, so a success here records a null sheet and an
            // empty message.
            finish(null, true, "");
        }

        @Override
        public void onFailed(int errCode, String errMessage) {
            finish(null, false, errMessage);
        }

        private void finish(PayOrderSheet sheet, boolean success, String message) {
            this.sheet = sheet;
            this.success = success;
            this.message = message;
            done = true;
        }
    }

    @BeforeClass
    public static void pointTheApp() throws Exception {
        LocalServerSetting.pointTheApp();
    }

    @Before
    public void signIn() throws Exception {
        LocalServerSetting.server();
        // An account that an earlier test class left signed in is unknown to this server.
        AccountManager.instance().logout();
        // Waiting for user id 0 makes sure logout has finished before updateAccountData(null)
        // signs in again. The nonzero id awaited next is the one the orders are compared against.
        await(() -> AccountManager.instance().getUserId() == 0);
        AccountManager.instance().updateAccountData(null);
        await(() -> AccountManager.instance().getUserId() != 0);
    }

    /** The failure toasts go first: the toast queue outlives a test. */
    @After
    public void signOut() {
        // Ten seconds of looper time let queued toasts run out while this test's account is still
        // signed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AccountManager.instance().logout();
    }

    @AfterClass
    public static void stopServer() {
        LocalServerSetting.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper, where callbacks are delivered, then sleeps 5 ms; after
        // 20 seconds the assertion fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static Orders.Order lastOrder() throws Exception {
        List<Orders.Order> orders = LocalServerSetting.server().orders();
        // The newest order is the last entry in the server's list; an empty list throws here.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void anAlipayOrderStaysUnpaidUntilTheServerHasItPaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome pay = new Outcome();
        PayHelper.dealAliPay(activity, PayHelper.kPayMethodAliPay, "{\"goods\":\"book-7\"}",
                PayHelper.kPayTypeOrder, 990, 3, "sale-7", null, null, pay);
        await(() -> pay.done);
        // The failed outcome does not mean that no order was made: the server's newest order is
        // checked next for the 990 amount, the method and the goods from the pay context.
        assertFalse(pay.success);

        Orders.Order order = lastOrder();
        assertEquals(990, order.amount);
        assertEquals(PayHelper.kPayMethodAliPay, order.payMethod);
        assertTrue(order.product, order.product.contains("book-7"));
        assertEquals(AccountManager.instance().getUserId(), order.uid);
        Outcome check = new Outcome();
        // checkOrder asks the server about this order id, and the unpaid answer's message text is
        // compared literally below.
        DepositOrderApi.checkOrder(PayHelper.kPayMethodAliPay, order.id, check);
        await(() -> check.done);
        assertFalse(check.success);
        assertEquals("未支付", check.message);

        // The order is paid at the server (no payment service reaches the stand-in: the test does).
        order.paid = true;
        Outcome paid = new Outcome();
        DepositOrderApi.checkOrder(PayHelper.kPayMethodAliPay, order.id, paid);
        await(() -> paid.done);
        assertTrue(paid.success);
    }

    @Test
    public void aWeChatPaymentFailsWithoutTheWeChatApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The assertions below do not depend on the values in this pay string; only the app id is
        // taken from SocialConfig.
        String payString = new JSONObject().put("appid", SocialConfig.getWeiXinAppID())
                .put("partnerid", "1900000109").put("prepayid", "wx201410272009395522657a690389285100")
                .put("packagvalue", "Sign=WXPay").put("noncestr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS")
                .put("timestamp", "1412000000").put("sign", "C380BEC2BFD727A4B6845133519F3AD6").toString();
        Outcome pay = new Outcome();
        PayHelper.getSheetWeiXin(activity, PayHelper.kPayMethodWeiXinPay, "{}", PayHelper.kPayTypeOrder, 990, 3,
                "sale-8", WXAPIFactory.createWXAPI(activity, SocialConfig.getWeiXinAppID()), payString, pay);
        await(() -> pay.done);
        assertFalse(pay.success);
        assertNull(pay.sheet);
        // The failure is reported with this literal message, and no sheet is handed back.
        assertEquals("WeChat registerApp failed.", pay.message);
    }

    @Test
    public void thePagesPayCommandIsAnsweredWithTheOutcome() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        // PayOperator handles the page's business.buy command, so the call reaches the order
        // server.
        webView.registerPayHandler(new PayOperator(activity));
        webView.loadUrl("https://localhost/pay.html");
        ShadowWebView shadow = shadowOf(webView);
        // Counting orders before the call shows that the call adds exactly one order.
        int before = LocalServerSetting.server().orders().size();
        ((WebBridge.JavascriptBridge) shadow.getJavascriptInterface("RendavelBridgeAndroid")).call(new JSONObject()
                .put("callId", "9").put("module", "business").put("method", "buy")
                .put("param", new JSONObject().put("paytype", 1).put("amount", 990).put("paymethod", 2)
                        .put("channel", 3).put("paycontext", "{\"goods\":\"book-9\"}"))
                .toString());
        // The loop stops at the first evaluated script, which is expected to be the answer to
        // callId 9.
        await(() -> shadow.getLastEvaluatedJavascript() != null);

        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response(";
        assertTrue(script, script.startsWith(prefix));
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 1));
        assertEquals("9", answer.getString("callId"));
        // The call is answered with a business error, yet an order was placed with the WeChat pay
        // method, and it stays unpaid.
        assertEquals("business", answer.getJSONObject("error").getString("domain"));
        assertEquals(before + 1, LocalServerSetting.server().orders().size());
        Orders.Order order = lastOrder();
        assertEquals(PayHelper.kPayMethodWeiXinPay, order.payMethod);
        assertFalse(order.paid);
    }
}
