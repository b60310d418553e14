/*
 * Extends CornerImageView so a drawable can be scaled to fill either the content width or the
 * content height. It keeps the aspect ratio and centers the drawable on the other axis.
 * configBounds computes the image matrix, and it is re-run after anything that may change the
 * sizes involved: a new image, an invalidation of the drawable, measure, frame or layout. A fill
 * type of 0, or any value other than the two constants, leaves the ImageView's normal scaling
 * untouched.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 宽度适应的ImageView
 */

public class WidthFillImageView extends CornerImageView {
    public static final int TYPE_FILL_WIDTH = 1;
    public static final int TYPE_FILL_HEIGHT = 2;

    private int mFillType = 0;

    public WidthFillImageView(Context context) {
        super(context);
    }

    public WidthFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthFillImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void configBounds() {
        if (mFillType != TYPE_FILL_WIDTH && mFillType != TYPE_FILL_HEIGHT) {
            return;
        }

        if (getDrawable() == null) {
            return;
        }

        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        int maxWith = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Skips until both the drawable's intrinsic size and the padded content area are positive,
        // for example before the first layout.
        if (drawableWidth <= 0 || drawableHeight <= 0 || maxWith <= 0 || maxHeight <= 0) {
            return;
        }
        // Bounds at the intrinsic size make the matrix map from intrinsic drawable pixels.
        getDrawable().setBounds(0, 0, drawableWidth, drawableHeight);

        Matrix matrix = getImageMatrix();
        float scale, dx = 0, dy = 0;
        // Example: a 300x200 content area and a 100x50 drawable with TYPE_FILL_WIDTH give scale 3,
        // height 150 and dy 25. With TYPE_FILL_HEIGHT they give scale 4, width 400 and dx -50, so
        // the overflow is cropped equally on both sides.
        if (mFillType == TYPE_FILL_WIDTH) {
            scale = maxWith / (float) drawableWidth;
            float scaledHeight = scale * (float) drawableHeight;
            dy = (maxHeight - scaledHeight) * 0.5f;
        } else {
            scale = maxHeight / (float) drawableHeight;
            float scaledWidth = scale * (float) drawableWidth;
            dx = (maxWith - scaledWidth) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        setImageMatrix(matrix);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (mFillType != WidthFillImageView.TYPE_FILL_WIDTH
                && mFillType != WidthFillImageView.TYPE_FILL_HEIGHT) {
            return;
        }
        configBounds();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        configBounds();
    }

    public void setFillType(int fillType) {
        this.mFillType = fillType;
        if (fillType != 0) {
            // The computed matrix is only drawn with the MATRIX scale type, so a non-zero fill
            // type switches to it; a later setScaleType call replaces it.
            setScaleType(ImageView.ScaleType.MATRIX);
            setAdjustViewBounds(true);
            configBounds();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so it still sees the old size; the call in onLayout
        // recomputes with the new one.
        configBounds();
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        configBounds();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        configBounds();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        configBounds();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        configBounds();
    }
}
