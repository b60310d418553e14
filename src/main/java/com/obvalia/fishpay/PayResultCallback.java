/*
 * Listener the caller supplies for one payment: onGetOrderSucceed once the order exists, then
 * onSucceed or onFailed with the outcome.
 */
package com.obvalia.fishpay;

public interface PayResultCallback {
    /**
     * 成功生成订单。此时可显示等待界面。
     *
     * @remark PayManager 在主线程回调此方法。
     */
    void onGetOrderSucceed();

    /**
     * 支付成功
     */
    void onSucceed(PayResult payResult);

    /**
     * 支付失败
     */
    void onFailed(int errCode, String errMessage);
}
