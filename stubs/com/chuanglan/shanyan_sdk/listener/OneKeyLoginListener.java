/*
 * Stand-in for the carrier one-key login SDK's OneKeyLoginListener, which isn't served: see OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
