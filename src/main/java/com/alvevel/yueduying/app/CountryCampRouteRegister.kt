package com.alvevel.yueduying.app

import app.module.Module
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvevel.business.widget.input.CountryActivity
import com.alvevel.yueduying.uimcn.home.MCNHomeActivity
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
            CountryActivity.openByRoute(activity, code, requestCode)
            return true
        }
    }

    class McnHomeRoute(c: Class<MCNHomeActivity>) : RouteHandler(c) {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            val bd = Bundle()
            bd.putBoolean("from_notify", true)
            val intent = Intent(activity, MCNHomeActivity::class.java)
            intent.putExtra("activity_extra", bd)
            activity.startActivity(intent)
            return true
        }
    }
}
