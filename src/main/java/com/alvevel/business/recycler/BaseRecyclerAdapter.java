/*
 * RecyclerView adapter over RecyclerItem objects, where each item names its own view-holder class.
 * Before any insert, an item is registered. Its holder class name gets an integer view type, and a
 * RecyclerViewHolderAdapter is created for that type. Later, getItemViewType turns items into
 * types and onCreateViewHolder turns types into holders. Most data methods are synchronized on the
 * adapter. getItemViewType, setDataList and the RecyclerView callbacks are not.
 */
package com.alvevel.business.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvevel.business.recycler.RecyclerViewHolderAdapter.ViewHolderProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseRecyclerAdapter<T extends RecyclerItem> extends RecyclerView.Adapter<ViewHolderProxy> {
    /**
     * Maps view type to the factory that builds ViewHolderProxy instances for it.
     */
    private HashMap<Integer, RecyclerViewHolderAdapter> mHolderMap = new HashMap<>();
    /**
     * Maps holder class name to view type; the first registration of a class wins.
     */
    private HashMap<String, Integer> mHolderClassMap = new HashMap<>();
    /**
     * Rises on every registration, including repeat classes, so types increase but may skip. For
     * example, items A, A, B give A type 1 and B type 3.
     */
    private AtomicInteger mTypeInt = new AtomicInteger(0);
    private List<T> mDatas = new ArrayList<>();
    private boolean isViewPager2 = false;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(boolean isViewPager2) {
        this.isViewPager2 = isViewPager2;
    }

    private void addViewType(T recyclerItem) {
        mTypeInt.incrementAndGet();
        // Also gives the item a back reference to this adapter.
        recyclerItem.mRecyclerAdapter = this;

        String name = recyclerItem.getHolderClass().getName();
        if (!mHolderClassMap.containsKey(name)) {
            mHolderClassMap.put(name, mTypeInt.intValue());
            mHolderMap.put(mTypeInt.intValue(), new RecyclerViewHolderAdapter(mTypeInt.intValue(), recyclerItem.getHolderClass()));
        }
    }

    private void addViewTypeList(List<T> recyclerItems) {
        int size = recyclerItems != null ? recyclerItems.size() : 0;
        for (int i = 0; i < size; i++) {
            addViewType(recyclerItems.get(i));
        }
    }

    /**
     * The index must lie within 0 to size, as ArrayList.add requires; a null item is ignored.
     */
    public synchronized void addItem(T recyclerItem, int index, boolean notify) {
        if (recyclerItem == null) {
            return;
        }

        addViewType(recyclerItem);
        mDatas.add(index, recyclerItem);
        if (notify) {
            notifyItemInserted(index);
        }
    }

    /**
     * A null list is ignored. An empty list registers nothing and notifies a zero-length range.
     */
    public synchronized void addItems(List<T> recyclerItems, int index, boolean notify) {
        if (recyclerItems == null) {
            return;
        }

        addViewTypeList(recyclerItems);
        mDatas.addAll(index, recyclerItems);
        if (notify) {
            notifyItemRangeInserted(index, recyclerItems.size());
        }
    }

    /**
     * View-type registrations are kept, so later items of known classes reuse their types.
     */
    public synchronized void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public synchronized List<T> getDatas() {
        // This returns the live backing list. Items added to it directly are not registered until
        // updateDataViewType runs.
        return mDatas;
    }

    public synchronized T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public synchronized int getItemCount() {
        return mDatas.size();
    }

    @Override
    public final int getItemViewType(int position) {
        RecyclerItem item = mDatas.get(position);
        // The item's class must already be registered. Otherwise the map returns null and unboxing
        // to int throws NullPointerException.
        return mHolderClassMap.get(item.getHolderClass().getName());
    }

    /**
     * Matches by the items' own isEqual rather than equals, and returns -1 when nothing matches.
     */
    public synchronized int indexItem(T item) {
        int index = -1;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).isEqual(item)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public synchronized void keepLast() {
        int count = mDatas.size();
        if (count > 1) {
            // With 3 items, the list becomes a view over index 2 only. With 0 or 1 items the list
            // is left as it is, but the change is still notified.
            mDatas = mDatas.subList(count - 1, count);
        }
        notifyDataSetChanged();
    }

    public synchronized void remove(int index, boolean notify) {
        mDatas.remove(index);
        if (notify) {
            notifyItemRemoved(index);
        }
    }

    public synchronized void remove(int index) {
        remove(index, true);
    }

    /**
     * startIndex + count must not exceed the size, or subList throws.
     */
    public synchronized void removeRange(int startIndex, int count, boolean notify) {
        // Only the positions inside the range are dropped; equal elements elsewhere stay.
        mDatas.subList(startIndex, startIndex + count).clear();
        if (notify) {
            notifyItemRangeRemoved(startIndex, count);
        }
    }

    /**
     * A null list leaves the adapter empty. Registration happens before the copy, so
     * getItemViewType can resolve every new item.
     */
    public void setDataList(List<T> dataList, boolean notify) {
        mDatas.clear();
        addViewTypeList(dataList);
        if (dataList != null) {
            mDatas.addAll(dataList);
        }

        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Registers any items placed into getDatas() directly; already-known classes keep their type.
     */
    public void updateDataViewType() {
        addViewTypeList(mDatas);
    }

    @Override
    public void onBindViewHolder(ViewHolderProxy holder, int position) {
        // Holders also receive the total count, for example to treat the last position
        // differently.
        holder.onBindViewHolder(position, getItem(position), getItemCount());
    }

    @Override
    public ViewHolderProxy onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderAdapter adapter = (mHolderMap.get(viewType));
        if (adapter == null) {
            // An unregistered type returns null here.
            return null;
        } else {
            return adapter.createViewHolder(parent, isViewPager2);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolderProxy holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full-span handling only applies inside a StaggeredGridLayoutManager.
        if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        int position = holder.getLayoutPosition();
        T item = mDatas.get(position);
        // Load-more items span every column, so the footer stretches across the grid.
        if (item instanceof LoadMoreDataAdapter) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    public synchronized void addItem(T item, int index) {
        addItem(item, index, true);
    }

    public synchronized void addItems(List<T> items, int index) {
        addItems(items, index, true);
    }

    public synchronized void remove(T recyclerItem) {
        // Unlike indexItem, this matches with equals, and it always notifies.
        int index = mDatas.indexOf(recyclerItem);
        if (index != -1) {
            mDatas.remove(index);
            notifyItemRemoved(index);
        }
    }

    public synchronized void removeRange(int startIndex, int count) {
        removeRange(startIndex, count, true);
    }

    public synchronized void addItem(T item) {
        // Appends to the end and notifies.
        addItem(item, mDatas.size());
    }

    public synchronized void addItems(List<T> items) {
        addItems(items, mDatas.size());
    }
}
