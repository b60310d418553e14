/*
 * Custom view that sizes and paints itself entirely through a HintBuilder and its style adapter.
 * Until init receives the builder, it measures like a plain View and draws nothing. Measuring asks
 * the adapter for width and height and ignores the parent's measure specs. Drawing calls the
 * adapter for the hint drawable, then the background, then the text, so each later layer paints
 * over the earlier ones.
 */
package com.alvevel.business.widget.hint;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HintTextView extends View {
    private HintBuilder mBuilder;
    private RectF mBgRect;

    /**
     * HintBuilder.build calls this after the adapter's init, so requestLayout measures against the
     * prepared text layout.
     */
    void init(HintBuilder builder) {
        mBgRect = new RectF();
        this.mBuilder = builder;
        requestLayout();
    }

    public HintTextView(Context context) {
        super(context);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBuilder == null) {
            return;
        }

        mBuilder.mStyleAdater.drawHint(mBuilder, canvas);
        mBuilder.mStyleAdater.drawBg(mBuilder, canvas, mBgRect);
        mBuilder.mStyleAdater.drawText(mBuilder, canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBuilder == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int height = mBuilder.mStyleAdater.getHeight(mBuilder);
        int width = mBuilder.mStyleAdater.getWidth(mBuilder);

        //居中对齐处理
        if (width < mBuilder.mMinWidth) {
            mBuilder.mPaddingHorizontal += (mBuilder.mMinWidth - width) / 2;
            width = mBuilder.mMinWidth;
        }

        setMeasuredDimension(width, height);
    }


}
