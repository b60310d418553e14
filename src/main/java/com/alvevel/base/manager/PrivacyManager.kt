/*
 * Reports whether the login_agree_privacy flag stored through PreferenceUtils is set.
 */
package com.alvevel.base.manager

import com.alvevel.base.utils.PreferenceUtils

object PrivacyManager {

    fun hasAgreePrivacy(): Boolean {
        return PreferenceUtils.getBoolean("login_agree_privacy") //获取当前用户是否有阅读同意隐私协议
    }
}
