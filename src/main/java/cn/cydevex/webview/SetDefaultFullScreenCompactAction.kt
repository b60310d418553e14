/*
 * Reads the set_fullscreen query parameter of a URL and sets the full-screen and status-bar flags
 * on a WebViewParam, returning null.
 */
package cn.cydevex.webview

import android.net.Uri

//全面屏兼容，根据 set_fullscreen 参数设置全屏及状态栏
internal object SetDefaultFullScreenCompactAction : (WebViewParam, String?) -> Void? {
    override fun invoke(param: WebViewParam, url: String?): Void? {
        Uri.parse(url)?.let {
            // Any other value, or no parameter, leaves param unchanged; only "3" sets
            // hideStatusBar.
            when (it.getQueryParameter("set_fullscreen")) {
                "1" ->  //全屏动作
                    param.bIsFullScreen = true
                "2" ->  //非全屏动作
                    param.bIsFullScreen = false
                "3" -> { //全屏动作，隐藏状态栏
                    param.bIsFullScreen = true
                    param.hideStatusBar = true
                }
            }
        }
        return null
    }
}
