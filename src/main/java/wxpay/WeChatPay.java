/*
 * Runs one payment through the WeChat OpenSDK and blocks the calling thread until a result
 * arrives. pay parses the order JSON into a PayReq, creates and registers the shared API object on
 * first use, sends the request, and then waits on a one-count latch. onResp is reached through
 * handleIntent or handleBaseResp on another thread. It stores the response and releases the latch.
 * Afterwards, the error code and message report the outcome, and checkSucceed treats 0 as success.
 */
package wxpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.obvalia.fishpay.pays.PayHandle;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatPay implements PayHandle, IWXAPIEventHandler {

    /**
     * Volatile, so the thread that calls onResp sees the latch that pay assigned.
     */
    private volatile CountDownLatch payCountDownLatch;
    private Context context;
    private BaseResp resp;
    private int errorCode = 0;
    private String errorMessage = "";

    /**
     * Shared by every instance and created only once. The context and app id used are those of the
     * first instance that created it.
     */
    private static IWXAPI sIWXAPI;

    private String appId;
    private String orderInfo;

    public WeChatPay(Context context, String appId, String orderInfo) {
        this.context = context;
        this.appId = appId;
        this.orderInfo = orderInfo;
    }

    /**
     * If registration fails, the error code is set to 11, and pay checks it before sending
     * anything.
     */
    private synchronized void createWXAPI() {
        if (null == sIWXAPI) {
            sIWXAPI = WXAPIFactory.createWXAPI(context, appId, true);
            boolean succeed = sIWXAPI.registerApp(appId);
            if (!succeed) {
                errorCode = 11;
                errorMessage = "WeChat registerApp failed.";
            }
        }
    }

    @Override
    public boolean checkSucceed() {
        return errorCode == 0;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public void handleBaseResp(BaseResp resp) {
        onResp(resp);
    }

    public void handleIntent(Intent intent) {
        // Intents that arrive before any API object exists are dropped.
        if (sIWXAPI != null) {
            sIWXAPI.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        resp = baseResp;
        // resp is written before the count-down, so the waiting thread reads it once await
        // returns.
        payCountDownLatch.countDown();
    }

    @Override
    public void pay() {
        try {
            final JSONObject json = new JSONObject(orderInfo);
            final PayReq req = new PayReq();
            // Missing keys become empty strings instead of failing. Only malformed JSON reaches
            // the JSONException handler, which sets code 3.
            req.appId = json.optString("appid", "");
            req.partnerId = json.optString("partnerid", "");
            req.prepayId = json.optString("prepayid", "");
            req.packageValue = json.optString("packagvalue", "");
            req.nonceStr = json.optString("noncestr", "");
            req.timeStamp = json.optString("timestamp", "");
            req.sign = json.optString("sign", "");

            if (sIWXAPI == null) {
                createWXAPI();
            }

            if (errorCode != 0) {
                return;
            }

            // Created before sendReq, so a callback that arrives immediately finds the latch it
            // needs to release.
            payCountDownLatch = new CountDownLatch(1);
            boolean succeed = sIWXAPI.sendReq(req);
            if (succeed)
            {
                try {
                    // 等待微信回调结果
                    // Waits with no timeout until a response is delivered.
                    payCountDownLatch.await();
                    if (null != resp) {
                        errorCode = resp.errCode;
                        errorMessage = resp.errStr;
                    } else {
                        errorCode = -100;
                        errorMessage = "";
                    }
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag for the caller and records the wait as failed
                    // with -100.
                    Thread.currentThread().interrupt();
                    errorCode = -100;
                    errorMessage = "";
                }

            }
            else {
                errorCode = 11;
                errorMessage = "WeChat registerApp failed.";
            }
        }catch (JSONException je){
            errorCode = 3;
        }
    }
}
