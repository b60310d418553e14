/*
 * Lets a caller react to taps on the compound drawables of a text view. onTouchEvent checks each
 * finger lift with inDrawableBound. If a drawable strip is hit, it fires the separate drawable
 * listener; otherwise the event goes to normal text view handling.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 给TextView的drawable增加单击事件
 */
public class DrawableClickableTextView extends androidx.appcompat.widget.AppCompatTextView {
    public OnClickListener mDrawableClickListener;

    public DrawableClickableTextView(Context context) {
        super(context);
        // Being clickable makes the base onTouchEvent claim ACTION_DOWN, so the ACTION_UP of the
        // same gesture reaches this view.
        setClickable(true);
    }

    public DrawableClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public DrawableClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setDrawableClickListener(OnClickListener listener) {
        this.mDrawableClickListener = listener;
    }

    /**
     * Tests the left, top, right and bottom strips in that order, measured from the view edges
     * without padding. For example, with a 300 px wide view and a 48 px right drawable, any x
     * above 252 counts.
     */
    private boolean inDrawableBound(float x, float y) {
        Drawable drawable = getCompoundDrawables()[0];//左            
        if (drawable != null && x < drawable.getBounds().width()) {
            return true;
        }
        drawable = getCompoundDrawables()[1];//上            
        if (drawable != null && y < drawable.getBounds().height()) {
            return true;
        }
        drawable = getCompoundDrawables()[2];//右         
        if (drawable != null && x > (getWidth() - drawable.getBounds().width())) {
            return true;
        }
        drawable = getCompoundDrawables()[3];//下            
        if (drawable != null && y > (getHeight() - drawable.getBounds().height())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (inDrawableBound(event.getX(), event.getY())) {
                if (mDrawableClickListener != null) {
                    mDrawableClickListener.onClick(DrawableClickableTextView.this);
                }
                // The lift is consumed even when no listener is set, so the base click handling
                // never sees a tap on a drawable.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
