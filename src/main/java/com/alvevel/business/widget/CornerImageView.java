/*
 * An image view that, once setCorner is called, clips its drawing to a rectangle with a separate
 * radius per corner; until then it draws normally.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CornerImageView extends AppCompatImageView {

  private Path mPath;
  private RectF mRect;
  private float[] mRound;

  private final PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

  public CornerImageView(Context context) {
    super(context);
  }

  public CornerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mPath == null) {
      super.onDraw(canvas);
      return;
    }
    // The rounded rectangle is rebuilt on each draw so it follows the current size.
    mRect.set(0, 0, getWidth(), getHeight());
    mPath.reset();
    mPath.addRoundRect(mRect, mRound, Path.Direction.CCW);

    try {
      // On canvases that throw UnsupportedOperationException for clipPath, the image is drawn
      // unclipped.
      canvas.clipPath(mPath);
    } catch (UnsupportedOperationException e) {

    }
    super.onDraw(canvas);
  }

  public void setCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
    mPath = new Path();
    // Each radius is used for both x and y, in the top-left, top-right, bottom-right, bottom-left
    // order that addRoundRect reads.
    mRound = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
        bottomLeft, bottomLeft};
    mRect = new RectF();
    invalidate();
  }
}
