/*
 * An empty placeholder view that accepts data and click listeners and ignores both; the adapter
 * falls back to it for unknown or unbuildable item types.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class NoneView : View, DataSettable, ClickListenable {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setData(t: Any?) {
    }

    override fun setClickListener(listener: ClickListener) {
    }
}
