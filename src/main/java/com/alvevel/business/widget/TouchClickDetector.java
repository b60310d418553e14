/*
 * Turns a stream of touch events into down, cancel and click callbacks. A press starts at
 * ACTION_DOWN. It is canceled by ACTION_CANCEL or by moving farther than the system touch slop on
 * either axis, and a later ACTION_UP then reports no click. Cancel is reported at most once per
 * press.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class TouchClickDetector {

    public interface TouchListener {
        void onDown(MotionEvent event);

        void onCancel(MotionEvent event);

        void onClick(MotionEvent event);
    }

    private final TouchListener mListener;

    private float mTouchDownX;
    private float mTouchDownY;
    /**
     * Set by moving past the slop or by ACTION_CANCEL, and cleared only at ACTION_DOWN, so it
     * blocks further cancels and the click until the next press.
     */
    private boolean mTouchCanceled;
    private final float mTouchSlop;

    public TouchClickDetector(Context context, TouchListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchDownX = event.getRawX();
            mTouchDownY = event.getRawY();
            mTouchCanceled = false;
            if (null != mListener) {
                mListener.onDown(event);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (!mTouchCanceled && null != mListener) {
                mListener.onCancel(event);
            }
            mTouchCanceled = true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (!mTouchCanceled && null != mListener) {
                mListener.onClick(event);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float moveX = event.getRawX();
            float moveY = event.getRawY();
            // Each axis is checked on its own, not by distance: with a slop of 8, moving 6 in x
            // and 6 in y still counts as a click.
            if (Math.abs(moveX - mTouchDownX) > mTouchSlop || Math.abs(moveY - mTouchDownY) > mTouchSlop) {
                if (!mTouchCanceled && null != mListener) {
                    mListener.onCancel(event);
                }
                mTouchCanceled = true;
            }
        }

        // Returns true for every action, including ones it ignores.
        return true;
    }
}
