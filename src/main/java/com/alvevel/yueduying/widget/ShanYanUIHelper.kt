package com.alvevel.yueduying.widget

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/**
 * The look of the carrier's one-key login page: type 0 portrait, 1 landscape. It adds the
 * "other phone number" entry, which hands the user to the SMS code login.
 */
class ShanYanUIHelper(activity: Activity, private val listener: ShanYanUIListener) {

    interface ShanYanUIListener {
        fun onOtherPhoneClick()
    }

    fun setUIConfig(builder: ShanYanUIConfig.Builder, activity: Activity, type: Int) {
        val otherPhone = TextView(activity)
        otherPhone.text = "其他手机号登录"
        otherPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val top = if (type == 1) 220f else 360f
        params.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, top, activity.resources.displayMetrics
        ).toInt()
        otherPhone.layoutParams = params
        otherPhone.gravity = Gravity.CENTER
        otherPhone.setOnClickListener { listener.onOtherPhoneClick() }
        builder.addCustomView(otherPhone, false, false, null)
    }
}
