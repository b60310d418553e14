/*
 * Custom layout that inflates a no-network error view and exposes only a click hook on its refresh
 * text. The refresh view is bound once, during construction.
 */
package com.alvevel.business.errorui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.config.IdRes
import app.config.LayoutRes

/**
 * Eng no network
 */
class EngNoNetworkView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors chain here, so the layout is inflated once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private lateinit var refresh: AppCompatTextView

    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, LayoutRes.eng_error_no_network_view, this)
        refresh = findViewById(IdRes.eng_no_net_refresh)
    }

    /**
     * Set refresh click listener
     */
    fun setRefreshClickListener(listener: View.OnClickListener) {
        // Replaces any earlier listener on the refresh view instead of adding a second one.
        refresh.setOnClickListener(listener)
    }
}
