/*
 * Draws the image clipped to a rounded rectangle. setCorner creates the path, rectangle and
 * per-corner radii, and each onDraw then rebuilds a rounded rectangle the size of the view, clips
 * the canvas to it, and lets the image view draw. Until setCorner is called, mPath is null and
 * drawing is left unchanged.
 */
package com.obvalia.utils.dialog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BYCornerImageView extends AppCompatImageView {

    private Path mPath;
    private RectF mRect;
    private float[] mRound;

    private final PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public BYCornerImageView(Context context) {
        super(context);
    }

    public BYCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPath == null) {
            super.onDraw(canvas);
        } else {
            // The rectangle is reset to the current view size on every draw, so the clip follows
            // size changes after setCorner.
            mRect.set(0, 0, getWidth(), getHeight());
            // start from an empty path so earlier sizes do not stay in the clip
            mPath.reset();
            mPath.addRoundRect(mRect, mRound, Path.Direction.CCW);
            try {
                // If the canvas does not support path clipping, the exception is swallowed and the
                // image is drawn with square corners.
                canvas.clipPath(mPath);
            } catch (UnsupportedOperationException e) {
            }
            super.onDraw(canvas);
        }
    }

    /**
     * 设置4个角的圆角大小
     *
     * @param topLeft     左上角
     * @param topRight    右上角
     * @param bottomRight 右下角
     * @param bottomLeft  左下角
     */
    public void setCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        mPath = new Path();
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left that addRoundRect expects; e.g. setCorner(8, 8, 0, 0) rounds only the top
        // two corners by 8 px.
        float[] round = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        mRound = round;
        mRect = new RectF();
        invalidate();
    }

}
