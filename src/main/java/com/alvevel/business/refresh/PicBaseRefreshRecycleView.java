/*
 * Wraps a RecyclerView in a pull-to-refresh frame inflated from a layout, and serves as that
 * frame's handler both for starting refreshes and for UI events. A pull from the top and a scroll
 * to the last item both go out to the registered RefreshListeners. The flag mIsUpdateFinished then
 * blocks any new request until the caller calls finishRequest, which also closes the header. Pull
 * refresh stays off until setIsSupportPullRefresh(true). setLayoutManager and setAdapter must both
 * be called before the list is scrolled, because the load-more check throws without them.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.utils.Logger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import app.config.IdRes;
import app.config.LayoutRes;

import java.util.ArrayList;

public class PicBaseRefreshRecycleView extends FrameLayout implements PtrHandler, PtrUIHandler {

    private static final String tag = "XPJ";

    /**
     * Frame around the list; its refreshComplete call closes the header.
     */
    private DisableHorizontalMovePtrFrameLayout mRefreshView;
    private RecyclerView mRecyclerView;

    private BaseMultipleAdapter mAdapter;

    /**
     * Never changed in this class, so pulls are gated only by isSupportPullRefresh.
     */
    private boolean mIsPullToRefresh = true;

    /**
     * Must be the manager the list uses, because canLoadMore reads positions from it.
     */
    private LinearLayoutManager mLayoutManager;

    private ArrayList<RefreshListener> mRefreshListeners = new ArrayList<>();

    /**
     * Set by setHasMore. False stops load-more but not pull refresh.
     */
    private boolean mHasMore = true;

    private ViewGroup recyclerContainer;

    /**
     * False from the start of a refresh or load-more until finishRequest, so only one request runs
     * at a time.
     */
    private boolean mIsUpdateFinished = true;
    private boolean isSupportPullRefresh = false;
    /**
     * Header made by initPrtHeadView; init registers it for UI events, and setIsSupportPullRefresh
     * installs it as the header view.
     */
    private PtrUIHandler ptrHeader;

    public PicBaseRefreshRecycleView(@NonNull Context context) {
        super(context);
        init();
    }

    public PicBaseRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicBaseRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before the findViewById calls. Because init runs inside the
     * constructors, an overriding initPrtHeadView runs before the subclass's own field
     * initializers.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.base_recyclerview_refresh, this, true);
        mRecyclerView = findViewById(IdRes.recycler_view);
        recyclerContainer = findViewById(IdRes.recycler_contaier);
        mRefreshView = findViewById(IdRes.refresh_view);
        mRefreshView.setPtrHandler(this);
        ptrHeader = initPrtHeadView();

        mRefreshView.addPtrUIHandler(ptrHeader);
        mRefreshView.addPtrUIHandler(this);
        mRefreshView.disableWhenHorizontalMove(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Called at every scroll state change, so one gesture can check several times;
                // clearing mIsUpdateFinished first stops repeat loadMore calls.
                if (canLoadMore()) {
                    Logger.i("XPJ student union begin pull net data.");
                    mIsUpdateFinished = false;
                    for (RefreshListener refreshListener : mRefreshListeners) {
                        refreshListener.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Throws IllegalArgumentException if the layout manager or adapter has not been set.
     */
    private boolean canLoadMore() {
        if (mLayoutManager == null || mAdapter == null) {
            throw new IllegalArgumentException("please set layout manager and adapter.");
        }
        int visibleItemCount = mLayoutManager.getChildCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();
        Log.i(tag, "lastVisibleItemPosition     visibleItemCount  "
                + visibleItemCount + " totalItemCount " + totalItemCount);
        // With 20 items, a last visible position of 19 passes because 19 >= 19. An empty list
        // gives -1 >= -1, which also passes.
        if (lastVisibleItemPosition >= totalItemCount - 1) {
            return mHasMore && mIsUpdateFinished;
        }
        return false;
    }

    /**
     * Only a LinearLayoutManager is accepted, because canLoadMore needs
     * findLastVisibleItemPosition.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
    }

    public void scrollTop() {
        if (mRecyclerView != null) {
            Log.i(tag, "year scrollTop");
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(decor);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setAdapter(BaseMultipleAdapter adapter) {
        mAdapter = adapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public void addRefreshListener(RefreshListener listener) {
        mRefreshListeners.add(listener);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // While the list is visible, a pull starts only when the list cannot scroll further up.
        // While it is hidden, a pull is allowed at any time.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            return isSupportPullRefresh && mIsPullToRefresh && !mRecyclerView.canScrollVertically(-1);
        }
        return isSupportPullRefresh && mIsPullToRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Log.i(tag, "onRefreshBegin  " + mIsUpdateFinished);
        // If a load-more is still running, the pull starts no request, and the header stays open
        // until finishRequest.
        if (mIsUpdateFinished) {
            pullRefresh();
        }
    }

    /**
     * Can be called directly to refresh without a gesture, but only if pull refresh is enabled and
     * no request is running.
     */
    public void pullRefresh() {
        if (isSupportPullRefresh && mIsUpdateFinished) {
            mIsUpdateFinished = false;
            for (RefreshListener refreshListener : mRefreshListeners) {
                refreshListener.pullRefresh();
            }
        }
    }

    /**
     * Must follow every pullRefresh or loadMore; until it is called, both stay blocked.
     */
    public void finishRequest() {
        mIsUpdateFinished = true;
        mRefreshView.refreshComplete();
        for (RefreshListener refreshListener : mRefreshListeners) {
            if (refreshListener != null) {
            }
        }
    }

    /**
     * These UI callbacks only log; the header animates through ptrHeader, which is registered on
     * its own.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout header, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        Log.i(tag, "onUIPositionChange");
    }

    @Override
    public void onUIReset(PtrFrameLayout header) {
        Log.i(tag, "onUIReset");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout header) {
        Log.i(tag, "onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout header) {
        Log.i(tag, "onUIRefreshBegin");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout header) {
        Log.i(tag, "onUIRefreshComplete");
    }

    /**
     * pullRefresh is sent for a pull from the top and loadMore at the end of the list; the caller
     * answers each with finishRequest.
     */
    public interface RefreshListener {
        void pullRefresh();

        void loadMore();
    }

    /**
     * The result must also be a View, because setIsSupportPullRefresh casts it to one.
     */
    protected PtrUIHandler initPrtHeadView() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    public void setIsSupportPullRefresh(boolean isSupportPullRefresh) {
        this.isSupportPullRefresh = isSupportPullRefresh;
        // Passing false leaves any header in place; pulls then no longer start and pullRefresh
        // does nothing.
        if (isSupportPullRefresh) {
            mRefreshView.setHeaderView((View) ptrHeader);
        }
    }

    /**
     * Turns off clipping on both the container and the list, so items scroll through the new
     * bottom padding instead of being cut off at its edge; the other three paddings are kept.
     */
    public void setPaddingBottomAndNotClip(int bottom) {
        recyclerContainer.setClipToPadding(false);
        mRecyclerView.setClipToPadding(false);
        int paddingLeft = mRecyclerView.getPaddingLeft();
        int paddingTop = mRecyclerView.getPaddingTop();
        int paddingRight = mRecyclerView.getPaddingRight();
        mRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, bottom);
    }
}
