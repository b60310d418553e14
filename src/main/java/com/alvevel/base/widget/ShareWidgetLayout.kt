/*
 * Layout that inflates the IncludeShareToWxBinding row into itself and lets callers attach a click
 * action to each of its two share buttons.
 */
package com.alvevel.base.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alvevel.base.databinding.IncludeShareToWxBinding

open class ShareWidgetLayout : LinearLayout {

    private lateinit var shareToWxBinding:IncludeShareToWxBinding


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // The context is cast to Activity, so creating this view from any other context throws
        // ClassCastException.
        shareToWxBinding = IncludeShareToWxBinding.inflate((context as Activity).layoutInflater, this, false)
        addView(shareToWxBinding.root)
    }

    fun shareWxCircle(share: () -> Unit) {
        // Each call replaces the previous listener.
        shareToWxBinding.tvWxCircle.setOnClickListener {
            share.invoke()
        }
    }

    fun shareWxFriends(share: () -> Unit) {
        shareToWxBinding.tvWxFriend.setOnClickListener {
            share.invoke()
        }
    }


}
