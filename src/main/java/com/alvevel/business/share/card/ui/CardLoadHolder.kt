/*
 * Holder for the loading-more footer row.
 */
package com.alvevel.business.share.card.ui

import android.view.View
import app.sharecard.CardLoadingItem
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.PicturebookLoadingMoreView

class CardLoadHolder (val view: View) : BaseViewHolder<CardLoadingItem>(view){
    /**
     * Ignores the item and puts the view into its loading state. The cast throws if the view is
     * not a PicturebookLoadingMoreView.
     */
    override fun bindData(data: CardLoadingItem?) {
        (view as PicturebookLoadingMoreView).onLoading()
    }
}
