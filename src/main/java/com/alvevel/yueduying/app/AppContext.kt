package com.alvevel.yueduying.app

import android.app.Activity
import android.app.Application
import android.content.Context
import app.module.ModuleRegistry
import app.push.PushInitializer
import cn.cydevex.util.DiskCacheManager
import cn.cydevex.util.JuniorLauncher
import cn.cydevex.webimage.UniversalImageLoader
import cn.cydevex.web.WeChatBinder
import cn.cydevex.web.WxBinder
import cn.cydevex.webview.WebViewManager
import cn.weldalor.im.util.NotificationHelper
import cn.weldalor.push.client.PushManager
import com.alvevel.base.app.ActivityTracker
import com.alvevel.base.app.TopActivityTracker
import com.alvevel.base.manager.AppInfoManager
import com.alvevel.base.manager.ScreenStateManager
import com.alvevel.base.push.PushBinder
import com.alvevel.base.push.PushReceiver
import com.alvevel.base.utils.PreferenceUtils
import com.alvevel.business.app.AppComponentHolder
import com.alvevel.business.picture.SelectLocalPicturesActivity
import com.alvevel.business.server.ServerDomainConfig
import com.alvevel.business.server.ServerRequests
import com.alvevel.business.share.RendaVelShareActivity
import com.alvevel.business.util.PodcastUploader
import com.obvalia.data.AppLifecycleMonitor
import com.obvalia.log.JsonMap
import com.obvalia.log.LogFacade
import com.obvalia.network.HostSwitcher
import com.obvalia.network.HttpEngine
import com.obvalia.network.NetworkReceiver
import com.obvalia.router.Router
import com.obvalia.utils.AppContext2
import com.obvalia.utils.AppUtils
import com.obvalia.utils.toast.ToastManager
import com.alvevel.yueduying.web.AppWebViewBridge
import com.alvevel.yueduying.web.WebViewHandlerRegister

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
        JuniorLauncher.setContext(this)
        NetworkReceiver.register(this)
        // The app-wide services; the signed-in account, restored from the preferences, among them.
        AppComponentHolder.setAppComponent(AppComponentImpl())
        // The app's servers (API, web pages, reports) and the common fields every request carries.
        val domain = System.getProperty(SERVER_DOMAIN_PROPERTY, PLACEHOLDER_DOMAIN)
        ServerRequests.init(
            this,
            ServerDomainConfig().setServerDomain(domain).setServerWebDomain(domain).setReportDomain(domain)
        )
        ServerRequests.delayInit()
        NetworkConfig.config()
        PodcastUploader.init(this)
        LogFacade.preInit(this, HttpEngine.getHttpEngine(this).absoluteUrl(""))
        HostSwitcher.instance().init(this)
        UniversalImageLoader.getInstance().init(this, null)
        // The disk cache the voice players play from.
        DiskCacheManager.getInstance().init(this, HttpEngine.getHttpEngine(this))
        AppLifecycleMonitor.init(this)
        // The resumed activity that dialogs without an activity of their own attach to (one-key login).
        registerActivityLifecycleCallbacks(TopActivityTracker())
        // Back to the foreground after all activities stopped: events.ForegroundEvent (the web hosts reload a failed page).
        registerActivityLifecycleCallbacks(ActivityTracker())
        ToastManager.init(this)
        // The notification channels the app posts to (the update download's progress among them).
        NotificationHelper.createChannel(this, packageName, AppInfoManager.getAppName(this).toString())
        // Every web page's bridge commands (WebViewHandlerRegister) and its fragment's helper (AppWebViewBridge).
        WebViewManager.getInstance().init(WebViewHandlerRegister(), AppWebViewBridge(null, null), WebViewManager.WebViewConfig())
        // A page's weixin.bind (stubs/: WeChat sign-in is not rebuilt, the binding always fails).
        WxBinder.instance = WeChatBinder()
        // Sharing into the app's own chats (SocialShareManager, RendaVelShareActivity.open).
        Router.instance().register("/share/rendavel", object : Router.RouteHandler(RendaVelShareActivity::class.java) {
            override fun handle(from: Activity, extras: JsonMap): Boolean {
                RendaVelShareActivity.openByRoute(from, extras.get("content"), extras.getInt("type") == 1)
                return true
            }
        })
        // The local picture picker (SelectLocalPicturesActivity.open).
        Router.instance().register("/app/util/select_picture", object : Router.RouteHandler(SelectLocalPicturesActivity::class.java) {
            override fun handle(from: Activity, extras: JsonMap): Boolean {
                SelectLocalPicturesActivity.openByRoute(from, extras.get("option"), extras.getInt("request_code"))
                return true
            }
        })
        // The app's route modules.
        ModuleRegistry.instance().addModule("schemeOpen", SchemeOpenRouteRegister())
        ModuleRegistry.instance().addModule("web", WebRouteRegister())
        ModuleRegistry.instance().addModule("countryCamp", CountryCampRouteRegister())
        ModuleRegistry.instance().start()
        // Screen off and unlock, posted as ScreenOffEvent and UserPresentEvent.
        ScreenStateManager.getInstance(this).registerScreenStateReceiver()
        // The user agreed on an earlier start (MCNPlashActivity stores it).
        if (PreferenceUtils.getBoolean("login_agree_privacy")) {
            afterAgreePrivacy()
        }
    }

    /**
     * Starts what may only run after the user agreed to the privacy terms (MCNPlashActivity).
     */
    fun afterAgreePrivacy() {
        // The app's own push long connection (app id = package; its route and install id services
        // under the API server), the receiver of what it delivers, the binding of its client id to
        // the account, and the phone maker's push.
        val http = HttpEngine.getHttpEngine(this)
        PushManager.init(
            this, packageName, AppUtils.getAppVersionName(this),
            http.absoluteUrl(ServerRequests.kPushRoute), http.absoluteUrl(ServerRequests.kPushInstallId)
        )
        PushReceiver.init(this)
        PushBinder.instance().init()
        PushInitializer.init(this)
        // The log records' device, app and user fields (LogFacade.preInit in onCreate leaves them to this).
        LogFacade.delayInit()
    }
}
