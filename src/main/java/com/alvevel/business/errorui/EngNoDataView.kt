/*
 * Custom layout that inflates an error view and lets callers set its no-data message. The text
 * view is looked up once, during construction.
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
 * Error data no view by eng
 */
class EngNoDataView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private lateinit var noDataTextView: AppCompatTextView

    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, LayoutRes.eng_error_data_view, this)
        // Looked up after inflate, because the id exists only in the inflated layout.
        noDataTextView = findViewById(IdRes.eng_no_data_text)
    }

    fun updateText(content: String) {
        noDataTextView.text = content
    }
}
