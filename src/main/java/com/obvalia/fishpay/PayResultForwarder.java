/*
 * Carries the order-status check started by PayRunnable back to the caller's callback, reaching
 * the manager and the callback through the runnable's handler.
 */
package com.obvalia.fishpay;

import com.obvalia.fishpay.pays.OrderResult;

class PayResultForwarder implements PayResultCallback {
    final PayRunnable runnable;

    PayResultForwarder(PayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onGetOrderSucceed() {
    }

    @Override
    public void onSucceed(PayResult payResult) {
        // 以下单返回的订单信息构造支付结果
        OrderResult orderOutput = runnable.orderOutput;
        runnable.handler.manager.onSucceedInMain(runnable.handler.callback, new PayResult(orderOutput.order_id, orderOutput.para_str, orderOutput.order_id_str));
    }

    @Override
    public void onFailed(int errCode, String errMessage) {
        // Passes the check's error code and message through unchanged, on the main thread.
        runnable.handler.manager.onFailedInMain(runnable.handler.callback, errCode, errMessage);
    }
}
