/*
 * A phone-number login screen that checks the typed number and the policy checkbox, asks
 * LoginModule for a verification code, and on success opens InputCaptchaActivity with the country
 * code and phone number. The view model reports back through the two listener interfaces, which
 * initData attaches. getContentView must inflate the binding before getViews reads it. An EventBus
 * registration opened in initViews and closed in onDestroy lets a LoginFinishEvent close the
 * screen. On tablets, the login panel's width and margins follow the orientation, both at start
 * and on configuration changes. Other devices are locked to portrait.
 */
package com.alvevel.yueduying.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import cn.cydevex.ui.widget.TCProgressHUD
import cn.cydevex.util.DeviceUtil
import cn.cydevex.util.JuniorLauncher
import com.alvevel.base.base.BaseOrientationActivity
import com.alvevel.base.base.SimpleTextWatcher
import com.alvevel.business.util.EnvSwitchHelper
import com.alvevel.business.widget.input.CountryActivity
import com.alvevel.yueduying.databinding.ActivityLoginBinding
import com.alvevel.yueduying.dialog.LoginAgreementDialog
import com.alvevel.yueduying.helper.LoginPolicyHelper
import com.alvevel.yueduying.viewmodule.LoginModule
import com.weldalor.tongchuangxuetang.R
import com.obvalia.account.AccountManager
import com.obvalia.data.ContextUtils
import com.obvalia.data.EventReporter
import com.obvalia.utils.DeviceUtils
import com.obvalia.utils.toast.ToastManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.LoginFinishEvent

/**
 * Implements both LoginModule callbacks so that the view model can hand code-request and login
 * outcomes back to this screen.
 */
