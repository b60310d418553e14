/*
 * Draws a banner's page dots, showing a sliding window of five dots around the current page; an
 * end dot of the window is drawn small when more dots lie beyond it. setPosition clamps the index
 * and calls fixDotRange, which moves the window so the current dot has a neighbour inside it.
 * onDraw translates the canvas to centre the window and adds an animated offset from
 * mTransAnimator that eases back to zero. The view's size is fixed in onMeasure, and onSizeChanged
 * records it for drawing.
 */
package com.alvevel.business.widget.banner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.config.ColorRes;
import cn.cydevex.util.DeviceUtil;

/**
 * 圆圈指示器
 */
public class RoundDotIndicatorView extends View implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener, BannerIndicator {

    /**
     * Number of dots visible at once.
     */
    private static final int SHOW_DOT_NUM = 5;
    private static final int NUM_AT_LEAST_SHOW = 1;
    // 大圆点半径
    private int mBigDotRadius = 12;
    // 小圆点半径
    private int mSmallDotRadius = 5;
    // 圆点间距
    private int mDotDistance = 40;
    // 总圆点数
    private int mTotalPosition = 16;

    /**
     * Always clamped to [0, mTotalPosition) by setPosition.
     */
    private int mCurPosition = 0;
    // 显示的圆点区间
    private int mShowDotRangeStart = 0;
    /**
     * Inclusive end of the window, always mShowDotRangeStart + 4 after fixDotRange moves it.
     */
    private int mShowDotRangeEnd = SHOW_DOT_NUM - 1;
    // 画笔
    private Paint mPaint;
    private Paint mCurDotPaint;
    // 控件尺寸
    private int mWidth;
    private int mHeight;
    // 动画
    private ValueAnimator mTransAnimator;
    /**
     * Current animated offset in pixels; zero when at rest.
     */
    private float mTransX = 0;
    // 前进或者后退
    private int mDirection;

    public RoundDotIndicatorView(Context context) {
        this(context, null);
    }

    public RoundDotIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundDotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Overrides the pixel defaults above with density-scaled sizes.
        mBigDotRadius = DeviceUtil.dpToPx(2.5f, context);
        mSmallDotRadius = DeviceUtil.dpToPx(2f, context);
        mDotDistance = DeviceUtil.dpToPx(8f, context);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(ColorRes.gray_disable));

        mCurDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurDotPaint.setColor(context.getResources().getColor(ColorRes.white));

        // Runs over one dot spacing in 300 ms; this view redraws on each update and resets on end
        // or cancel.
        mTransAnimator = ValueAnimator.ofFloat(0, mDotDistance);
        mTransAnimator.setDuration(300);
        mTransAnimator.setInterpolator(new DecelerateInterpolator());
        mTransAnimator.addUpdateListener(this);
        mTransAnimator.addListener(this);
    }

    /**
     * 动画修复显示区域
     *
     * @param backward true：由右向左偏移；否则由左向右偏移
     */
    private void animateFixRange(boolean backward) {
        // reverse() runs the offset from one spacing down to 0, so the dots first appear where
        // they were before the window moved and then slide into place; mDirection picks the side.
        if (backward) {
            mDirection = -1;
            mTransAnimator.setObjectValues(0f, mDotDistance);
            mTransAnimator.reverse();
        } else {
            mDirection = 1;
            mTransAnimator.setObjectValues(0f, mDotDistance);
            mTransAnimator.reverse();
        }
    }

    private void fixDotRange() {
        // Tries window starts from 0 up to total minus 5 and stops once the window holds the
        // current dot; e.g. total 10, window 0..4, current 7 ends at 3..7.
        for (int i = 0; i < mTotalPosition - (SHOW_DOT_NUM - 1); i++) {
            if (mShowDotRangeStart <= mCurPosition && mCurPosition <= mShowDotRangeEnd) {
                break;
            } else {
                mShowDotRangeStart = i;
                mShowDotRangeEnd = mShowDotRangeStart + (SHOW_DOT_NUM - 1);
            }
        }
        // If the current dot is the window's first dot and earlier dots exist, the window moves
        // back one, e.g. 3..7 with current 3 becomes 2..6.
        if (mShowDotRangeStart == mCurPosition && mShowDotRangeStart > 0) {
            mShowDotRangeStart--;
            mShowDotRangeEnd--;
            animateFixRange(true);
        }
        // The mirror case: in the example above, 3..7 with current 7 becomes 4..8, animated
        // forward.
        if (mShowDotRangeEnd == mCurPosition && mShowDotRangeEnd < mTotalPosition - 1) {
            mShowDotRangeStart++;
            mShowDotRangeEnd++;
            animateFixRange(false);
        }
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Resetting the offset makes the last frame draw at rest.
        mTransX = 0;
        invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mTransX = 0;
        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mTransX = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // X of dot 0 when all dots are centred: with spacing 24, width 112 and 10 dots, (112 -
        // 216) / 2 = -52.
        int start = (int) ((mWidth - mDotDistance * (mTotalPosition - 1)) / 2f);
        if (SHOW_DOT_NUM < mTotalPosition) {
            // Centres the window's middle dot: window 4..8 puts that dot at -52 + 96 + 48 = 92, so
            // translate = 56 - 92 = -36, and dots outside the window fall beyond the view's
            // bounds.
            float translate = mWidth / 2f - (start + mShowDotRangeStart * mDotDistance + mDotDistance * (SHOW_DOT_NUM - 1) / 2f);
            translate += mTransX * mDirection;
            canvas.translate(translate, 0);
        }
        for (int i = 0; i < mTotalPosition; i++) {
            boolean isHead = mShowDotRangeStart > 0 && i == mShowDotRangeStart; // 在显示区域头
            boolean isTail = mShowDotRangeEnd < mTotalPosition - 1 && i == mShowDotRangeEnd; // 在显示区域尾
            // Window end dots shrink only when more dots lie past them; the current dot is always
            // large and uses the highlight paint.
            int dotRadius = isHead || isTail ? mSmallDotRadius : mBigDotRadius;
            dotRadius = mCurPosition == i ? mBigDotRadius : dotRadius;
            canvas.drawCircle(start + i * mDotDistance, mHeight / 2f,
                    dotRadius,
                    mCurPosition == i ? mCurDotPaint : mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are ignored: the width fits five large dots and the height is one large dot's
        // diameter, whatever the total.
        setMeasuredDimension(mDotDistance * (SHOW_DOT_NUM - 1) + mBigDotRadius * 2,
                               mBigDotRadius * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for onDraw, which centres the dots in this width and height.
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void setPosition(int position, int totalPosition) {
        if (totalPosition <= NUM_AT_LEAST_SHOW) {
            // A single page or none hides the dots.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (mTotalPosition != totalPosition) {
            mTotalPosition = totalPosition;
            requestLayout();
        }
        mCurPosition = position;
        // A negative or too-large index, e.g. one from a longer list, falls back to the first dot.
        if (mCurPosition < 0 || mCurPosition >= mTotalPosition) {
            mCurPosition = 0;
        }
        fixDotRange();
    }
}
