/*
 * A text view that hands click handling to an InteractViewHelper created in every constructor.
 * Touches go to the helper first and reach normal text view handling only when the helper does not
 * consume them.
 */
package com.alvevel.business.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 普通的TextView可以直接继承这个类来处理点击的交互事件
 */
public class InteractTextView extends TextView {
    private InteractViewHelper mInteractViewHelper;

    public InteractTextView(Context context) {
        super(context);
        init();
    }

    public InteractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InteractTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InteractTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mInteractViewHelper = new InteractViewHelper(this);
    }

    public void setInteractType(int type) {
        mInteractViewHelper.setInteractType(type);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes to the helper instead of to View, so View's own click handling gets no
        // listener from this call.
        mInteractViewHelper.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInteractViewHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

}
