/*
 * Registers a route that opens MCNHomeActivity. Its handler ignores both the route parameters and
 * the passed activity class. It always starts MCNHomeActivity with a nested bundle that marks the
 * launch as coming from a notification.
 */
package com.alvevel.yueduying.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alvevel.yueduying.uimcn.home.MCNHomeActivity
import com.obvalia.log.BridgeParams
import com.obvalia.router.Router

/**
 * 机构课用户页
 */
class McnHomeRouteLoader : AppRouter.Loader {
    /**
     * 加载一个路由
     */
    override fun load() {
        Router.instance().register("/camp/feedback", McnHomeRouteHandler(MCNHomeActivity::class.java))
    }

    class McnHomeRouteHandler(c: Class<out Activity>) : Router.RouteHandler(c) {
        override fun handle(activity: Activity, param: BridgeParams): Boolean {
            val bundle = Bundle()
            bundle.putBoolean("from_notify", true)
            val intent = Intent(activity, MCNHomeActivity::class.java)
            // The flag travels inside a Bundle under "activity_extra", not as a top-level extra,
            // so the receiver must unwrap that bundle first.
            intent.putExtra("activity_extra", bundle)
            activity.startActivity(intent)
            return true
        }
    }
}
