/*
 * A plain view that hands click handling to an InteractViewHelper created in every constructor.
 * Touches go to the helper first and reach View's own handling only when the helper leaves them
 * unconsumed.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class InteractView extends View {
    private InteractViewHelper mInteractViewHelper;

    public InteractView(Context context) {
        super(context);
        init();
    }

    public InteractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InteractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InteractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
