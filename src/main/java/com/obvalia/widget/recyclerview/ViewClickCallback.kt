/*
 * Receives a clicked View together with its possibly null model.
 */
package com.obvalia.widget.recyclerview

import android.view.View

interface ViewClickCallback<T> {
    fun onViewClick(view: View, model: T?)
}
