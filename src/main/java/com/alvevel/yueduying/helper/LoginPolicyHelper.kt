/*
 * Builds one line of text from four string resources, puts an agreement span over each of the two
 * policy names, and makes the TextView respond to taps on them.
 */
package com.alvevel.yueduying.helper

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.agreement.AgreementSpan
import com.weldalor.tongchuangxuetang.R

class LoginPolicyHelper {
    fun initViews(activity: Activity, textView: TextView) {
        val policyTermsOfUse = activity.resources.getString(R.string.login_policy_terms_of_use)
        val policyLogin = activity.resources.getString(R.string.login_policy_login)
        val and = activity.resources.getString(R.string.login_and)
        val tips = activity.resources.getString(R.string.login_policy_tips)
        val allPolicy = tips + policyTermsOfUse + and + policyLogin

        val spannableString = SpannableString(allPolicy)
        val termsOfUse = AgreementSpan(1, activity)
        // Span offsets follow the order of concatenation. For example, with tips of 10 chars,
        // terms of 6 and a 1-char joiner, the first span covers 10..16 and the second starts at
        // 17.
        spannableString.setSpan(
                termsOfUse,
                tips.length,
                tips.length + policyTermsOfUse.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacy = AgreementSpan(2, activity)
        spannableString.setSpan(
                privacy,
                tips.length + policyTermsOfUse.length + and.length,
                tips.length + policyTermsOfUse.length + and.length + policyLogin.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        // Without this movement method the view doesn't pass taps on to clickable spans; the
        // transparent highlight hides the tap background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }
}
