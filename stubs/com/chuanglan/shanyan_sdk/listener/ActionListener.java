/*
 * Stand-in for the carrier one-key login SDK's ActionListener, which isn't served: see
 * OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int action, int state, String data);
}
