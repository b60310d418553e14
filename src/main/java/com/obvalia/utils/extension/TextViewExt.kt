package com.obvalia.utils.extension

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

/**
 * Text size in dp, colour, weight and gravity in one call; returns the view.
 */
fun TextView.setTextViewStyle(textSize: Int, textColor: Int, bold: Boolean, gravity: Int): TextView {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
    setTextColor(textColor)
    typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    this.gravity = gravity
    return this
}
