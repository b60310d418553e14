/*
 * Runs a one-key phone login whose screens come from the OneKeyLoginManager SDK, while this
 * activity only shows an empty view and reacts to the SDK's callbacks. OneKeyLogin.start receives
 * two UI configs built through ShanYanUIHelper, so the helper must be created before the configs
 * are built. When phone info or the auth page fails, or the user picks another number, the code
 * opens LoginActivity and closes both the SDK auth page and this activity. A phone-number token
 * goes to FlashLoginTask, and a finished login posts LoginFinishEvent before closing both.
 */
package com.alvevel.yueduying.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.alvevel.base.app.TopActivityTracker
import com.alvevel.base.base.BaseAppActivity
import com.alvevel.yueduying.databinding.EmptyViewBinding
import com.alvevel.yueduying.dialog.LoginAgreementDialog
import com.alvevel.yueduying.dialog.OneKeyLoginExceptionDialog
import com.alvevel.yueduying.widget.CustomerModelButton
import com.alvevel.yueduying.widget.ShanYanUIHelper
import com.alvevel.yueduying.widget.ShanYanUIHelper.ShanYanUIListener
import com.obvalia.account.FlashLoginTask
import com.obvalia.account.onekeylogin.OneKeyLogin
import com.obvalia.account.onekeylogin.OneKeyLogin.OneKeyAuthListener
import com.obvalia.data.EventReporter
import com.obvalia.data.ContextUtils
import com.obvalia.utils.toast.ToastManager
import org.greenrobot.eventbus.EventBus
import event.LoginFinishEvent

class OneKeyLoginActivity : BaseAppActivity(),
    OneKeyAuthListener, ShanYanUIListener {

    private lateinit var emptyView: EmptyViewBinding

    private lateinit var shanYanUI: ShanYanUIHelper

    /**
     * Lets the helper fill the builder for the given type and then adds a CustomerModelButton. It
     * reads the lateinit shanYanUI, so calling it before that field is set throws.
     */
    private fun getShanYanUI(activity: Activity, type: Int): ShanYanUIConfig {
        val builder = ShanYanUIConfig.Builder()
        shanYanUI.setUIConfig(builder, activity, type)
        builder.addCustomView(CustomerModelButton(this),false,false,null)
        return builder.build()
    }

    override fun registerListeners() {

    }

    override fun getContentView(): View {
        // The layout is empty because the visible login screen is the SDK's auth page.
        emptyView = EmptyViewBinding.inflate(layoutInflater)
        return emptyView.root
    }

    override fun initViews() {
        // The helper must be assigned before the two getShanYanUI calls below, which read it.
        shanYanUI = ShanYanUIHelper(this, this)
        OneKeyLogin.start(
            this,
            this.getShanYanUI(this, 0),
            this.getShanYanUI(this, 1)
        )
    }

    override fun getPhoneInfoSuccess(code: Int, result: String?) {

    }

    /**
     * Closing the SDK auth page first and then this activity leaves only LoginActivity open.
     */
    override fun getPhoneInfoFail(code: Int, result: String?) {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        OneKeyLoginManager.getInstance().finishAuthActivity()
        finish()
    }

    override fun getOpenLoginAuthStatusSuccess(code: Int, result: String?) {
    }

    override fun getOpenLoginAuthStatusFail(code: Int, result: String?) {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        OneKeyLoginManager.getInstance().finishAuthActivity()
        finish()
    }

    /**
     * Exchanges the SDK's appId and token for a login through FlashLoginTask; execute starts it.
     */
    override fun getPhoneNumberSuccess(appId: String?, token: String?) {
        FlashLoginTask(appId, token, object : FlashLoginTask.FlashLoginListener {
            override fun onLoginError(code: Int, errorMsg: String) {
                // The dialog is shown on whatever activity TopActivityTracker holds, and is
                // skipped when that reference is null or cleared.
                val activity = TopActivityTracker.mTopActivity?.get() as? Activity
                if (activity != null) {
                    OneKeyLoginExceptionDialog(activity).show()
                }
                // The error toast appears 300 ms after the dialog, posted on the calling thread's
                // looper.
                Handler().postDelayed({
                    ToastManager.showLENGTH_SHORT(errorMsg)
                }, 300)
            }

            override fun onLoginFinished(isNew: Boolean) {
                // Posted whatever isNew holds; the flag is not read.
                EventBus.getDefault().post(LoginFinishEvent())
                OneKeyLoginManager.getInstance().finishAuthActivity()
                finish()
            }
        }
        ).execute()
    }

    /**
     * This failure does not navigate away, so the auth page stays open behind the dialog.
     */
    override fun getPhoneNumberFail(info: String?) {
        val activity = TopActivityTracker.mTopActivity?.get() as? Activity
        if (activity != null) {
            OneKeyLoginExceptionDialog(activity).show()
        }
    }

    /**
     * Switches to the normal login screen first, then reports the click as an analytics event.
     */
    override fun onOtherPhoneClick() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        OneKeyLoginManager.getInstance().finishAuthActivity()
        finish()
        EventReporter.reportBuriedLog(
            this,
            false,
            2,
            ContextUtils.getJsonString(
                "third_party_analytics_name",
                "一键登录页面_一键登录页面-其他号码登录点击"
            ),
            "25.2_A3370355_page.2_Default_area.2_A3370507_ele"
        )
    }

    override fun finishAuthActivity(code: Int, result: String?) {
        OneKeyLoginManager.getInstance().finishAuthActivity()
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * When the agreement box is unchecked, confirming the dialog ticks the box and fires the login
     * click again. When the box is ticked, nothing happens here.
     */
    override fun isOnKeyLoginCheckBoxSelected(selected: Boolean) {
        if (!selected) {
            val activity = TopActivityTracker.mTopActivity?.get() as? Activity
            if (activity != null) {
                LoginAgreementDialog(activity) {
                    OneKeyLoginManager.getInstance().setCheckBoxValue(true)
                    OneKeyLoginManager.getInstance().performLoginClick()
                }.show()
            }
        }
    }

    /**
     * A reused instance rebuilds the helper and restarts the whole flow, just as initViews does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        shanYanUI = ShanYanUIHelper(this, this)
        OneKeyLogin.start(
            this,
            this.getShanYanUI(this, 0),
            this.getShanYanUI(this, 1)
        )
    }
}
