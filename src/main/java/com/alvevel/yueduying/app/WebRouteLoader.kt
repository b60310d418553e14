/*
 * Registers four account and web routes with the shared Router, each bound to WebViewActivity. The
 * /web handler decodes the url parameter and passes it, with an optional closePlaySceneID, to
 * WebUrlNavigator. The unregister and refresh handlers delegate to account helpers and swallow
 * their errors, and logout does nothing. Every handler returns true except /web when its url is
 * null or empty.
 */
package com.alvevel.yueduying.app

import android.app.Activity

import cn.cydevex.webview.WebViewActivity

import com.alvevel.yueduying.uimcn.manager.WebUrlNavigator
import com.alvevel.yueduying.web.WebAccountManager
import com.alvevel.base.ui.web.RegisterHelper
import com.obvalia.log.BridgeParams
import com.obvalia.router.Router

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 *
 * 应用层的路由注册LOader
 *
 */
class WebRouteLoader : AppRouter.Loader {

    /**
     * 加载一个路由
     */
    override fun load() {
        //打开web页面的处理类
        Router.instance().register("/web", WebPageHandler(WebViewActivity::class.java))

        //注销页面的回调
        Router.instance().register("/account/unregister", UnregisterHandler(WebViewActivity::class.java))
        Router.instance().register("/account/logout", LogoutHandler(WebViewActivity::class.java))
        Router.instance().register("/account/refresh", RefreshAccountHandler(WebViewActivity::class.java))
    }

    /**
     * 注销的处理类
     */
    private class UnregisterHandler(c: Class<out Activity>) : Router.RouteHandler(c){
        override fun handle(activity: Activity, param: BridgeParams): Boolean {
            try {
                // Any exception from unregistering is printed and dropped, so the route still
                // reports success.
                WebAccountManager.getAppRegister().unRegister(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    /**
     * 退出登录的处理类
     */
    private class LogoutHandler(c1: Class<out Activity>) : Router.RouteHandler(c1) {
        override fun handle(activity: Activity, param: BridgeParams): Boolean {
            // Returns true without acting, so the route counts as handled yet nothing changes.
            return true
        }
    }

    /**
     * 打开WebUrl的处理类
     */
    private class WebPageHandler(c: Class<out Activity>) : Router.RouteHandler(c) {
        override fun handle(activity: Activity, param: BridgeParams): Boolean {
            var url = param.getString("url")
            // A null or empty url makes the handler return false instead of opening anything.
            if (url.isNullOrEmpty()){
                return false
            }
            try {
                url = URLDecoder.decode(url, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                // UTF-8 is always supported, so this wrap into an unchecked exception is not
                // expected to fire.
                throw RuntimeException(e)
            }

            if (url == null || url.isEmpty()){
                return false
            }
            var closePage: String? = ""
            try {
                // closePlaySceneID is optional: any exception while reading it is ignored and the
                // empty default stays, and a null result becomes "" at the call below.
                closePage = param.getString("closePlaySceneID")
            } catch (ignored: java.lang.Exception) {
            }
            WebUrlNavigator.openRouterWeb(activity, url, closePage ?: "")
            return true
        }
    }

    /**
     * 刷新账号的处理类
     */
    private class RefreshAccountHandler(c: Class<out Activity>) : Router.RouteHandler(c) {
        override fun handle(activity: Activity, param: BridgeParams): Boolean {
            try {
                // Failures while refreshing the account are only printed, and the handler still
                // returns true.
                RegisterHelper.getBaseRegister().refreshAccount()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return true
        }
    }
}
