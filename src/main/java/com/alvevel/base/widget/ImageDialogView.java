/*
 * Image popup over a dimmed backdrop, with a main image loaded from a URL, an optional button
 * image that may be a GIF, and a close icon. setImageResource stores the URL, and
 * loadMainImageIfPossible waits until the image view has a size before starting the Glide load. A
 * one-shot layout listener sizes the image and the button through a ConstraintSet chosen by
 * orientation and screen size. Taps on the image go to the image listener, and taps on the close
 * icon or the backdrop go to the close listener.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.config.ColorRes;
import app.config.IdRes;
import app.config.LayoutRes;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvalia.utils.DeviceUtils;

public class ImageDialogView extends RelativeLayout implements View.OnClickListener {
    private int btnResType;         // 按钮资源类型  0:图片  1:gif
    private View rootLayout;
    private ImageView ivImageContent;
    private ImageView ivImageButton;
    private ImageView ivClose;
    private android.view.View.OnClickListener onCloseClickListener;
    private android.view.View.OnClickListener onImageClickListener;
    /**
     * Holds the last non-empty URL so that a load deferred by loadMainImageIfPossible can run once
     * the view is measured.
     */
    private String pendingImageUrl;

    public ImageDialogView(Context context) {
        super(context);
        initLayout();
    }

    public ImageDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ImageDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // With this as root, inflate returns this view, so rootLayout is the widget itself and
        // backdrop taps reach onClick as rootLayout.
        rootLayout = LayoutInflater.from(getContext()).inflate(LayoutRes.dlg_image_viewer, this);
        ivImageContent = findViewById(IdRes.iv_image_content);
        ivImageButton = findViewById(IdRes.iv_image_button);
        ivClose = findViewById(IdRes.iv_close);
        ivImageContent.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rootLayout.setBackgroundResource(ColorRes.black_60);
        // Clickable so that backdrop taps are consumed here rather than passed to views beneath.
        rootLayout.setClickable(true);
        rootLayout.setOnClickListener(this);

        // 添加布局监听器：确保在视图尺寸计算完成后再应用约束
        ivImageContent.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once, on the first global layout after inflation; the constraints are
                    // not re-applied on later layouts.
                    updateImageConstraints();
                    // 移除监听器，避免重复调用
                    ivImageContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        );
    }

    private void loadMainImageIfPossible() {
        if (ivImageContent == null || TextUtils.isEmpty(pendingImageUrl)) {
            return;
        }

        // Before measurement the width or height is 0, so the method re-posts itself to the view's
        // queue and retries until both are positive; while the view has no size, the load never
        // starts.
        if (ivImageContent.getWidth() <= 0 || ivImageContent.getHeight() <= 0) {
            ivImageContent.post(this::loadMainImageIfPossible);
            return;
        }

        // Target.SIZE_ORIGINAL decodes the image at source size in ARGB_8888.
        RequestOptions options =
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .fitCenter()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        // Loading into ivImageContent replaces any earlier request on it, so only the latest URL
        // is shown.
        Glide.with(getContext()).load(pendingImageUrl).apply(options).into(ivImageContent);
    }

    /**
     * 根据屏幕方向和设备类型动态更新ConstraintLayout约束
     */
    private void updateImageConstraints() {
        if (ivImageContent == null) {
            return;
        }

        // 获取父容器（应该是ConstraintLayout）
        View parent = (View) ivImageContent.getParent();
        // The constraints apply only when the image's direct parent is a ConstraintLayout;
        // otherwise the layout file's sizes stay.
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) parent;
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the parent's current constraints, so only the sizes set below change.
        constraintSet.clone(constraintLayout);

        // 判断屏幕方向
        boolean isLandscape = getContext().getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE;

        // 判断是否为7.5寸及以上设备
        boolean isLargeScreen = DeviceUtils.isOver7d5InchDevice(getContext());

        int imageId = ivImageContent.getId();
        int buttonId = ivImageButton.getId();

        // Landscape and large portrait screens size the image by height: a 1000px tall parent
        // gives a 650px tall image in landscape and 680px in large portrait.
        if (isLandscape) {
            // 横屏状态
            constraintSet.constrainHeight(imageId, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.constrainWidth(imageId, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.constrainPercentHeight(imageId, 0.65f);  // 高度为父容器的65%
            constraintSet.constrainPercentWidth(imageId, 0.0f);
        } else {
            if (isLargeScreen) {
                // 7.5寸及以上竖屏
                constraintSet.constrainHeight(imageId, ConstraintSet.MATCH_CONSTRAINT);
                constraintSet.constrainWidth(imageId, ConstraintSet.MATCH_CONSTRAINT);
                constraintSet.constrainPercentHeight(imageId, 0.68f);  // 高度为父容器的68%
                constraintSet.constrainPercentWidth(imageId, 0.0f);
            } else {
                // 普通竖屏：高度自适应
                constraintSet.constrainWidth(imageId, ConstraintSet.MATCH_CONSTRAINT);
                // Ordinary portrait screens size the image by width instead, at 88% of the parent
                // (a 950px wide parent gives 836px), with the height wrapping the content.
                constraintSet.constrainHeight(imageId, ConstraintSet.WRAP_CONTENT);
                constraintSet.constrainPercentWidth(imageId, 0.88f);  // 宽度为父容器的88%
                constraintSet.constrainPercentHeight(imageId, 0.0f);
            }
        }

        // 按钮宽高按父容器比例
        constraintSet.constrainWidth(buttonId, ConstraintSet.MATCH_CONSTRAINT);
        // The button gets the same size in every case: in a 1000 by 2000px parent it is 690px wide
        // and 100px tall.
        constraintSet.constrainHeight(buttonId, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainPercentWidth(buttonId, 0.69f);
        constraintSet.constrainPercentHeight(buttonId, 0.05f);


        // 应用约束变化
        constraintSet.applyTo(constraintLayout);
    }

    @Override
    public void onClick(View v) {
        // Each listener is optional; a tap with no matching listener set does nothing.
        if (v == ivImageContent && onImageClickListener != null) {
            onImageClickListener.onClick(v);
        } else if (v == ivClose && onCloseClickListener != null) {
            onCloseClickListener.onClick(v);
        }else if (v == rootLayout && onCloseClickListener != null) {
            onCloseClickListener.onClick(v);
        }
    }

    public void setOnCloseClickListener(android.view.View.OnClickListener listener) {
        onCloseClickListener = listener;
    }

    public void setOnImageClickListener(android.view.View.OnClickListener listener) {
        onImageClickListener = listener;
    }

    public void setImageResource(String url) {
        // A null or empty URL is ignored and leaves any image already shown.
        if (ivImageContent == null || TextUtils.isEmpty(url)) {
            return;
        }

        pendingImageUrl = url;
        loadMainImageIfPossible();
    }

    public void setButtonImageResource(String url) {
        if (ivImageButton == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The button image is shown only once a URL arrives, and nothing here hides it again.
        ivImageButton.setVisibility(VISIBLE);
        RequestOptions options =
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter();
        // btnResType must be set before this call; only the value 1 decodes as an animated GIF,
        // and any other value loads a still image.
        if (btnResType == 1) {
            Glide.with(getContext())
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(ivImageButton);
        } else {
            Glide.with(getContext()).load(url).apply(options).into(ivImageButton);
        }
    }

    public void show(boolean b) {
        setVisibility(b ? VISIBLE : GONE);
    }

    public int getBtnResType() {
        return btnResType;
    }

    public void setBtnResType(int btnResType) {
        this.btnResType = btnResType;
    }
}
