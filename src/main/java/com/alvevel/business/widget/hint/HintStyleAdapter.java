/*
 * Turns a HintBuilder's text settings into a StaticLayout that concrete styles use to size and
 * draw a hint. init builds a paint from the builder's color and text size and resolves an adaptive
 * width by measuring the widest line, capped at the maximum. It then lays the text out at that
 * width with the chosen alignment and line spacing. Subclasses read the result through mLayout and
 * the two size getters, which work only after init has run.
 */
package com.alvevel.business.widget.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class HintStyleAdapter {

    protected StaticLayout mLayout;

    /**
     * An unbounded layout width means lines break only at explicit newlines. Returns the widest
     * line in px, rounded up to int.
     */
    private int measureLines(HintBuilder builder, CharSequence text, TextPaint textPaint) {
        mLayout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.f, builder.mLineSpace, true);
        int lineCount = mLayout.getLineCount();
        int maxLineLength = 0;
        for (int i = 0; i < lineCount; i++) {
            int length = (int) Math.ceil(mLayout.getLineWidth(i));
            if (length > maxLineLength) {
                maxLineLength = length;
            }
        }
        return maxLineLength;
    }

    protected int getTextHeight() {
        return mLayout.getHeight();
    }

    protected int getTextWidth() {
        // Returns the layout width, which is the builder's width rather than the width of the
        // widest line.
        return mLayout.getWidth();
    }

    protected void init(HintBuilder builder) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) builder.mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        TextPaint textPaint = new TextPaint();
        textPaint.density = dm.density;
        textPaint.setColor(builder.mTextColor);
        textPaint.setTextSize(builder.mPaint.getTextSize());
        textPaint.setAntiAlias(true);

        // Example: lines of 120 px and 80 px with a maximum of 100 give a width of 100, and the
        // final layout below wraps the first line.
        if (builder.mWidth == HintBuilder.Self_Adaption) {
            builder.mWidth = measureLines(builder, builder.mText, textPaint);

            if (builder.mWidth > builder.mMaxWidth) {
                builder.mWidth = builder.mMaxWidth;
            }
        }

        mLayout = new StaticLayout(builder.mText, textPaint, builder.mWidth, builder.mGravaty, 1.f, builder.mLineSpace, true);


    }

    abstract void drawBg(HintBuilder builder, Canvas canvas, RectF rectF);

    abstract void drawText(HintBuilder builder, Canvas canvas);

    abstract int getHeight(HintBuilder builder);

    abstract void drawHint(HintBuilder builder, Canvas canvas);

    abstract int getWidth(HintBuilder builder);

}
