/*
 * Binds web and account routes when the module loads, all registered with WebViewActivity. A path
 * and a scheme pattern open pages through WebUrlLauncher. Three account paths each return true,
 * and two of them call bridge registers. Both web handlers follow the same steps: read url, reject
 * an empty one with false, URL-decode it as UTF-8, check it again, then launch. The account
 * handlers print and drop exceptions, so their result does not reflect success.
 */
package com.alvevel.yueduying.app

import app.module.Module
import android.app.Activity
import cn.cydevex.webview.WebViewActivity
import com.alvevel.base.ui.web.BaseRouterBridgeRegister
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher
import com.alvevel.yueduying.web.AppRouterBridgeRegister
import com.obvalia.log.JsonMap
import com.obvalia.router.Router
import com.obvalia.router.Router.RouteHandler
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class WebRouteRegister : Module {
    override fun load() {
        Router.instance()
            .register("/web", WebPageRoute(WebViewActivity::class.java))
        Router.instance()
            .register(
                "/account/unregister",
                UnregisterAccountRoute(WebViewActivity::class.java)
            )
        // Registered as a scheme pattern rather than a path, so it is matched differently from the
        // register calls around it.
        Router.instance()
            .registerSchemePatterns(
                "palfishoffline://",
                OfflineWebRoute(WebViewActivity::class.java)
            )
        Router.instance()
            .register("/account/logout", LogoutRoute(WebViewActivity::class.java))
        Router.instance()
            .register(
                "/account/refresh",
                RefreshAccountRoute(WebViewActivity::class.java)
            )
    }

    internal class WebPageRoute(c: Class<WebViewActivity>) :
        RouteHandler(c) {
        override fun handle(
            activity: Activity,
            param: JsonMap
        ): Boolean {
            var url = param.getString("url")
            if (url.isNullOrEmpty()) {
                return false
            }
            try {
                url = URLDecoder.decode(url, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException(e)
            }
            if (url.isNullOrEmpty()) {
                return false
            }
            var id: String? = ""
            // closePlaySceneID is optional: any exception from reading it is swallowed, and a null
            // result becomes an empty string before launch.
            try {
                id = param.getString("closePlaySceneID")
            } catch (ignore: Exception) {
            }
            WebUrlLauncher.openRouterWeb(activity, url, id ?: "")
            return true
        }
    }

    internal class LogoutRoute(c: Class<WebViewActivity>) :
        RouteHandler(c) {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            return true;
        }
    }

    internal class UnregisterAccountRoute(c: Class<WebViewActivity>) :
        RouteHandler(c) {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            // Failures in the unregister call are printed and dropped, so the route still returns
            // true.
            try {
                AppRouterBridgeRegister.getAppRegister()
                    .unRegister(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    internal class OfflineWebRoute(cls: Class<WebViewActivity>) :
        RouteHandler(cls) {
        override fun handle(
            activity: Activity,
            param: JsonMap
        ): Boolean {
            // The outer try also catches the RuntimeException rethrown below and prints it.
            // Because of this, only an empty url yields false, and every other path returns true.
            try {
                val offlineUrl = param.getString("url")
                if (offlineUrl.isNullOrEmpty()) {
                    return false
                }
                val url: String
                try {
                    url = URLDecoder.decode(offlineUrl, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException(e)
                }
                if (url.isNullOrEmpty()) {
                    return false
                }
                var id: String? = ""
                try {
                    id = param.getString("closePlaySceneID")
                } catch (ignore: Exception) {
                }
                // Opened through the offline launcher instead of openRouterWeb, and only the
                // decoded url is passed.
                WebUrlLauncher.openOfflineWeb(activity, url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    internal class RefreshAccountRoute(cls: Class<WebViewActivity>) :
        RouteHandler(cls) {
        override fun handle(
            activity: Activity,
            param: JsonMap
        ): Boolean {
            try {
                // As with unregister, any exception from the refresh is printed and the route
                // still reports true.
                BaseRouterBridgeRegister.baseRegister
                    .refreshAccount()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }
}
