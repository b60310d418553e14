/*
 * Stand-in for the WheelPicker view (com.aigestudio.wheelpicker, not served by the registries this
 * project reaches): the members the app calls. It draws the items around the selected one, the
 * selected one in its own colour, and a vertical drag moves the selection one item per row height,
 * wrapping round when cyclic.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private int selectedTextColor = Color.BLACK;
    private int textColor = Color.GRAY;
    private boolean cyclic;
    private int visibleItemCount = 7;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List data) {
        this.data.clear();
        this.data.addAll(data);
        setSelectedItemPosition(selected);
    }

    public void setSelectedItemPosition(int position) {
        selected = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    private float rowHeight() {
        return paint.getFontSpacing() * 1.6f;
    }

    /** The item shown at offset rows from the selection, or -1 where there is none. */
    private int itemAt(int offset) {
        int n = data.size();
        int i = selected + offset;
        if (cyclic && n > 0) {
            return ((i % n) + n) % n;
        }
        return i >= 0 && i < n ? i : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * visibleItemCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        int half = visibleItemCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = itemAt(offset);
            if (index < 0) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedTextColor : textColor);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + offset * row, paint);
        }
    }

    /**
     * Each move sets the selection straight to the start position plus the rounded rows dragged,
     * with no fling or settling scroll, unlike the library's WheelPicker, which keeps scrolling
     * with inertia after release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int rows = Math.round((downY - event.getY()) / rowHeight());
                int n = data.size();
                int next = downSelected + rows;
                if (cyclic && n > 0) {
                    next = ((next % n) + n) % n;
                }
                setSelectedItemPosition(next);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
