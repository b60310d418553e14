/*
 * Runs the phone verification-code flow: it requests a code with GetVerifyCodeV2Task, counts down
 * through HandlerTaskManager and logs in with RegisterV2Task. The vType returned with the code is
 * kept in memory and in preferences, so phoneLogin should follow a code request, even from a fresh
 * instance. Results reach the caller through the two listener fields, and countdown progress
 * arrives through countLiveData. Call releaseCountTimer when the screen no longer needs the timer.
 */
package com.alvevel.yueduying.viewmodule

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.alvevel.base.utils.HandlerTaskManager
import com.alvevel.base.utils.PreferenceUtils
import com.obvalia.account.GetVerifyCodeTask
import com.obvalia.account.GetVerifyCodeV2Task
import com.obvalia.account.RegisterV2Params
import com.obvalia.account.RegisterV2Task
import approle.UserRoleHelper

class InputCaptchaModule : ViewModel() ,GetVerifyCodeV2Task.VerifyCodeListener, HandlerTaskManager.CountDownListener{
    val tag = InputCaptchaModule::class.java.name
    /**
     * Posted when the countdown ends. It cannot be confused with a tick, because tick values are
     * whole seconds of zero or more.
     */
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
                 InputCaptchaModule()
            }
        }
    }

    private fun countDownTime(){
        // The timer key is the class name, so every instance of this class uses the same key.
        HandlerTaskManager.countDownTime(tag ,60L , this)
    }

    fun getVerifyCode(countryCode:String , phone:String){
       getVerifyCode(countryCode, phone,  0,null)
    }

    /**
     * Requesting a code does not start the countdown; the caller decides when to call this,
     * typically after the code has been sent.
     */
    fun startCount() {
        countDownTime()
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
        // A null vType clears the in-memory copy but leaves the stored value, which phoneLogin
        // will then fall back to.
        if (vType != null) {
            PreferenceUtils.putString("login_code_vtype" , vType)
        }
        onGotFinishedListener?.onGotFinished(res, needPictureCode, pictureCodeId, pictureUrl, hasBindByOther, errorMessage)

    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, for example 59999 ms gives 59 and 999 ms gives 0.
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

        // Covers a new instance or a null or empty vType by reading the value saved by
        // onGotFinished.
        if (TextUtils.isEmpty(vType)){
            vType = PreferenceUtils.getString("login_code_vtype")
        }
        params.mVtype = vType
        params.mPhone = phone

        // Only success and message reach the listener; otherDevice is dropped.
        loginRegisterV2Task = RegisterV2Task(params) { success, otherDevice, message ->
            loginResult?.onGetLoginResult(success, message)
        }
        loginRegisterV2Task?.execute()

    }


    /**
     * This object is the listener, and the request type is kRegister. The short overload passes
     * captcha id 0 and a null captcha code.
     */
    fun getVerifyCode(countryCode:String , phone:String , captchaid:Long , captchacode:String?){
        verifyCodeV2Task = GetVerifyCodeV2Task(countryCode,
            phone,
            1,
            GetVerifyCodeTask.KVerifyCodeType.kRegister,
            captchaid,
            captchacode,
            this)
        verifyCodeV2Task?.execute()
    }

}
