package com.alvevel.business.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the holders of one view type of a BaseRecyclerAdapter from their class, which has a
 * public constructor taking the parent ViewGroup.
 */
public class RecyclerViewHolderAdapter {

    /** A holder that binds the item at a position of a list of count items. */
    public abstract static class ViewHolderProxy<T extends RecyclerItem> extends RecyclerView.ViewHolder {

        public ViewHolderProxy(View itemView) {
            super(itemView);
        }

        public abstract void onBindViewHolder(int position, T item, int count);
    }

    private final int mType;
    private final Class<? extends ViewHolderProxy> mHolderClass;

    public RecyclerViewHolderAdapter(int type, Class<? extends ViewHolderProxy> holderClass) {
        mType = type;
        mHolderClass = holderClass;
    }

    /** In a ViewPager2 each page fills the pager. */
    public ViewHolderProxy createViewHolder(ViewGroup parent, boolean isViewPager2) {
        ViewHolderProxy holder;
        try {
            holder = mHolderClass.getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("holder type " + mType + ": " + mHolderClass.getName(), e);
        }
        if (isViewPager2) {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return holder;
    }
}
