package com.obvalia.fishpay.pays;

/**
 * Wraps one payment attempt: pay runs it, and the other methods report its outcome afterwards.
 */
public interface PayHandle {
    /**
     * 是否支付成功
     */
    boolean checkSucceed();

    /**
     * 获取错误码
     */
    int getErrorCode();

    /**
     * 获取错误信息
     */
    String getErrorMessage();

    void pay();
}
