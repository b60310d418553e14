/*
 * Builds a plain BridgeCallback for a fixed bridge and call, passing null for both setters.
 */
package cn.cydevex.web

/**
 * 默认实现
 */
class DefaultCallBackFactory(val mBridge: WebBridge, val call: WebBridge.BridgeCall) :
        CallBackFactory {
    override fun newCallBack(): WebBridge.BridgeCallback {
        return WebBridge.BridgeCallback(mBridge, call, null, null)
    }

}
