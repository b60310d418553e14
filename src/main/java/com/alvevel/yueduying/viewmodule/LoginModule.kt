/*
 * Holds the state for a phone login screen: it requests a verification code, relays the result to
 * a listener and logs in with the returned vType. The vType is cached in memory and under the
 * preference key "login_code_vtype", the same key InputCaptchaModule uses. So a code obtained by
 * either class feeds phoneLogin in both. Countdown callbacks publish remaining seconds, or -1 at
 * the end, through countLiveData. Call releaseCountTimer to drop the timer registered under this
 * class name.
 */
package com.alvevel.yueduying.viewmodule

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.alvevel.base.utils.HandlerTaskManager
import com.alvevel.base.utils.PreferenceUtils
import com.obvalia.account.GetVerifyCodeV2Task
import com.obvalia.account.RegisterV2Params
import com.obvalia.account.RegisterV2Task
import approle.UserRoleHelper

class LoginModule : ViewModel() ,GetVerifyCodeV2Task.VerifyCodeListener, HandlerTaskManager.CountDownListener{
    val tag = LoginModule::class.java.name

    val FINISH_COUNT_DOWN = -1
    val countLiveData = MutableLiveData<Int>()
    private var loginRegisterV2Task: RegisterV2Task? = null
    var onGotFinishedListener:GotFinishedListener? = null
    var loginResult: LoginResultListener? = null
    private var verifyCodeV2Task: GetVerifyCodeV2Task? = null
    private var vType:String? = null

    companion object {

        fun factory() = viewModelFactory {
            initializer {
                 LoginModule()
            }
        }
    }

    private fun countDownTime(){
        HandlerTaskManager.countDownTime(tag ,60L , this)
    }

    fun getVerifyCode(countryCode:String, phone:String){
       getVerifyCode(countryCode, phone,  0,null)
    }

    override fun onFinish() {
        countLiveData.postValue(FINISH_COUNT_DOWN)
    }

    override fun onGotFinished(
        res: Boolean,
        vType: String?,
        needPictureCode: Boolean,
        pictureCodeId: Long,
        pictureUrl: String?,
        hasBindByOther: Boolean,
        errorMessage: String?
    ) {
        this.vType = vType
        // A null vType clears the in-memory copy but keeps the stored one, so a later phoneLogin
        // falls back to the last saved value.
        if (vType != null) {
            PreferenceUtils.putString("login_code_vtype" , vType)
        }
        onGotFinishedListener?.onGotFinished(res, needPictureCode, pictureCodeId, pictureUrl, hasBindByOther, errorMessage)

    }

    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds, truncated: 1500 ms posts 1, and any value under 1000 ms posts 0.
        val result = (millisUntilFinished / 1000).toInt()
        countLiveData.postValue(result)
    }

    fun releaseCountTimer(){
        HandlerTaskManager.releaseCountTimer(tag)
    }

    interface LoginResultListener{
        fun onGetLoginResult(success: Boolean, message: String?)
    }

    interface GotFinishedListener{
        fun onGotFinished(
            res: Boolean,
            needPictureCode: Boolean,
            pictureCodeId: Long,
            pictureUrl: String?,
            hasBindByOther: Boolean,
            errorMessage: String?
        )
    }

    fun phoneLogin(countryCode: String , phone: String , code: String){

        val params = RegisterV2Params()
        params.mArea = countryCode
        params.mCate = 1 //登陆类型1表示手机号
        params.mAtype = UserRoleHelper.getAType()//用户类型
        params.mCode = code

        // After process death or a null result, the login uses the vType last saved by either
        // module.
        if (TextUtils.isEmpty(vType)){
            vType = PreferenceUtils.getString("login_code_vtype")
        }
        params.mVtype = vType
        params.mPhone = phone

        // The login listener gets only success and message; otherDevice is not forwarded.
        loginRegisterV2Task = RegisterV2Task(params) { success, otherDevice, message ->
            loginResult?.onGetLoginResult(success, message)
        }
        loginRegisterV2Task?.execute()

    }


    /**
     * Unlike InputCaptchaModule, no verify-code type is passed. The short overload sends captcha
     * id 0 and a null code, used when no picture code is needed.
     */
    fun getVerifyCode(countryCode:String, phone:String, captchaid:Long, captchacode:String?){
        verifyCodeV2Task = GetVerifyCodeV2Task(countryCode,
            phone,
            1,
            null,
            captchaid,
            captchacode,
            this)
        verifyCodeV2Task?.execute()
    }

}
