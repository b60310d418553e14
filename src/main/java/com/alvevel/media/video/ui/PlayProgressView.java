/*
 * Custom-drawn progress bar with three layers: a tiled bitmap fills the played part inside a
 * pill-shaped clip, a half-transparent line covers the rest, and a thumb icon marks the current
 * point. The track spans the view width minus the icon width and is shifted right by half the icon
 * width, so the thumb stays inside the view at both ends. A touch that starts near the thumb drags
 * a separate `mDragProgress`, which is drawn instead of `mProgress` while dragging. It reports
 * `onDraging` on each move and `onDragProgress` on release.
 */
package com.alvevel.media.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.ColorRes;
import app.res.DrawableIds;

import cn.cydevex.util.DeviceUtil;

import com.obvalia.utils.AppContext2;

public class PlayProgressView extends View implements VideoProgressController {
    /**
     * Fixed view height of 30 dp, applied in `onMeasure` whatever the height spec asks for.
     */
    private static final int MIN_HEIGHT = DeviceUtil.dpToPx(30.0F, AppContext2.getContext());

    private Paint mPaint;
    private Drawable mCurrentIcon;
    private BitmapDrawable mProgressDrawable;
    private float mProgress = 0f;

    /**
     * When false, `onTouchEvent` still consumes every event but ignores it.
     */
    private boolean mCanInteraction = true;

    public void setCanInteraction(boolean enable) {
        this.mCanInteraction = enable;
    }

    private DragProgressListener mOnDragProgress;

    private float mDragProgress;
    private boolean mIsDraging;
    private boolean mHideDragIcon = false;


