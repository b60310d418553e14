/*
 * Connects a BaseWebView to app features: payment, voice recording, device-info upload and
 * JavaScript handlers named by module and method. newInstance builds a new delegate, stores the
 * activity and web view, then runs each registration step. release frees the pay operator. Allowed
 * hosts come from online config.
 */
package com.alvevel.yueduying.web

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.ViewUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import cn.cydevex.webview.WebViewActivityDelegate
import com.alvevel.base.manager.WebNavigator
import com.alvevel.base.pay.operator.PayOperator
import com.alvevel.base.ui.web.BaseRouterBridgeRegister
import com.alvevel.base.utils.AppConstants
import com.alvevel.base.utils.DeviceInfoReporter
import com.alvevel.base.widget.WebRecorder
import com.alvevel.business.model.im.Action
import com.alvevel.business.util.onlineconfig.OnlineConfigManager
import com.obvalia.data.SocialConfig
import com.obvalia.log.JsonMap
import com.obvalia.utils.DeviceUtils
import java.io.Serializable

class WebViewHandlerRegister : WebViewActivityDelegate {

    private var mBaseWebView: BaseWebView? = null
    private var mActivity: Activity? = null
    private var pay: PayOperator? = null
    override fun newInstance(
        activity: Activity?,
        baseWebView: BaseWebView?
    ): WebViewActivityDelegate {
        // The fields must be set before the register calls, because each reads mBaseWebView or
        // mActivity. When the web view is null, the ?. calls skip that registration.
        val helper = WebViewHandlerRegister()
        helper.mBaseWebView = baseWebView
        helper.mActivity = activity
        helper.registerMessage()
        helper.registerPayHandler()
        helper.registerVoiceRecorder()
        helper.setEnableDebug()
        helper.registerInterface()
        return helper
    }

    override fun getAllowHost(): String {
        // The value is read each time from the online config key, so a config change takes effect
        // on the next call.
        return OnlineConfigManager.getInstance().getString("app_js_whitelist")
    }

    override fun canDismissDlg(): Boolean {
        return false
    }

    override fun registerMessage() {
    }

    override fun registerVoiceRecorder() {
        mBaseWebView?.registerVoiceRecorder(WebRecorder(mActivity))
    }

    override fun onResume() {

    }

    override fun onPause() {
    }

    override fun doNavShare(data: Serializable?) {

    }

    override fun handleAppLink(appLink: String?): Boolean {
        // Only links starting with this prefix go to Action.HandleUriFromWeb and return true. Any
        // other link returns false.
        if (appLink!!.startsWith("rendavel-tongchuangxuetang://weldalor.com/applinks?")) {
            val uri = Uri.parse(appLink)
            Action.HandleUriFromWeb(mActivity, uri)
            return true
        }
        return false
    }

    override fun registerPayHandler() {
        // Without an activity, neither the pay handler nor the device-info reporter is registered.
        val activity = mActivity ?: return
        pay = PayOperator(activity)
        mBaseWebView?.registerPayHandler(pay)
        mBaseWebView?.setUpLoadDeviceInfoImp(DeviceInfoReporter.getInstance(activity))
    }

    override fun setEnableDebug() {
        mBaseWebView?.setEnableDebug(false)
    }

    override fun share(
        params: JsonMap?,
        clickListener: WebBridge.ShareListener?,
        type: SocialConfig.SocialType?
    ) {

    }

    override fun onNewPage() {

    }

    override fun release() {
        // pay exists only if registerPayHandler had an activity, hence the ?. call.
        pay?.release()
    }

    override fun registerInterface() {
        mBaseWebView?.registerHandler(
            "core",
            "isSafeVersion"
        ) { args, jsResponseCallback ->
            args.set("isAppStoreReviewVersion", OnlineConfigManager.getInstance().isSafeVersion())
            jsResponseCallback.success(args)
            true
        }
        mBaseWebView?.registerHandler(
            "account",
            "logout"
        ) { args, callback->
            val activity = ViewUtils.getActivityFromView(mBaseWebView)
            // Logout is handed to the shared AppRouterBridgeRegister, which checks the login state
            // and chooses between navigating and reloading.
            val appRegister = AppRouterBridgeRegister.getAppRegister()
            appRegister.logout(activity!!, mBaseWebView!!, args!!)
            true
        }

        mBaseWebView?.registerHandler("account", "refresh") { _, _ ->
            BaseRouterBridgeRegister.baseRegister.refreshAccount()
            true
        }

        mBaseWebView?.registerHandler("camp", "enableReadInteraction", { args, callback ->
            run {
                val enable: Boolean = args.getBool("enable")
                // AppConstants.useInteraction is process-wide, so a value set from one page is
                // what checkReadInteraction later reports to any page.
                AppConstants.useInteraction = enable
                callback.success(JsonMap())
                true
            }
        })

        mBaseWebView?.registerHandler("camp", "checkReadInteraction", { _, callback ->
            val details = JsonMap()
            // Reports the same global flag under the key "enabled".
            details["enabled"] = AppConstants.useInteraction
            callback.success(details)
            true
        })

        mBaseWebView?.registerHandler(
            "camp",
            "enterLectureCocos"
        ) { args, _ ->
            val activity = ViewUtils.getActivityFromView(mBaseWebView)
            try {
                val lectureId: Int = args.getInt("lectureId")
                val bookId: Long = args.getLong("bookId")
                val scene = args.getString("scene")
                val lectureName = args.getString("tag")
                // scene "learn" opens practice and "record" opens follow-read. Any other scene
                // does nothing. A null activity or tag throws, and the catch below absorbs it.
                if ("learn" == scene) {
                    WebNavigator.openPractice(activity!!, lectureId, bookId, lectureName!!)
                } else if ("record" == scene) {
                    WebNavigator.openFollowRead(activity!!, lectureId, bookId, lectureName!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }

        mBaseWebView?.registerHandler(
            "navigator",
            "widescreen"
        ) { args, callback->
            try {
                // The layout is changed only when DeviceUtils.isOver7d5InchDevice holds; on other
                // devices the call has no effect.
                if (DeviceUtils.isOver7d5InchDevice(mActivity!!)) {
                    val widescreen =
                        args.getBool("widescreen", false)
                    // Height divided by width, compared with 1.7777778 (16/9). For example,
                    // 2000x1200 gives 1.667, so a widescreen request switches the view to height 0
                    // with a 16:9 ratio, and its height comes from its width.
                    val deviceRatio =
                        DeviceUtils.getDeviceScreenHeight(mActivity!!) * 1f / DeviceUtils.getDeviceScreenWidth(
                            mActivity!!
                        )
                    // The cast needs a ConstraintLayout parent. Any other parent throws, the catch
                    // below absorbs it, and the layout stays as it was.
                    val layoutParams =
                        mBaseWebView?.layoutParams as ConstraintLayout.LayoutParams
                    if (widescreen && deviceRatio < 1.7777778f) {
                        layoutParams.height = 0
                        layoutParams.dimensionRatio = "16:9"
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Setting the params again is what makes the view lay itself out with the new
                    // height.
                    mBaseWebView?.setLayoutParams(layoutParams)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }
}
