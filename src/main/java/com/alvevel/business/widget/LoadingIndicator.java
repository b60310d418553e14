/*
 * Shows an image that spins without end: each constructor starts a one-second linear 0 to 360
 * degree rotation with infinite repeats while the view is visible. stopLoading cancels the spin
 * and hides the view, and detaching from the window pauses it while keeping the animator, so that
 * attaching again restarts it from 0.
 */
package com.alvevel.business.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingIndicator extends AppCompatImageView {
    private ObjectAnimator mAnimator;

    public LoadingIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Views start VISIBLE unless changed, so a fresh indicator normally spins as soon as it is
        // constructed.
        if (getVisibility() == VISIBLE) {
            startLoading();
        }
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void startLoading() {
        // Cancelling first means repeated starts never leave two rotators driving the same
        // property.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;

        setVisibility(VISIBLE);
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[] {0, 360});
        mAnimator.setDuration(1000L);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    public void stopLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With the animator cleared, a later attach does not restart the spin.
        mAnimator = null;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After the cancel in onDetachedFromWindow, isStarted is false, so the kept animator
        // starts again from 0 degrees.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
