/*
 * Spins a view continuously. rotate starts an endless, linear animator that sweeps from 0 to 360
 * degrees. stop ends it, and the end listener then puts the view back at 0 degrees and clears the
 * state so rotate can start again. isAniming reports whether a spin is currently running.
 */
package com.alvevel.base.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class RotateAnimHelper {

    private ValueAnimator animator;//属性动画
    private View view;
    private boolean isAniming;//是否在转动
    private RotateListener animListener;

    public RotateAnimHelper(View view) {
        this.view = view;
    }

    /**
     * Calls made while a spin is running are ignored, so repeated calls never stack animators on
     * the same view.
     */
    public void rotate() {
        if (isAniming) {
            return;
        }

        animator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn takes 2000 ms, so the view turns at 180 degrees per second.
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        animator.setInterpolator(new LinearInterpolator());//匀速
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setRotation(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                view.setRotation(0);//动画结束后，view回到初始位置
                animator = null;
                isAniming = false;

            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });

        animator.start();
        isAniming = true;

    }

    /**
     * Calling end() on an infinitely repeating animator still fires onAnimationEnd, and that
     * listener is what resets the rotation and isAniming. Calling stop before rotate does nothing.
     */
    public void stop() {
        if (animator != null) {
            animator.end();//停止动画
        }
    }

    public boolean isAniming() {
        return isAniming;
    }

    public void setAnimListener(RotateListener rotateListener) {

    }

    public interface RotateListener {
    }

}
