/*
 * Stand-in for the carrier one-key login SDK's OpenLoginAuthListener, which isn't served: see OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
