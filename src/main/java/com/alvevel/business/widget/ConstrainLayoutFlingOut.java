/*
 * A ConstraintLayout that closes its activity on a quick rightward swipe. While enabled, it takes
 * over a gesture once the finger has moved at least 10 dp right and less than 10 dp vertically
 * from the down point. On release it calls onBackPressed with a slide-right-out transition, but
 * only if the swipe was mostly horizontal and fast enough.
 */
package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AnimResources;
import cn.cydevex.ui.ViewUtils;

public class ConstrainLayoutFlingOut extends ConstraintLayout {

  private static final int MIN_HORIZONTAL_DISTANCE = 10;
  private static final int MIN_VERTICAL_DISTANCE = 10;
  private Context mContext;
  private int mDownX;
  private int mDownY;
  private boolean mFlingOutEnable = true;
  private float mDensity;
  private float mMinDX;
  private float mMinDY;
  private long mStartT;

  public ConstrainLayoutFlingOut(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    mDensity = context.getResources().getDisplayMetrics().density;
    // Thresholds are in pixels: density 3 gives 30 px each way.
    mMinDX = mDensity * MIN_HORIZONTAL_DISTANCE;
    mMinDY = mDensity * MIN_VERTICAL_DISTANCE;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!mFlingOutEnable) {
      return super.onInterceptTouchEvent(ev);
    }
    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mDownX = (int) ev.getRawX();
        mDownY = (int) ev.getRawY();
        mStartT = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_MOVE:
        int dX = ((int) ev.getRawX() - mDownX);
        int dY = ((int) ev.getRawY() - mDownY);
        // dX is not made absolute, so only rightward moves are taken.
        if (dX >= mMinDX
            && Math.abs(dY) < mMinDY) {
          return true;
        }
        break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mFlingOutEnable) {
      return super.onTouchEvent(event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int dX = ((int) event.getRawX() - mDownX);
      int dY = ((int) event.getRawY() - mDownY);
      long dT = System.currentTimeMillis() - mStartT;

      Activity activity = ViewUtils.getActivityFromView(this);
      // Speed check: dX * 3 > dT * sqrt(density). At density 4, a 300 ms swipe needs more than 200
      // px.
      if (dX > Math.abs(dY)
          && dX * 3 > dT * Math.sqrt(mDensity)
          && activity != null) {
        activity.onBackPressed();
        activity.overridePendingTransition(0,
            AnimResources.business_base_slide_right_out);
      }
    }
    // Consumes every event, so this view keeps receiving the gesture through ACTION_UP.
    return true;
  }

  public void setFlingOutEnable(boolean enable) {
    mFlingOutEnable = enable;
  }
}
