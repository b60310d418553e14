/*
 * Read-only carrier for the order id, the parameter string and the string order id that success
 * paths pass to PayResultCallback.onSucceed.
 */
package com.obvalia.fishpay;

public class PayResult {
    private long orderId;
    private String paraStr;
    private String orderIdStr;

    public PayResult(long orderId, String paraStr, String orderIdStr) {
        this.orderId = orderId;
        this.paraStr = paraStr;
        this.orderIdStr = orderIdStr;

    }

    public long getOrderId() {
        return orderId;
    }

    public String getParaStr() {
        return paraStr;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }
}
