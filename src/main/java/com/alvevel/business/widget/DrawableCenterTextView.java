/*
 * A text view that centers its left drawable and its text together as one block by shifting the
 * canvas before the normal draw.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

  private boolean mSkipCenterDraw = false;

  public DrawableCenterTextView(Context context) {
    super(context);
  }

  public DrawableCenterTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mSkipCenterDraw) {
      super.onDraw(canvas);
      return;
    }

    Drawable leftDrawable = getCompoundDrawables()[0];

    if (leftDrawable != null) {
      float textWidth = getPaint().measureText(getText().toString());
      float drawablePadding = getCompoundDrawablePadding();
      float drawableWidth = leftDrawable.getIntrinsicWidth();
      float bodyWidth = textWidth + drawableWidth + drawablePadding;
      // Half the free width. Example: view 300, padding 0, text 100, drawable 40 and drawable
      // padding 10 give a body of 150 and a shift of 75.
      float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
      canvas.translate(dx, 0);
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Matches gravity values exactly. CENTER and CENTER_HORIZONTAL become left-aligned so the
    // shift centers the block; any other value turns the shift off. This runs only after XML
    // inflation, so a view built in code keeps the shift on.
    int gravity = getGravity();
    switch (gravity) {
      case Gravity.CENTER: {
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        break;
      }
      case Gravity.CENTER_HORIZONTAL: {
        setGravity(Gravity.LEFT);
        break;
      }
      default: {
        mSkipCenterDraw = true;
      }
    }
  }
}
