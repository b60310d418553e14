/*
 * Screen where the user types the verification code sent to a phone number and logs in with it.
 * The country code and phone number come from the launch bundle, and the view model's countdown
 * starts; its LiveData switches the screen between a countdown label and a resend label. Tapping
 * resend asks the view model for a new code, and onGotFinished restarts the countdown when that
 * succeeds. Once the code view reports a full code, onComplete shows a progress HUD and asks for a
 * phone login. onGetLoginResult then either posts LoginFinishEvent and closes the screen, or
 * dismisses the HUD and shows the error.
 */
package com.alvevel.yueduying.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import cn.cydevex.ui.widget.TCProgressHUD
import cn.cydevex.util.DeviceUtil
import com.alvevel.base.base.BaseOrientationActivity
import com.alvevel.yueduying.databinding.ActivityIntputCaptchaBinding
import com.alvevel.yueduying.viewmodule.InputCaptchaModule
import com.alvevel.yueduying.widget.VerificationCodeView
import com.obvalia.utils.DeviceUtils
import com.obvalia.utils.toast.ToastManager
import event.LoginFinishEvent
import org.greenrobot.eventbus.EventBus

class InputCaptchaActivity : BaseOrientationActivity(), InputCaptchaModule.LoginResultListener,
    InputCaptchaModule.GotFinishedListener, VerificationCodeView.OnCodeFinishListener {

    /**
     * Obtained through viewModels with the module's own factory, so the instance is tied to this
     * activity and outlives configuration changes; the countdown state and listeners live there.
     */
    private val inputCaptchaModule: InputCaptchaModule by viewModels() { InputCaptchaModule.factory() }

    /**
     * Assigned in getContentView; getViews and registerListeners read from it, so they must run
     * after it.
     */
    private lateinit var inputCaptChaBinding: ActivityIntputCaptchaBinding


    /**
     * Both values are read from the bundle in initData and passed as text to every code request
     * and login call.
     */
    private var countryCode: String? = null
    private var phoneNumber: String? = null


    private lateinit var loginPhoneNumberView: TextView

    /**
     * Shown while the countdown runs; countDownEndView replaces it once the countdown reports its
     * finish value.
     */
    private lateinit var countDownIngView: TextView
    private lateinit var countDownEndView: TextView

    private lateinit var codeView: View
    private lateinit var inputCaptchaBg: RelativeLayout


    // Hides the middle four digits of an 11-digit phone number
    private fun maskPhoneNumber(phoneNumber: String?): String? {
         // Any input that is null or not exactly 11 characters is returned unchanged.
         var result = phoneNumber
         if(phoneNumber != null && phoneNumber.length == 11) {
             var firstThree = phoneNumber.substring(0,3)
            // substring(7) keeps the last four characters, so "12345678901" becomes "123****8901".
            val lastTwo = phoneNumber.substring(7)
             result = "$firstThree****$lastTwo"

         }
         return result
    }

    override fun getContentView(): View {
        inputCaptChaBinding = ActivityIntputCaptchaBinding.inflate(layoutInflater)
        return inputCaptChaBinding.root
    }

    override fun getViews() {
        loginPhoneNumberView = inputCaptChaBinding.tvLoginPhoneNumber
        countDownIngView = inputCaptChaBinding.tvTimerIng
        countDownEndView = inputCaptChaBinding.tvTimerEnd
        codeView = inputCaptChaBinding.verificationcodeview
        inputCaptchaBg = inputCaptChaBinding.rlInputCaptchaBg
    }

    /**
     * Registers this activity as the login and code-request listener before any request can be
     * made, then reads the two bundle extras.
     */
    override fun initData(): Boolean {
        inputCaptchaModule.loginResult = this
        inputCaptchaModule.onGotFinishedListener = this
        countryCode = bundle?.getString("countryCode")
        phoneNumber = bundle?.getString("phoneNumber")
        return super.initData()
    }

    override fun allowScreenRotation(): Boolean {
        return true
    }

    override fun initViews() {
        // Tablets fit the input card to the current orientation; other devices are locked to
        // portrait instead.
        val isTablet = isCurrentTablet()

        if (isTablet) {
            val configuration = resources.configuration
            //横屏
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                val layoutParams = inputCaptchaBg.layoutParams
                if (layoutParams != null) {
                    layoutParams.width = DeviceUtils.getDeviceScreenWidth(this)
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // Half the gap between the two screen sizes reported by DeviceUtil,
                        // applied to both sides; with a reported height of 2000 and width of 1200
                        // each margin is 400.
                        val margin =
                            (DeviceUtil.getDeviceScreenHeight(this) - DeviceUtil.getDeviceScreenWidth(
                                this
                            )) / 2
                        layoutParams.rightMargin = margin
                        layoutParams.leftMargin = margin
                    }
                    // Reassigning layoutParams is what makes the view apply the changed width and
                    // margins.
                    inputCaptchaBg.layoutParams = layoutParams
                }
            } else { //竖屏
                val layoutParams = inputCaptchaBg.layoutParams
                if (layoutParams != null) {
                    // Portrait undoes the landscape sizing: full width, content height and no side
                    // margins.
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.leftMargin = 0
                        layoutParams.rightMargin = 0
                    }
                    inputCaptchaBg.layoutParams = layoutParams
                }
            }
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        }
        // The label shows the masked number, so only the first three and last four digits are
        // visible.
        loginPhoneNumberView.text = "已发送至${maskPhoneNumber(phoneNumber)}"

        inputCaptchaModule.startCount()

    }


    /**
     * Reapplies the same tablet sizing as initViews for the new orientation; on non-tablets
     * nothing is changed here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when {
            isCurrentTablet() -> {
                val configuration = resources.configuration
                //横屏
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    val layoutParams = inputCaptchaBg.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = DeviceUtils.getDeviceScreenWidth(this)
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            val margin =
                                (DeviceUtil.getDeviceScreenHeight(this) - DeviceUtil.getDeviceScreenWidth(
                                    this
                                )) / 2
                            layoutParams.rightMargin = margin
                            layoutParams.leftMargin = margin
                        }
                        inputCaptchaBg.layoutParams = layoutParams
                    }
                } else { //竖屏
                    val layoutParams = inputCaptchaBg.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams.leftMargin = 0
                            layoutParams.rightMargin = 0
                        }
                        inputCaptchaBg.layoutParams = layoutParams
                    }
                }
            }

        }




    }

    override fun onDestroy() {
        // The countdown timer is released before the activity is destroyed, so it no longer runs
        // for this screen.
        inputCaptchaModule.releaseCountTimer()
        super.onDestroy()
    }

    override fun registerListeners() {
        inputCaptChaBinding.tvTimerEnd.setOnClickListener {
            // Asks for a new code; the outcome comes back through onGotFinished.
            inputCaptchaModule.getVerifyCode(countryCode.toString(), phoneNumber.toString())
        }
        inputCaptChaBinding.ivCustomerModel.setOnClickListener {
            finish()
        }
        inputCaptChaBinding.verificationcodeview.setOnCodeFinishListener(this)
        // A null value or any value other than FINISH_COUNT_DOWN counts as still counting and is
        // shown as the remaining seconds; only the finish value switches to the clickable resend
        // label.
        inputCaptchaModule.countLiveData.observe(this) {
            if (it == null || it != inputCaptchaModule.FINISH_COUNT_DOWN) {
                countDownIngView.visibility = View.VISIBLE
                countDownEndView.visibility = View.GONE
                countDownIngView.text = "重新获取${it}秒"
            } else {
                countDownIngView.visibility = View.GONE
                countDownEndView.visibility = View.VISIBLE
                countDownEndView.text = "重新获取"
            }
        }

        // Posting defers the keyboard request until after the current UI work instead of making it
        // while listeners are still being set up.
        inputCaptChaBinding.verificationcodeview.post( object : Runnable {
            override fun run() {
                inputCaptChaBinding.verificationcodeview.showSoftKeyboard()
            }

        })

    }

    override fun onGetLoginResult(result: Boolean, errorMessage: String?) {
        if (result) {
            // Other subscribers learn of the login through this event before the screen stops its
            // timer, hides the keyboard and closes.
            EventBus.getDefault().post(LoginFinishEvent())
            inputCaptchaModule.releaseCountTimer()
            inputCaptChaBinding.verificationcodeview.hideKeyboard()
            finish()
        } else {
            // On failure the HUD shown in onComplete is dismissed and the error text is shown as a
            // toast; the screen stays open so the user can try again.
            TCProgressHUD.dismiss(this)
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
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
        // A failed request only shows the error; a successful one hides the resend label and
        // starts a fresh countdown.
        if (!res) {
            ToastManager.showLENGTH_SHORT(errorMessage)
            return
        } else {
            countDownIngView.visibility = View.VISIBLE
            countDownEndView.visibility = View.GONE
            inputCaptchaModule.startCount()
            return
        }
    }


    override fun onComplete(view: View?, content: String?) {
        // Called when the code view reports a complete code; the HUD stays up until
        // onGetLoginResult responds.
        TCProgressHUD.showProgressHUB(this)
        inputCaptchaModule.phoneLogin(
            countryCode.toString(),
            phoneNumber.toString(),
            content.toString()
        )

    }

    /**
     * Partial input needs no handling; only a completed code triggers a login.
     */
    override fun onTextChange(view: View?, content: String?) {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return the newest one.
        setIntent(intent)
    }

}
