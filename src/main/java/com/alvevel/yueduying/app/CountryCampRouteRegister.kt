/*
 * Binds two router paths to handlers when the module loads. Each handler reads its parameters from
 * a JsonMap and opens a screen from the calling activity. The country path forwards a request code
 * and a preselected code to CountryActivity.openByRoute. The feedback path ignores its parameters.
 */
package com.alvevel.yueduying.app

import app.module.Module
import android.app.Activity
import com.alvevel.business.widget.input.CountryActivity
import com.alvevel.yueduying.uimcn.home.MCNHomeActivity
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher
import com.obvalia.log.JsonMap
import com.obvalia.router.Router
import com.obvalia.router.Router.RouteHandler

class CountryCampRouteRegister : Module {
    override fun load() {
        Router.instance()
            .register(
                "/account/register/phone/countries",
                CountrySelectRoute(CountryActivity::class.java)
            )
        Router.instance()
            .register(
                "/camp/feedback",
                McnHomeRoute(MCNHomeActivity::class.java)
            )
    }

    class CountrySelectRoute(cls: Class<CountryActivity>) :
        RouteHandler(cls) {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            val requestCode = param.getInt("request_code")
            val code = param.getString("select_code")
            // Both values pass through unchanged, so the country screen receives the caller's
            // current code and request code as given.
            CountryActivity.openByRoute(activity, code, requestCode)
            return true
        }
    }

    /**
     * Registered with MCNHomeActivity, yet handle opens a portrait web page and never starts that
     * class.
     */
    class McnHomeRoute(c: Class<MCNHomeActivity>) : RouteHandler(c) {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            // The feedback notice opens the user's own page (机构课用户页), the "my" page.
            WebUrlLauncher.openPortraitWeb(activity, WebUrlLauncher.getMcnMainMyUrl(), "")
            return true
        }
    }
}
