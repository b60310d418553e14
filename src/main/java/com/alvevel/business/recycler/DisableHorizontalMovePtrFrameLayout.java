package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame of the app's lists; disableWhenHorizontalMove lets a horizontal drag
 * go to the content instead of starting a refresh.
 */
public class DisableHorizontalMovePtrFrameLayout extends PtrFrameLayout {

    public DisableHorizontalMovePtrFrameLayout(Context context) {
        super(context);
        disableWhenHorizontalMove(true);
    }

    public DisableHorizontalMovePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableWhenHorizontalMove(true);
    }

    public DisableHorizontalMovePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }
}
