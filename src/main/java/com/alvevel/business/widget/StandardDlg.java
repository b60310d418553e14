/*
 * Base class for dialogs drawn as an in-layout view: a vertical LinearLayout with the dlg_bg
 * background color whose content is centered. When inflation finishes, it scales the body width to
 * the screen, wires and loads the close button, and then calls the subclass's getView. Any touch
 * that reaches it dismisses it unless that is disabled; dismissing fades it out over 300 ms and
 * then removes it from its parent. reShow dismisses and then asks the subclass to redisplay itself
 * through handleScreenChange.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.utils.AppContext2;

import app.config.ColorRes;
import app.config.DrawableIds;
import app.config.IdRes;

/**
 * 自定义Dialog
 */
public abstract class StandardDlg extends LinearLayout {

    /**
     * Set once a dismissal starts; this class never clears it, so repeated dismiss calls do
     * nothing.
     */
    protected boolean mHiding;
    private boolean mDismissOnTouch = true;

    public StandardDlg(@NonNull Context context) {
        super(context);

        init();
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.dlg_bg));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Scales the body's width by the screen width in dp relative to 375, so the width must be a
     * fixed pixel size. For example, at 414 dp the ratio is 1.104 and 300 px becomes 331; in
     * landscape it is further divided by 1.6, giving 207.
     */
    protected void adjustSize(View body) {
        if (null == body) {
            return;
        }
        int deviceScreenWidth = DeviceUtil.getDeviceScreenWidth(getContext());
        int dpPhoneWidth = (int) DeviceUtil.pxToDp(deviceScreenWidth, getContext());
        float sizeRatio = ((float) (dpPhoneWidth) / 375.0f);
        ViewGroup.LayoutParams params = body.getLayoutParams();
        if (DeviceUtil.isPortrait(AppContext2.getContext())) {
            params.width = (int) (params.width * sizeRatio);
        } else {
            params.width = (int) (params.width * sizeRatio / 1.6);
        }
        body.setLayoutParams(params);
    }

    public abstract void getView();

    public abstract void handleScreenChange(Activity activity);

    public void dismiss() {
        if (mHiding) {
            return;
        }
        mHiding = true;
        animate().alpha(0.0F).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                ViewGroup parent = (ViewGroup) getParent();
                if (null != parent) {
                    parent.removeView(StandardDlg.this);
                }
            }
        }).start();
    }

    protected void onClickClose() {
        dismiss();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both the body and the close button are optional; a missing body is skipped by
        // adjustSize's null check.
        adjustSize(findViewById(IdRes.body));
        ImageView imvClose = (ImageView) findViewById(IdRes.imvClose);
        if (null != imvClose) {
            imvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickClose();
                }
            });
            AppComponentHolder.getAppComponent().getImageLoader()
                    .displayCompatLocalImage(DrawableIds.icon_close_dlg, imvClose);
        }
        // Called last, so subclasses see the body already resized and the close button wired.
        getView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDismissOnTouch) {
            dismiss();
        }
        // Returning true consumes every touch that reaches this view, so views underneath never
        // receive it.
        return true;
    }

    /**
     * The posted task looks up the hosting activity and skips handleScreenChange when that
     * activity is destroyed.
     */
    public void reShow() {
        dismiss();
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ViewUtils.getActivityFromView(StandardDlg.this);
                if (!ActivityUtils.isDestroy(activity)) {
                    handleScreenChange(activity);
                }
            }
        });
    }

    public void setDimissOnTouch(boolean dimissOnTouch) {
        this.mDismissOnTouch = dimissOnTouch;
    }
}
