/*
 * Receives the outcome of placing a deposit order: the parsed OrderResult on success, or the error
 * code and message on failure.
 */
package com.obvalia.fishpay.pays;

public interface OrderCallback {
    void onSucceed(OrderResult result);

    void onFailed(int errorCode, String errorMessage);
}
