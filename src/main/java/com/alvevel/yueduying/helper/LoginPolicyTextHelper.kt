/*
 * Builds one consent sentence from four string resources and marks its two agreement phrases with
 * AgreementSpan instances of ids 1 and 2, then sets it on the given TextView.
 */
package com.alvevel.yueduying.helper

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.weldalor.tongchuangxuetang.R
import app.agreement.AgreementSpan

class LoginPolicyTextHelper {
    public fun initViews(activity: Activity, textView: TextView) {
        val termsOfUseText = activity.resources.getString(R.string.login_policy_terms_of_use)
        val loginPolicyText = activity.resources.getString(R.string.login_policy_login)
        val andText = activity.resources.getString(R.string.login_and)
        val tipsText = activity.resources.getString(R.string.login_policy_tips)

        // The span offsets below rely on this exact order: tips, terms, connector, policy.
        val loginRegisterText = SpannableString(tipsText + termsOfUseText + andText + loginPolicyText)
        // For example, a 10-character tips text and a 6-character terms text give a span over 10
        // to 16, end exclusive.
        loginRegisterText.setSpan(AgreementSpan(1, activity), tipsText.length, tipsText.length + termsOfUseText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        loginRegisterText.setSpan(AgreementSpan(2, activity), tipsText.length + termsOfUseText.length + andText.length, tipsText.length + termsOfUseText.length + andText.length + loginPolicyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(loginRegisterText)
        // Without this movement method, clickable spans in the text would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        // A transparent highlight hides the colored background drawn over a tapped span.
        textView.setHighlightColor(Color.TRANSPARENT)

    }


}
