/*
 * Load-more footer for a list, layered on LoadingMoreView. It adds an animated loading head
 * through LoadingViewHelper and a separate error row inflated from a layout. The state callbacks
 * switch between them. onLoading shows the head, starts the animation and hides the error row.
 * onLoadFail shows the error row and hides the head. onLoadNoMore stops the animation and hides
 * the error row. Detaching from the window also stops the animation.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.config.LayoutRes;

import com.alvevel.business.refresh.LoadingMoreView;

public class BaseLoadingMoreHolder extends LoadingMoreView {
    private LoadingViewHelper mLoadingViewHelper;
    private View mErrorView;

    public BaseLoadingMoreHolder(Context context) {
        super(context);
        init();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors end here, so the helper and the error row exist before any state
     * callback runs.
     */
    private void init() {
        mLoadingViewHelper = new LoadingViewHelper(this);
        mErrorView = LayoutInflater.from(getContext())
                .inflate(LayoutRes.picbase_recyclerview_refresh_footer_error, this, false);
        addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoadingViewHelper.stopWaving();
    }

    @Override
    public void onLoadDataEmpty() {
        // Only the base behaviour runs: the head, animation and error row keep whatever state they
        // had.
        super.onLoadDataEmpty();
    }

    @Override
    public void onLoadFail() {
        super.onLoadFail();
        // The animation is not stopped here; only the head's visibility changes.
        mErrorView.setVisibility(VISIBLE);
        mLoadingViewHelper.setIvHeadVisible(false);
    }

    @Override
    public void onLoadNoMore() {
        super.onLoadNoMore();
        mLoadingViewHelper.stopWaving();
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        mLoadingViewHelper.setIvHeadVisible(true);
        mLoadingViewHelper.startWaving();
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void setErrorClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }
}
