/*
 * Runs two account flows that web pages trigger: logging out, and deleting the account. Logout
 * clears the account, stored preferences and the main web URL's cookies. It then restarts the main
 * tab screen or reloads the page. Account deletion first asks the server whether it is allowed
 * and, only if it is, calls logoff. On success it clears local state and restarts the splash
 * screen in a fresh task; otherwise it shows the server's reasons as a toast. One instance is
 * created lazily and reached through getAppRegister.
 */
package com.alvevel.yueduying.web

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.server.camp.CampServerApi
import cn.cydevex.webview.BaseWebView
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.LogoffCheck
import com.alvevel.base.utils.PreferenceUtils
import com.alvevel.yueduying.uimcn.MCNMainTabActivity
import com.alvevel.yueduying.uimcn.MCNPlashActivity
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher
import com.obvalia.account.AccountManager
import com.obvalia.data.AppLifecycleMonitor
import com.obvalia.log.JsonMap
import com.obvalia.utils.toast.ToastManager

class AppRouterBridgeRegister {
    /**
     * A userId of 0 counts as logged out, so nothing is cleared or reloaded. Session, preferences
     * and cookies are cleared before any navigation, so the next page loads without the old
     * session.
     */
    fun logout(activity: Activity, baseWebView: BaseWebView, params: JsonMap) {
        if (AccountManager.instance().userId == 0L) {
            return
        }
        AccountManager.instance().logout()
        PreferenceUtils.clearAllData()
        // 清除cookies
        WebUrlLauncher.clearCookies(WebUrlLauncher.getMcnMainUrl())
        val backToMainPage = params.getBool("backToMainPage")
        // If true, every tracked activity is closed and the main tab screen starts fresh. If
        // false, only the current web view reloads so the page sees the logged-out state.
        if (backToMainPage) {
            AppLifecycleMonitor.getInstance().removeAllActivities()
            MCNMainTabActivity.start(activity, true)
        } else {
            baseWebView.reload()
        }
    }

    fun unRegister(activity: Activity) {
        // Two steps in order: checkLogoff must return pass before logoff is called at all. A null
        // check result does nothing.
        CampServerApi.checkLogoff(object : HttpCallback.SimpleHttpCallback<LogoffCheck?>() {
            override fun onResponse(result: LogoffCheck?) {
                if (result != null) {
                    if (result.pass) {
                        CampServerApi.logoff(object : HttpCallback.SimpleHttpCallback<LogoffCheck?>() {
                            override fun onResponse(logoffCheck: LogoffCheck?) {
                                if (logoffCheck != null) {
                                    if (logoffCheck.pass) {
                                        // 地球人都知道 账户注销了
                                        AccountManager.instance().logout()
                                        PreferenceUtils.clearAllData()
                                        val intent = Intent(activity, MCNPlashActivity::class.java)
                                        // CLEAR_TASK together with NEW_TASK empties the whole
                                        // task, so Back cannot return to screens from the deleted
                                        // account.
                                        intent.flags =
                                            (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                        activity.startActivity(intent)
                                    } else {
                                        if (logoffCheck.reason != null) {
                                            val length: Int = logoffCheck.reason!!.size
                                            // Each reason is followed by ";", so reasons [a, b]
                                            // give "a;b;". An empty list gives an empty string,
                                            // and then no toast is shown.
                                            var msg = ""
                                            for (i in 0 until length) {
                                                msg += logoffCheck.reason!![i].toString() + ";"
                                            }

                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastManager.showLENGTH_SHORT(msg)
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    } else {
                        // The check refused deletion. Its reasons are joined the same way and
                        // shown only if any exist.
                        if (result.reason != null) {
                            val length: Int = result.reason!!.size
                            var msg = ""
                            for (i in 0 until length) {
                                msg += result.reason!![i].toString() + ";"
                            }

                            if (!TextUtils.isEmpty(msg)) {
                                ToastManager.showLENGTH_SHORT(msg)
                            }
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Created on the first getInstance call and then reused for the life of the process. The
         * class holds no fields of its own.
         */
        private var instance: AppRouterBridgeRegister? = null

        private fun getInstance(): AppRouterBridgeRegister? {
            if (instance == null) {
                instance = AppRouterBridgeRegister()
            }
            return instance
        }

        /**
         * getInstance has just assigned the field if it was null, so the !! here never sees null.
         */
        fun getAppRegister(): AppRouterBridgeRegister {
            return getInstance()!!
        }
    }
}
