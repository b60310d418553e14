/*
 * Binds one path that hands a URL to the system. The android_url parameter, or a fixed applinks
 * address when it is empty, is sent as an ACTION_VIEW intent.
 */
package com.alvevel.yueduying.app

import app.module.Module
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.obvalia.log.JsonMap
import com.obvalia.router.Router
import com.obvalia.router.Router.RouteHandler
import java.net.URLDecoder

class SchemeOpenRouteRegister : Module {
    override fun load() {
        Router.instance()
            .register("/util/schema/open", SchemeOpenRoute())
    }

    class SchemeOpenRoute : RouteHandler() {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            var androidUrl = param.getString("android_url")
            if (TextUtils.isEmpty(androidUrl)) {
                androidUrl = "example-app://app.example/applinks/"
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse(URLDecoder.decode(androidUrl))
            activity.startActivity(intent)
            return true
        }
    }
}
