/*
 * Lets the user place a bitmap under a fixed-size clip frame and cut out what lies inside it.
 * setDrawable stores the bitmap and frame size and clears mPlaced. place() then runs on the next
 * draw or crop, centring the frame and setting mMatrix so the picture just covers it. Drags and
 * pinches change mMatrix in view coordinates, and each is followed by keepCovering().
 * getCropImage() redraws the bitmap through that same matrix onto a canvas the size of the frame.
 * Touches are ignored until placement has happened.
 */
package com.mitenia.medialib.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a clip frame in its middle. The user drags the picture and pinches to zoom
 * it; it always covers the frame. getCropImage() gives the part of the picture inside the frame.
 */
public class CropImageView extends View {
    private static final int MASK_COLOR = 0x99000000;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private int mClipWidth;
    private int mClipHeight;
    /**
     * Stays false until place() has worked out the frame and matrix for the current bitmap and
     * view size. setDrawable and onSizeChanged clear it, so the next draw recomputes both.
     */
    private boolean mPlaced;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                // Only zooming out is clamped. If a factor would take the scale below minScale, it
                // is replaced so the result lands exactly on it: scale 1.0, minimum 0.8 and factor
                // 0.5 give factor 0.8.
                if (scale * factor < minScale()) {
                    factor = minScale() / scale;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the finger focus can pull an edge of the picture inside the frame,
                // even at the minimum scale, so the picture is shifted back.
                keepCovering();
                invalidate();
                return true;
            }
        });
    }

    /** Shows the bitmap under a clip frame of the given size, the picture just covering it. */
    public void setDrawable(Bitmap bitmap, int clipWidth, int clipHeight) {
        mBitmap = bitmap;
        mClipWidth = clipWidth;
        mClipHeight = clipHeight;
        mPlaced = false;
        invalidate();
    }

    /** The part of the picture inside the clip frame, at the frame's size. */
    public Bitmap getCropImage() {
        place();
        Bitmap crop = Bitmap.createBitmap(mClipWidth, mClipHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        // The translation maps the frame's top-left corner to (0,0) of the crop. Because the
        // matrix is the one used on screen, the crop holds what the frame shows.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        return crop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the frame's centre, so the next draw recomputes placement and drops the
        // user's pan and zoom.
        mPlaced = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        place();
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        canvas.save();
        // DIFFERENCE keeps everything except the frame, so the mask darkens only the area around
        // it.
        canvas.clipRect(mFrame, Region.Op.DIFFERENCE);
        canvas.drawColor(MASK_COLOR);
        canvas.restore();
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPlaced) {
            // Before placement the frame and matrix are unset, so a gesture would have nothing to
            // move against.
            return false;
        }
        // Every event reaches the detector first, so isInProgress() already reflects this event.
        mScaleDetector.onTouchEvent(event);
        int index = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepCovering();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                index = event.getActionIndex() == 0 ? 1 : 0;
                break;
            default:
                break;
        }
        // The position is recorded on every event, including DOWN, so the first MOVE measures from
        // the touch point.
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        return true;
    }

    /** Centres the frame in the view and the picture, scaled to just cover it, under the frame. */
    private void place() {
        // A width of 0 means the view hasn't been laid out yet and there is no size to centre the
        // frame in.
        if (mPlaced || mBitmap == null || getWidth() == 0) {
            return;
        }
        // For example, a 1080x1920 view with a 600x600 clip gives a frame from (240,660) to
        // (840,1260).
        mFrame.set((getWidth() - mClipWidth) / 2f, (getHeight() - mClipHeight) / 2f,
                (getWidth() + mClipWidth) / 2f, (getHeight() + mClipHeight) / 2f);
        float scale = minScale();
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
                mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
        mPlaced = true;
    }

    private float minScale() {
        // Taking the larger ratio makes both sides cover the frame. A 1200x800 bitmap and a
        // 600x600 clip give max(0.5, 0.75) = 0.75, so the picture is 900x600.
        return Math.max(1f * mClipWidth / mBitmap.getWidth(), 1f * mClipHeight / mBitmap.getHeight());
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // MSCALE_X is the scale only because the matrix holds just uniform scaling and
        // translation.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that no part of the frame is left uncovered. */
    private void keepCovering() {
        RectF picture = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(picture);
        float dx = 0;
        float dy = 0;
        // The picture is at least as large as the frame, so on each axis at most one side can be
        // uncovered. A picture left edge at 300 against a frame left edge at 240 gives dx = -60.
        if (picture.left > mFrame.left) {
            dx = mFrame.left - picture.left;
        } else if (picture.right < mFrame.right) {
            dx = mFrame.right - picture.right;
        }
        if (picture.top > mFrame.top) {
            dy = mFrame.top - picture.top;
        } else if (picture.bottom < mFrame.bottom) {
            dy = mFrame.bottom - picture.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
