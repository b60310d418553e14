package com.alvevel.base.utils

import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.cydevex.ui.widget.TextViewFixTouchConsume

object TextViewHelper {
    /**
     * Lets the clickable spans of the text take taps; a tap beside them goes to [listener], if any.
     */
    fun makeTextViewLinkable(textView: TextView, listener: View.OnClickListener?) {
        textView.movementMethod = TextViewFixTouchConsume.LinkHitMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        if (listener != null) {
            textView.setOnClickListener(listener)
        }
    }
}
