/*
 * Default hint look: a rounded box holding the text, with the hint drawable hanging below it at a
 * chosen horizontal spot. The box fills the canvas except for a bottom strip as tall as the
 * drawable, and sizes come from the text layout plus padding.
 */
package com.alvevel.business.widget.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

public class DefaultHintStyle extends HintStyleAdapter {

    @Override
    public void drawBg(HintBuilder builder, Canvas canvas, RectF bgRect) {
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = canvas.getWidth();
        bgRect.bottom = canvas.getHeight() - builder.mHint.getIntrinsicHeight();

        builder.mPaint.setColor(builder.mBgColor);
        canvas.drawRoundRect(bgRect, builder.mBgCorner, builder.mBgCorner, builder.mPaint);
    }

    @Override
    public void drawHint(HintBuilder builder, Canvas canvas) {
        canvas.save();

        // Equal to (canvasWidth - hintWidth) * ratio, so 0 puts the drawable at the left edge and
        // 1 at the right edge; a 200 px canvas, a 20 px drawable and a ratio of 0.5 give x = 90.
        float x = canvas.getWidth() * builder.mHintLocationByRadio - builder.mHint.getIntrinsicWidth() * builder.mHintLocationByRadio;
        // Raising the drawable by mHintOffset makes it overlap the box's bottom edge; HintTextView
        // paints the box afterwards, so the box covers those pixels.
        float y = canvas.getHeight() - builder.mHint.getIntrinsicHeight() - builder.mHintOffset;
        canvas.translate(x, y);
        builder.mHint.draw(canvas);

        canvas.restore();
    }

    @Override
    public void drawText(HintBuilder builder, Canvas canvas) {
        canvas.save();
        canvas.translate(builder.mPaddingHorizontal, builder.mPaddingVertical);
        mLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getHeight(HintBuilder builder) {
        return getTextHeight() + builder.mPaddingVertical * 2 + builder.mHint.getIntrinsicHeight();
    }

    @Override
    public int getWidth(HintBuilder builder) {
        return getTextWidth() + builder.mPaddingHorizontal * 2;
    }
}
