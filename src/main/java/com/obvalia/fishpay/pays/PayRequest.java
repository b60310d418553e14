package com.obvalia.fishpay.pays;

import com.obvalia.network.ContextHolder;

import org.json.JSONObject;

/**
 * @desc 创建下单-》支付
 */
public abstract class PayRequest {

    private ContextHolder request;

    /**
     * 取消下单
     */
    public void cancel() {
        // A request paid through PayManager.payNew has placed no order.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * 下订单
     *
     * @param callback 下单回调
     */
    public <T> T request(OrderCallback callback) {
        JSONObject input = null;
        try {
            // Any exception here leaves input null, and the order is still sent.
            input = body().payOrderJson();
        } catch (Exception e) {

        }
        request = DepositOrderApi.order(input, callback);
        request.execute();
        return (T) this;
    }

    public abstract PayOrderParams body();

    public abstract PayHandle pay(OrderResult orderResult);

}
