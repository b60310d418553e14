/*
 * Scroll listener driven by a GridLayoutManager given at construction and a list set through
 * setList. On each scroll it compares the first visible position with the one from the previous
 * callback. When that position changes and lies inside the list, it reads that item. It then looks
 * up the item view type of the first completely visible view.
 */
package com.obvalia.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GridScrollListener<T> extends RecyclerView.OnScrollListener {

    private GridLayoutManager gridLayoutManager;
    /**
     * -1 matches NO_POSITION, so a first scroll with nothing visible is not counted as a change.
     */
    private int oldFirstVisibleItemPosition = -1;
    private OnIndexViewListener onIndexViewListener;
    private List<T> list;
    private int viewType;

    public GridScrollListener(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (list == null) {
            return;
        }
        int size = list.size();
        //当前显示的第一个的aoitem的position
        int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
        if (oldFirstVisibleItemPosition != firstPosition) {
            oldFirstVisibleItemPosition = firstPosition;
            // Skips NO_POSITION and adapter positions past the end of a shorter list.
            if ((firstPosition >= 0) && (firstPosition < size)) {
                T item = list.get(firstPosition);
            }
        }

        int position = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        View view = gridLayoutManager.findViewByPosition(position);
        if (view != null) {
            gridLayoutManager.getItemViewType(view);
        }
    }

    public void setOnIndexViewListener(OnIndexViewListener v) {
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public interface OnIndexViewListener {
    }
}
