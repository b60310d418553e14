/*
 * Supplies BaseMultipleAdapterV2 with a view holder that shows the fixed refresh_empty_layout and
 * binds no data to it.
 */
package com.alvevel.business.refresh;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.config.LayoutRes;

public class EmptyViewHolderCreator implements BaseMultipleAdapterV2.ViewHolderFactory {
    @Override
    public BaseViewHolder createViewHolder(ViewGroup viewGroup,
                                           LayoutInflater inflater,
                                           BaseMultipleAdapterV2.ItemClickListener itemClickListener,
                                           BaseMultipleAdapterV2.DataHolder dataHolder) {
        // The layout is inflated with attachToRoot false, so the adapter attaches it itself;
        // bindData stays empty because the layout has nothing to fill per item.
        return new BaseViewHolder(inflater.inflate(LayoutRes.refresh_empty_layout, viewGroup, false)) {
            @Override
            public void bindData(Object object) {

            }
        };
    }
}
