/*
 * Binds a CardGroupResult to a list row. The group's avatar is loaded into groupIcon as a circular
 * image, the group's name goes into groupName, and a tap on the row is passed to the optional
 * ClickItemListener.
 */
package com.alvevel.business.share.card.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.config.IdRes
import app.sharecard.CardGroupResult
import com.alvevel.business.app.AppComponentHolder
import com.alvevel.business.refresh.BaseMultipleAdapter
import com.alvevel.business.refresh.BaseViewHolder

class CardGroupHolder(val view : View, val listener: BaseMultipleAdapter.ClickItemListener?) :
    BaseViewHolder<CardGroupResult>(view) {
    val groupIcon: AppCompatImageView = view.findViewById(IdRes.sharePvCover)

    val groupName: TextView = view.findViewById(IdRes.tvName)

    override fun bindData(data: CardGroupResult) {
        AppComponentHolder.getAppComponent().imageLoader.displayCircleImage(data.group.avatarString(), groupIcon, 0)
        groupName.text = data.group.name()
        // The click handler is replaced on each bind, so a recycled row reports the data it
        // currently shows. With a null listener, taps do nothing.
        view.setOnClickListener {
            listener?.onClickItem(data)
        }
    }

}
