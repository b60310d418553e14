/*
 * Reports guest-login dialog outcomes back to an H5 page through a WebBridge callback: success
 * carries no payload, and cancel and failure send distinct error codes. onShowShanyanDlg resumes
 * the web view.
 */
package com.alvevel.business.guest.proxy

import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.guest.BaseGuestConstants
import com.alvevel.business.guest.OnAction

/**
 * 与H5交互，登录弹框
 */
class H5Proxy(private val callback: WebBridge.BridgeCallback, private val webview: BaseWebView?) : OnAction {

    override fun onDismiss() {
    }

    override fun onShowShanyanDlg() {
        webview?.responseResume()
    }

    override fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean) {
        callback.success(null)
    }

    override fun onCancel() {
        callback.failure(WebBridge.BridgeError(null, null, BaseGuestConstants.GUEST_FAIL_CANCEL))
    }

    /**
     * The error message is not forwarded, so the page only sees the code.
     */
    override fun onLoginFail(errmsg: String?, isShanYan: Boolean) {
        callback.failure(WebBridge.BridgeError(null, null, BaseGuestConstants.GUEST_FAIL_LOGIN))
    }

}
