/*
 * Holds one item view and forwards bound data to it whenever that view is able to accept it.
 */
package com.obvalia.widget.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(data: Any?) {
        // Only views that implement DataSettable receive data.
        if (itemView is DataSettable) {
            (itemView as DataSettable).setData(data)
        }
    }
}
