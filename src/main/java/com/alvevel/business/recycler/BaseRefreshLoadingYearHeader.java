/*
 * Pull-to-refresh header driving a LoadingViewHelper from PtrFrameLayout callbacks. Prepare shows
 * the head, begin starts the wave, complete stops it, and detach also stops it. Every helper call
 * is guarded by a null check, so each callback does nothing while the helper is unset. onUIReset
 * is empty, so the helper keeps its post-refresh state between cycles.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BaseRefreshLoadingYearHeader extends FrameLayout implements PtrUIHandler {
    private LoadingViewHelper mLoadingViewHelper;

    public BaseRefreshLoadingYearHeader(Context context) {
        super(context);
        init();
    }

    public BaseRefreshLoadingYearHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRefreshLoadingYearHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // All three constructors call this, so after construction the helper is non-null.
        mLoadingViewHelper = new LoadingViewHelper(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the view leaves the window.
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.stopWaving();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.startWaving();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.stopWaving();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // This runs before onUIRefreshBegin, so the head is shown before waving starts.
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setIvHeadVisible(true);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setBackgroundColor(color);
        }
    }
}
