/*
 * Shows a horizontally paged image carousel in a RecyclerView, optionally endless, with an
 * optional indicator laid over its bottom edge. A LinearLayoutManager with a slowed smooth
 * scroller and a PagerSnapHelper make the list behave as pages. The adapter reads the shared mData
 * list and, in infinite mode, reports Integer.MAX_VALUE items and maps each adapter position back
 * to real data by modulo. A scroll listener derives the centred position and pushes it to the
 * indicator. Item views route their touches through onTouch into a GestureDetector, so taps and
 * double taps reach the BannerClickListener with the matching item.
 */
package com.alvevel.business.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.widget.WidthFillImageView;

import java.util.List;

/**
 * 无限轮播View
 */
public class NormalBannerView<T extends BannerItem> extends FrameLayout implements View.OnTouchListener {
    private RecyclerView mRecyclerView;
    private LinearSmoothScroller mSmoothScroller;
    private LinearLayoutManager mLayoutManager;
    private BannerAdapter mAdapter;
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Set from the scroll listener to the centred adapter position; it is reduced to a real data
     * index only when an indicator is attached, so in infinite mode without one it can be far
     * above the data size.
     */
    private int mPosition = 0; // 当前显示的位置
    /**
     * Has effect only with more than one item; see getItemCount.
     */
    private boolean mIsInfinite = false;
    private int mCorner = 0;
    private int mFillType = 0;
    /**
     * Width-to-height ratio used by onMeasure when the height is not exact, e.g. 2.0 on a 1080px
     * width gives 540px.
     */
    private float mRadio = 1.f;
    /**
     * Upper bound on the derived height; 0 or less means no bound.
     */
    private int mMaxHeight = 0;

    private List<T> mData = null;
    private BannerIndicator mIIndicatorView;
    private NormalBannerView<T>.BannerClickListener mOnBannerClickListener;
    private GestureDetector mGestureDetector;
    /**
     * Adapter position of the item view last touched; onTouch sets it before feeding the detector,
     * so the tap callbacks resolve the item under the finger.
     */
    private int mClickedPosition;
    /**
     * Start point of the current gesture, used to tell horizontal drags from vertical ones.
     */
    private float mDownX;
    private float mDownY;

    public NormalBannerView(Context context) {
        this(context, null);
    }

