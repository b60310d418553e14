/*
 * Pull-to-refresh header that maps PtrFrameLayout's UI callbacks onto a LoadingViewHelper
 * animation. Prepare shows the head image, begin starts the wave animation, complete stops it, and
 * reset returns the helper to its starting look. Position changes are ignored, so the header does
 * not follow the pull distance. Detaching from the window stops the animation so that it does not
 * keep running.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BaseRefreshLoadingHeader extends FrameLayout implements PtrUIHandler {
    private LoadingViewHelper mLoadingViewHelper;

    public BaseRefreshLoadingHeader(Context context) {
        super(context);
        init();
    }

    public BaseRefreshLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRefreshLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each constructor creates the helper before any callback can arrive.
        mLoadingViewHelper = new LoadingViewHelper(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoadingViewHelper.stopWaving();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mLoadingViewHelper.startWaving();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mLoadingViewHelper.stopWaving();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // This runs before refresh begins, so the head is visible when the animation starts.
        mLoadingViewHelper.setIvHeadVisible(true);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Unlike the year header, this puts the helper back to its starting look after each cycle.
        mLoadingViewHelper.resetView();
    }

    /**
     * The colour goes to the helper instead of this FrameLayout, because super is not called.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mLoadingViewHelper.setBackgroundColor(color);
    }
}
