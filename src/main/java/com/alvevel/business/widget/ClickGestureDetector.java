/*
 * Turns a touch stream into down, click and cancel callbacks: a press released without moving
 * beyond the system touch slop on either axis is a click. onTouchEvent stores the press position
 * on ACTION_DOWN and keeps a per-gesture cancelled flag, which ACTION_CANCEL or an over-slop move
 * sets and only the next ACTION_DOWN clears. Because of that flag, onCancel fires at most once per
 * gesture and onClick is skipped once the gesture is cancelled.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 点击手势检测工具，按下松开视为一次点击，但中间过程手势移动超过一定距离会认为是一次无效点击
 */
class ClickGestureDetector {

    /**
     * 手势变化监听
     */
    public interface GestureListener {
        /**
         * 手势按下
         */
        void onDown(MotionEvent event);

        /**
         * 手势有效点击事件
         */
        void onClick(MotionEvent event);

        /**
         * 手势无效点击事件
         */
        void onCancel(MotionEvent event);
    }

    private float mTouchDownX;
    private float mTouchDownY;
    private boolean mTouchCanceled;
    private final float mTouchSlop;

    private final GestureListener mListener;

    public ClickGestureDetector(Context context, GestureListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-based, so the view itself moving during the gesture does
            // not shift the measured distance.
            mTouchDownX = event.getRawX();
            mTouchDownY = event.getRawY();
            mTouchCanceled = false;
            if (mListener != null) {
                mListener.onDown(event);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (!mTouchCanceled && mListener != null) {
                mListener.onCancel(event);
            }
            mTouchCanceled = true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (!mTouchCanceled && mListener != null) {
                mListener.onClick(event);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getRawX();
            float y = event.getRawY();
            // The test is strictly greater: with a slop of 16 px and a press at x=100, a move to
            // 116 stays a click while 117 cancels.
            if (Math.abs(x - mTouchDownX) > mTouchSlop || Math.abs(y - mTouchDownY) > mTouchSlop) {
                if (!mTouchCanceled && mListener != null) {
                    mListener.onCancel(event);
                }
                mTouchCanceled = true;
            }
        }

        return true;
    }
}
