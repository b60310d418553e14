/*
 * Supplies a new WebBridge.BridgeCallback on each call, so implementations decide which setters it
 * carries.
 */
package cn.cydevex.web

interface CallBackFactory {
    fun newCallBack(): WebBridge.BridgeCallback
}
