/*
 * Receives the outcome of the order step of a payment and decides what comes next. On failure it
 * reports to the caller's callback on the main thread and clears the manager's current request. On
 * success with pay method 8 or 5 it does the same with a success result. For any other method it
 * starts a PayRunnable on a new thread to run the payment step.
 */
package com.obvalia.fishpay;

import com.obvalia.fishpay.pays.OrderCallback;
import com.obvalia.fishpay.pays.OrderResult;
import com.obvalia.fishpay.pays.PayOrderParams;
import com.obvalia.fishpay.pays.PayRequest;

/**
 * 下单结果回调：下单成功后发起支付
 */
class OrderCallbackHandler implements OrderCallback {
    final PayManager     manager;
    final PayResultCallback callback;
    final PayRequest     request;

    OrderCallbackHandler(PayManager manager, PayResultCallback callback, PayRequest request) {
        this.manager = manager;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailed(int errCode, String errMessage) {
        manager.onFailedInMain(callback, errCode, errMessage);
        // Cleared so a later cancel does nothing and the WeChat handlers no longer route to this
        // request.
        manager.payRequest = null;
    }

    @Override
    public void onSucceed(OrderResult output) {
        // Posted before the pay-method check, so the order-created notice is queued on the main
        // thread ahead of any result of this payment.
        manager.onGetOrderSuccessInMain(callback);
        PayOrderParams orderInput = request.body();
        // 支付方式 8 和 5 下单成功即视为支付成功
        if (orderInput.pay_method == 8
                || orderInput.pay_method == 5) {
            manager.onSucceedInMain(callback,
                    new PayResult(output.order_id, output.para_str, output.order_id_str));
            manager.payRequest = null;
        } else {
            // The handler passes itself so the runnable can reach the manager, the callback and
            // the original request.
            PayRunnable target = new PayRunnable(this, output, orderInput);
            Thread readRunable = new Thread(target);
            readRunable.start();
        }
    }
}
