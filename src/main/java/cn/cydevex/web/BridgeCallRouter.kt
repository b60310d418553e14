package cn.cydevex.web

class BridgeCallRouter(
    val mBridge: WebBridge,
    val call: WebBridge.JsCallRequest,
) : WebCallBackProvider {

    override fun newCallBack(): WebBridge.JsCallbackImpl {
        val callName = "${call.getmModule()}.${call.getmMethod()}"
        // callName is "module.method". The timed callback is used only while switchOn is set,
        // and only for calls listed in addTimeSet.
        return if (switchOn && inAddTimeSet(callName)) {
            TimedBridgeCallFactory(mBridge, call).newCallBack()
        } else {
            PlainBridgeCallFactory(mBridge, call).newCallBack()
        }
    }

    private fun inAddTimeSet(callName: String): Boolean {
        return addTimeSet.contains(callName)
    }

    companion object {
        val addTimeSet = setOf(
            "http.post", "core.info",
            "audio.checkPermission",
            "audio.startRecord",
            "audio.stopRecord",
        )

        /**
         * Shared across the whole process and off by default.
         */
        var switchOn = false
    }

}
