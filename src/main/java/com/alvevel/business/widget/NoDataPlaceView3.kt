/*
 * Placeholder view that inflates its own layout and lets callers replace the message shown in its
 * content text view.
 */
package com.alvevel.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.IdRes
import app.config.LayoutRes

class NoDataPlaceView3 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflation happens while this property initializes, so tvContent is non-null from
     * construction onward.
     */
    val tvContent: TextView = View.inflate(context, LayoutRes.empty_no_data_view_3, this)
        .findViewById(IdRes.tv_content)

    fun updateText(content: String) {
        tvContent.text = content
    }
}
