/*
 * Provides a list footer that adds a waving loading indicator and a clickable error view on top of
 * the base LoadingMoreView states. Each constructor calls the base constructor and then init. init
 * creates a LoadingViewHelper on this view and inflates an error layout that starts hidden. The
 * state callbacks switch between these pieces: onLoading shows the head image, starts waving and
 * hides the error view; onLoadFail hides the head image and shows the error view; onLoadNoMore
 * stops waving and hides the error view. setErrorClickListener connects the caller's click handler
 * to that error view.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.config.LayoutRes;

import com.alvevel.business.recycler.LoadingViewHelper;

public class PicturebookLoadingMoreView extends LoadingMoreView {
    /**
     * Created in init with this view as its host, and drives the head image and waving animation.
     */
    private LoadingViewHelper mLoadingViewHelper;
    /**
     * Inflated once in init and added as a child; the state callbacks change only its visibility.
     */
    private View mErrorView;

    public PicturebookLoadingMoreView(Context context) {
        super(context);
        init();
    }

    public PicturebookLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicturebookLoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PicturebookLoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onLoadDataEmpty() {
        super.onLoadDataEmpty();
    }

    @Override
    public void onLoadFail() {
        super.onLoadFail();
        // Both fields stay null until init runs, which happens after the super constructor
        // returns, so these checks cover any callback made before then.
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setIvHeadVisible(false);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLoadNoMore() {
        super.onLoadNoMore();
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.stopWaving();
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setIvHeadVisible(true);
            mLoadingViewHelper.startWaving();
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
    }

    private void init() {
        mLoadingViewHelper = new LoadingViewHelper(this);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The view is inflated with attachToRoot false and then added explicitly, so it gets
        // layout params from this parent and is added exactly once.
        mErrorView = layoutInflater.inflate(LayoutRes.picbase_recyclerview_refresh_footer_error, this, false);
        addView(mErrorView);
        // The view starts hidden, so the footer first appears in its loading state until
        // onLoadFail reveals the error view.
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void setErrorClickListener(OnClickListener onClickListener) {
        if (mErrorView != null) {
            mErrorView.setOnClickListener(onClickListener);
        }
    }
}
