/*
 * Wraps a RecyclerView in a pull-to-refresh frame and drives paged loading. A pull, a retry button
 * or scrolling to the end calls update(), which passes a request gate and calls the dataAcquire
 * hook with the current page. Results come back through updateData or updateError; these fill the
 * adapter or show the error view, then call finishRequest to reopen the gate and run any queued
 * restart. When paging is on, the adapter's last item is a load-more footer, so a count of one
 * means no user items. An adapter observer keeps the empty view, list and footer in step, and
 * scroll callbacks handle auto-loading, the sticky header and jumps to a target position.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvevel.business.refresh.LoadingMoreView;
import com.obvalia.utils.ClickGuard;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import app.config.IdRes;
import app.config.LayoutRes;

import java.util.List;

/**
 * 下拉刷新RecyclerView,支持多类型条目,下拉刷新，加载更多
 */
public class BaseRefreshRecyclerView extends FrameLayout implements PtrHandler, PtrUIHandler {
    /**
     * Initial value of mPageCount, and the value setPageCount falls back to for negative input.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * The view fields are looked up by id in init() from the inflated layout, and most methods use
     * them without null checks.
     */
    FrameLayout mStickyHeaderGroup;
    DisableHorizontalMovePtrFrameLayout mRefreshView;
    RecyclerView mRecyclerView;
    ViewGroup mEmptyGroup;
    ViewGroup mErrorGroup;
    /**
     * Created in init() and set to null only by clear(); when the footer was added, it stays the
     * last item because user items are inserted before it.
     */
    private BaseRecyclerAdapter<RecyclerItem> mAdapter;
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;
    private boolean mIsPullToRefresh = true;   //是否允许下拉刷新
    /**
     * Set by onUIRefreshPrepare and onUIReset; while a pull is in progress, both auto-loading and
     * the footer's loading state are held back.
     */
    private boolean mIsPullToRefreshEnd;  //下拉刷新正常结束
    private boolean mIsPullToRefreshStart = false;  //下拉刷新开始
    private boolean mAutoLoadMore = true;    //自动加载更多
    private boolean mPageBreak = true;    //使用分页
    /**
     * Starts false, so auto-loading stays off until a page arrives that holds at least mPageCount
     * items.
     */
    private boolean mHasMore;
    /**
     * Request gate, set by checkRequestOver and cleared by finishRequest, startUpdate and
     * clearData; while it is true, update() returns at once.
     */
    private boolean mIsRequestServer = false;
    /**
     * Set when a page comes back empty or short, or by setViewVisible when paging is off; it
     * blocks update() until startUpdate or clearData resets it.
     */
    private boolean mIsBottom = false;
    /**
     * Set when update() passes the gate while the previous dataAcquire has not yet finished;
     * updateData then discards its list and finishRequest restarts from page 0.
     */
    private boolean mIsNeedRefresh; // 上一次请求还没请求，是否直接全新请求
    /**
     * Next page to request, counted from 0 and incremented after each non-empty page.
     */
    private int mPage = 0;
    /**
     * The page before the last reset or increment, which updateError restores when a restart from
     * page 0 fails.
     */
    private int mOldPage = 0;
    private int mPageCount = PAGE_COUNT; //每页多少数据
    /**
     * False from the moment dataAcquire is called until finishRequest runs.
     */
    private boolean mIsUpdataFinished = true;
    private StickyHeaderChangeListener mStickyHeaderChangeListener;
    private boolean mHasStickyHeader = false;
    /**
     * Set when a jump target lies below the visible range; a scroll callback then finishes the
     * move using mIndex.
     */
    private boolean mIsMoveToPosition = false;
    private int mIndex;                                //目标项
    private boolean mIsMoveNeedSmooth = true;    //是否平滑滚动到目标项
    /**
     * Footer item built in init() from initLoadingMoreHolder; most paging methods call it without
     * a null check.
     */
    private LoadMoreDataAdapter mLoadMoreDataAdapter;
    /**
     * Receives every scroll event after this view's own handling.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Every constructor runs init(), which inflates the layout and wires the adapter, the refresh
     * handlers and the scroll listener.
     */
    public BaseRefreshRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Finds the last visible adapter position for the three layout manager kinds; any other
     * manager leaves it at 0. A staggered grid reports one position per span, so the largest is
     * used, e.g. spans reporting 14, 12 and 13 give 14.
     */
    private void autoLoadMore() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int lastVisibleItem = 0;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItem = findMax(lastPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        }

