/*
 * Scroll listener driven by a LinearLayoutManager given at construction and a list set through
 * setList. On each scroll it compares the first visible position with the one from the previous
 * callback. When that position changes and lies inside the list, it reads that item. It then looks
 * up the item view type of the first completely visible view. It also holds an index view height
 * that defaults to 20dp.
 */
package com.obvalia.widget.recyclerview;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LinearScrollListener<T> extends RecyclerView.OnScrollListener {

    /**
     * 20dp in pixels, computed once per instance from the system display metrics; at density 3.0
     * this gives 60.
     */
    private float dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            20,
            Resources.getSystem().getDisplayMetrics());
    private LinearLayoutManager linearLayoutManager;
    private int oldFirstVisibleItemPosition = -1;
    /**
     * 用来标志当前View接收的高度，就是用来显示悬浮View的高度
     */
    float indexViewHeight = dp20;
    private GridScrollListener.OnIndexViewListener onIndexViewListener;
    private List<T> list;
    private int viewType;

    public LinearScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (list == null) {
            return;
        }
        int size = list.size();
        //当前显示的第一个的aoitem的position
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // Both position lookups return NO_POSITION (-1) for an empty layout, which equals the
        // initial value, so no change is seen.
        if (oldFirstVisibleItemPosition != firstPosition) {
            oldFirstVisibleItemPosition = firstPosition;
            // Skips NO_POSITION and adapter positions past the end of a shorter list.
            if ((firstPosition >= 0) && (firstPosition < size)) {
                T item = list.get(firstPosition);
            }
        }

        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        View view = linearLayoutManager.findViewByPosition(position);
        if (view != null) {
            linearLayoutManager.getItemViewType(view);
        }
    }

    public void setIndexViewHeight(float h) {
        // Zero is ignored, so the 20dp default stays; negative values are still stored.
        if (h != 0) {
            indexViewHeight = h;
        }
    }

    public void setOnIndexViewListener(GridScrollListener.OnIndexViewListener v) {
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

}
