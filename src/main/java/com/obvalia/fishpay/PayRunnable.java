package com.obvalia.fishpay;

import com.obvalia.fishpay.pays.DepositOrderApi;
import com.obvalia.fishpay.pays.OrderResult;
import com.obvalia.fishpay.pays.PayHandle;
import com.obvalia.fishpay.pays.PayOrderParams;

/**
 * 在子线程中发起支付，成功后查询订单状态
 */
class PayRunnable implements Runnable {
    final OrderCallbackHandler  handler;
    final OrderResult orderOutput;
    final PayOrderParams      orderInput;

    PayRunnable(OrderCallbackHandler h, OrderResult o, PayOrderParams i) {
        handler = h;
        orderOutput = o;
        orderInput = i;
    }

    @Override
    public void run() {
        // A null or different request here means cancel was called after the order succeeded. This is reported
        // as error -100.
        if (handler.manager.payRequest != handler.request) {
            handler.manager.onFailedInMain(handler.callback, -100, "Pay request canceled.");
            return;
        }

        PayHandle payHandle = handler.request.pay(orderOutput);
        if (payHandle.checkSucceed()) { // query status
            DepositOrderApi.checkOrder(orderInput.pay_method, orderOutput.order_id,
                    new PayResultForwarder(this));
        } else {
            handler.manager.onFailedInMain(handler.callback, payHandle.getErrorCode(), payHandle.getErrorMessage());
        }
        // Cleared as soon as pay returns, before the order check reports back, if still this request.
        if (handler.manager.payRequest == handler.request) {
            handler.manager.payRequest = null;
        }
    }
}
