/*
 * Builds the loading-more row for a multi-type adapter from code rather than a layout: a
 * PicturebookLoadingMoreView made from the parent's context, wrapped in CardLoadHolder, which
 * takes no click listener.
 */
package app.sharecard

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseMultipleAdapter
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.PicturebookLoadingMoreView
import com.alvevel.business.share.card.ui.CardLoadHolder

class CardLoadHolderFactory:BaseMultipleAdapter.ViewHolderFactory {
    override fun createViewHolder(parent: ViewGroup, inflater: LayoutInflater?, listener: BaseMultipleAdapter.ClickItemListener?): BaseViewHolder<*> {
        var view= PicturebookLoadingMoreView(parent.context)
        return CardLoadHolder(view)
    }
}
