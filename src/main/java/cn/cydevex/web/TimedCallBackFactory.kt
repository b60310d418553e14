/*
 * Builds bridge callbacks that carry timing data: newCallBack reads the request time from the
 * call's params, records the current time, and passes both to two setters. ParamTimingSetter
 * writes these times plus a callback time into result params, and ErrorExtInfoSetter stores them
 * as extInfo on an error.
 */
package cn.cydevex.web

import com.obvalia.log.BridgeParams

/**
 * 时间戳参数统一添加
 */
class TimedCallBackFactory(val mBridge: WebBridge, val call: WebBridge.BridgeCall) :
        CallBackFactory {

    override fun newCallBack(): WebBridge.BridgeCallback {
        // Null when mParams is null; a missing key yields 0.
        var bridgeRequestTime: Long? = call.mParams?.getLong("bridgeRequestTime", 0L)
        // Taken once per callback, so both setters report the same requestTime.
        val requestTime = System.currentTimeMillis()
        return WebBridge.BridgeCallback(mBridge, call, ParamTimingSetter(
                bridgeRequestTime,
                requestTime),
                ErrorExtInfoSetter(bridgeRequestTime, requestTime))
    }

    class ParamTimingSetter(val bridgeRequestTime: Long?,
                            val requestTime: Long) : (BridgeParams?) -> Unit {
        override fun invoke(bridgeParams: BridgeParams?) {
            bridgeParams?.let {
                // Read on each invoke, so it reflects when the callback fires, not when it was
                // created.
                val callbackTime = System.currentTimeMillis()
                it.set("bridgeRequestTime", bridgeRequestTime)
                it.set("requestTime", requestTime)
                it.set("callbackTime", callbackTime)
            }
        }
    }

    class ErrorExtInfoSetter(val bridgeRequestTime: Long?,
                             val requestTime: Long) : (WebBridge.BridgeError?) -> Unit {
        override fun invoke(bridgeError: WebBridge.BridgeError?) {
            val callbackTime = System.currentTimeMillis()
            val map = HashMap<String, Any?>()
            map["bridgeRequestTime"] = bridgeRequestTime
            map["requestTime"] = requestTime
            map["callbackTime"] = callbackTime
            // Replaces any extInfo already on the error; a null error is left alone.
            bridgeError?.mExtInfo = map
        }
    }
}
