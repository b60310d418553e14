package com.alvevel.base.ui.web

import cn.cydevex.webview.WebViewParam
import com.obvalia.utils.AppContext2
import com.obvalia.utils.DeviceUtils

/**
 * Called at the end of each WebViewParam.parseUrl: a page's wide_screen (a 16:9 web view) holds
 * only where navigator.widescreen would apply it, on a device over 7.5 inches whose screen is less
 * elongated than 16:9.
 */
class WideScreenPlatformCallback : WebViewParam.PlatformCallback {
    override fun onPlatformCallback(param: WebViewParam) {
        val context = AppContext2.getContext()
        val deviceRatio =
            DeviceUtils.getDeviceScreenHeight(context) * 1f / DeviceUtils.getDeviceScreenWidth(context)
        if (param.isWideScreen && !(DeviceUtils.isOver7d5InchDevice(context) && deviceRatio < 1.7777778f)) {
            param.isWideScreen = false
        }
    }
}