class LoginActivity : BaseOrientationActivity(),
    LoginModule.LoginResultListener, LoginModule.GotFinishedListener {
    private lateinit var countryCodeView: TextView
    private lateinit var phoneInputView: EditText
    private lateinit var clearPhone: ImageView
    private lateinit var clearCode: ImageView
    private lateinit var privacy: TextView
    private lateinit var verifyCodeView: EditText
    private lateinit var getCodeView: TextView
    private lateinit var countDownView: TextView
    /**
     * Copied from the last successful code request, and written nowhere else in this class.
     */
    private var needPictureCode = false
    /**
     * Dial code without the plus sign, and "86" until CountryActivity returns another one. It is
     * sent to getVerifyCode and put in the captcha bundle.
     */
    private var countryCode: String? = "86"
    private var spannableString: SpannableString? = null
    private lateinit var loginBg: RelativeLayout


    /**
     * The view model is created through LoginModule.factory(), so it survives rotation. Its
     * listeners are reassigned each time initData runs.
     */
    private val loginViewMode by viewModels<LoginModule> { LoginModule.factory() }
    private lateinit var loginBinding: ActivityLoginBinding
    /**
     * Returning true lets tablets follow the orientation that initViews and onConfigurationChanged
     * lay out for.
     */
    override fun allowScreenRotation(): Boolean {
        return true
    }

    private fun checkInputPhone(): Boolean {
        if (TextUtils.isEmpty(phoneInputView.text)) {
            Toast.makeText(
                this,
                resources.getText(R.string.login_please_input_phone),
                Toast.LENGTH_SHORT
            )
                .show()
            return false
        }
        return true
    }

    /**
     * An unticked box does not simply block the request. The dialog's callback ticks the box and
     * calls onGetCodeButtonClick again, and the second checkLegal then passes unless the phone
     * field has since been emptied.
     */
    private fun checkAgreePolicy(): Boolean {
        if (!loginBinding.ivAgreePolicy.isSelected) {
            LoginAgreementDialog(this) {
                loginBinding.ivAgreePolicy.isSelected = true
                onGetCodeButtonClick()
            }.show()
            return false
        }
        return true
    }

    private fun checkLegal(): Boolean {
        // The `&&` short-circuits, so an empty phone number shows only its toast, and the
        // agreement dialog is not opened.
        return checkInputPhone() && checkAgreePolicy()
    }

    private fun onGetCodeButtonClick() {
        if (checkLegal()) {
            // The HUD stays up until onGotFinished dismisses it, whether the request succeeded or
            // failed.
            TCProgressHUD.showProgressHUB(this)
            loginViewMode.getVerifyCode(
                "$countryCode",
                phoneInputView.text.toString()
            )
        }
    }

    override fun getContentView(): View {
        // The binding is stored here because getViews and registerListeners read it later, and
        // they would fail on an uninitialised lateinit if it were missing.
        loginBinding = ActivityLoginBinding.inflate(layoutInflater)
        return loginBinding.root
    }

    override fun getViews() {
        countryCodeView = loginBinding.tvCountryCode
        phoneInputView = loginBinding.etPhoneInput
        clearPhone = loginBinding.ivClearPhone
        clearCode = loginBinding.ivClearCode
        verifyCodeView = loginBinding.etCodeInput
        privacy = loginBinding.tvPolicyTerm
        getCodeView = loginBinding.tvGetVerifyCode
        countDownView = loginBinding.tvTimer
        loginBg = loginBinding.rlLoginBg

    }

    override fun initData(): Boolean {
        // These must be set before any code request, or the view model's results would have no
        // receiver.
        loginViewMode.loginResult = this
        loginViewMode.onGotFinishedListener = this
        return super.initData()
    }

    override fun initViews() {
        // Paired with the unregister call in onDestroy, so this screen receives LoginFinishEvent
        // only while it exists.
        EventBus.getDefault().register(this)
        val loginPolicyHelper = LoginPolicyHelper()
        loginPolicyHelper.initViews(this, privacy)
        // The same tablet layout branch runs again in onConfigurationChanged. A change to one
        // should be mirrored in the other.
        if (isCurrentTablet()) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                loginBg.layoutParams?.let {
                    it.width = DeviceUtils.getDeviceScreenWidth(this)
                    when (it) {
                        is ViewGroup.MarginLayoutParams -> {
                            // Both side margins are half of the screen height minus the screen
                            // width. For example, height 1600 and width 1200 give 200 pixels on
                            // each side.
                            val margin = (DeviceUtil.getDeviceScreenHeight(this) -
                                    DeviceUtil.getDeviceScreenWidth(this)) / 2
                            it.leftMargin = margin
                            it.rightMargin = margin
                        }
                    }
                    // The params are assigned back so that the view lays itself out again with the
                    // new size and margins.
                    loginBg.layoutParams = it
                }
            } else {
                loginBg.layoutParams?.let {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    when (it) {
                        is ViewGroup.MarginLayoutParams -> {
                            it.leftMargin = 0
                            it.rightMargin = 0
                        }
                    }
                    loginBg.layoutParams = it
                }
            }
        } else {
            // Phones always use portrait. onConfigurationChanged therefore has no phone branch.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2001 is the request code passed to CountryActivity.open in registerListeners. The chosen
        // code comes back in the "CountryCode" extra.
        if (requestCode == 2001 && data != null) {
            countryCode = data.getStringExtra("CountryCode")
            // The label changes only when a code was returned. It gets a leading plus, so "44"
            // shows as "+44".
            if (countryCode != null)
                countryCodeView.text = String.format("+%s", countryCode)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isCurrentTablet()) {
            // Reads the current resources configuration rather than newConfig. The landscape and
            // portrait branches match those in initViews.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                loginBg.layoutParams?.let {
                    it.width = DeviceUtils.getDeviceScreenWidth(this)
                    when (it) {
                        is ViewGroup.MarginLayoutParams -> {
                            val margin = (DeviceUtil.getDeviceScreenHeight(this) -
                                    DeviceUtil.getDeviceScreenWidth(this)) / 2
                            it.leftMargin = margin
                            it.rightMargin = margin
                        }
                    }
                    loginBg.layoutParams = it
                }
            } else {
                loginBg.layoutParams?.let {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    when (it) {
                        is ViewGroup.MarginLayoutParams -> {
                            it.leftMargin = 0
                            it.rightMargin = 0
                        }
                    }
                    loginBg.layoutParams = it
                }
            }
        }
    }

    override fun onDestroy() {
        // The countdown is stopped first, so that it does not keep posting ticks after the screen
        // is gone.
        loginViewMode.releaseCountTimer()
        spannableString = null
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onGetLoginResult(result: Boolean, errorMessage: String?) {
        // On success, the page's login-button analytics event is reported with the current user
        // id, and the countdown is released. The HUD is not dismissed in this branch.
        if (result) {
            EventReporter.reportBuriedLog(
                JuniorLauncher.getContext(),
                false,
                2,
                ContextUtils.getJsonString(
                    "UID",
                    AccountManager.instance().userId,
                    "third_party_analytics_name",
                    "手机号登录页_手机号登录页面-登录账号按钮点击"
                ),
                "25.2_A3370356_page.2_Default_area.2_A3370510_ele"
            )
            loginViewMode.releaseCountTimer()
        } else {
            // On failure, the HUD is dismissed and the error message is shown, so the user can try
            // again.
            TCProgressHUD.dismiss(this)
            Toast.makeText(
                this,
                errorMessage, Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onGotFinished(
        res: Boolean,
        needPictureCode: Boolean,
        pictureCodeId: Long,
        pictureUrl: String?,
        hasBindByOther: Boolean,
        errorMessage: String?
    ) {
        // The HUD from onGetCodeButtonClick is dismissed first, whatever the outcome.
        TCProgressHUD.dismiss(this)
        if (res) {
            EventReporter.reportEvent("验证码获取", "成功: $needPictureCode");
            this.needPictureCode = needPictureCode
            // InputCaptchaActivity receives the number inside a Bundle stored under
            // "activity_extra", with the keys "countryCode" and "phoneNumber".
            val bundle = Bundle()
            bundle.putString("countryCode", countryCode.toString())
            bundle.putString("phoneNumber", phoneInputView.text.toString())
            val intent = Intent(this, InputCaptchaActivity::class.java)
            intent.putExtra("activity_extra", bundle)
            startActivity(intent)
        } else {
            // On failure the screen stays open, and the error is both shown and reported.
            ToastManager.showLENGTH_SHORT(errorMessage)
            EventReporter.reportEvent("验证码获取", "失败: $errorMessage");

        }
    }

    /**
     * Runs on the main thread, so that finish() is called from the UI thread whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFinishEvent(event: LoginFinishEvent) {
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent, so that later getIntent calls see it instead of the one that
        // first started the activity.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun registerListeners() {
        // The env switcher is attached to the account label, and closing the screen is bound to
        // the ivCustomerModel view.
        EnvSwitchHelper(this).installEnvSwitcher(loginBinding.tvLoginAccount)
        loginBinding.ivCustomerModel.setOnClickListener {
            finish()
        }
        loginBinding.tvCountryCode.setOnClickListener {
            // The current code is passed in, and the picked one comes back in onActivityResult
            // under request code 2001.
            CountryActivity.open(
                this,
                countryCode, 2001
            )
        }

        phoneInputView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // onTextChanged runs before afterTextChanged, so clearing the field first shows
                // the clear icon and then hides it here.
                if (TextUtils.isEmpty(phoneInputView.text)) {
                    if (clearPhone.visibility == View.VISIBLE) {
                        clearPhone.visibility = View.GONE
                    }
                }
                // The code field stays hidden, so the get-code button follows the phone field alone.
                loginBinding.tvPhoneLogin.isSelected = !TextUtils.isEmpty(phoneInputView.text)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (clearPhone.visibility == View.GONE) {
                    clearPhone.visibility = View.VISIBLE
                }
            }
        })

        // Tapping the phone field wipes what was typed, as the clear icon does.
        phoneInputView.setOnClickListener { phoneInputView.setText("") }

        verifyCodeView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                if (TextUtils.isEmpty(verifyCodeView.text)) {
                    if (clearCode.visibility == View.VISIBLE) {
                        clearCode.visibility = View.GONE
                    }
                }
                // Here the login button is selected only when both fields hold text. Whichever
                // watcher ran last sets the final state.
                loginBinding.tvPhoneLogin.isSelected = !TextUtils.isEmpty(verifyCodeView.text) &&
                        !TextUtils.isEmpty(phoneInputView.text)

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (clearCode.visibility == View.GONE) {
                    clearCode.visibility = View.VISIBLE
                }
            }
        })
        // Both the clear icon and a tap on the code field empty it. The watcher then hides the
        // icon again.
        clearCode.setOnClickListener {
            verifyCodeView.setText("")
        }

        clearPhone.setOnClickListener { phoneInputView.setText("") }
        verifyCodeView.setOnClickListener { verifyCodeView.setText("") }

        getCodeView.setOnClickListener { onGetCodeButtonClick() }

        // checkLegal runs here and then again inside onGetCodeButtonClick. This button therefore
        // also leads to a code request, not to a login with a typed code.
        loginBinding.tvPhoneLogin.setOnClickListener {
            if (checkLegal()) {
                onGetCodeButtonClick()
            }
        }

        loginBinding.ivAgreePolicy.setOnClickListener {
            // The ticked state is kept in the view's selected flag, which checkAgreePolicy reads.
            loginBinding.ivAgreePolicy.isSelected = !loginBinding.ivAgreePolicy.isSelected
        }

        // Each tick from the view model shows the seconds left, for example "(42s)", and disables
        // the get-code button. When FINISH_COUNT_DOWN arrives, the button is enabled again and the
        // timer label is hidden.
        loginViewMode.countLiveData.observe(this) {
            if (it != null && it == loginViewMode.FINISH_COUNT_DOWN) {
                getCodeView.isEnabled = true
                getCodeView.setTextColor(getColor(R.color.c_555555))
                countDownView.visibility = View.GONE
            } else {
                getCodeView.isEnabled = false
                getCodeView.text = resources.getText(R.string.login_reget_verify_code)
                getCodeView.setTextColor(getColor(R.color.bg_99))
                countDownView.visibility = View.VISIBLE
                countDownView.text = "(${it}s)"
            }
        }
    }
}
