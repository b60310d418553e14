/*
 * Builds an empty-state row for a multi-type adapter by inflating the refresh empty layout into a
 * holder that ignores any bound data.
 */
package com.alvevel.business.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.LayoutRes;

public class EmptyViewHolderFactory implements BaseMultipleAdapterV2.ViewHolderFactory {
    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, BaseMultipleAdapterV2.ItemClickListener itemClickListener, BaseMultipleAdapterV2.DataHolder drawableViewDataHolder) {
        // With attachToRoot false, parent only supplies layout parameters and the list attaches
        // the view itself.
        View emptyView = inflater.inflate(LayoutRes.refresh_empty_layout, parent, false);
        return new BaseViewHolder(emptyView) {
            @Override
            public void bindData(Object o) {

            }
        };
    }
}