    public NormalBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSmoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, i.e. 150 ms per inch of travel: on a 480 dpi screen a
                // pixel takes about 0.31 ms, so a 1080px page takes about 340 ms.
                return 150f / displayMetrics.densityDpi;
            }
        };
        // Smooth scrolls requested through the RecyclerView are sent to the shared slower scroller
        // above, not the default one.
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                mSmoothScroller.setTargetPosition(position);
                this.startSmoothScroll(mSmoothScroller);
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BannerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Snaps each fling or drag so that a single page ends up centred.
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                int lastPos = mLayoutManager.findLastVisibleItemPosition();
                // Integer division floors, so while pages 5 and 6 are both partly visible this
                // gives 5; a settled single page gives its own position.
                mPosition = (firstPos + lastPos) / 2;

                if (mIIndicatorView != null) {
                    // Filters out -1, which the layout manager returns when no child is visible.
                    if (mPosition >= 0 && mPosition < mAdapter.getItemCount()) {
                        // The range check means the item count is at least 1, so the real count is
                        // non-zero here; e.g. 1003 with 4 items maps to 3.
                        mPosition = mPosition % mAdapter.getRealCount();
                        mIIndicatorView.setPosition(mPosition, mAdapter.getRealCount());
                    }
                }
            }
        });
        // onSingleTapConfirmed fires only once a double tap is ruled out, so single and double
        // taps are reported separately.
        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (NormalBannerView.this.mOnBannerClickListener != null) {
                    // getData maps the adapter position by modulo, so positions in the infinite
                    // range resolve to real items.
                    return NormalBannerView.this.mOnBannerClickListener.onBannerClicked(mAdapter.getData(mClickedPosition));
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (NormalBannerView.this.mOnBannerClickListener != null) {
                    return NormalBannerView.this.mOnBannerClickListener.onBannerDoubleClicked(mAdapter.getData(mClickedPosition));
                }
                return super.onDoubleTap(e);
            }
        });
    }

    public void setCorner(int corner) {
        this.mCorner = corner;
    }

    public int getCorner() {
        return this.mCorner;
    }

    public void setFillType(int fillType) {
        this.mFillType = fillType;
    }

    public int getFillType() {
        return this.mFillType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A horizontal move asks the parent not to intercept, unless the list cannot scroll any
        // further in the drag's direction; then the parent may take the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                // 判断是否左右移动而非上下移动
                if (Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    // 已滑到边缘时交给父view处理
                    boolean canGoRight = (x - mDownX) < 0 && !mRecyclerView.canScrollHorizontally(1);
                    boolean canGoLeft = (x - mDownX) > 0 && !mRecyclerView.canScrollHorizontally(-1);

                    if (canGoLeft || canGoRight) {
                        // Leaves the parent's interception untouched, so an outer scrolling
                        // container can take over at the edge.
                        return super.dispatchTouchEvent(ev);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true); // 请求父view不要拦截touch事件
                }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures with the given specs; the second pass below repeats it with the
        // derived exact height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A height fixed exactly by the parent wins; otherwise it follows the ratio, e.g. 1080 /
        // 1.8 = 600, capped to 500 if mMaxHeight is 500.
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = Math.round(width / mRadio);
            if (this.mMaxHeight > 0) {
                height = Math.min(mMaxHeight, height);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // Measuring again with an EXACTLY spec makes the children match the derived height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int max) {
        this.mMaxHeight = max;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gets the layout position of the touched item view; -1 means it has none, and the touch
        // is not consumed.
        int pos = mLayoutManager.getPosition(v);
        if (pos == -1) return false;
        mClickedPosition = pos;
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes the DOWN event, so the item receives the rest of the gesture and
        // the detector sees the whole sequence; the detector's result is not used.
        return true;
    }

    /**
     * @param smooth 不再支持，被忽略
     * @deprecated 使用setCurPosition(int position)替代
     */
    @Deprecated
    public void setCurPosition(int position, boolean smooth) {
        setCurPosition(position);
    }

    /**
     * Stores the index as given; in infinite mode it scrolls to the matching position from 1000
     * on, leaving pages before it so the user can scroll backward.
     */
    public void setCurPosition(int position) {
        mPosition = position;
        if (mIsInfinite) { // 如果要显示无线循环，那么坐标将会通过计算
            // 在1000之后找到与position对应的位置
            for (int i = 1000; i < (1000 + mAdapter.getRealCount()); i++) {
                if (i % mAdapter.getRealCount() == mPosition) {
                    position = i;
                }
            }
        }
        mRecyclerView.scrollToPosition(position);
        if (mIIndicatorView != null) {
            // The indicator gets the requested index, not the adapter position.
            mIIndicatorView.setPosition(mPosition, mAdapter.getRealCount());
        }
    }

    public int getCurPosition() {
        return mPosition;
    }

    public void setData(List<T> data) {
        // The list is kept by reference, so later changes to it show only after another notify.
        mData = data;
        mAdapter.notifyDataSetChanged();
        // Moves the new data back to the stored index, recomputing its infinite-mode position.
        setCurPosition(mPosition);
    }

    public List<T> getData() {
        return mData;
    }

    public void setIndicatorView(BannerIndicator indicatorView) {
        // A non-View indicator is ignored and the current one is kept.
        if (!(indicatorView instanceof View)) {
            return;
        }
        if (mIIndicatorView != null) {
            if (mIIndicatorView instanceof View) {
                // Replaces any earlier indicator view.
                removeView((View) mIIndicatorView);
            }
        }
        FrameLayout.LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Added after the RecyclerView, so it draws on top along the bottom edge; it gets no
        // position until the next scroll or setCurPosition.
        params.gravity = Gravity.BOTTOM;
        addView((View) indicatorView, params);
        mIIndicatorView = indicatorView;
    }

    public void setInfinite(boolean infinite) {
        mIsInfinite = infinite;
        // The count switches between the real size and Integer.MAX_VALUE; the scroll position is
        // not moved into the 1000-based range here; setCurPosition does that.
        mAdapter.notifyDataSetChanged();
    }

    public boolean isInfinite() {
        return mIsInfinite;
    }

    public void setRadio(float radio) {
        this.mRadio = radio;
        // The ratio only affects measurement, so a new layout pass is enough.
        requestLayout();
    }

    public float getRadio() {
        return this.mRadio;
    }

    public void setOnBannerClickListener(NormalBannerView<T>.BannerClickListener listener) {
        this.mOnBannerClickListener = listener;
    }

    public NormalBannerView<T>.BannerClickListener getOnBannerClickListener() {
        return this.mOnBannerClickListener;
    }

    /**
     * Both callbacks default to false; a subclass overrides only what it needs, and the return
     * value goes back as the gesture detector's result.
     */
    public abstract class BannerClickListener {
        public boolean onBannerClicked(T data) {
            return false;
        }

        public boolean onBannerDoubleClicked(T data) {
            return false;
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerViewHolder(View v) {
            super(v);
        }
    }

    class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

        @Override
        public int getItemCount() {
            int count = getRealCount();
            // A single item keeps a count of 1, so one banner does not loop.
            if (count > 1 && mIsInfinite) {
                count = Integer.MAX_VALUE;
            }
            return count;
        }

        public T getData(int position) {
            if (mData != null && !mData.isEmpty()) {
                // Returns null for a null or empty list; otherwise e.g. 1003 % 4 picks index 3.
                int trustPos = position % mData.size();
                return mData.get(trustPos);
            }
            return null;
        }

        public int getRealCount() {
            if (mData == null) {
                return 0;
            } else {
                return mData.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final BannerViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always creates this view type.
            WidthFillImageView imageView = ((WidthFillImageView) holder.itemView);
            // Recycled views are rebound here, so each item shown routes its touches to the
            // banner's onTouch.
            imageView.setOnTouchListener(NormalBannerView.this);
            AppComponentHolder.getAppComponent().getImageLoader().displayCompatImage(getData(position).getImageUrl(), imageView);
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page fills the RecyclerView, so exactly one page spans the width and
            // PagerSnapHelper snaps whole pages.
            View itemView = new WidthFillImageView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(itemView);
        }
    }
}
