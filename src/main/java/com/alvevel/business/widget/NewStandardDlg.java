/*
 * Base overlay dialog, built on a ConstraintLayout, that starts INVISIBLE and then gets a
 * background: a blurred screenshot of the host activity or, failing that, a plain 70% black color.
 * init calls setBg, which asks ViewUtils for a screenshot, blurs it on AsyncWorker's executor and
 * posts the result back to this view, where showBlurDlgBg layers a dark cover and the image
 * beneath the existing children. An animated dismissal fades alpha to zero over 300 ms and then
 * removes the view from its parent. mHiding blocks overlapping dismissals, and stopHide can cancel
 * the removal mid-fade. reShow dismisses at once and calls the subclass's handleScreenChange 200
 * ms later.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.ContextCompat;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.EasyBlur;
import com.obvalia.network.AsyncWorker;

import app.config.ColorRes;
import app.config.DrawableIds;
import app.config.IdRes;

public abstract class NewStandardDlg extends ConstraintLayout {
    /**
     * When true, every touch reaching onTouchEvent starts an animated dismiss; changed through
     * setDimissOnTouch.
     */
    private boolean mDismissOnTouch = true;
    /**
     * Set from the start of an animated dismiss until its fade ends; dismiss returns early while
     * it is set, and stopHide clears it so the fade end restores alpha without removing the view.
     */
    protected boolean mHiding;

    public NewStandardDlg(@NonNull Context context) {
        super(context);
        init();
    }
    /**
     * Crops the status bar off the top of a screenshot, scaling the bar height from screen pixels
     * to bitmap pixels. For example, a 72 px bar on a 2400 px screen with a 1200 px tall bitmap
     * gives 72 / 2400 * 1200 = 36 rows cut. A screenHeight of 0 returns the input unchanged rather
     * than dividing by zero.
     */
    public static Bitmap cutScreenShot(Context context, Bitmap screenShot, int screenHeight) {
        if (screenHeight == 0) {
            return screenShot;
        }
        int nBarHeight = (int) (DeviceUtil.getStatusBarHeight(context) * 1.0f / screenHeight * screenShot.getHeight());
        Bitmap cropped = Bitmap.createBitmap(screenShot.getWidth(), screenShot.getHeight() - nBarHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(cropped);
        // The source rect starts below the bar and has the same size as the cropped bitmap, so the
        // copy is one to one with no scaling.
        canvas.drawBitmap(screenShot, new Rect(0, nBarHeight, screenShot.getWidth(), screenShot.getHeight()), new Rect(0, 0, cropped.getWidth(), cropped.getHeight()), null);
        return cropped;
    }

    /**
     * Static entry point that setBg's posted runnable uses to apply the blurred bitmap.
     */
    static void applyBlurBackground(NewStandardDlg dlg, Bitmap blur) {
        dlg.showBlurDlgBg(blur);
    }

    public boolean isHiding() {
        return mHiding;
    }

    public void stopHide() {
        mHiding = false;
    }

    /**
     * Removes this view from its parent, either after a 300 ms fade or at once, then calls
     * onDismiss; calls made while an animated hide is running are ignored.
     */
    protected void dismiss(boolean needAnimal) {
        if (mHiding) {
            return;
        }

        if (needAnimal) {
            mHiding = true;
            animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The parent is read when the fade ends; with no parent, alpha and mHiding are
                    // left as they are and only onDismiss runs.
                    ViewGroup vgParent = (ViewGroup) getParent();
                    if (vgParent != null) {
                        // mHiding still set means stopHide was not called during the fade, so the
                        // view is removed. Alpha returns to 1 on both branches so a later re-add
                        // shows it fully opaque.
                        if (mHiding) {
                            vgParent.removeView(NewStandardDlg.this);
                            setAlpha(1.0f);
                            mHiding = false;
                        } else {
                            setAlpha(1.0f);
                        }
                    }

                    onDismiss();
                }
            }).start();
        } else {
            // The immediate path removes the view without touching mHiding or alpha.
            ViewGroup vgParent = (ViewGroup) getParent();
            if (vgParent != null) {
                vgParent.removeView(this);
            }

            onDismiss();
        }
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * Hook run after each dismissal that gets past the mHiding check, animated or not; empty by
     * default.
     */
    protected void onDismiss() {

    }

    /**
     * Close-icon handler; override to change what tapping the icon does.
     */
    protected void onClickClose() {
        dismiss();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The close icon and the body container are both optional: each is set up only when the
        // inflated layout contains its id.
        ImageView imgClose = findViewById(IdRes.img_close);
        if (null != imgClose) {
            imgClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickClose();
                }
            });
            // The bitmap comes from getCloseRes, so subclasses change the icon by overriding that
            // method.
            imgClose.setImageBitmap(AppComponentHolder.getAppComponent().getImageLoader().loadLocalCompatImage(getContext(), getCloseRes()));
        }

        View view = findViewById(IdRes.vg_body);
        if (null != view) {
            // In landscape the body's percent width is divided by 1.6 and then by 1.4, about 0.446
            // of its value; for example 0.9 becomes roughly 0.40.
            if (!DeviceUtil.isPortrait(getContext())) {
                float scale = ((LayoutParams) view.getLayoutParams()).matchConstraintPercentWidth;
                ((LayoutParams) view.getLayoutParams()).matchConstraintPercentWidth = scale / 1.6f/ 1.4f;
            }
        }

        // Called last, so subclasses find the close icon and body sizing already set up.
        getView();
    }

    public void getView(){

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDismissOnTouch) {
            dismiss();
        }
        return true;
    }

    public void setDimissOnTouch (boolean dimissOnTouch) {
        mDismissOnTouch = dimissOnTouch;
    }



    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * All three constructors end here, so background capture begins as soon as the view is
     * constructed.
     */
    private void init() {

        setBg();
    }

    /**
     * Schedules the handleScreenChange call first, then dismisses without animation. The activity
     * is looked up inside the delayed runnable and skipped if it has been destroyed.
     */
    public void reShow() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
            Activity activity = ViewUtils.getActivityFromView(NewStandardDlg.this);
            if (!BaseActivity.isDestroy(activity)) {
                handleScreenChange(activity);
            }
            }
        }, 200);

        dismiss(false);
    }

    /**
     * Subclass hook that reShow calls with the live host activity after the 200 ms delay.
     */
    public abstract void handleScreenChange(Activity activity);

    /**
     * Keeps the dialog INVISIBLE until a background is ready. The flat-color fallback
     * showNormalDlgBg, which also makes the view visible, covers these cases: no activity, window
     * or root view; a screenshot failure; an exception or OutOfMemoryError while requesting the
     * screenshot; or OutOfMemoryError while blurring.
     */
    protected void setBg() {
        setVisibility(INVISIBLE);
        final Activity activity = ViewUtils.getActivityFromView(this);

        if (null != activity && null != activity.getWindow() && null != this.getRootView()) {
            try {
                ViewUtils.getScreenShot(activity, new ViewUtils.ScreenShotCallback() {
                    @Override
                    public void onScreenShotFail() {
                        showNormalDlgBg();
                    }

                    @Override
                    public void onScreenShotSuc(final Bitmap bmp) {
                        // Blurring runs on the AsyncWorker executor, and both outcomes are posted
                        // back to this view so view changes happen through its own message queue.
                        AsyncWorker.getExecuterService().submit(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final Bitmap result = EasyBlur.with(getContext())
                                                    .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                                                    .scale(2)
                                                    .radius(8)
                                                    .bitmap(bmp)
                                                    .blur();

                                            NewStandardDlg.this.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    applyBlurBackground(NewStandardDlg.this, result);
                                                }
                                            });
                                        } catch (OutOfMemoryError error) {
                                            NewStandardDlg.this.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showNormalDlgBg();
                                                }
                                            });

                                        }

                                    }
                                });
                    }
                });
            } catch (Exception | OutOfMemoryError e) {
                showNormalDlgBg();
            }
        } else {
            showNormalDlgBg();
        }
    }

    /**
     * Builds a center-crop style matrix that scales by the larger of the two container/bitmap
     * ratios so the bitmap covers the container. Only a vertical offset is applied, when the width
     * ratio wins; horizontal overflow stays anchored at the left. Example: a 100x200 bitmap in a
     * 300x300 container gives ratios 3 and 1.5, so the scale is 3, the scaled height 600 and
     * translateY (300 - 600) / 2 = -150.
     */
    public static Matrix getEndCenterCropMatrix(int nBitmapWidth, int nBitmapHeight, int nContainerWidth, int nContainerHeight) {
        Matrix matrix = new Matrix();

        float scaleWidth = nContainerWidth * 1.0f / nBitmapWidth;
        float scaleHeight = nContainerHeight * 1.0f / nBitmapHeight;

        float scale = Math.max(scaleWidth, scaleHeight);
        matrix.postScale(scale, scale);

        if (scaleWidth > scaleHeight) {
            float translateY = (nContainerHeight - scaleWidth * nBitmapHeight) / 2.0f;
            matrix.postTranslate(0, translateY);
        }

        return matrix;
    }

    /**
     * Returns silently if the activity is destroyed or there is no root view. Falls back to the
     * flat color while the dialog has no size, since the matrix needs non-zero container
     * dimensions.
     */
    private void showBlurDlgBg(Bitmap bg) {
        Activity activity = ViewUtils.getActivityFromView(this);
        if (BaseActivity.isDestroy(activity)
                || getRootView() == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            showNormalDlgBg();
            return;
        }

        View cover = new View(getContext());
        cover.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black_70));
        final LayoutParams lpCover = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT);
        lpCover.leftToLeft = LayoutParams.PARENT_ID;
        lpCover.rightToRight = LayoutParams.PARENT_ID;
        lpCover.topToTop = LayoutParams.PARENT_ID;
        lpCover.bottomToBottom = LayoutParams.PARENT_ID;

        // Index 0 puts the cover beneath all of the dialog's own children.
        addView(cover, 0, lpCover);


        ImageView imageView = new ImageView(getContext());
        Matrix matrix = getEndCenterCropMatrix(bg.getWidth(), bg.getHeight(), getWidth(), getHeight());
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);

        imageView.setImageBitmap(bg);

        final LayoutParams lpBg = new Constraints.LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT);
        lpBg.leftToLeft = LayoutParams.PARENT_ID;
        lpBg.rightToRight = LayoutParams.PARENT_ID;
        lpBg.topToTop = LayoutParams.PARENT_ID;
        lpBg.bottomToBottom = LayoutParams.PARENT_ID;

        // Also inserted at index 0, which pushes the cover to index 1: the blurred image is drawn
        // first and the 70% black cover over it, both under the content.
        addView(imageView, 0, lpBg);

        setVisibility(VISIBLE);
    }

    /**
     * Fallback background: a flat black_70 color on the view itself, shown at once.
     */
    protected void showNormalDlgBg() {
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black_70));
        setVisibility(View.VISIBLE);
    }

    public int getCloseRes() {
        return DrawableIds.icon_close_dlg;
    }
}