    public PlayProgressView(Context context) {
        super(context);
        init();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getProgressWidth() {
        // Track length in pixels. For example width 300 and icon width 40 give 260.
        return getWidth() - mCurrentIcon.getIntrinsicWidth();
    }

    private int getInvalidWidth() {
        // Left inset of the track. With a 40 px icon it is 20, so the thumb, drawn from x =
        // `layerWidth`, is centred on the end of the fill.
        return mCurrentIcon.getIntrinsicWidth() / 2;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mCurrentIcon = ContextCompat.getDrawable(getContext(), DrawableIds.media_video_play_node);
        if (mCurrentIcon != null) {
            mCurrentIcon.setBounds(0, 0, mCurrentIcon.getIntrinsicWidth(), mCurrentIcon.getIntrinsicHeight());
        }
        mProgressDrawable = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), DrawableIds.media_seekbar_progress_icon));
        if (mProgressDrawable != null) {
            mProgressDrawable.setBounds(0, 0, mProgressDrawable.getIntrinsicWidth(), mProgressDrawable.getIntrinsicHeight());
            // REPEAT tiling makes the bitmap repeat across the fill width set in `onDraw` instead
            // of stretching.
            mProgressDrawable.setTileModeX(Shader.TileMode.REPEAT);
            // Stroke width equals the bitmap height, so the remainder line is as thick as the
            // filled part.
            mPaint.setStrokeWidth(mProgressDrawable.getIntrinsicHeight());
        }
    }

    public void hideDragIcon(boolean hide) {
        this.mHideDragIcon = hide;
        invalidate();
    }

    private Path path = new Path();

    private PaintFlagsDrawFilter flagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(flagsDrawFilter);
        // While dragging, the finger position is drawn instead of the playback position, so
        // progress updates from the player do not move the thumb away from the finger.
        float progress = mIsDraging ? mDragProgress : mProgress;
        // Fill width in pixels; for example track 260 and progress 0.5 give 130.
        int layerWidth = (int) (getProgressWidth() * progress);

        int height = mProgressDrawable.getIntrinsicHeight();

        canvas.save();
        canvas.translate(getInvalidWidth(), getHeight() / 2 - mProgressDrawable.getIntrinsicHeight() / 2);
        path.reset();
        // A corner radius of half the height gives rounded ends, and clipping to this path trims
        // the tiled bitmap to that shape.
        path.addRoundRect(0, 0, layerWidth, height, height / 2, height / 2, Path.Direction.CCW);

        canvas.clipPath(path);
        mProgressDrawable.setBounds(0, 0, layerWidth, mProgressDrawable.getIntrinsicHeight());
        mProgressDrawable.draw(canvas);
        canvas.restore();

        /**绘制透明进度条**/
        canvas.save();
        mPaint.setStrokeWidth(mProgressDrawable.getIntrinsicHeight());
        mPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.white_50));
        // The remainder starts where the fill ends and runs to the end of the track; for example
        // 260 − 130 = 130 px.
        canvas.translate(getInvalidWidth() + layerWidth, getHeight() / 2);
        canvas.drawLine(0, 0, getProgressWidth() - layerWidth, 0, mPaint);
        canvas.restore();

        /**绘制当前进度图标**/
        canvas.save();
        if (mCurrentIcon != null && !mHideDragIcon) {
            mCurrentIcon.setBounds(0, 0, mCurrentIcon.getIntrinsicWidth(), mCurrentIcon.getIntrinsicHeight());
            // The icon's left edge sits at `layerWidth` in view coordinates, which puts its centre
            // at inset + `layerWidth`, where the fill ends.
            canvas.translate(layerWidth, getHeight() / 2 - mCurrentIcon.getIntrinsicHeight() / 2);
            mCurrentIcon.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentIcon != null) {
            // The width is taken from the spec size in any mode, and the height is always
            // `MIN_HEIGHT`.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MIN_HEIGHT);
        }
    }

    /**
     * 控制点滑动
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mCanInteraction) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) event.getX();
                // Thumb centre in view coordinates. For example progress 0.5, track 260 and inset
                // 20 give 150, so a touch within 15 dp of that point starts a drag.
                int progressX = (int) (mProgress * getProgressWidth()) + getInvalidWidth();
                if (Math.abs(downX - progressX) < DeviceUtil.dpToPx(15.0F, getContext())) {
                    mIsDraging = true;
                    if (getWidth() != 0) {
                        // The drag starts from the current progress, so a touch that does not move
                        // leaves the position unchanged.
                        mDragProgress = mProgress;
                    }
                } else {
                    mIsDraging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDraging) {
                    int moveX = (int) event.getX();
                    if (getWidth() != 0) {
                        // Inverse of the drawing mapping; for example x = 85 gives (85 − 20) / 260
                        // = 0.25. Touches beyond the track are clamped just below.
                        mDragProgress = ((float) (moveX - getInvalidWidth())) / getProgressWidth();
                    }
                    if (mDragProgress > 1f) {
                        mDragProgress = 1f;
                    }

                    if (mDragProgress < 0f) {
                        mDragProgress = 0f;
                    }
                    if (mOnDragProgress != null) {
                        mOnDragProgress.onDraging();
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDraging) {
                    // Clamped again so the released value is always within [0, 1].
                    if (mDragProgress > 1f) {
                        mDragProgress = 1f;
                    }
                    if (mDragProgress < 0f) {
                        mDragProgress = 0f;
                    }
                    if (mOnDragProgress != null) {
                        mOnDragProgress.onDragProgress(mDragProgress);
                    }
                }
                invalidate();
                // `mIsDraging` stays true until this posted task runs, so `onDraw` keeps using
                // `mDragProgress` until then.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mIsDraging = false;
                    }
                });
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag reports nothing to the listener, and the thumb returns to
                // `mProgress`.
                mIsDraging = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setProgress(float percent) {
        // Not clamped here; callers are expected to pass a fraction in [0, 1] for the width math
        // in `onDraw`.
        mProgress = percent;
        invalidate();
    }

    @Override
    public void setOnDragProgressListener(DragProgressListener listener) {
        this.mOnDragProgress = listener;
    }

    public interface DragProgressListener {
        /**
         * @param percent 进度百分比 [0 - 1]
         */
        void onDragProgress(float percent);

        /**
         * 拖动中
         */
        void onDraging();
    }
}
