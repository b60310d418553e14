/*
 * Shows a fading loading overlay with a looping animation and a line of text over an activity's
 * content, and removes it again. The static show and hide methods find the overlay in the decor
 * view by its id. show fades it in over 300 ms. hide fades it out and only then detaches it.
 * mHiding is the shared state: show clears it and hide sets it, so a second hide during a fade-out
 * does nothing.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.business.app.BaseActivity;

import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

/**
 * Loading overlay added to the activity's decor view; show() reuses the one found by
 * IdRes.viewFlipBookLoadingDialog, so there is at most one per window.
 */
public class FlipBookLoadingDialog extends RelativeLayout implements BaseActivity.BackHandler {

    /**
     * Starts true, so hide ignores an overlay that show has not prepared.
     */
    private boolean mHiding = true;
    /**
     * When true, any touch on the overlay starts hiding it.
     */
    private boolean onTouchHide = true;
    private TextView tvDesc;

    private LottieFixView lottieView;

    /**
     * True only once the overlay is detached; one still fading out counts as present.
     */
    public static boolean hasHide(Activity activity) {
        final FlipBookLoadingDialog dialog;
        FrameLayout layout = ((FrameLayout) activity.getWindow().getDecorView());
        dialog = layout.findViewById(IdRes.viewFlipBookLoadingDialog);
        return dialog == null;
    }

    /**
     * Returns true whenever an overlay is attached, including one already fading out, in which
     * case the inner hide does nothing.
     */
    public static boolean hide(Activity activity) {
        final FlipBookLoadingDialog dialog;
        FrameLayout layout = ((FrameLayout) activity.getWindow().getDecorView());
        dialog = layout.findViewById(IdRes.viewFlipBookLoadingDialog);
        if (dialog != null) {
            dialog.hide();
            return true;
        }
        return false;
    }

    private void init() {
        if (lottieView != null) {
            // Loops the bundled progress animation from the moment the layout is inflated.
            lottieView.setAnimation("progress.json");
            lottieView.loop(true);
            lottieView.playAnimation();
        }
    }

    public static boolean onBackPressed(Activity activity) {
        return hide(activity);
    }

    private void setButtonText(String text) {
        tvDesc.setText(text);
    }

    public static FlipBookLoadingDialog show(Activity activity) {
        return show(activity, activity.getString(StringRes.loading));
    }

    @Override
    public boolean handleBack(Activity activity) {
        return onBackPressed(activity);
    }

    public FlipBookLoadingDialog(Context context) {
        super(context);
    }

    public FlipBookLoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipBookLoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlipBookLoadingDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static FlipBookLoadingDialog show(Activity activity, String text) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout layout = ((FrameLayout) activity.getWindow().getDecorView());
        final FlipBookLoadingDialog dialog;
        dialog = layout.findViewById(IdRes.viewFlipBookLoadingDialog);
        if (dialog == null) {
            FlipBookLoadingDialog pbbLoadingDialog;
            // The layout root must be this class and carry IdRes.viewFlipBookLoadingDialog,
            // because every later lookup finds the overlay by that id. It is inflated unattached
            // and then added, so it becomes the top child of the decor view.
            pbbLoadingDialog = (FlipBookLoadingDialog) inflater.inflate(LayoutRes.view_flip_book_loading_dialog, layout, false);
            layout.addView(pbbLoadingDialog);
            pbbLoadingDialog.setAlpha(0f);
            pbbLoadingDialog.setButtonText(text);
            pbbLoadingDialog.setHiding(false);
            pbbLoadingDialog.animate().alpha(1f).setDuration(300).start();
            return pbbLoadingDialog;
        } else {
            dialog.setAlpha(0f);
            dialog.setButtonText(text);
            dialog.setHiding(false);
            // Clearing the listener drops the remove-on-end listener that a pending hide put on
            // this view's property animator, so that listener cannot detach the re-shown overlay.
            dialog.animate().setListener(null).alpha(1f).setDuration(300).start();
            return dialog;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setButtonText relies on the layout supplying IdRes.tvDesc; the animation view is
        // null-checked wherever it is used.
        this.tvDesc = (TextView) findViewById(IdRes.tvDesc);
        this.lottieView = (LottieFixView) findViewById(IdRes.lottieUpload);

        init();
    }

    private void hide() {
        if (mHiding) {
            return;
        }
        mHiding = true;

        if (lottieView != null)
            lottieView.cancelAnimation();

        animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal waits for the fade to finish; the parent check covers an overlay that is
                // already detached.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null)
                    parent.removeView(FlipBookLoadingDialog.this);
            }
        }).start();
    }

    private void setHiding(boolean hiding) {
        mHiding = hiding;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchHide) {
            hide();
        }
        // Always consumed, so touches never reach the views beneath the overlay, whether or not it
        // hides.
        return true;
    }

    public void setOnTouchHide(boolean onTouchHide) {
        this.onTouchHide = onTouchHide;
    }
}
