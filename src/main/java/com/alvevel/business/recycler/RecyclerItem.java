package com.alvevel.business.recycler;

/**
 * One item of a BaseRecyclerAdapter: the holder class that shows it, how many grid spans it
 * takes and whether it is a sticky header.
 */
public abstract class RecyclerItem {
    /** The adapter that holds the item, set when it is added. */
    public BaseRecyclerAdapter mRecyclerAdapter;

    public abstract Class<? extends RecyclerViewHolderAdapter.ViewHolderProxy> getHolderClass();

    /** Whether the item stands for the same data as the other one; by default only itself. */
    public boolean isEqual(RecyclerItem item) {
        return this == item;
    }

    public int getSpan() {
        return 1;
    }

    public boolean isStickyHeader() {
        return false;
    }
}
