/*
 * Adapter that picks each item's view holder by the item's exact runtime class, and falls back to
 * an empty-holder factory for any class that has no factory. register stores the class and its
 * factory under the same next free index, which serves as the view type. onCreateViewHolder looks
 * up the factory for that view type and passes it the inflater, the click listener and a shared
 * DataHolder, and onBindViewHolder hands each item to its holder.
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
public class BaseMultipleAdapterV2<T, E> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Made from the first parent's context and reused for every later holder.
     */
    private LayoutInflater layoutInflater;
    private ItemClickListener clickItemListener;

    public interface DataHolder {
    }

    public interface ItemClickListener {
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
     * Kept by reference and may be null; getItemCount then reports zero.
     */
    private List<? extends T> data;
    private Map<Integer, ViewHolderFactory> cellMap = new HashMap<>();
    private Map<Integer, Integer> origin2cellTypeMap = new HashMap<>();
    private SparseArray<Integer> typeSpareArray = new SparseArray<Integer>();
    /**
     * Shared object given to every factory call. Only the three-argument constructor assigns it,
     * so it stays null when the two-argument one is used.
     */
    private DataHolder dataHolder;
    /**
     * Used for any view type that has no entry in typeSparseArray.
     */
    private ViewHolderFactory fallbackHolderFactory = new EmptyViewHolderCreator();

    /**
     * Delegates with a null DataHolder.
     */
    public BaseMultipleAdapterV2(ItemClickListener clickItemListener, List<? extends T> dataLists) {
        this(clickItemListener, dataLists, null);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class clazz = data.get(position).getClass();
        // An unregistered class gives -1. For example, after registering A then B, an item of
        // class B gives 1.
        return classSparseArray.indexOfValue(clazz);
    }

    public void register(@NonNull Class clazz, @NonNull ViewHolderFactory viewHolderFactory) {
        // Keys are the size before each put, so they run 0, 1, 2 in registration order. If a class
        // is registered twice, the lookup finds its first index.
        typeSparseArray.put(typeSparseArray.size(), viewHolderFactory);
        classSparseArray.put(classSparseArray.size(), clazz);
    }


    public BaseMultipleAdapterV2(ItemClickListener clickItemListener, List<? extends T> dataLists, DataHolder dataHolder) {
        super();
        this.clickItemListener = clickItemListener;
        this.data = dataLists;
        this.dataHolder = dataHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder decides how to show the item.
        holder.bindData(data.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        Logger.d("viewtype is " + viewType);
        ViewHolderFactory holderFactory = typeSparseArray.get(viewType);
        // An unregistered item class gives viewType -1, which has no factory. Then
        // fallbackHolderFactory builds the holder instead.
        if (holderFactory == null) {
            holderFactory = fallbackHolderFactory;
        }
        return holderFactory.createViewHolder(parent, layoutInflater, clickItemListener,dataHolder);
    }

    public void setViewDataHolder(DataHolder dataHolder) {

    }


    public interface ViewHolderFactory {
        BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater layoutInflater, ItemClickListener clickItemListener, DataHolder dataHolder);
    }

}
