/*
 * A white error panel. Each constructor applies 16dp padding and a white background, then inflates
 * the widget_view_err layout into itself. It stacks the children vertically and centers them
 * horizontally. All four constructors forward their arguments to the matching LinearLayout
 * constructor before this shared setup.
 */
package com.obvalia.widget.errview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import res.LayoutIds

import dimension.dp

class ErrView : LinearLayout {
    constructor(context: Context) : super(context) {
        setPadding(dp(16), dp(16), dp(16), dp(16))
        setBackgroundColor(Color.WHITE)
        // Passing this as the root attaches the inflated layout's views as children of this
        // LinearLayout.
        View.inflate(context, LayoutIds.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPadding(dp(16), dp(16), dp(16), dp(16))
        setBackgroundColor(Color.WHITE)
        View.inflate(context, LayoutIds.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setPadding(dp(16), dp(16), dp(16), dp(16))
        setBackgroundColor(Color.WHITE)
        View.inflate(context, LayoutIds.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Unlike the other constructors, this one requires a non-null AttributeSet.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        setPadding(dp(16), dp(16), dp(16), dp(16))
        setBackgroundColor(Color.WHITE)
        View.inflate(context, LayoutIds.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
