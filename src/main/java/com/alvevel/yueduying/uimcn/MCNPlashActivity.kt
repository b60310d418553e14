/*
 * Splash screen that waits 1500 ms, checks the app signature and privacy consent, refreshes the
 * account if logged in, then opens MCNMainTabActivity and finishes. A route query parameter from
 * the launch or a new intent is captured by handleDeepLink. jumpToHome later wraps that route into
 * a NotifyModel, which takes priority over any NotifyModel carried in the intent extras. The
 * delayed task is posted on splashHandler, and onDestroy drops any pending callbacks.
 */
package com.alvevel.yueduying.uimcn

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.alvevel.base.utils.AccountProvider
import com.alvevel.base.base.BaseOrientationActivity
import com.alvevel.base.manager.PrivacyManager
import com.alvevel.base.service.model.NotifyModel
import com.alvevel.base.utils.PreferenceUtils
import com.alvevel.base.utils.SignatureUtils
import com.alvevel.yueduying.app.AppContext
import com.alvevel.yueduying.databinding.OsActSplashBinding
import com.alvevel.yueduying.dialog.PrivacyDialog
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher
import com.alvevel.yueduying.utils.LoginUtils
import com.weldalor.tongchuangxuetang.R

class MCNPlashActivity : BaseOrientationActivity() {

    private lateinit var splashBinding : OsActSplashBinding
    /**
     * Set only once a non-empty route is read, and never reset here, so later intents cannot
     * replace the captured route.
     */
    private var hasHandledDeepLink = false
    /**
     * Consumed and cleared by jumpToHome.
     */
    private var deepLinkRoute: String? = null
    private var splashHandler: Handler? = null

    /**
     * Read again from the current intent on each access; a missing bundle or a payload of any
     * other type yields null.
     */
    private val notifyData: NotifyModel?
        get() {
            val extras = intent?.getBundleExtra("activity_extra")
            val payload = extras?.getSerializable("activity_extra_params_key")
            return if (payload is NotifyModel) payload else null
        }

    private fun handleDeepLink(intent: Intent?) {
        if (hasHandledDeepLink) {
            return
        }
        if (intent != null && intent.data != null) {
            val data: Uri = intent.data as Uri
            val route = data.getQueryParameter("route")
            // An empty or missing route leaves the flag unset, so a later intent can still supply
            // one.
            if (!TextUtils.isEmpty(route)) {
                deepLinkRoute = route
                hasHandledDeepLink = true
                // Removes the URI from the intent once its route has been taken.
                intent.data = null
            }
        }
    }

    override fun getLayoutResId(): Int {
        return DEFAULT_LAYOUT_ID
    }


    /**
     * Both parameters are ignored: logged-out users go straight home, while logged-in users
     * refresh their account first.
     */
    private fun jump(res: Boolean, errMsg: String?) {
        if (!LoginUtils.isLogin()) {
            jumpToHome()
        } else {
            refreshToken()
        }


    }

    fun refreshToken() {
        // jumpToHome runs inside the callback whatever the error code, so navigation waits until
        // the account update reports back.
        AccountProvider.getAccount().updateAccountData { _, _, errCode ->
            val mcnMainUrl = WebUrlLauncher.getMcnMainUrl()
            // Logs out on -11 only while a session exists; for any other code a logged-in session
            // gets its cookies synced for the main URL.
            if (errCode == -11 && LoginUtils.isLogin()) {
                // 错误码 -11 时退出登录
                LoginUtils.logOutHandle()

            } else if (LoginUtils.isLogin()) {
                WebUrlLauncher.synCookies(mcnMainUrl);
            }
            jumpToHome()
        }
    }

    private fun jumpToHome() {
        try {
            val notifyData = notifyData
            var mainNotifyData: NotifyModel? = null
            // Example: a deep link with route=x builds a fresh NotifyModel whose route is x, so
            // the NotifyModel in the intent extras is ignored.
            if (!TextUtils.isEmpty(deepLinkRoute)) {
                mainNotifyData = NotifyModel()
                mainNotifyData.route = deepLinkRoute.toString()
                deepLinkRoute = null
            }
            val targetNotifyData = mainNotifyData ?: notifyData

            if (targetNotifyData != null) {
                val bundle = Bundle()
                bundle.putSerializable("activity_extra_params_key", targetNotifyData)
                MCNMainTabActivity.startWithNotify(
                    this@MCNPlashActivity,
                    true,
                    bundle
                )
            } else {
                MCNMainTabActivity.start(this@MCNPlashActivity, true)
            }
            // Finishing removes the splash from the back stack once the main screen is started.
            finish()
        } catch (e: Exception) {
            // 跳转异常时打开默认界面
            MCNMainTabActivity.start(this@MCNPlashActivity, true)
            finish()
        }

    }

    override fun getContentView(): View {
        splashBinding = OsActSplashBinding.inflate(layoutInflater)
        return splashBinding.root
    }

    override fun getViews() {
        handleDeepLink(intent)

        val handler = Handler()
        splashHandler = handler
        // A failed signature check closes the activity without navigating anywhere.
        handler.postDelayed({
            if (SignatureUtils.verifySignature(this@MCNPlashActivity)) {
                if (PrivacyManager.hasAgreePrivacy()) {
                    jump(false, "")
                } else {
                    PrivacyDialog(
                        this@MCNPlashActivity
                    ) {
                        // Consent is stored before jump is called, and afterAgreePrivacy runs only
                        // after jump has been called.
                        PreferenceUtils.putBoolean("login_agree_privacy", true)
                        jump(false, "")
                        (AppContext.getInstance() as AppContext).afterAgreePrivacy()
                    }.show()
                }
            } else {
                finish()
            }
        }, 1500)
    }

    override fun registerListeners() {}

    override fun onDestroy() {
        // Drops the pending delayed task so it cannot run after the activity is destroyed.
        splashHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Updating the intent makes notifyData read the newest intent's extras.
        setIntent(intent)
        handleDeepLink(intent)
    }

    override fun allowScreenRotation(): Boolean {
        return true
    }
}
