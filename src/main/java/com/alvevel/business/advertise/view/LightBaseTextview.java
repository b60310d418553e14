/*
 * A text view that draws a light image sweeping across its text, clipped to a pill outline, then
 * pauses before the next sweep. onLayout builds the clip path that onDraw uses, so drawing depends
 * on a layout pass having run first. While the animation runs, onDraw posts a step runnable. Each
 * step moves the image a fixed number of pixels and invalidates, which triggers the next draw and
 * the next step. mLeft, isAnimationStart and mStepPosted are shared by onDraw, the runnable,
 * startAnimation and stopAnimation.
 */
package com.alvevel.business.advertise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.DrawableIds;
import res.StyleableRes;

/**
 * 有光效展示的TextView
 */
public class LightBaseTextview extends AppCompatTextView {
    private final static int DEFAULT_DURATION = 3000; // 两次扫光之间的间隔时间
    /**
     * Pixels the sweep image moves per step; one step runs per redraw while the sweep is running.
     */
    private final static int DEFAULT_SPEED = 6; // 每次间隔画的像素

    private Paint mPaint;
    private Path mPath;
    private Bitmap mSweepBitmap;
    private int mWidth;
    private int mHeight;
    private int mRadius;
    private int mDuration = DEFAULT_DURATION;
    private int mSpeed = DEFAULT_SPEED;
    private int mLeft = 0;
    private boolean isAnimationStart;
    /**
     * True while a step runnable is queued. It stops onDraw from queueing a second step when the
     * view is redrawn for other reasons, which would otherwise double the sweep speed.
     */
    private boolean mStepPosted;

    public LightBaseTextview(Context context) {
        this(context, null);
    }

    public LightBaseTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightBaseTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }


    private void init(Context context) {
        mPaint = new Paint();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.LightBaseTextview);
        // When the XML does not set these attributes, they fall back to the picbase_light
        // drawable, a 3000 ms pause and 6 pixels per step.
        int resourceId = array.getResourceId(StyleableRes.LightBaseTextview_light_src, DrawableIds.picbase_light);
        setSweepImage(resourceId);
        mDuration = array.getInt(StyleableRes.LightBaseTextview_duration, DEFAULT_DURATION);
        mSpeed = array.getInt(StyleableRes.LightBaseTextview_sweep_speed, DEFAULT_SPEED);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping to the rounded path from onLayout keeps the sweep image inside the outline.
        canvas.clipPath(mPath);
        canvas.drawBitmap(mSweepBitmap, mLeft, 0, mPaint);
        // Posting from a draw while running is what drives the sweep: each step invalidates, which
        // draws again and posts the next step.
        if (isAnimationStart && !mStepPosted) {
            mStepPosted = true;
            post(runnable);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            // A radius of half the shorter side gives fully round ends; for example, 300x80 gives
            // radius 40 and a pill shape.
            mRadius = Math.min(mWidth, mHeight) / 2;
            mPath = new Path();
            mPath.addRoundRect(0, 0,mWidth, mHeight, mRadius, mRadius, Path.Direction.CW);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mStepPosted = false;
            // A sweep ends once the image's left edge reaches the view width; for example, width
            // 300 at speed 6 takes 50 steps. The position then resets, stopAnimation clears any
            // queued step, and the flags are set again so the next sweep starts after mDuration.
            // mStepPosted stays true during the pause, so redraws cannot start the sweep early.
            if (mLeft >= mWidth) {
                mLeft = 0;
                stopAnimation();
                isAnimationStart = true;
                mStepPosted = true;
                postDelayed(this, mDuration);
            } else {
                mLeft = mLeft + mSpeed;
                invalidate();
            }
        }
    };

    public void setSweepImage(@DrawableRes int drawableRes) {
        mSweepBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }

    public void startAnimation() {
        // A second call while the sweep is running does nothing, so steps are never queued twice.
        if (!isAnimationStart) {
            isAnimationStart = true;
            mStepPosted = true;
            post(runnable);
        }
    }

    public void stopAnimation() {
        // Clears both flags and removes queued steps, so the image stays where it is. mLeft is not
        // reset, so a later startAnimation continues from that position.
        isAnimationStart = false;
        mStepPosted = false;
        removeCallbacks(runnable);
    }
}
