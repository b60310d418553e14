package com.alvevel.business.util

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.view.View
import com.alvevel.business.server.ServerRequests
import com.obvalia.utils.toast.ToastManager

/**
 * The hidden switch between the production and the test servers: a long press on the given view,
 * in debuggable builds only.
 */
class EnvSwitchHelper(private val activity: Activity) {
    fun installEnvSwitcher(view: View) {
        if (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) {
            return
        }
        view.setOnLongClickListener {
            ServerRequests.switchEnv(
                if (ServerRequests.isProductEnv()) ServerRequests.ENV_TEST else ServerRequests.ENV_PRODUCTION
            )
            ServerRequests.delayInit()
            ToastManager.showLENGTH_SHORT(ServerRequests.httpsServerAddress())
            true
        }
    }
}
