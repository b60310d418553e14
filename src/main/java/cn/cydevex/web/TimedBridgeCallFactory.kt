/*
 * Builds a bridge callback whose success and error hooks stamp three timings onto the reply: the
 * page's bridgeRequestTime, the time this callback was created, and the time the reply arrives.
 */
package cn.cydevex.web

import com.obvalia.log.JsonMap

class TimedBridgeCallFactory(
    val mBridge: WebBridge,
    val call: WebBridge.JsCallRequest,
) : WebCallBackProvider {
    override fun newCallBack(): WebBridge.JsCallbackImpl {
        // Null when the call has no params.
        val bridgeRequestTime = call.getmParams()?.getLong("bridgeRequestTime", 0)
        val requestTime = System.currentTimeMillis()
        // Adds the timings to the reply map in place; a null map is left as it is.
        val onSuccess: (data: JsonMap?) -> Unit = {
            it?.let {
                val callbackTime = System.currentTimeMillis()
                it.set("bridgeRequestTime", bridgeRequestTime)
                it.set("requestTime", requestTime)
                it.set("callbackTime", callbackTime)
            }
        }
        // Puts the same timings into the error's extra info; a null error is skipped.
        val onError: (errorConfig: WebBridge.BridgeError?) -> Unit = {
            val callbackTime = System.currentTimeMillis()
            it?.setmExtInfo(
                hashMapOf(
                    "bridgeRequestTime" to bridgeRequestTime,
                    "requestTime" to requestTime,
                    "callbackTime" to callbackTime
                )
            )
        }
        return WebBridge.JsCallbackImpl(mBridge, call, onSuccess, onError)
    }
}
