/*
 * Gives a view press feedback and holds back its click listener until the release animation has
 * finished. The owning view forwards touches to onTouchEvent, and the ClickGestureDetector calls
 * back onDown, onClick and onCancel. In alpha mode a press dims the view to 0.4 at once, and a
 * click fades it back to 1 over 100 ms before firing the listener. In bounce mode a press shrinks
 * the view to 0.8, and a click plays a 500 ms overshoot before firing. In both modes a cancel
 * returns the view to 1 without firing. The ObjectAnimators drive this object's public setAlpha
 * and setScale by the property names "alpha" and "scale".
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import app.config.RawRes;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.SoundPlayer;

import com.obvalia.utils.Logger;

public class InteractViewHelper implements ClickGestureDetector.GestureListener {
    private static final int INTERACT_TYPE_ALPHA = 1;
    /**
     * Any value other than this one selects the alpha feedback, so ALPHA being private does not
     * restrict callers.
     */
    public static final int INTERACT_TYPE_BOUNCE = 2;

    private final View mView;
    private final ClickGestureDetector mGestureDetector;

    private float mScale = 1;
    private float mAlpha = 1;
    private View.OnClickListener mOnClickListener;
    /**
     * Every feedback step shares this one animator, and each step cancels a running one first so
     * two animations do not fight over the view.
     */
    private ObjectAnimator mAnimator;
    private int mInteractType = INTERACT_TYPE_ALPHA;
    private boolean mEnableClickSound = false;
    private boolean mSmallBounce = false;

    public InteractViewHelper(View view) {
        mView = view;
        mGestureDetector = new ClickGestureDetector(view.getContext(), this);
    }

    public void enableClickSound() {
        mEnableClickSound = true;
    }

    public void setInteractType(int interactType) {
        mInteractType = interactType;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * While no click listener is set, this returns false and consumes nothing, so the listener
     * must be set before touches give any feedback.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnClickListener == null) {
            return false;
        }

        return mGestureDetector.onTouchEvent(event);
    }

    private void animateAlphaCancel() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;

        mAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[] {mAlpha,
                1.f});
        mAnimator.setDuration(200l);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void animateAlphaDown() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // Dims at once instead of animating; the later up or cancel animation starts from this
        // stored 0.4.
        setAlpha(0.4f);
    }

    private void animateAlphaUp() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;

        mAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[] {mAlpha,
                1.f});
        mAnimator.setDuration(100l);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Android also calls onAnimationEnd when an animator is cancelled, so a new press that
        // cancels this fade still fires the click.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                safeTriggerClick();
            }
        });
        mAnimator.start();
    }

    // Public so that ObjectAnimator can find it for the "alpha" property
    @Keep
    public void setAlpha(float alpha) {
        // The stored value lets the next animation start from the current alpha instead of
        // jumping.
        mAlpha = alpha;
        mView.setAlpha(mAlpha);
        ViewCompat.postInvalidateOnAnimation(mView);
    }

    private void animateCancelScale() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;

        mAnimator = ObjectAnimator.ofFloat(this, "scale", new float[] {mScale,
                1.f});
        mAnimator.setDuration(200l);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void animateScaleDown() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;

        mAnimator = ObjectAnimator.ofFloat(this, "scale", new float[] {mScale,
                0.8f});
        mAnimator.setDuration(200l);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void animateScaleUp() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;

        // The square roots roughly halve the swing: about 1.095, 0.894, 1.049 and 0.949 instead of
        // 1.2, 0.8, 1.1 and 0.9.
        if (mSmallBounce) {
            mAnimator = ObjectAnimator.ofFloat(this, "scale", new float[] {mScale,
                    (float) Math.sqrt(1.2f),
                    (float) Math.sqrt(0.8f),
                    (float) Math.sqrt(1.1f),
                    (float) Math.sqrt(0.9f),
                    1.f});
        } else {
            mAnimator = ObjectAnimator.ofFloat(this, "scale", new float[] {mScale,
                    1.2f,
                    0.8f,
                    1.1f,
                    0.9f,
                    1.f});
        }

        mAnimator.setDuration(500l);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // This also runs if the bounce is cancelled by a new press, so the click still fires.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                safeTriggerClick();
            }
        });
        mAnimator.start();
    }

    @Keep
    public void setScale(float scale) {
        // Scales both axes equally and records the scale so that cancel and up animations begin
        // from it.
        mScale = scale;
        mView.setScaleX(scale);
        mView.setScaleY(scale);
        ViewCompat.postInvalidateOnAnimation(mView);
    }

    public void setSmallBounce() {
        mSmallBounce = true;
    }

    private void safeTriggerClick() {
        // Skips the click once the hosting activity is reported destroyed, and logs a listener
        // exception instead of letting it reach the animation callback.
        if (mOnClickListener != null && !ActivityUtils.isDestroy(ViewUtils.getActivityFromView(mView))) {
            try {
                mOnClickListener.onClick(mView);
            } catch (Exception e) {
                Logger.e("trigger on click exception:" + e);
            }
        }
    }

    @Override
    public void onClick(MotionEvent event) {
        if (mInteractType == INTERACT_TYPE_BOUNCE) {
            animateScaleUp();
        } else {
            animateAlphaUp();
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        // The sound plays on press down, before it is known whether the gesture becomes a click or
        // a cancel.
        if (mEnableClickSound)  {
            SoundPlayer.playSound(mView.getContext(), RawRes.interact_click);
        }

        if (mInteractType == INTERACT_TYPE_BOUNCE) {
            animateScaleDown();
        } else {
            animateAlphaDown();
        }
    }

    @Override
    public void onCancel(MotionEvent event) {
        if (mInteractType == INTERACT_TYPE_BOUNCE) {
            animateCancelScale();
        } else {
            animateAlphaCancel();
        }
    }
}
