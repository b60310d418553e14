/*
 * Builds list holders for a multi-type adapter by inflating share_chat_info_item without attaching
 * it to parent, then wrapping that view and the click listener in a CardGroupHolder.
 */
package app.sharecard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.config.LayoutRes
import com.alvevel.business.refresh.BaseMultipleAdapter
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.share.card.ui.CardGroupHolder

class CardGroupHolderFactory:BaseMultipleAdapter.ViewHolderFactory {
    override fun createViewHolder(parent: ViewGroup?, layoutInflater: LayoutInflater, listener: BaseMultipleAdapter.ClickItemListener?): BaseViewHolder<*> {
        var view=layoutInflater.inflate(LayoutRes.share_chat_info_item,parent,false)
        return CardGroupHolder(view,listener)
    }

}
