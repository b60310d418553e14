/*
 * Holds one lazily created shared instance whose refreshAccount asks the camp server for fresh
 * member info and posts any non-null result to the default EventBus, so results reach subscribers
 * rather than the caller.
 */
package com.alvevel.base.ui.web

import app.server.camp.CampServerApi
import com.alvevel.base.service.HttpCallback
import com.obvalia.image.MemberInfo
import org.greenrobot.eventbus.EventBus

class BaseRouterBridgeRegister {
    fun refreshAccount() {
        CampServerApi.refreshUserInfo(object : HttpCallback.SimpleHttpCallback<MemberInfo?>() {
            public override fun onResponse(memberInfo: MemberInfo?) {
                // A null response is dropped, so subscribers never receive a null post.
                if (memberInfo != null) {
                    EventBus.getDefault().post(memberInfo)
                }
            }
        })
    }

    companion object {
        // Created lazily on first access
        private var instance: BaseRouterBridgeRegister? = null
            get() {
                if (field == null) {
                    field = BaseRouterBridgeRegister()
                }
                return field
            }

        /**
         * Reads through the lazy getter, which never returns null, so the first access builds the
         * instance.
         */
        val baseRegister: BaseRouterBridgeRegister
               get() = instance!!
    }
}
