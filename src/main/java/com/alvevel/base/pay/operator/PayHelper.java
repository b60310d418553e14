/*
 * Starts and checks in-app payments through the Alipay SDK, the WeChat open SDK and QR-code
 * dialogs. The getSheet paths post the method, amount, pay type, channel, sale order id and a JSON
 * pay context to /order/requiredepositorder and parse the reply into a PayOrderSheet. They then do
 * one of three things: show a QR image loaded from the sheet's request string, run PayTask.pay on
 * a worker thread and post its result to the caller's Handler, or send a PayReq through IWXAPI.
 * These paths report through PayResultListener.onResult, while dealAliPay and dealWeixinPay hand
 * the order to PayManager and report through payMiddleGroundFinish. Each path that receives an
 * order stores its id with PayOrderSheet.saveLastOrderId, and dealAliPay reads that value back, so
 * what it sends depends on the last order any path saved.
 */
package com.alvevel.base.pay.operator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.res.StringRes;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.webimage.ImageLoader2;

import com.alipay.sdk.app.PayTask;
import com.alvevel.base.utils.AccountProvider;
import com.alvevel.base.pay.ui.QrPayDlg;
import com.alvevel.business.server.ServerRequests;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.obvalia.data.SocialConfig;
import com.obvalia.fishpay.PayManager;
import com.obvalia.fishpay.PayResult;
import com.obvalia.fishpay.PayResultCallback;
import com.obvalia.fishpay.pays.OrderResult;
import com.obvalia.fishpay.pays.PayOrderParams;
import com.obvalia.fishpay.pays.WeixinPayOrder;
import com.obvalia.fishpay.pays.alipay.AlipayRequest;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import payorder.PayOrderSheet;
import payorder.WeixinPayParser;
import wxpay.WeChatPayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {

    /**
     * Set as Message.what on the Alipay result that the worker thread sends to the caller's
     * Handler, so handleMessage can tell it apart; msg.obj then holds the String returned by
     * PayTask.pay.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    /**
     * Pay method codes sent to the server as pay_method; the two QR codes, 8 and 5, are compared
     * against payMethod to choose the QR-dialog branch instead of the app SDK.
     */
    public static final int kPayMethodAliPay = 1;
    public static final int kPayMethodWeiXinPay = 2;
    public static final int kPayMethodAliQrPay = 8;
    public static final int kPayMethodWeixinQrPay = 5;

    /**
     * Values sent to the server as paytype; the VIP helpers always pass kPayTypeVip.
     */
    public static final int kPayTypeNone = 0;
    public static final int kPayTypeOrder = 1;
    public static final int kPayTypeVip = 2;

    /**
     * Written into PayReq.extData before sendReq in getSheetWeiXin, so the WeChat response, which
     * carries extData back, can be matched to this request.
     */
    public static final String kPay_HUIBEN_PAY = "huibencompay";

    /**
     * onResult is used by the getSheet paths and by a failed QR image load; success there means
     * the order was created and handed off, not that money was paid. payMiddleGroundFinish is used
     * only by the PayManager paths.
     */
    public interface PayResultListener {
        void onResult(PayOrderSheet sheet, boolean success, String errorMsg);

        void payMiddleGroundFinish(PayOrderSheet sheet, boolean success, String errorMsg);
    }

    /**
     * isFinish is true only for server status 1; onSheetStatusFailed is used both for status 0
     * after the retry and for a failed request.
     */
    public interface SheetStatusListener {
        void onSheetStatusSuccess(boolean isFinish, String message, boolean needRepair);

        void onSheetStatusFailed(String message, boolean needRepair);
    }

    /**
     * Wraps vip_type as the pay context, e.g. vip_type 3 gives {"viptype":3}, then delegates to
     * getSheetWeiXin with kPayTypeVip and an empty sale order id; a non-empty pay_order_string
     * makes getSheetWeiXin skip server order creation.
     */
    public static void wxPayVip(final Activity activity, int pay_method, int vip_type, int amount, int channel,
                                IWXAPI msgApi,
                                String pay_order_string,
                                PayResultListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("viptype", vip_type);
        } catch (JSONException e) {
        }
        getSheetWeiXin(activity, pay_method, object.toString(), kPayTypeVip, amount,
                channel, "", msgApi, pay_order_string, listener);
    }

    /**
     * Same wrapping as wxPayVip but through the nine-argument getSheetAliPay, so the Alipay result
     * arrives on handler as an SDK_PAY_FLAG message.
     */
    public static void aliPayVip(final Activity activity, int pay_method, int vip_type, int amount, int channel,
                                 Handler handler,
                                 PayResultListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("viptype", vip_type);
        } catch (JSONException e) {
        }
        getSheetAliPay(activity, pay_method, object.toString(), kPayTypeVip, amount, channel, "", handler, listener);
    }

    /**
     * Callers start with checkTime 1 to allow the single delayed retry; any other value reports
     * the first answer directly. Status codes other than 1, 0 and -1 call no listener at all.
     */
    public static void checkSheetStatus(final Activity activity,
                                        final int checkTime,
                                        final long orderId,
                                        final int payMethod,
                                        final SheetStatusListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("pay_method", payMethod);
        } catch (JSONException e) {
        }

        // Shown before every request, including the retry, and dismissed first in the callback so
        // it closes on each outcome.
        XCProgressHUD.showProgressHUB(activity, true);
        ServerRequests.post(activity, "/order/checkdepositorder", object, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(activity);
                if (task.m_result._succ) {
                    // optInt returns 0 when s_code is absent, so a reply without a status code
                    // takes the status-0 branch.
                    int statusCode = task.m_result._data.optInt("s_code");
                    String message = task.m_result._data.optString("message");
                    // With a null listener nothing follows, not even the retry, because both retry
                    // branches sit inside this check.
                    if (listener != null) {
                        if (statusCode == 1) {
                            listener.onSheetStatusSuccess(true, message, false);
                        } else if (statusCode == -1) {
                            // Only the first query (checkTime 1) retries: it waits 2000 ms and
                            // queries once more with checkTime 2, so a chain makes at most two
                            // requests. The retry is posted to the main thread, and the listener
                            // is not called for the first query.
                            if (checkTime == 1) {
                                // first check: wait and query once more
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkSheetStatus(activity, 2, orderId, payMethod, listener);
                                    }
                                }, 2000L);
                                return;
                            }
                            // Reached only when checkTime is not 1, so the needRepair argument
                            // evaluates to false here.
                            listener.onSheetStatusSuccess(false, message, checkTime == 1);
                        } else if (statusCode == 0) {
                            // Status 0, which includes a missing s_code, gets the same one-time
                            // 2000 ms retry as status -1.
                            if (checkTime == 1) {
                                // first check: wait and query once more
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkSheetStatus(activity, 2, orderId, payMethod, listener);
                                    }
                                }, 2000L);
                                return;
                            }
                            // Again reached only on a later check, so needRepair is false.
                            listener.onSheetStatusFailed(message, checkTime == 1);
                        }
                    }
                } else {
                    if (listener != null) {
                        // A failed request is reported at once with the request's error text and
                        // is never retried.
                        listener.onSheetStatusFailed(task.m_result.errMsg(), false);
                    }
                }
            }
        });
    }

    /**
     * The listener gets onResult(sheet, true) right after the Alipay thread starts or the QR image
     * load begins, before the user pays. In the QR case a failed image load later calls
     * onResult(sheet, false), so the listener can be called twice. handler must belong to a thread
     * with a Looper, since the worker thread sends to it.
     */
    public static void getSheetAliPay(final Activity activity,
                                      final int payMethod,
                                      String pay_context,
                                      final int paytype,
                                      final int amount,
                                      final int channel,
                                      String saleorder_id,
                                      final Handler handler,
                                      final PayResultListener listener) {
        // Closes the keyboard before the progress HUD covers the screen.
        DeviceUtil.hideSoftInput(activity);
        JSONObject object = new JSONObject();
        try {
            object.put("pay_method", payMethod);
            object.put("amount", amount);
            object.put("paytype", paytype);
            object.put("channel", channel);
            object.put("saleorder_id", saleorder_id);
            // pay_context must be JSON object text; if parsing throws, the exception is swallowed
            // and paycontext is left out, while the fields put earlier stay in the body. The
            // context is sent as a JSON string nested in the body, not as a nested object.
            object.put("paycontext", new JSONObject(pay_context).toString());
        } catch (JSONException e) {
        }

        XCProgressHUD.showProgressHUB(activity, true);
        ServerRequests.post(activity, "/order/requiredepositorder", object, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(activity);
                if (task.m_result._succ) {
                    final PayOrderSheet mPaySheet = new PayOrderSheet();
                    mPaySheet.parse(task.m_result._data);
                    // Stored for dealAliPay, which sends it as orderid in its pay context.
                    PayOrderSheet.saveLastOrderId(mPaySheet.getOrderId());

                    // For the Alipay QR method the request string is treated as an image URL by
                    // showQrPayDlg rather than given to PayTask.
                    if (payMethod == kPayMethodAliQrPay) {
                        showQrPayDlg(activity, mPaySheet, listener, false);
                    } else {
                        // 必须异步调用
                        Thread payThread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                if (null == mPaySheet) {
                                    return;
                                }
                                // PayTask.pay blocks until the Alipay flow ends, which is why it
                                // runs on this worker thread rather than the UI thread.
                                PayTask alipay = new PayTask(activity);
                                // 支付宝调用
                                String result = alipay.pay(mPaySheet.getRequestString(), true);

                                // The result string goes to handler so it is processed on the
                                // handler's thread, not on this worker.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        });
                        payThread.start();
                    }

                    if (null != listener) {
                        listener.onResult(mPaySheet, true, "");
                    }
                } else {
                    // The user sees the server error as a toast, and the listener gets a null
                    // sheet along with the same message.
                    ToastManager.showLENGTH_SHORT(task.m_result.errMsg());
                    if (null != listener) {
                        listener.onResult(null, false, task.m_result.errMsg());
                    }
                }
            }
        });

    }

    /**
     * Uses a ready-made Alipay order string and contacts no server. The listener is never called,
     * so the result arrives only through the SDK_PAY_FLAG message on handler.
     */
    public static void getSheetAliPay(final Activity activity,
                                      final int payMethod,
                                      String pay_context,
                                      final int paytype,
                                      final int amount,
                                      final int channel,
                                      String saleorder_id,
                                      final Handler handler,
                                      final String payOrderString,
                                      final PayResultListener listener
    ) {
        DeviceUtil.hideSoftInput(activity);
        JSONObject object = new JSONObject();
        try {
            object.put("pay_method", payMethod);
            object.put("amount", amount);
            object.put("paytype", paytype);
            object.put("channel", channel);
            object.put("saleorder_id", saleorder_id);
        } catch (JSONException e) {
        }

        XCProgressHUD.showProgressHUB(activity, true);
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 支付宝调用
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payOrderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        payThread.start();
        // Runs right after the thread starts, without waiting for PayTask, so the HUD is visible
        // only briefly.
        XCProgressHUD.dismiss(activity);
    }


    /**
     * The sheet's request string is loaded as an image; on success the matching QR dialog opens
     * and the listener is not called. On failure the listener gets onResult with the sheet, false
     * and a fixed user-facing message.
     */
    public static void showQrPayDlg(final Activity activity, final PayOrderSheet payOrderSheet,
                                    final PayResultListener listener, final boolean isWeixin) {
        AccountProvider.getImageLoader().loadImage(payOrderSheet.getRequestString(), new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadComplete(boolean succeed, Bitmap bmp, String url) {
                if (succeed && bmp != null) {
                    if (isWeixin) {
                        QrPayDlg.openForWeixin(activity, bmp);
                    } else {
                        QrPayDlg.openForAli(activity, bmp);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(payOrderSheet, false, "获取支付订单失败");
                    }
                }
            }
        });
    }

    /**
     * A non-empty pay_order_string skips the server and goes to the PayManager path, which answers
     * through payMiddleGroundFinish instead of onResult. Otherwise a new order is created and the
     * request is either shown as a QR dialog or sent through msgApi.
     */
    public static void getSheetWeiXin(final Activity activity,
                                      final int payMethod,
                                      String pay_context,
                                      int paytype,
                                      final int amount,
                                      final int channel,
                                      String saleorder_id,
                                      final IWXAPI msgApi,
                                      String pay_order_string,
                                      final PayResultListener listener) {
        DeviceUtil.hideSoftInput(activity);
        // TextUtils.isEmpty treats both null and "" as empty, so either one leads to server order
        // creation.
        if (!TextUtils.isEmpty(pay_order_string)) {
            dealWeixinPay(activity, payMethod, pay_context, paytype, amount, channel, saleorder_id, msgApi,
                    pay_order_string, listener);
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("pay_method", payMethod);
            object.put("amount", amount);
            object.put("paytype", paytype);
            object.put("channel", channel);
            object.put("saleorder_id", saleorder_id);
            // Same handling as in getSheetAliPay: invalid pay_context text drops only the
            // paycontext field.
            object.put("paycontext", new JSONObject(pay_context).toString());
        } catch (JSONException e) {
        }

        XCProgressHUD.showProgressHUB(activity, true);
        ServerRequests.post(activity, "/order/requiredepositorder", object, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss(activity);
                if (task.m_result._succ) {
                    PayOrderSheet mPaySheet = new PayOrderSheet();
                    mPaySheet.parse(task.m_result._data);
                    PayOrderSheet.saveLastOrderId(mPaySheet.getOrderId());
                    if (payMethod == kPayMethodWeixinQrPay) {
                        // onResult(true) follows straight away, before the image loads; a failed
                        // load later adds onResult(false).
                        showQrPayDlg(activity, mPaySheet, listener, true);
                        if (listener != null) {
                            listener.onResult(mPaySheet, true, "");
                        }
                    } else {
                        // The request string holds the WeChat pay fields, which WeixinPayParser
                        // turns into a PayReq.
                        PayReq req = new WeixinPayParser().parse(mPaySheet.getRequestString()).getReq();

                        req.extData = kPay_HUIBEN_PAY;
                        // sendReq returns false when the request could not be handed to WeChat;
                        // the user then sees the StringRes prompt and the listener gets false with
                        // an empty message.
                        if (!msgApi.sendReq(req)) {
                            ToastManager.showLENGTH_SHORT(activity.getString(StringRes.my_wallet_no_we_chat_installed_prompt));
                            if (listener != null) {
                                listener.onResult(mPaySheet, false, "");
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(mPaySheet, true, "");
                            }
                        }
                    }

                } else {
                    ToastManager.showLENGTH_SHORT(task.m_result.errMsg());
                    if (listener != null) {
                        listener.onResult(null, false, task.m_result.errMsg());
                    }
                }
            }
        });
    }

    /**
     * Pays through PayManager with an AlipayRequest. paycontext gets an orderid from
     * PayOrderSheet.getLastOrderId, e.g. {"viptype":3} with a saved id of 42 becomes
     * {"viptype":3,"orderid":42}. Any exception, such as invalid pay_context JSON, is printed and
     * the listener is not called.
     */
    public static void dealAliPay(final Activity activity,
                                  final int payMethod,
                                  String pay_context,
                                  int paytype,
                                  final int amount,
                                  final int channel,
                                  String saleorderid,
                                  String hbFqNum,
                                  Handler handler,
                                  final PayResultListener listener
    ) {
        try {
            PayOrderParams orderParams = new PayOrderParams();

            orderParams.pay_method = payMethod;
            orderParams.amount = amount;
            orderParams.paytype = paytype;
            orderParams.paysrc = 12;
            orderParams.channel = channel;
            orderParams.saleorder_id = saleorderid;
            orderParams.hb_fq_num = hbFqNum;

            // Parsing happens before the HUD is shown, so invalid pay_context text ends the call
            // with no HUD and no callback.
            JSONObject jsonObject = new JSONObject(pay_context);
            jsonObject.put("orderid", PayOrderSheet.getLastOrderId());
            orderParams.paycontext = jsonObject.toString();

            XCProgressHUD.showProgressHUB(activity, true);

            final AlipayRequest request = AlipayRequest.newRequest(activity, orderParams);
            PayManager.instance().pay(request, new PayResultCallback() {
                @Override
                public void onGetOrderSucceed() {
                }

                @Override
                public void onSucceed(PayResult result) {
                    PayOrderSheet sheet = new PayOrderSheet();
                    sheet.setmRequestString(result.getParaStr());
                    sheet.setmOrderId(result.getOrderId());

                    // Overwrites the stored last order id with the id PayManager returned.
                    PayOrderSheet.saveLastOrderId(sheet.getOrderId());
                    XCProgressHUD.dismiss(activity);

                    // The QR dialog is opened in addition to the payMiddleGroundFinish call below,
                    // not instead of it.
                    if (payMethod == kPayMethodAliQrPay) {
                        showQrPayDlg(activity, sheet, listener, false);
                    }

                    // Success and failure both go to payMiddleGroundFinish.
                    if (null != listener) {
                        listener.payMiddleGroundFinish(sheet, true, "");
                    }
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    // The HUD is dismissed in both callbacks because it was shown before pay was
                    // called.
                    XCProgressHUD.dismiss(activity);
                    ToastManager.showLENGTH_SHORT(errorMessage);
                    if (null != listener) {
                        listener.payMiddleGroundFinish(null, false, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pay_order_string must be JSON that Gson maps onto WeixinPayOrder. Gson returns null for a
     * null or empty string, which makes getAppId throw; that exception is caught and printed, so
     * the listener is never called. This path shows no progress HUD.
     */
    private static void dealWeixinPay(final Activity activity, final int payMethod, String pay_context,
                                      int paytype, final int amount,
                                      final int channel, String saleorder_id, final IWXAPI msgApi, final String pay_order_string, final PayResultListener listener) {
        try {
            Gson gson = new Gson();
            WeixinPayOrder payOrder = gson.fromJson(pay_order_string, WeixinPayOrder.class);
            PayOrderParams orderParams = new PayOrderParams();
            orderParams.appid = payOrder.getAppId();
            orderParams.partnerid = payOrder.getPartnerId();
            orderParams.prepayid = payOrder.getPrepayId();
            orderParams.packagvalue = payOrder.getPackageValue();
            orderParams.noncestr = payOrder.getNonceStr();
            orderParams.timestamp = payOrder.getTimestamp();
            orderParams.sign = payOrder.getSign();


            OrderResult orderResult = new OrderResult();
            // The raw order string goes to payNew alongside the request, so PayManager has the
            // full server order as well as the parsed fields.
            orderResult.pay_order_string = pay_order_string;

            final WeChatPayRequest request = WeChatPayRequest.newRequest(activity, SocialConfig.getWeiXinAppID(), orderParams);
            PayManager.instance().payNew(request, orderResult, new PayResultCallback() {
                @Override
                public void onGetOrderSucceed() {

                }

                @Override
                public void onSucceed(PayResult result) {
                    PayOrderSheet sheet = new PayOrderSheet();
                    sheet.setmRequestString(result.getParaStr());
                    sheet.setmOrderId(result.getOrderId());
                    // The string form of the order id is copied too, unlike in dealAliPay.
                    sheet.setOrderIdStr(result.getOrderIdStr());


                    PayOrderSheet.saveLastOrderId(sheet.getOrderId());
                    // Both branches report success through payMiddleGroundFinish; only the QR
                    // branch also opens the dialog.
                    if (payMethod == kPayMethodWeixinQrPay) {
                        showQrPayDlg(activity, sheet, listener, true);
                        if (listener != null) {
                            listener.payMiddleGroundFinish(sheet, true, "");
                        }
                    } else {
                        if (listener != null) {
                            listener.payMiddleGroundFinish(sheet, true, "");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    // The error message is both shown as a toast and passed to the listener with a
                    // null sheet.
                    ToastManager.showLENGTH_SHORT(errorMessage);

                    if (listener != null) {
                        listener.payMiddleGroundFinish(null, false, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh WeChat order from the method, amount, pay type, channel and sale order id,
     * letting PayManager.pay create it. The success and failure handling matches the overload that
     * takes pay_order_string.
     */
    private static void dealWeixinPay(final Activity activity, final int payMethod, String pay_context,
                                      int paytype, final int amount,
                                      final int channel, String saleorder_id, final IWXAPI msgApi, final PayResultListener listener) {
        try {
            WeChatPayRequest request;
            PayOrderParams orderParams = new PayOrderParams();
            orderParams.pay_method = payMethod;
            orderParams.amount = amount;
            orderParams.paytype = paytype;
            orderParams.channel = channel;
            orderParams.saleorder_id = saleorder_id;
            // Parsing pay_context here means invalid JSON throws before any request is made; the
            // catch below prints it and the listener is not called.
            JSONObject jsonObject = new JSONObject(pay_context);
            orderParams.paycontext = jsonObject.toString();

            request = WeChatPayRequest.newRequest(activity, SocialConfig.getWeiXinAppID(), orderParams);
            PayManager.instance().pay(request, new PayResultCallback() {
                @Override
                public void onGetOrderSucceed() {

                }

                @Override
                public void onSucceed(PayResult result) {
                    PayOrderSheet sheet = new PayOrderSheet();
                    sheet.setmRequestString(result.getParaStr());
                    sheet.setmOrderId(result.getOrderId());
                    sheet.setOrderIdStr(result.getOrderIdStr());

                    PayOrderSheet.saveLastOrderId(sheet.getOrderId());
                    // As in the other overload, the QR method opens the dialog and then reports
                    // success, while other methods only report success.
                    if (payMethod == kPayMethodWeixinQrPay) {
                        showQrPayDlg(activity, sheet, listener, true);
                        if (listener != null) {
                            listener.payMiddleGroundFinish(sheet, true, "");
                        }
                    } else {
                        if (listener != null) {
                            listener.payMiddleGroundFinish(sheet, true, "");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    // Failure shows the error as a toast and passes it to the listener with a null
                    // sheet.
                    ToastManager.showLENGTH_SHORT(errorMessage);

                    if (listener != null) {
                        listener.payMiddleGroundFinish(null, false, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
