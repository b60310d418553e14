/*
 * Shows a full-window loading overlay with a looping progress.json animation and a line of text.
 * The overlay is attached to the activity's decor view and found again by its view id, and show
 * adds a new one only when the decor view has no view with that id. show inflates or reuses the
 * view, resets it to transparent, clears its hiding state and fades it in over 300 ms. hide fades
 * it out over 300 ms and removes it from its parent when the fade ends. The mHiding flag makes
 * repeated hide calls during a fade do nothing.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.business.app.BaseActivity;

import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

public class WavingProcessDialog extends RelativeLayout implements BaseActivity.BackHandler {

    /**
     * Starts true, so hide() does nothing on a freshly inflated view until show() clears it.
     */
    private boolean mHiding = true;
    private boolean onTouchHide = true;
    private LottieFixView lottieProgress;
    private TextView tvDesc;

    public WavingProcessDialog(Context context) {
        super(context);
    }

    public WavingProcessDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WavingProcessDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WavingProcessDialog(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * During the fade-out started by hide() the view is still attached, so this returns false
     * until the fade ends.
     */
    public static boolean hasHide(Activity activity) {
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog wavingProcessDialog = container.findViewById(IdRes.viewWavingProcessDialog);
        return wavingProcessDialog == null;
    }

    /**
     * 隐藏等待组件
     *
     * @param activity 活跃中的Activity
     * @return 隐藏并移除视图返回true；没有视图需要移除返回false
     */
    public static boolean hide(Activity activity) {
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog wavingProcessDialog = container.findViewById(IdRes.viewWavingProcessDialog);
        if (wavingProcessDialog != null) {
            wavingProcessDialog.hide();
            return true;
        }
        return false;
    }

    /**
     * 展示等待组件
     *
     * @param activity 当前Activity
     * @return viewWavingProcessDialog
     */
    public static WavingProcessDialog show(Activity activity) {
        return WavingProcessDialog.show(activity, activity.getString(StringRes.loading));
    }

    /**
     * 展示等待组件
     *
     * @param activity    当前Activity
     * @param displayText 显示的文字内容
     * @return viewWavingProcessDialog
     */
    public static WavingProcessDialog show(Activity activity, String displayText) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();

        WavingProcessDialog wavingProcessDialog = container.findViewById(IdRes.viewWavingProcessDialog);
        if (wavingProcessDialog == null) {
            wavingProcessDialog = (WavingProcessDialog)
                    inflater.inflate(LayoutRes.view_waving_process_dialog, container, false);
            container.addView(wavingProcessDialog);
        }

        // A reused view may be in the middle of a fade-out, so alpha is reset to 0 and the fade-in
        // always starts from fully transparent.
        wavingProcessDialog.setAlpha(0);
        wavingProcessDialog.setButtonText(displayText);
        wavingProcessDialog.setHiding(false);
        wavingProcessDialog.lottieProgress.resumeAnimation();
        ViewPropertyAnimator animator = wavingProcessDialog.animate();
        // setListener(null) drops the listener that hide() attached, so that listener no longer
        // removes the view once it is being shown again.
        animator.setListener(null).alpha(1).setDuration(300).start();
        return wavingProcessDialog;
    }

    /**
     * 返回键处理
     *
     * @param activity 当前Activity
     * @return 是否隐藏了等待组件
     */
    static public boolean onBackPressed(Activity activity) {
        return hide(activity);
    }

    private void setButtonText(String displayText) {
        this.tvDesc.setText(displayText);
    }

    private void init() {
        lottieProgress.playAnimation();
    }

    private void hide() {
        if (mHiding) {
            return;
        }
        // Set before the fade starts, so touches or back presses during the 300 ms fade return
        // early above.
        mHiding = true;
        this.lottieProgress.pauseAnimation();
        this.animate().alpha(0).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // If the view has already been detached by the time the fade ends, there
                        // is nothing to remove.
                        ViewGroup parent = (ViewGroup) WavingProcessDialog.this.getParent();
                        if (parent != null) {
                            parent.removeView(WavingProcessDialog.this);
                        }
                    }
                }).start();
    }

    @Override
    public boolean handleBack(Activity activity) {
        // Returns true while any overlay with this id is attached to the activity's decor view,
        // whether or not it is this instance, so the back press counts as handled.
        return onBackPressed(activity);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lottieProgress = findViewById(IdRes.lottieProgress);
        lottieProgress.setAnimation("progress.json");
        lottieProgress.setRepeatCount(ValueAnimator.INFINITE);

        tvDesc = findViewById(IdRes.tvDesc);
        // Starts playback once after inflation; show() resumes it and hide() pauses it afterwards.
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so views beneath the overlay receive none even when
        // onTouchHide is false.
        if (onTouchHide) {
            hide();
        }
        return true;
    }

    private void setHiding(boolean hiding) {
        this.mHiding = hiding;
    }

    public void setOnTouchHide(boolean onTouchHide) {
        this.onTouchHide = onTouchHide;
    }
}
