/*
 * Plays a short press animation that scales views down to 0.9 and back, then runs a callback once
 * the animation ends. Both clickAnim overloads post to a view's message queue and then call
 * postClickAnim. That method keeps one animator field on the single lazily created instance, so a
 * new press cancels any animation still running. Because the work is posted, the animator and the
 * scale changes run on the view's UI thread.
 */
package com.alvevel.base.viewhelper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

/**
 * 按钮点击动画辅助类
 *
 */
public class ClickAnimHelper {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ClickAnimHelper instance;

    public static ClickAnimHelper getInstance() {
        if (instance == null) {
            synchronized (ClickAnimHelper.class) {
                if (instance == null) {
                    instance = new ClickAnimHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 点击动画
     */
    private ValueAnimator animator;

    /**
     * 播放按钮动画，动画结束后执行runnable
     */
    private void postClickAnim(final View[] views, final Runnable runnable) {
        // Android's cancel also delivers onAnimationEnd, so an interrupted press still resets its
        // views and runs its callback before the new animation starts.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            // The pivot sits at the centre so views shrink in place; integer division means a
            // 101px wide view pivots at 50.
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() / 2);
        }

        // Scale goes from 1 to 0.9 and back to 1 over 150 ms, so the view dips to 90% near 75 ms.
        this.animator = ValueAnimator.ofFloat(1, 0.9f, 1);
        this.animator.setDuration(150);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                for (int i = 0; i < views.length; i++) {
                    views[i].setScaleX(scale);
                    views[i].setScaleY(scale);
                }
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Restoring scale 1 here also covers a cancelled run, whose last update may have
                // left the views shrunk.
                for (int i = 0; i < views.length; i++) {
                    views[i].setScaleX(1);
                    views[i].setScaleY(1);
                }
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                animator = null;
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });
        this.animator.start();
    }

    /**
     * 播放按钮动画，动画结束后执行runnable
     */
    public void clickAnim(final View view, final Runnable runnable) {
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    postClickAnim(new View[]{view}, runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放按钮动画，动画结束后执行runnable
     */
    public void clickAnim(final View[] views, final Runnable runnable) {
        // The array must not be empty: views[0] is read before posting and outside the try, and
        // only that view's queue is used.
        views[0].post(new Runnable() {
            @Override
            public void run() {
                try {
                    postClickAnim(views, runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ClickAnimHelper() {
    }
}
