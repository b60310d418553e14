/*
 * Adds app behaviour to the web view delegate used by WebViewFragment. When a web view is created,
 * it applies the shared WebViewSettings and registers navigation handlers on the view's bridge.
 * newInstance makes a new delegate for each activity and fragment pair. The other overrides defer
 * to the base class or do nothing.
 */
package com.alvevel.yueduying.web

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import config.WebViewSettings
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import cn.cydevex.webview.BaseWebViewActivityHelper
import cn.cydevex.webview.WebViewFragment
import cn.cydevex.webview.WebViewFragmentDelegate

class AppWebViewBridge(activity: Activity?, fragment: WebViewFragment?) :
    BaseWebViewActivityHelper(activity, fragment) {

    override fun newInstance(
        activity: FragmentActivity?,
        fragment: WebViewFragment?
    ): WebViewFragmentDelegate {
        return AppWebViewBridge(activity, fragment);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewPage() {

    }

    override fun onWebViewCreate(baseWebView: BaseWebView) {
        // The base setup runs first. The app settings and handlers are added afterwards, so they
        // apply on top of whatever the base configured.
        super.onWebViewCreate(baseWebView)
        WebViewSettings.initWebViewSetting(baseWebView)
        val bridge: WebBridge = baseWebView.getmBridge()
        bridge.registerNavigationHandlers()
    }

    override fun release() {
        super.release()
    }
}
