package com.alvevel.business.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes2;

/**
 * Every holder shows the same fixed empty layout; the click listener and data holder are ignored.
 */
public class EmptyViewHolderFactory implements BaseMultipleAdapterV2.ViewHolderFactoryV2<Object, Object> {
    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, BaseMultipleAdapterV2.ItemClickListener<Object> itemClickListener, BaseMultipleAdapterV2.ViewDataHolder<Object> drawableViewDataHolder) {
        View emptyView = inflater.inflate(LayoutRes2.refresh_empty_layout, parent, false);
        return new BaseViewHolder(emptyView) {
            @Override
            public void bindData(Object o) {

            }
        };
    }
}
