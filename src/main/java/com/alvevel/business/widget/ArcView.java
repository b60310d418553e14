/*
 * Fills its area with one color and curves the bottom edge downward. onDraw paints a rectangle
 * from the top down to mArcHeight above the bottom. It then draws a quadratic curve from that
 * line's left end, pulled toward the bottom center, to its right end; filling the path closes it
 * along the straight line. Width and height come only from EXACTLY measure specs.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.config.StyleableRes;

public class ArcView extends View {

  private Paint mPaint;

  private int mBgColor;

  private int mArcHeight;

  private Rect mRect = new Rect(0, 0, 0, 0);

  private Path mPath = new Path();

  private int mWidth, mHeight;


  public ArcView(Context context) {
    super(context);
    initAttrs(context, null);
  }

  public ArcView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttrs(context, attrs);
  }

  public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(context, attrs);
  }

  public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initAttrs(context, attrs);
  }

  private void initAttrs(Context context, @Nullable AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ArcView);
    mArcHeight = typedArray.getDimensionPixelSize(StyleableRes.ArcView_arcHeight, 0);
    // Defaults to white when the bgColor attribute is absent; arcHeight defaults to 0, which draws
    // a plain rectangle.
    mBgColor = typedArray.getColor(StyleableRes.ArcView_bgColor, Color.parseColor("#FFFFFF"));

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    typedArray.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mBgColor);
    // An arc taller than the view is reset to 0 for this draw and every later one, since the field
    // itself is overwritten.
    if (mArcHeight > mHeight) {
      mArcHeight = 0;
    }
    mRect.set(0, 0, mWidth, mHeight - mArcHeight);
    canvas.drawRect(mRect, mPaint);
    if (mArcHeight > 0) {
      mPath.reset();
      mPath.moveTo(0, mHeight-mArcHeight);
      // The control point is the bottom center, so the curve's lowest point lies halfway to it.
      // Example: height 200 and arc 40 give a rectangle down to 160 and a curve reaching 180.
      mPath.quadTo(mWidth >> 1, mHeight, mWidth, mHeight - mArcHeight);
      canvas.drawPath(mPath, mPaint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthHint = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);

    int heightHint = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // With AT_MOST or UNSPECIFIED the stored size is kept, and it is 0 before any exact measure.
    if (widthMode == MeasureSpec.EXACTLY) {
      mWidth = widthHint;
    }

    if (heightMode == MeasureSpec.EXACTLY) {
      mHeight = heightHint;
    }
    setMeasuredDimension(mWidth, mHeight);
  }
}
