/*
 * Adapter that picks each item's view holder by the item's exact runtime class. register stores
 * the class and its factory under the same next free index, and that index is the view type.
 * getItemViewType finds the index of the item's class, onCreateViewHolder asks the factory at that
 * index for a holder, and onBindViewHolder hands the item to the holder. Classes must be
 * registered before the list shows data.
 */
package com.alvevel.business.refresh;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 必须注册所有的CLass
 */
public class BaseMultipleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Made from the first parent's context in onCreateViewHolder, then reused for every holder.
     */
    private LayoutInflater layoutInflater;
    /**
     * Handed unchanged to every factory, so all holders share one listener.
     */
    private ClickItemListener clickItemListener;

    public interface ClickItemListener {
        void onClickItem(Object object);
    }
    /**
     * 坑根据class
     */

    private final SparseArray<Class<? extends T>> classSparseArray = new SparseArray<>();
    /**
     * Factory for each view type, keyed by the same index as its class in classSparseArray.
     */
    private final SparseArray<ViewHolderFactory> typeSparseArray = new SparseArray<>();
    /**
     * Kept by reference, so getItemCount reads the current size of the caller's list.
     */
    private List<? extends T> data;
    private Map<Integer, ViewHolderFactory> cellMap = new HashMap<>();
    private Map<Integer, Integer> origin2cellTypeMap = new HashMap<>();
    private SparseArray<Integer> typeSpareArray = new SparseArray<Integer>();

    /**
     * dataLists may be null, in which case getItemCount reports zero items.
     */
    public BaseMultipleAdapter(ClickItemListener clickItemListener, List<? extends T> dataLists) {
        data = dataLists;
        this.clickItemListener = clickItemListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The exact runtime class is used, so a subclass does not match its registered parent. For
        // example, after registering A then B, an item of class B gives view type 1.
        Class clazz = data.get(position).getClass();
        return classSparseArray.indexOfValue(clazz);
    }

    public void register(@NonNull Class clazz, @NonNull ViewHolderFactory viewHolderFactory) {
        // Keys are the size before each put, so they run 0, 1, 2 in registration order. If a class
        // is registered twice, the lookup finds the first entry.
        typeSparseArray.put(typeSparseArray.size(), viewHolderFactory);
        classSparseArray.put(classSparseArray.size(), clazz);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder decides how to show the item and may keep the position.
        holder.bindData(data.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        Logger.d("viewtype is " + viewType);
        return typeSparseArray.get(viewType).createViewHolder(parent, layoutInflater, clickItemListener);
    }

    public interface ViewHolderFactory {
        BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater layoutInflater, BaseMultipleAdapter.ClickItemListener clickItemListener);
    }

}
