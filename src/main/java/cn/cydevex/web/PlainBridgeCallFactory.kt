/*
 * Builds a bridge callback with no success or error hooks, so replies get no extra fields.
 */
package cn.cydevex.web

class PlainBridgeCallFactory(
    val mBridge: WebBridge,
    val call: WebBridge.JsCallRequest,
) : WebCallBackProvider {
    override fun newCallBack(): WebBridge.JsCallbackImpl {
        return WebBridge.JsCallbackImpl(
            mBridge,
            call,
            null,
            null,
        )
    }
}
