/*
 * Badge text view for an unread count: white 12 dp text centered on a red circle or pill that
 * onDraw paints behind the text. onMeasure keeps the width at least equal to the height, so short
 * numbers get a circle and longer ones a stadium shape. setData sets the text, capping it at 99+,
 * and hides the badge for counts of zero or less.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.cydevex.util.DeviceUtil;

import app.config.ColorRes;

public class RedPointNumberView extends AppCompatTextView {

    private Paint mPaint;

    /**
     * The only constructor takes attrs; it sets up paint, text style and padding and starts the
     * badge hidden through setData(0).
     */
    public RedPointNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.text_red));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(12, context));
        setTextColor(getResources().getColor(ColorRes.white));
        int verticalPadding = DeviceUtil.dpToPx(1, context);
        int horizontalPadding = DeviceUtil.dpToPx(5, context);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        setData(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int nHeight = getHeight();
        // The height is rounded down to an even number so the radius is whole; for example 25 px
        // becomes 24, radius 12.
        if (nHeight % 2 > 0) {
            nHeight -= nHeight % 2;
        }
        float nCenterX = getWidth() /2;
        int nCenterY = nHeight / 2;
        float nRadis = nCenterY;

        // When half the width equals the radius the view is square and one circle is drawn.
        // Otherwise two end circles joined by a rectangle form a pill: width 40 and height 24 give
        // circles at x 12 and 28 and a rectangle from 12 to 28.
        if (nCenterX == nRadis) { //圆形
            canvas.drawCircle(nCenterX, nCenterY, nCenterX, mPaint);
        } else {
            float nCenterXRight = getWidth() - nCenterY;
            canvas.drawCircle(nRadis, nCenterY, nRadis, mPaint);
            canvas.drawCircle(nCenterXRight, nCenterY, nRadis, mPaint);
            int nLeft = (int) nRadis;
            int nTop = 0;
            int nBottom = nHeight;
            int nRight = (int) nCenterXRight;

            canvas.drawRect(nLeft, nTop, nRight, nBottom, mPaint);
        }

        // Super runs last so the text draws on top of the red shape.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int nWidth = getMeasuredWidth();
        int nHeight = getMeasuredHeight();
        // Widening to the height makes a single digit square, so it draws as a circle.
        int nMeasureWidth = Math.max(nWidth, nHeight);
        setMeasuredDimension(nMeasureWidth, nHeight);
    }

    public void setData(int count) {
        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative count hides the view with
        // GONE.
        if (count > 0) {
            if (count > 99) {
                setText("99+");
            } else {
                setText(Integer.toString(count));
            }

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
