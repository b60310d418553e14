/*
 * Adds press feedback to a view and delays its click until that feedback ends. The host view
 * forwards touch events to onTouchEvent, and TouchGestureDetector turns them into down, click and
 * cancel callbacks. Those callbacks start either an alpha fade or a bouncing scale, depending on
 * the interaction type. The animators drive this object's scale and alpha properties, whose
 * setters update the wrapped view, and the click listener runs from the end of the release
 * animation. A single animator field is shared, so each new animation cancels the running one
 * first.
 */
package cn.cydevex.ui.widget.interact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.ActivityUtils;

import com.obvalia.utils.Logger;

public class InteractViewHelper implements TouchGestureDetector.GestureListener {

    private View.OnClickListener mOnClickListener;
    private final TouchGestureDetector mGestureDetector;
    private final View mView;
    /**
     * Current scale and alpha as last applied. Each new animation starts from these values, so it
     * continues from wherever an interrupted one stopped.
     */
    private float mScale = 1;
    private float mAlpha = 1;
    //动画
    private ObjectAnimator mAnimator;
    private static final int INTERACT_TYPE_ALPHA = 1;
    /**
     * Any interaction type other than this one behaves as the alpha type.
     */
    public static final int INTERACT_TYPE_BOUNCE = 2;
    // 1: alpha ,2 : bounce
    private int mInteractType = INTERACT_TYPE_ALPHA;
    //button active sound play
    private boolean mEnableClickSound = false;
    private boolean mSmallBounce = false;

    public InteractViewHelper(View view) {
        this.mView = view;
        this.mGestureDetector = new TouchGestureDetector(view.getContext(), this);
    }

    /**
     * With no click listener the events are not consumed and no feedback plays, so
     * setOnClickListener must be called before touches take effect.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnClickListener == null) {
            return false;
        }
        return this.mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onDown(MotionEvent ev) {
        if (this.mInteractType == INTERACT_TYPE_BOUNCE) {
            animateScaleDown();
        } else {
            animateAlphaDown();
        }
    }

    @Override
    public void onClick(MotionEvent ev) {
        if (this.mInteractType == INTERACT_TYPE_BOUNCE) {
            animateScaleUp();
        } else {
            animateAlphaUp();
        }
    }

    @Override
    public void onCancel(MotionEvent ev) {
        if (this.mInteractType == INTERACT_TYPE_BOUNCE) {
            animateCancelScale();
        } else {
            animateAlphaCancel();
        }
    }

    public void setInteractType(int type) {
        mInteractType = type;
    }

    private void animateScaleDown() {
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
        mAnimator = null;
        // Shrinks from the current scale to 0.8 over 200 ms while the finger is down.
        this.mAnimator = ObjectAnimator.ofFloat(this, "scale", mScale, 0.8f);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void animateCancelScale() {
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
        mAnimator = null;
        this.mAnimator = ObjectAnimator.ofFloat(this, "scale", mScale, 1f);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void animateScaleUp() {
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
        mAnimator = null;
        if (mSmallBounce) {
            // The square roots shrink each swing: sqrt(1.2f) is about 1.095 and sqrt(0.8f) about
            // 0.894, so the small bounce overshoots roughly half as far as the full one.
            this.mAnimator = ObjectAnimator.ofFloat(this, "scale", this.mScale, (float) Math.sqrt(1.2f), (float) Math.sqrt(0.8f), (float) Math.sqrt(1.1f), (float) Math.sqrt(0.9f), (float) Math.sqrt(1.0f));
        } else {
            this.mAnimator = ObjectAnimator.ofFloat(this, "scale", this.mScale, 1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
        }
        // The 500 ms covers all five keyframes, so the click fires only after the bounce settles
        // at 1.0.
        this.mAnimator.setDuration(500);
        this.mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                InteractViewHelper.performClick(InteractViewHelper.this);
            }
        });
        this.mAnimator.start();
    }


    /**
     * Static, package-level step that the anonymous listeners use to reach the private click
     * trigger.
     */
    static void performClick(InteractViewHelper helper) {
        helper.safeTriggerClick();
    }

    private void animateAlphaCancel() {
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
        mAnimator = null;
        this.mAnimator = ObjectAnimator.ofFloat(this, "alpha", mAlpha, 1f);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void animateAlphaDown() {
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
        // The press dims straight to 0.4 with no animation, and the release and cancel paths then
        // animate back to 1 from that value.
        setAlpha(.4f);
    }

    private void animateAlphaUp() {
        if (mAnimator != null && mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }
        mAnimator = null;
        // A 100 ms fade back to full opacity, with the click following in the end listener.
        this.mAnimator = ObjectAnimator.ofFloat(this, "alpha", mAlpha, 1f);
        mAnimator.setDuration(100);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                InteractViewHelper.performClick(InteractViewHelper.this);
            }
        });
        mAnimator.start();
    }

    /**
     * Skips the click when there is no listener or the view's activity is reported destroyed. Any
     * exception from the listener is logged rather than propagated out of the animation callback.
     */
    private void safeTriggerClick() {
        if (mOnClickListener == null)
            return;
        Activity activity = ViewUtils.getActivityFromView(mView);
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }
        try {
            mOnClickListener.onClick(mView);
        } catch (Exception e) {
            Logger.e("trigger on click exception:" + e);
        }
    }

    @Keep
    public void setScale(float scale) {
        this.mScale = scale;
        this.mView.setScaleX(scale);
        this.mView.setScaleY(scale);
        ViewCompat.postInvalidateOnAnimation(mView);
    }

    /**
     * Target of the "alpha" property animations, kept for the same by-name lookup.
     */
    @Keep
    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
        mView.setAlpha(alpha);
        ViewCompat.postInvalidateOnAnimation(mView);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void enableClickSound() {
        this.mEnableClickSound = true;
    }

    public void setSmallBounce() {
        this.mSmallBounce = true;
    }
}
