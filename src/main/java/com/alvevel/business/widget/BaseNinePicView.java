/*
 * A non-scrolling RecyclerView that lays out a list in a three-column vertical staggered grid.
 * Subclasses create each item view and bind one item to it. It measures its height as wrap_content
 * and takes no touches itself, so it can sit inside scrolling parents. setData swaps the list and
 * requests a new layout, and the inner adapter reads the same mData field.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class BaseNinePicView<T> extends RecyclerView {

  private List<T> mData;

  private NinePicAdapter mAdapter;

  private static final int TOW_COLUMN_PIC_NUM = 4;
  private static final int DEFAULT_SPACING = 10;

  public BaseNinePicView(Context context) {
    this(context, null);
  }

  public BaseNinePicView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseNinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    mAdapter = new NinePicAdapter();
    setAdapter(mAdapter);
    setNestedScrollingEnabled(false);
  }

  public List<T> getData() {
    return mData;
  }

  /**
   * Requires setData first, since mData starts null.
   */
  public T getDataItem(int position) {
    return mData.get(position);
  }

  /**
   * Gives 0 while no list is set, through the adapter's null check.
   */
  public int getDataSize() {
    return mAdapter.getItemCount();
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    //设置高度为wrap_content
    heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits, so AT_MOST with that size lets every
    // row be measured.
    super.onMeasure(widthSpec, heightSpec);
  }

  public void setData(List<T> data) {
    this.mData = data;
    // requestLayout is needed because the measured height depends on how many rows the new data
    // fills.
    mAdapter.notifyDataSetChanged();
    requestLayout();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    // Returning false here and in onTouchEvent lets touches pass on to children and parents.
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {

    return false;
  }

  public abstract View getView();

  public abstract void bindData(View view, T t, int position);

  class NinePicAdapter extends Adapter<NinePicViewHolder> {

    @NonNull
    @Override
    public NinePicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // getView is called once per holder, so it must return a fresh view each time.
      return new NinePicViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull NinePicViewHolder holder, int position) {
      bindData(holder.itemView, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
      return mData == null ? 0 : mData.size();
    }

    public T getData(int position) {
      return mData.get(position);
    }
  }

  class NinePicViewHolder extends ViewHolder {

    NinePicViewHolder(View itemView) {
      super(itemView);
    }
  }
}
