package com.alvevel.yueduying.app

import android.app.Application
import android.content.Context
import cn.cydevex.webimage.UniversalImageLoader
import com.alvevel.business.server.ServerDomainConfig
import com.alvevel.business.server.ServerRequests
import com.obvalia.account.Account
import com.obvalia.account.AccountEnvironmentImpl
import com.obvalia.data.AppLifecycleMonitor
import com.obvalia.log.LogFacade
import com.obvalia.network.HostSwitcher
import com.obvalia.network.HttpEngine
import com.obvalia.network.NetworkReceiver
import com.obvalia.utils.AppContext2
import com.obvalia.utils.AppState
import com.obvalia.utils.toast.ToastManager

/**
 * The app's Application: sets up the app's parts at start, and the SDKs once the user agrees to
 * the privacy terms.
 */
class AppContext : Application() {

    companion object {
        /** The setting that names the API server's domain (host[:port]); runs point it at stubs/localserver. */
        const val SERVER_DOMAIN_PROPERTY = "app.server.domain"

        /** The release domain isn't known: without the setting the app names no real server. */
        private const val PLACEHOLDER_DOMAIN = "api.example.invalid"

        private lateinit var instance: AppContext

        @JvmStatic
        fun getInstance(): Context = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContext2.init(this)
        NetworkReceiver.register(this)
        // The signed-in account, restored from the preferences.
        AppState.sAccount = Account.createInstance(AccountEnvironmentImpl())
        // The app's servers (API, web pages, reports) and the common fields every request carries.
        val domain = System.getProperty(SERVER_DOMAIN_PROPERTY, PLACEHOLDER_DOMAIN)
        ServerRequests.init(
            this,
            ServerDomainConfig().setServerDomain(domain).setServerWebDomain(domain).setReportDomain(domain)
        )
        ServerRequests.delayInit()
        LogFacade.preInit(this, HttpEngine.getHttpEngine(this).absoluteUrl(""))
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
