package cn.cydevex.web

class BridgeCallRouter(
    val mBridge: WebBridge,
    val call: WebBridge.JsCallRequest,
) : WebCallBackProvider {

    override fun newCallBack(): WebBridge.JsCallbackImpl {
        val packageName = "${call.getmModule()}.${call.getmMethod()}"
        // packageName is "module.method". The timed callback is used only while switchOn is set,
        // and only for calls listed in addTimeSet.
        return if (switchOn && inAddTimeSet(packageName)) {
            TimedBridgeCallFactory(mBridge, call).newCallBack()
        } else {
            PlainBridgeCallFactory(mBridge, call).newCallBack()
        }
    }

    private fun inAddTimeSet(packageName: String): Boolean {
        return addTimeSet.contains(packageName)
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
