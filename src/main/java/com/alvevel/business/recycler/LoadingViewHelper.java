package com.alvevel.business.recycler;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvevel.business.widget.WavingImageView;

import cn.cydevex.util.DeviceUtil;

/**
 * The loading look of a list's refresh header and load-more footer: a waving picture (the head)
 * in a strip added to the given view.
 */
public class LoadingViewHelper {
    private final FrameLayout mStrip;
    private final WavingImageView mIvHead;

    public LoadingViewHelper(View view) {
        Context context = view.getContext();
        mStrip = new FrameLayout(context);
        mIvHead = new WavingImageView(context);
        int size = DeviceUtil.dpToPx(30, context);
        mStrip.addView(mIvHead, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        ((ViewGroup) view).addView(mStrip, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(50, context));
    }

    public void startWaving() {
        mIvHead.startWaving();
    }

    public void stopWaving() {
        mIvHead.stopWaving();
    }

    public void setIvHeadVisible(boolean visible) {
        mIvHead.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Stops the waving and shows the head again. */
    public void resetView() {
        stopWaving();
        setIvHeadVisible(true);
    }

    public void setBackgroundColor(int color) {
        mStrip.setBackgroundColor(color);
    }
}
