/*
 * Lets a view take a callback for reporting typed clicks.
 */
package com.obvalia.widget.recyclerview

interface ClickableView<T> {
    fun setClickListener(listener: ViewClickCallback<T>)
}
