/*
 * Handles guest-login dialog outcomes for an error page: success reloads the web content, while
 * cancel or failure opens the main page. The activity is held weakly, so each action must cope
 * with it being gone.
 */
package com.alvevel.business.guest.proxy

import android.app.Activity
import cn.cydevex.webview.WebViewActivity
import com.alvevel.business.guest.BaseGuestConstants
import com.alvevel.business.guest.OnAction
import com.obvalia.router.Router
import java.lang.ref.WeakReference

class ErrorDiaProxy(private val weakActivity: WeakReference<Activity>) : OnAction {

    override fun onDismiss() {
    }
    override fun onShowShanyanDlg() {

    }

    private fun gotoMain() {
        weakActivity.get()?.also {
            Router.instance().openUrl(it, BaseGuestConstants.MAIN_PAGE)
        }
    }

    override fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean) {
        // A cleared reference gives null here, which fails the type check below, so nothing
        // reloads.
        weakActivity.get().also {
            if (it is WebViewActivity) {
                it.fragment?.reload()
            }
        }
    }

    override fun onCancel() {
        gotoMain()
    }

    override fun onLoginFail(errmsg: String?, isShanYan: Boolean) {
        gotoMain()
    }

}
