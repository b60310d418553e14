/*
 * Inflates a reconnect placeholder layout into this ConstraintLayout and attaches a click listener
 * to its reconnect text view.
 */
package com.alvevel.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.IdRes
import app.config.LayoutRes

/**
 * 重新连接
 */
class NoDataPlaceView2 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    // The listener is not stored; reading it always yields null.
    var reconnectClickListener: OnReconnectClickListener?
        get() = null
        set(value) {}

    /**
     * View.inflate with this as root returns this view, so the lookup searches the newly added
     * children for tvReconnect.
     */
    init {
        View.inflate(context, LayoutRes.empty_no_data_view_2, this)
            .findViewById<View>(IdRes.tvReconnect).setOnClickListener {
            }
    }

    interface OnReconnectClickListener
}
