/*
 * A LinearLayout holding one 18dp icon, inset 15dp from its left and top edges, that closes the
 * one-key login authorization page and then the hosting activity when tapped. The view is its own
 * click listener, but the listener is set only on the icon, so taps elsewhere in the layout do
 * nothing.
 */
package com.alvevel.yueduying.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.alvevel.base.utils.DimensionConfig
import com.weldalor.tongchuangxuetang.R

class CustomerModelButton : LinearLayout, View.OnClickListener {
    constructor(context: Context) : this(context, null)
    /**
     * Both constructors end here, so the icon is built and added exactly once per instance,
     * whether the view is inflated from XML or created in code.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val imageView = ImageView(context)
        imageView.setImageDrawable(resources.getDrawable(R.drawable.login_customer_model))
        val layoutParams = LinearLayout.LayoutParams(DimensionConfig.INSTANCE.dp18.toInt(), DimensionConfig.INSTANCE.dp18.toInt())
        layoutParams.leftMargin = DimensionConfig.INSTANCE.dp15.toInt()
        layoutParams.topMargin = DimensionConfig.INSTANCE.dp15.toInt()
        imageView.layoutParams = layoutParams
        imageView.setOnClickListener(this)
        addView(imageView)
    }

    /**
     * Reached only through the icon; the view's context must be an Activity for the cast below to
     * succeed.
     */
    override fun onClick(view: View?) {
        // The SDK's authorization page is closed first, and only then is the host activity
        // finished.
        OneKeyLoginManager.getInstance().finishAuthActivity()
        (context as Activity).finish()
    }
}
