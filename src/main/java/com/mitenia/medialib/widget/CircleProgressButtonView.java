package com.mitenia.medialib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The record button: a tap starts its progress ring (and its click listener, which starts the
 * recording); a second tap, or the ring running full at the time limit, ends the take and tells the
 * listener.
 */
public class CircleProgressButtonView extends View {

    /**
     * onLongClick and onNoMinRecord belong to a press-and-hold button with a shortest take; this one
     * starts on a tap and has no shortest take, so it calls neither.
     */
    public interface RecordProgressListener {
        void onLongClick();

        void onNoMinRecord(int currentTime);

        /** The take ended: tapped again or the time limit reached. */
        void onRecordFinishedListener();
    }

    /** The time limit in seconds when the online config gives none. */
    private static final int DEFAULT_TIME = 15;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mTime = DEFAULT_TIME;
    private float mProgress;
    private ValueAnimator mAnimator;
    private RecordProgressListener mListener;

    public CircleProgressButtonView(Context context) {
        this(context, null);
    }

    public CircleProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** The longest take, in seconds. */
    public void setTime(int time) {
        mTime = time;
    }

    public void setOnLongClickListener(RecordProgressListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        if (mAnimator != null) {
            mAnimator.cancel();
            return true;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(mTime * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                mProgress = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onRecordFinishedListener();
                }
            }
        });
        mAnimator.start();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 4 * getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mAnimator != null ? Color.RED : Color.WHITE);
        canvas.drawCircle(cx, cy, radius - 2 * stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x80FFFFFF);
        canvas.drawCircle(cx, cy, radius - stroke / 2, mPaint);
        mPaint.setColor(Color.GREEN);
        mRing.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2,
                cy + radius - stroke / 2);
        canvas.drawArc(mRing, -90, 360 * mProgress, false, mPaint);
    }
}
