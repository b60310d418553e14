/*
 * Stand-in for the carrier one-key login SDK's InitListener, which isn't served: see OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