        if (isCanAutoUpdateData(layoutManager, lastVisibleItem)) {
            update();
        }

    }

    /**
     * Test-and-set under the view's lock: it refuses while a request is in flight or the end has
     * been reached, and otherwise claims the slot so a second caller is turned away.
     */
    private synchronized boolean checkRequestOver() {
        if (mIsRequestServer || mIsBottom) {
            return false;
        }
        mIsRequestServer = true;
        return true;
    }

    /**
     * Expects at least one element, which holds for the span-sized array built in autoLoadMore.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Per-item span from RecyclerItem.getSpan; a position outside the data, or a missing adapter
     * or list, gives a span of 1.
     */
    private int getRecyclerViewSpan(int position) {
        if (position >= 0 && null != mAdapter && null != mAdapter.getDatas() && mAdapter.getDatas().size() > position) {
            return mAdapter.getItem(position).getSpan();
        }
        return 1;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.picbase_recyclerview_refresh, this, true);
        mRecyclerView = findViewById(IdRes.recycler_view);
        mRefreshView = findViewById(IdRes.refresh_view);
        mEmptyGroup = findViewById(IdRes.empty_group);
        mErrorGroup = findViewById(IdRes.error_group);
        mStickyHeaderGroup = findViewById(IdRes.sticky_header_group);
        initEmptyHolder(mEmptyGroup);
        initErrorHolder(mErrorGroup);
        // This view decides when a pull may start (checkCanDoRefresh) and receives onRefreshBegin.
        mRefreshView.setPtrHandler(this);

        // The header from initPrtHeadView is cast to View below, so it must be both a View and a
        // PtrUIHandler.
        PtrUIHandler ptrHeadView = initPrtHeadView();
        mRefreshView.addPtrUIHandler(ptrHeadView);
        // Also registered for UI callbacks so onUIRefreshPrepare and onUIReset can track the pull
        // state.
        mRefreshView.addPtrUIHandler(this);
        mRefreshView.setHeaderView((View) ptrHeadView);

        mAdapter = new BaseRecyclerAdapter<>();
        mRecyclerView.setAdapter(mAdapter);

        // initRecyclerView must install a layout manager; the default installs a vertical
        // LinearLayoutManager, and a missing one makes init throw.
        initRecyclerView(mRecyclerView);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (null == layoutManager) {
            throw new RuntimeException("must set layout manager in initRecyclerView");
        }

        // For grids, each position's span comes from its item, so an item may fill several
        // columns.
        boolean isGridLayout = layoutManager instanceof GridLayoutManager;
        if (isGridLayout) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getRecyclerViewSpan(position);
                }
            });
        }


        // On each scroll step this checks auto-loading, moves the sticky header and finishes a
        // non-smooth jump; when scrolling goes idle it finishes a smooth jump. The external
        // listener is called last.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                smoothMoveToPositionByScroll(newState);
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                autoLoadMore();
                stickyHeaderByScroll(dy);
                moveToPositionByScroll();

                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });


        // The footer receives the span count of a grid or staggered manager, or 1 for a linear
        // one; its error click retries update() with the same page.
        if (null == mLoadMoreDataAdapter) {
            Class<? extends LoadingMoreView> loadingMoreHolder = initLoadingMoreHolder();
            if (null != loadingMoreHolder) {
                int spanCount = 1;
                if (isGridLayout) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    spanCount = gridLayoutManager.getSpanCount();

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    spanCount = staggeredGridLayoutManager.getSpanCount();
                }
                mLoadMoreDataAdapter = new LoadMoreDataAdapter(loadingMoreHolder, spanCount);
                mLoadMoreDataAdapter.setErrorClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        update();
                    }
                });

            }
        }

        // Field initializers have already run, so mPageBreak still holds its default true here;
        // the footer is therefore added whenever initLoadingMoreHolder returns a class.
        if (mPageBreak && null != mLoadMoreDataAdapter) {
            mAdapter.addItem(mLoadMoreDataAdapter);
        }

        // Inserts, removals and full changes all re-run setViewVisible; onItemRangeChanged is not
        // overridden, so notifyItemChanged does not.
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setViewVisible();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setViewVisible();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setViewVisible();
            }
        };
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    }

    /**
     * Loads only when enabled, more pages exist, no pull is running, the footer has not failed,
     * and the last item is visible. When paging, more than one child must be laid out, so a lone
     * footer does not trigger a load. Example: 21 items plus footer give an item count of 22, and
     * last visible position 21 passes.
     */
    private boolean isCanAutoUpdateData(RecyclerView.LayoutManager layoutManager, int lastVisibleItem) {
        boolean isLoadFail = null != mLoadMoreDataAdapter && mLoadMoreDataAdapter.isLoadFail();

        return mAutoLoadMore && hasMore() &&
                (mIsPullToRefreshEnd || !mIsPullToRefreshStart) &&
                layoutManager.getChildCount() > (mPageBreak ? 1 : 0) &&
                lastVisibleItem >= layoutManager.getItemCount() - 1 && !isLoadFail;

    }

    /**
     * Jumps without animation in three cases. A target above the first visible item is scrolled
     * into view directly. A visible target is found at child index n - firstItem, e.g. first
     * visible 5 and target 8 give child 3, and the list scrolls by that child's top so it sits at
     * the top. A target below only comes into view at the bottom, so the flag lets onScrolled
     * finish the move.
     */
    private void moveToPosition(int n, LinearLayoutManager linearLayoutManager) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            mIsMoveToPosition = true;
        }
    }

    /**
     * Runs from onScrolled after a non-smooth jump and clears the flag first, so the correction
     * happens once. It scrolls by the target's top only when the target is among the laid-out
     * children.
     */
    private void moveToPositionByScroll() {
        if (mIsMoveToPosition && !mIsMoveNeedSmooth) {
            mIsMoveToPosition = false;
            //获取第一个可见view的位置
            int n = mIndex - ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (0 <= n && n < mRecyclerView.getChildCount()) {
                //获取要置顶的项顶部离RecyclerView顶部的距离
                int top = mRecyclerView.getChildAt(n).getTop();
                //最后的移动
                mRecyclerView.scrollBy(0, top);
            }
        }
    }

    /**
     * With paging, a count above 1 means user items beyond the footer; without it, any item
     * counts, and the end is always marked reached. The error view is hidden in both cases, and
     * exceptions are printed rather than thrown.
     */
    private void setViewVisible() {
        if (null == mRecyclerView || null == mEmptyGroup) {
            return;
        }

        try {
            if (mPageBreak) {
                boolean hasItems = mAdapter.getItemCount() > 1;
                mEmptyGroup.setVisibility(hasItems ? View.GONE : View.VISIBLE);
                mRecyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
                mLoadMoreDataAdapter.setLoadMoreVisible(mAdapter.getItemCount() > 1);

                if (mAdapter.getItemCount() <= 1) {
                    mLoadMoreDataAdapter.onLoadDataEmpty();
                }

            } else {
                boolean hasItems = mAdapter.getItemCount() > 0;
                mEmptyGroup.setVisibility(hasItems ? View.GONE : View.VISIBLE);
                mRecyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
                mLoadMoreDataAdapter.onLoadNoMore();
                mIsBottom = true;
            }
            mErrorGroup.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same three cases as moveToPosition, animated; a smooth scroll toward a later item stops once
     * it is visible, so smoothMoveToPositionByScroll finishes the move when scrolling goes idle.
     */
    private void smoothMoveToPosition(int n, LinearLayoutManager linearLayoutManager) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            mIsMoveToPosition = true;
        }
    }

    /**
     * Acts only for a pending smooth jump and only once scrolling is idle; it then scrolls by the
     * target child's top to bring it to the top.
     */
    private void smoothMoveToPositionByScroll(int newState) {
        if (!mIsMoveToPosition || newState != RecyclerView.SCROLL_STATE_IDLE || !mIsMoveNeedSmooth) {
            return;
        }

        mIsMoveToPosition = false;
        int n = mIndex - ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (0 <= n && n < mRecyclerView.getChildCount()) {
            int top = mRecyclerView.getChildAt(n).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        }
    }

    /**
     * Probes the child just below the header. If that item is not a sticky header, the header
     * rests at 0. Otherwise the header is shifted by the child's top minus the header height, so
     * the incoming one pushes it up: with a 100 px header and the child's top at 60, the
     * translation is -40. When the top is 2 px or less, the header is pinned at 0. The tag of each
     * item view is cast to Integer and used as the adapter position.
     */
    private void stickyHeaderByScroll(int dy) {
        if (!mHasStickyHeader) {
            return;
        }

        int offsetX = 80;//浮出Content区域开始位置偏移量

        //计算出RecyclerView的item位置
        View stickyInfoView = mRecyclerView.findChildViewUnder(offsetX, mStickyHeaderGroup.getMeasuredHeight() + 1);
        if (null == stickyInfoView) {
            return;
        }

        if (!getItem((Integer) stickyInfoView.getTag()).isStickyHeader()) {
            mStickyHeaderGroup.setTranslationY(0);
            return;
        }


        int stickyInfoViewItemTop = stickyInfoView.getTop() - mStickyHeaderGroup.getMeasuredHeight();

        if (stickyInfoView.getTop() > 2) {
            mStickyHeaderGroup.setTranslationY(stickyInfoViewItemTop);
        } else {
            //吸附置顶悬浮框
            mStickyHeaderGroup.setTranslationY(0);
        }

    }

    /**
     * The gate runs first, so the footer is not set to loading for a request that is turned away.
     */
    private void update() {
        //上一次请求还没完成时不再重复请求
        if (!checkRequestOver()) {
            return;
        }

        // The footer shows loading only for pages after the first and only when no pull is in
        // progress, since the pull header already shows progress.
        if (mIsPullToRefreshEnd || !mIsPullToRefreshStart) {
            if (mPage > 0) {
                mLoadMoreDataAdapter.onLoading();
            }
        }

        // If the previous dataAcquire has not yet reached finishRequest, the new request is queued
        // rather than run alongside it.
        if (mIsUpdataFinished) {
            mIsUpdataFinished = false;
            dataAcquire(mPage);
        } else {
            mIsNeedRefresh = true;
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (null == itemDecoration) {
            return;
        }

        if (null != mRecyclerView) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Starts the frame's refresh animation; once it begins refreshing, it calls onRefreshBegin,
     * which runs startUpdate.
     */
    public synchronized void autoPullToRefresh() {
        if (null != mRefreshView) {
            mRefreshView.autoRefresh(true);
        }
    }

    /**
     * Reports the inner list's scroll ability, so a parent sees this view as scrollable whenever
     * the list is.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    /**
     * Re-installs the per-item span lookup for grids and re-attaches the adapter. The footer keeps
     * the span count it was given in init().
     */
    public void changeLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (null == mRecyclerView) {
            return;
        }

        if (null == layoutManager) {
            return;
        }

        mRecyclerView.setLayoutManager(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getRecyclerViewSpan(position);
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * While the list is shown, a pull may start only when the list is at its top. While the empty
     * or error view is shown, the setting alone decides.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (mRecyclerView.getVisibility() == VISIBLE) {
            return mIsPullToRefresh && !mRecyclerView.canScrollVertically(-1);
        }
        //如果为空页面且允许下拉刷新
        return mIsPullToRefresh;
    }

    /**
     * Detaches the observer and drops the adapter; afterwards the methods that check mAdapter for
     * null do nothing.
     */
    public void clear() {

        if (null != mAdapter) {
            mAdapter.clear();
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            mAdapter = null;
        }
    }

    /**
     * Keeps only the footer when paging and resets the gate, end flag and page, so the next update
     * starts from page 0; mHasMore keeps its old value.
     */
    public synchronized void clearData() {
        if (null != mAdapter) {
            if (mPageBreak) {
                mAdapter.keepLast();
            } else {
                mAdapter.clear();
            }
            mIsBottom = false;
            mIsRequestServer = false;
            mPage = 0;
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.scrollToPosition(0);
    }

    public synchronized void clearDataAndUpdateUi() {
        clearData();
        setViewVisible();
    }

    /**
     * Request hook called by update() with the page to load; its result must come back through
     * updateData or updateError so that finishRequest reopens the gate.
     */
    public void dataAcquire(int page) {

    }

    public void disableWhenHorizontalMove(boolean disable) {
        if (null != mRefreshView) {
            mRefreshView.disableWhenHorizontalMove(disable);
        }
    }

    /**
     * Reopens the request gate and ends the pull header's refreshing state.
     */
    public void finishRequest() {
        mIsUpdataFinished = true;
        mIsRequestServer = false;
        mRefreshView.refreshComplete();

        // Flags are cleared before startUpdate() so its gate passes. The queued request then
        // starts from page 0 and calls dataAcquire, because mIsUpdataFinished is already true
        // again; its result is kept even when it arrives inside dataAcquire.
        if (mIsNeedRefresh) {
            mIsNeedRefresh = false;
            startUpdate();
        }
    }

    public BaseRecyclerAdapter<RecyclerItem> getAdapter() {
        return mAdapter;
    }

    @Nullable
    public List<RecyclerItem> getDataList() {
        return null != mAdapter ? mAdapter.getDatas() : null;
    }

    /**
     * Returns null once clear() has dropped the adapter.
     */
    public RecyclerItem getItem(int position) {
        return null != mAdapter ? mAdapter.getItem(position) : null;
    }


    public ViewGroup getEmptyGroup() {
        return mEmptyGroup;
    }

    /**
     * Auto-loading and updateError consult this, so an override changes when more pages are
     * fetched or a load failure is shown.
     */
    protected boolean hasMore() {
        return mHasMore;
    }

    protected boolean haveNoUserItem() {
        //分页时最后一项为加载更多
        return mPageBreak ? mAdapter.getItemCount() <= 1 : mAdapter.getItemCount() <= 0;
    }

    /**
     * Puts the footer back into its initial state.
     */
    public void hideFirstLoadingUI() {
        if (null != mLoadMoreDataAdapter) {
            mLoadMoreDataAdapter.initEmptyStatus();
        }
    }

    /**
     * The empty view's button restarts loading from page 0.
     */
    protected void initEmptyHolder(ViewGroup parent) {
        BaseRefreshEmptyView emptyView = new BaseRefreshEmptyView(getContext());
        emptyView.setBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startUpdate();
            }
        });
        ClickGuard.of().avoidRepeat(emptyView.getBtnTv());
        parent.addView(emptyView);
    }

    /**
     * The error view's button restarts loading from page 0, just like the empty view's.
     */
    protected void initErrorHolder(ViewGroup parent) {
        BaseRefreshErrorView errorView = new BaseRefreshErrorView(getContext());
        errorView.setBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpdate();
            }
        });
        ClickGuard.of().avoidRepeat(errorView.getBtnTv());
        parent.addView(errorView);
    }

    /**
     * The returned handler is also added to the frame as its header view, so it must be a View.
     */
    protected PtrUIHandler initPrtHeadView() {
        return new BaseRefreshLoadingHeader(getContext());
    }

    /**
     * An override must set a layout manager, or init() throws.
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Returning null means no footer is created or added.
     */
    protected Class<? extends LoadingMoreView> initLoadingMoreHolder() {
        return BaseLoadingMoreHolder.class;
    }


    public void notifyDataSetChanged() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (null != mAdapter) {
            mAdapter.notifyItemChanged(position);
        }
    }

    public void notifyItemRemoved(int position) {
        if (null != mAdapter) {
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * A completed pull restarts from page 0.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        startUpdate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    /**
     * Marks a pull as started, which blocks auto-loading and the footer's loading state.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mIsPullToRefreshEnd = false;
        mIsPullToRefreshStart = true;
    }


    /**
     * Marks the pull as finished and rechecks auto-loading, since scrolling may have reached the
     * end while it was blocked.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mIsPullToRefreshEnd = true;
        mIsPullToRefreshStart = false;
        autoLoadMore();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setHasStickyHeader(boolean hasStickyHeader) {
        mHasStickyHeader = hasStickyHeader;
    }

    public void setIStickyHeaderChangeListener(StickyHeaderChangeListener stickyHeaderChangeListener) {

    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setPageBreak(boolean pageBreak) {
        mPageBreak = pageBreak;
    }

    /**
     * 每页数量
     *
     * @param pageCount 每页数量，小于0时使用默认值
     */
    public void setPageCount(int pageCount) {
        // Example: -1 becomes 10; 0 is kept, and then any non-empty page counts as full, so
        // hasMore stays true until a page comes back empty.
        mPageCount = pageCount < 0 ? PAGE_COUNT : pageCount;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mIsPullToRefresh = pullToRefresh;
    }

    /**
     * The argument goes straight to setBackgroundColor, so it is a color value.
     */
    public void setRecyclerViewBgColor(int resId) {
        mRecyclerView.setBackgroundColor(resId);
    }

    public void setRefreshViewBgColor(int resId) {
        mRefreshView.setBackgroundColor(resId);
    }

    public void setRefreshViewOverScrollMode(int overScrollMode) {
        if (null != mRecyclerView) {
            mRecyclerView.setOverScrollMode(overScrollMode);
        }
    }

    /**
     * Replaces whatever header view the group held before; null is ignored.
     */
    public void setStickyHeaderViewHolder(View headerViewHolder) {
        if (null == headerViewHolder) {
            return;
        }
        mStickyHeaderGroup.removeAllViews();
        mStickyHeaderGroup.addView(headerViewHolder);
    }

    /**
     * Clears the end flag and the gate, then saves the page to mOldPage so a failed restart can
     * restore it. The page is set to 0 before update(), so the request loads the first page.
     */
    public synchronized void startUpdate() {
        mIsBottom = false;
        mIsRequestServer = false;
        //下拉刷新时，直接改变mpage
        mOldPage = mPage;
        mPage = 0;
        update();
    }

    /**
     * 更新数据
     */
    public synchronized void updateData(List<RecyclerItem> list) {
        mErrorGroup.setVisibility(GONE);
        mEmptyGroup.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
        mStickyHeaderGroup.setVisibility(mHasStickyHeader ? VISIBLE : GONE);
        // A restart was queued while this request ran, so its list is discarded and finishRequest
        // starts page 0 at once.
        if (mIsNeedRefresh) {
            setViewVisible();
            finishRequest();
            return;
        }

        // On the first page, old items are removed (the footer is kept when paging) and the list
        // returns to the top.
        if (mPage <= 0) {
            if (mPageBreak) {
                mAdapter.keepLast();
            } else {
                mAdapter.clear();
            }
            mRecyclerView.scrollToPosition(0);
        }


        if (null == list || list.isEmpty()) {
            mLoadMoreDataAdapter.onLoadNoMore();
            mIsBottom = true;
            if (mPage <= 0) {
                mStickyHeaderGroup.setVisibility(GONE);
            }

        } else {

            // Inserts before the footer: with 5 items plus the footer, the count is 6 and the list
            // goes in at index 5.
            if (mPageBreak && mAdapter.getItemCount() > 0) {
                mAdapter.addItems(list, mAdapter.getItemCount() - 1);
            } else {
                mAdapter.addItems(list);
            }

            // Example: with mPageCount 10, a page of 7 items gives false, so the footer shows no
            // more and mIsBottom stops further loads.
            mHasMore = list.size() >= mPageCount;

            if (!hasMore()) {
                mLoadMoreDataAdapter.onLoadNoMore();
                mIsBottom = true;
            }
            mOldPage = mPage;
            mPage++;

        }

        setViewVisible();
        finishRequest();
    }

    /**
     * On a first-page failure with no user items, the full error view replaces the list. Otherwise
     * the footer shows a failure (only if more pages were expected), which also stops auto-loading
     * until a retry.
     */
    public void updateError() {
        if (mPage == 0 && haveNoUserItem()) {
            mEmptyGroup.setVisibility(GONE);
            mErrorGroup.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            mStickyHeaderGroup.setVisibility(GONE);
            mLoadMoreDataAdapter.setLoadMoreVisible(false);
        } else {
            if (hasMore()) {
                mLoadMoreDataAdapter.onLoadFail();
            }

            //recycler有数据则网络加载出错时，mPage还原到未加载之前
            if (mPage == 0) {
                mPage = mOldPage;
            }
        }

        finishRequest();
    }


    /**
     * Scrolls with animation by default.
     */
    public void scrollToPosition(int index) {
        scrollToPosition(index, true);
    }

    public synchronized void refresh() {
        if (null != mRecyclerView) {
            startUpdate();
        }
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (null == itemDecoration) {
            return;
        }

        if (null != mRecyclerView) {
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
    }

    /**
     * Works only with a LinearLayoutManager or a subclass such as GridLayoutManager. The bounds
     * check counts the footer, so the footer itself is a valid target.
     */
    public void scrollToPosition(int index, boolean isScrollNeedSmooth) {
        if (null == mRecyclerView || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        if (index < 0 || index >= mAdapter.getItemCount()) {
            return;
        }

        mIsMoveNeedSmooth = isScrollNeedSmooth;
        mIndex = index;
        mRecyclerView.stopScroll();
        if (mIsMoveNeedSmooth) {
            smoothMoveToPosition(index, (LinearLayoutManager) mRecyclerView.getLayoutManager());
        } else {
            moveToPosition(index, (LinearLayoutManager) mRecyclerView.getLayoutManager());
        }
    }


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Declares no methods, so implementations have nothing to provide.
     */
    public interface StickyHeaderChangeListener {
    }

}
