package com.alvevel.business.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder of BaseMultipleAdapter: it shows one item of the list.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    /** The adapter binds through this one; by default the position is not needed. */
    public void bindData(T data, int position) {
        bindData(data);
    }
}
