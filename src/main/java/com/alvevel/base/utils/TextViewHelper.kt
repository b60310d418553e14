package com.alvevel.base.utils

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

/**
 * Makes the links (clickable spans) in a TextView's text react to taps.
 */
object TextViewHelper {
    @JvmStatic
    fun makeTextViewLinkable(textView: TextView, onClickListener: View.OnClickListener?) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener)
        }
    }
}
