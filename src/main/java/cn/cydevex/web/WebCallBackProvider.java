/*
 * Factory for bridge JavaScript callbacks; newCallBack must not return null.
 */
package cn.cydevex.web;

import org.jetbrains.annotations.NotNull;

public interface WebCallBackProvider {
    @NotNull
    WebBridge.JsCallbackImpl newCallBack();
}
