/*
 * Shows a paging banner: a looping pager centered in this frame, plus a row of dot indicators and
 * an optional external indicator view along the bottom. setList hands an ObservableList to a new
 * BannerAdapter, and for server-backed lists the indicators and sizing are rebuilt each time a
 * query finishes. setViewPager derives page size from screen width, the ratio set by initRadio,
 * margins and shadow, then passes the size to the adapter. It writes into existing layout params,
 * so this view must already have layout params before setList, setMode or setSizeConfig run. Page
 * changes update the dots and external indicator, then reach an optional outside listener.
 */
package com.alvevel.business.widget.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.config.DrawableIds;

import cn.cydevex.data.list.ObservableList;
import cn.cydevex.data.list.QueryList;
import cn.cydevex.ui.widget.InfiniteLoopViewPager;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.server.BaseServerDataList;
import com.obvalia.utils.AppContext2;

/**
 * Acts as the pager's page-change listener and as the query-finish listener of a server-backed
 * list, so both paging and data refreshes flow back into this view.
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, QueryList.QueryFinishListener {
    /**
     * Shadow thickness in pixels, computed once from the application context when the class loads;
     * setViewPager reserves it on both sides of the page content.
     */
    public static int mShadowSize = DeviceUtil.dpToPx(4.0f, AppContext2.getContext());
    private InfiniteLoopViewPager viewPager;
    private LinearLayout vgIndicators;
    private int mCurrent;
    private ObservableList mList;
    private BannerAdapter mAdapter;
    private boolean mIsLand;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private BannerIndicator mIndicatorView;
    private int mViewPageMargin = DeviceUtil.dpToPx(4.0f, getContext());
    private int mPaddingVertical = DeviceUtil.dpToPx(6.0f, getContext());
    private int mNextOffset = DeviceUtil.dpToPx(18.0f, getContext());
    /**
     * A value of -1 means unset: the left side then uses mNextOffset, so the layout is symmetric.
     */
    private int mViewPagerLeftMargin = -1;
    /**
     * Page width divided by page height; zero until initRadio is called, and setViewPager divides
     * by it.
     */
    private float mWidthToHeight;
    private boolean mShowShadow = true;
    /**
     * When true, createIndicator never makes the dots visible, though it can still hide them.
     */
    private boolean mHideScroll = false;
    private OnBannerVisibleChangeListener onBannerVisibleChangeListener;

    public void setOnBannerVisibleChangeListener(OnBannerVisibleChangeListener visibleChangeListener) {
    }

    public interface OnBannerVisibleChangeListener {
    }

    public interface BannerCallback {
    }

    /**
     * Shared by every constructor, so the pager and the dot row always exist before any setter
     * runs.
     */
    private void init() {
        viewPager = new InfiniteLoopViewPager(getContext());
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(viewPager, layoutParams);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(mViewPageMargin);

        vgIndicators = new LinearLayout(getContext());
        vgIndicators.setPadding(0, 0, 0, DeviceUtil.dpToPx(12.0f, getContext()));
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(vgIndicators, indicatorParams);

        // Without clipping off, neighbouring pages placed in the pager's side margins would be cut
        // off instead of peeking in; a limit of 2 keeps those neighbours created.
        setClipChildren(false);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);

        // This vertical padding is counted twice when setViewPager sets this view's height.
        setPadding(0, mPaddingVertical, 0, mPaddingVertical);

        // Touches on the padding and side strips outside the pager's bounds still reach the pager,
        // so swipes there also move pages.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 转发点击事件给viewpager
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    public BannerView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Only stores the ratio; it takes effect at the next setViewPager pass, so call it before
     * setList or setMode.
     */
    public void initRadio(float widthToHeight) {
        mWidthToHeight = widthToHeight;
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setScrollDuration(int duration) {
        viewPager.setScrollDuration(duration);
    }

    public void setIntervalMillSeconds(int duration) {
        viewPager.setIntervalMillSeconds(duration);
    }

    public BannerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Rebuilds the dots from scratch on each call, marking the one at mCurrent, so repeated calls
     * after each query never stack duplicates.
     */
    private void createIndicator() {
        vgIndicators.removeAllViews();
        // With zero or one item there is nothing to page between, so the dot row is hidden.
        if (mList == null || mList.itemCount() <= 1) {
            vgIndicators.setVisibility(GONE);
        } else {
            if (!mHideScroll) {
                vgIndicators.setVisibility(VISIBLE);
            }
            for (int i = 0; i < mList.itemCount(); ++i) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds 5dp spacing between dots, none after the last one.
                if (i != mList.itemCount() - 1) {
                    layoutParams.rightMargin = DeviceUtil.dpToPx(5.0f, getContext());
                }
                imageView.setBackgroundResource(DrawableIds.indicator_bg);
                vgIndicators.addView(imageView, layoutParams);
                imageView.setSelected(mCurrent == i);
            }
        }
        // The external indicator gets the same index and item count as the dots.
        if (mIndicatorView != null) {
            mIndicatorView.setPosition(mCurrent, mList.itemCount());
        }
    }

    /**
     * Returns early without a context; otherwise both branches set pager size, this view's height
     * as page height plus twice the padding, and the pager's side margins.
     */
    private void setViewPager() {
        if (getContext() == null) {
            return;
        }
        int width;
        int height;
        // Landscape: the page is 60% of screen width with 20% margins on each side. At 1000px that
        // is a 600px page between two 200px margins.
        if (mIsLand) {
            width = (int) (DeviceUtil.getExactScreenWidth(getContext()) * 0.6);
            if (!mShowShadow) {
                height = (int) (width / mWidthToHeight);
            } else {
                // The ratio applies to the content inside the shadow, and the shadow is then added
                // to the height. Example: width 600, shadow 8, ratio 2.0 gives (600-16)/2 = 292,
                // plus 16 = 308.
                height = (int) ((width - mShadowSize * 2) / mWidthToHeight);
                height += mShadowSize * 2;
            }

            viewPager.getLayoutParams().height = height;
            viewPager.getLayoutParams().width = width;
            getLayoutParams().height = mPaddingVertical * 2 + height;
            ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin =
                    (int) (DeviceUtil.getExactScreenWidth(getContext()) * 0.2);
            ((MarginLayoutParams) viewPager.getLayoutParams()).rightMargin =
                    (int) (DeviceUtil.getExactScreenWidth(getContext()) * 0.2);
            if (mAdapter != null) {
                mAdapter.setShowShadow(mShowShadow);
                mAdapter.handleScreenChange(width, height);
            }
        } else {
            // Portrait: the width leaves room for a page margin on each side plus an offset strip
            // on each side where neighbours show. Example: screen 1080, margin 8, offset 36 gives
            // 1080-16-36-36 = 992, with 44px margins each side.
            width = DeviceUtil.getExactScreenWidth(getContext()) - mViewPageMargin * 2 - mNextOffset -
                    (mViewPagerLeftMargin >= 0 ? mViewPagerLeftMargin : mNextOffset);
            if (!mShowShadow) {
                height = (int) (width / mWidthToHeight);
            } else {
                height = (int) ((width - mShadowSize * 2) / mWidthToHeight);
                height += mShadowSize * 2;
            }
            viewPager.getLayoutParams().height = height;
            viewPager.getLayoutParams().width = width;
            getLayoutParams().height = mPaddingVertical * 2 + height;
            // The left margin follows the configured left margin if set, otherwise mirrors the
            // right side.
            if (mViewPagerLeftMargin >= 0) {
                ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin =
                        mViewPagerLeftMargin + mViewPageMargin;
            } else {
                ((MarginLayoutParams) viewPager.getLayoutParams()).leftMargin = mNextOffset + mViewPageMargin;
            }
            ((MarginLayoutParams) viewPager.getLayoutParams()).rightMargin = mNextOffset + mViewPageMargin;
            if (mAdapter != null) {
                mAdapter.setShowShadow(mShowShadow);
                mAdapter.handleScreenChange(width, height);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Marks only the dot whose index equals i. mCurrent keeps the selection so a later
     * createIndicator rebuild shows the same dot.
     */
    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < vgIndicators.getChildCount(); ++j) {
            vgIndicators.getChildAt(j).setSelected(j == i);
        }
        mCurrent = i;
        if (mIndicatorView != null) {
            mIndicatorView.setPosition(i, mList.itemCount());
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(i);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * Has effect only once setList has created the adapter; calls made earlier are dropped.
     */
    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        if (this.mAdapter != null) {
            mAdapter.setOnBannerClickListener(onBannerClickListener);
        }
    }

    private OnBannerClickListener mOnBannerClickListener;

    public interface OnBannerClickListener {
    }

    /**
     * The query arguments are ignored; only whether the list has items decides between rebuilding
     * and showing the banner, or hiding it entirely.
     */
    @Override
    public void onQueryFinish(boolean isLoadMoreSuccess, boolean fromCache, String errorString) {
        if (mList != null && mList.itemCount() > 0) {
            createIndicator();
            setViewPager();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Reads mList, so setList must have run first. With zero or one item the index goes straight
     * to the pager.
     */
    public void setCurItem(int item, boolean smoothScroll) {
        final int size = mList.itemCount();
        if (size > 1) {
            // only selects the item when some position in [100, 200) maps onto it
            for (int i = 100; i < 200; i++) {
                // Example: size 3, item 2 matches at i = 101, so the pager moves to 2. Item 5
                // never equals a remainder of 3, so nothing happens. With more than 100 items,
                // only remainders of 100 to 199 can match.
                if (i % size == item) {
                    viewPager.setCurrentItem(item, smoothScroll);
                    break;
                }
            }
        } else {
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        if (mAdapter != null && scaleType != null) {
            mAdapter.setImageScaleType(scaleType);
        }
    }

    /**
     * Any previous indicator that is a View is removed first. The new one must be a View; it spans
     * the full width at the bottom and is drawn above the pager.
     */
    public void setIndicatorView(BannerIndicator bannerIndicator) {
        if (mIndicatorView != null && mIndicatorView instanceof View) {
            removeView((View) mIndicatorView);
        }
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView((View) bannerIndicator, layoutParams);
        this.mIndicatorView = bannerIndicator;
    }

    public void setList(ObservableList list) {
        this.mList = list;
        // This runs before mAdapter is replaced, so its sizing pass cannot reach the new adapter.
        // Its job here is to set the banner's visibility from the list size.
        onQueryFinish(true, true, "");
        mAdapter = new BannerAdapter(this.getContext(), list, null);
        viewPager.setAdapter(mAdapter);
        if (mList instanceof BaseServerDataList) {
            BaseServerDataList dataList = (BaseServerDataList) mList;
            // From now on each finished query on this list re-runs onQueryFinish.
            dataList.registerOnQueryFinishListener(this);
        }
        // Repeated after the adapter exists so the new adapter receives the shadow flag and page
        // size.
        createIndicator();
        setViewPager();
    }

    /**
     * Switching orientation mode recomputes size and margins immediately.
     */
    public void setMode(boolean isLand) {
        mIsLand = isLand;
        setViewPager();
    }

    /**
     * Integer fields at -1 mean keep the banner's current value; setSizeConfig copies only
     * non-negative ones.
     */
    public static class SizeConfig {
        int mViewPageMargin = -1;
        int mPaddingVertical = -1;
        int mNextOffset = -1;
        int mViewPagerLeftMargin = -1;
        int mViewPagerRightMargin = -1;
        boolean mShowShadow = true;
        boolean mHideScroll = false;
        boolean mAutoScroll = true;

        public int getNextOffset() {
            return mNextOffset;
        }

        public int getPaddingVertical() {
            return mPaddingVertical;
        }

        public int getViewPageMargin() {
            return mViewPageMargin;
        }

        public int getViewPagerLeftMargin() {
            return mViewPagerLeftMargin;
        }

        public int getViewPagerRightMargin() {
            return mViewPagerRightMargin;
        }

        public boolean isShowShadow() {
            return mShowShadow;
        }


        public void setAutoScroll(boolean mAutoScroll) {
            this.mAutoScroll = mAutoScroll;
        }

        public void setHideScroll(boolean mHideScroll) {
            this.mHideScroll = mHideScroll;
        }

        public void setNextOffset(int mNextOffset) {
            this.mNextOffset = mNextOffset;
        }

        public void setPaddingVertical(int mPaddingVertical) {
            this.mPaddingVertical = mPaddingVertical;
        }

        public void setShowShadow(boolean mShowShadow) {
            this.mShowShadow = mShowShadow;
        }

        public void setViewPageMargin(int mViewPageMargin) {
            this.mViewPageMargin = mViewPageMargin;
        }

        public void setViewPagerLeftMargin(int mViewPagerLeftMargin) {
            this.mViewPagerLeftMargin = mViewPagerLeftMargin;
        }

        public void setViewPagerRightMargin(int mViewPagerRightMargin) {
            this.mViewPagerRightMargin = mViewPagerRightMargin;
        }
    }

    /**
     * Applies only the non-negative sizes, then recomputes the layout at the end, so config
     * changes show without a separate call.
     */
    public void setSizeConfig(SizeConfig sizeConfig) {
        if (sizeConfig.mNextOffset >= 0) {
            mNextOffset = sizeConfig.mNextOffset;
            // With no offset there are no neighbour strips to draw, so clipping is turned back on.
            if (mNextOffset == 0) {
                setClipChildren(true);
                viewPager.setClipChildren(true);
            } else {
                setClipChildren(false);
                viewPager.setClipChildren(false);
            }
        }
        if (sizeConfig.mViewPagerLeftMargin >= 0) {
            mViewPagerLeftMargin = sizeConfig.mViewPagerLeftMargin;
        }
        if (sizeConfig.mPaddingVertical >= 0) {
            mPaddingVertical = sizeConfig.mPaddingVertical;
            setPadding(0, mPaddingVertical, 0, mPaddingVertical);
        }
        if (sizeConfig.mViewPageMargin >= 0) {
            mViewPageMargin = sizeConfig.mViewPageMargin;
            if (viewPager != null) {
                viewPager.setPageMargin(mViewPageMargin);
            }
        }

        // Unlike the sizes, the boolean options are always applied, so a default config resets
        // hidden dots, autoplay and shadow.
        if (sizeConfig.mHideScroll) {
            vgIndicators.setVisibility(GONE);
        } else {
            vgIndicators.setVisibility(VISIBLE);
        }
        mHideScroll = sizeConfig.mHideScroll;
        viewPager.setAutoPlay(sizeConfig.mAutoScroll);
        mShowShadow = sizeConfig.mShowShadow;
        setViewPager();
    }
}
