/*
 * Registers a route that hands a URL to Android as a VIEW intent, so whichever app or activity
 * claims that URI opens it.
 */
package com.alvevel.yueduying.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.obvalia.log.BridgeParams
import com.obvalia.router.Router

import java.net.URLDecoder

/**
 * 处理Schem 再次调用
 */
class SchemaRouteLoader : AppRouter.Loader {
    override fun load() {
        Router.instance().register("/util/schema/open", SchemaOpenHandler())
    }

    class SchemaOpenHandler : Router.RouteHandler() {
        override fun handle(activity: Activity, param: BridgeParams): Boolean {
            var url = param.getString("android_url")
            // A missing or empty android_url falls back to the app's fixed applinks URI rather
            // than failing.
            if (TextUtils.isEmpty(url)) {
                url = "appscheme://app.example/applinks/"
            }
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.addCategory("android.intent.category.DEFAULT")
            val data = Uri.parse(URLDecoder.decode(url))
            intent.data = data
            // If nothing can handle the URI, startActivity throws ActivityNotFoundException, which
            // this handler does not catch.
            activity.startActivity(intent)
            return true
        }
    }
}
