/*
 * Wires a BaseWebView's JavaScript bridge handlers, keyed by module and method name, to native
 * actions: opening routed pages, asking for notification permission and reporting whether push is
 * on. Constructing a registrar installs a WideScreenPlatformCallback on WebViewParam as a side
 * effect. registerWebBridge is then called for each web view with its container and the hosting
 * activity, which every handler captures for routing.
 */
package com.alvevel.base.ui.web

import android.app.Activity
import android.widget.FrameLayout
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import cn.cydevex.webview.WebViewParam
import com.alvevel.base.manager.NotificationSettingsNavigator
import com.alvevel.base.pay.operator.PayOperator
import com.obvalia.log.JsonMap
import com.obvalia.router.Router
import com.obvalia.utils.dialog.AppDialog
import java.io.File

class WebBridgeRegistrar {
    var pay: PayOperator? = null
    var dialog: AppDialog? = null
    val REQUEST_TAKE_PHOTO_CODE = 2001
    val REQUEST_GOTO_ALBUM_CODE = 2002
    var photoCallback: WebBridge.BridgeCallback? = null
    var imageFile: File? = null

    init {
        WebViewParam.setIPlatformCallback(WideScreenPlatformCallback())
    }

    fun registerWebBridge(baseWebView: BaseWebView, flContainer: FrameLayout, activity: Activity) {
        // Screen capture handlers are registered separately, against the container frame rather
        // than the activity.
        ScreenCaptureBridge.registBridge(baseWebView, flContainer)

        baseWebView.registerHandler("square", "bookshelf", { data: JsonMap, callBack: WebBridge.BridgeCallback ->
            Router.instance().openUrl(activity, "/app/readingcamp/bookShelf")
            // Every handler here returns true; bookshelf, search and authLogin never call
            // callBack, so the page gets no reply from them.
            true
        })

        baseWebView.registerHandler("book", "search", { data: JsonMap, _ ->
            val keywords = data.getString("keywords")
            // Only the keywords value is copied into a fresh map, so other fields the page sends
            // do not reach /book/search.
            val params = JsonMap()
            params.set("keywords", keywords)
            Router.instance().openUrl(activity, "/book/search", params)
            true
        })

        baseWebView.registerHandler("camp", "enableNotification", { data: JsonMap, callBack: WebBridge.BridgeCallback ->
            data.getBool("enable")
            NotificationSettingsNavigator.requestNotify(activity)
            // Success with an empty map is sent as soon as requestNotify returns; it does not
            // report whether the user actually enabled notifications.
            callBack.success(JsonMap())
            true
        })
        baseWebView.registerHandler("camp", "checkNotification", { data: JsonMap, callBack: WebBridge.BridgeCallback ->
            val info = JsonMap()
            // The page reads the result under the key "enabled".
            info.set("enabled", NotificationSettingsNavigator.getPushOpen())
            callBack.success(info)
            true
        })
        baseWebView.registerHandler("camp", "authLogin", { data: JsonMap, callBack: WebBridge.BridgeCallback ->
            Router.instance().openUrl(activity, "/camp/authLogin", data)
            true
        })
    }
}
