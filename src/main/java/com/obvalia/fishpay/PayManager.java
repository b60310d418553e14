/*
 * One process-wide coordinator for payments. pay cancels any current request, starts the order
 * step with an OrderCallbackHandler and keeps the returned request in payRequest. That field is
 * the state shared with the handler and PayRunnable, which clear it when the flow ends. WeChat
 * responses go to payRequest only while it is a WeChatPayRequest. Results reach the caller's
 * PayResultCallback through the *InMain helpers, which post to the main Looper and do nothing for
 * a null callback.
 */
package com.obvalia.fishpay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.obvalia.fishpay.pays.OrderResult;
import com.obvalia.fishpay.pays.PayHandle;
import com.obvalia.fishpay.pays.PayRequest;

import wxpay.WeChatPayRequest;

/**
 * 支付统一管理器，可用于支付的请求和支付取消。
 */

public class PayManager {
    /**
     * Created eagerly, so instance() returns the same object from any thread without locking.
     */
    private static final PayManager ourInstance = new PayManager();

    public static PayManager instance() {
        return ourInstance;
    }

    private PayManager() {
    }

    final void onFailedInMain(final PayResultCallback callback, final int errCode, final String errMessage) {
        if (callback == null) {
            return;
        }

        // A new Handler on the main Looper for each call lets worker threads such as PayRunnable
        // deliver results on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(errCode, errMessage);
            }
        });
    }

    final void onGetOrderSuccessInMain(final PayResultCallback callback) {
        if (callback == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onGetOrderSucceed();
            }
        });
    }

    final void onSucceedInMain(final PayResultCallback callback, final PayResult payResult) {
        if (callback == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSucceed(payResult);
            }
        });
    }

    /**
     * Package-private so the handlers in this package can compare and clear it; null means no
     * payment is in progress.
     */
    PayRequest payRequest;

    /**
     * 取消当前的支付请求；没有进行中的支付请求时直接返回
     */
    public void cancel() {
        if (payRequest != null) {
            // Cancelling is left to the request. Setting the field to null afterwards makes
            // PayRunnable see a mismatch and report -100.
            payRequest.cancel();
            payRequest = null;
        }
    }

    /**
     * 将微信返回的 Intent 交给当前的微信支付请求处理
     */
    public void handleWXIntent(Intent intent) {
        // instanceof is false for null, so an Intent that arrives with no request in progress is
        // ignored.
        if (payRequest instanceof WeChatPayRequest) {
            ((WeChatPayRequest) payRequest).handleIntent(intent);
        }
    }

    /**
     * 将微信返回的响应交给当前的微信支付请求处理
     */
    public void handleWXResp(BaseResp resp) {
        if (payRequest instanceof WeChatPayRequest) {
            ((WeChatPayRequest) payRequest).handleBaseResp(resp);
        }
    }

    /**
     * 发起支付：先下单，下单成功后再进行支付
     */
    public void pay(PayRequest request, PayResultCallback callback) {
        // Only one payment is tracked at a time, so starting a new one cancels the previous one.
        cancel();
        // The result of request() is cast back to PayRequest and becomes the current request that
        // the order handler and PayRunnable compare against.
        payRequest = (PayRequest) request.request(new OrderCallbackHandler(this, callback, request));
    }

    /**
     * 将订单结果进行支付
     *
     * @param request    支付请求相关信息
     * @param orderOutput 订单信息
     * @param callback   回调
     */
    public void payNew(final PayRequest request, final OrderResult orderOutput, final PayResultCallback callback) {
        // Unlike pay, this skips the order step and runs pay directly on a new thread with an
        // order that was already obtained.
        cancel();
        payRequest = request;
        Runnable readRunable = new Runnable() {
            @Override
            public void run() {
                PayHandle payHandle = request.pay(orderOutput);
                // Unlike the PayRunnable path, no order-status check follows here; a successful
                // pay handle is reported at once.
                if (payHandle.checkSucceed()) {
                    onSucceedInMain(callback, new PayResult(orderOutput.order_id, orderOutput.para_str, orderOutput.order_id_str));
                } else {
                    onFailedInMain(callback, payHandle.getErrorCode(), payHandle.getErrorMessage());
                }
            }
        };
        new Thread(readRunable).start();
    }
}
