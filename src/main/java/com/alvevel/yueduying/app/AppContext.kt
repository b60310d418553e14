package com.alvevel.yueduying.app

import android.app.Application
import android.content.Context
import cn.cydevex.webimage.UniversalImageLoader
import com.obvalia.data.AppLifecycleMonitor
import com.obvalia.log.LogFacade
import com.obvalia.network.HostSwitcher
import com.obvalia.network.HttpEngine
import com.obvalia.network.NetworkReceiver
import com.obvalia.utils.AppContext2
import com.obvalia.utils.toast.ToastManager

/**
 * The app's Application: sets up the app's parts at start, and the SDKs once the user agrees to
 * the privacy terms.
 */
class AppContext : Application() {

    companion object {
        /** The system property that names the app's server, e.g. "http://127.0.0.1:8080/klian". */
        const val SERVER_PROPERTY = "app.server"

        private lateinit var instance: AppContext

        @JvmStatic
        fun getInstance(): Context = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContext2.init(this)
        NetworkReceiver.register(this)
        val engine = HttpEngine.getHttpEngine(this)
        System.getProperty(SERVER_PROPERTY)?.let { engine.setBaseUrl(it) }
        LogFacade.preInit(this, engine.absoluteUrl(""))
        HostSwitcher.instance().init(this)
        UniversalImageLoader.getInstance().init(this, null)
        AppLifecycleMonitor.init(this)
        ToastManager.init(this)
    }

    /**
     * Starts what may only run after the user agreed to the privacy terms (MCNPlashActivity).
     */
    fun afterAgreePrivacy() {
    }
}
