/*
 * Lays out its children in one row and keeps the last child at the end of that row. onMeasure
 * measures every visible child, sums their widths with margins, and records the last child and its
 * width. onLayout then fills the row with the earlier children until one would overflow the
 * content width. It drops trailing children until the recorded last child fits, appends that
 * child, and positions the chosen views left to right. onLayout depends on the fields set by the
 * preceding onMeasure.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局的标签的单行显示
 */
public class FlowLabelSingleLineLayout extends ViewGroup {
    /**
     * The views chosen for the row in the current layout pass.
     */
    private List<View> lineViews = new ArrayList<>();
    /**
     * Set by onMeasure to the final child and to its width including horizontal margins; read by
     * onLayout.
     */
    private View lastView;
    private int lastViewWidth;

    /*
    ViewGroup获取内容区的宽
     */
    private int getContentWidth() {
        // Uses getWidth, so it is meaningful only once this view has been given a size.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public FlowLabelSingleLineLayout(Context context) {
        this(context, null);
    }

    public FlowLabelSingleLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLabelSingleLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.lineViews.clear();
        int childCount = getChildCount();
        int width = 0;
        int height = 0;

        int left = getPaddingLeft();
        int top = getPaddingTop();

        // Stops one short of the last child, which is placed only through lastView when the row
        // overflows.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Example: content width 200, earlier children taking 80, 70 and 60 with margins. The
            // third brings the total to 210, so the row is cut there. With a 50 wide last child,
            // 50 + 150 fits and the row is first, second, last. With a 90 wide last child, the
            // second is dropped, leaving 80 + 90.
            if (childWidth + width + layoutParams.leftMargin + layoutParams.rightMargin > getContentWidth()) {
                if (lastViewWidth + width > getContentWidth()) {
                    while (true) {
                        // Stops when the row is empty, even if the last child still does not fit.
                        if (lineViews.size() <= 0) {
                            Log.d("Kevin", "55555:");
                            break;
                        }
                        View lastRemoveView = lineViews.remove(lineViews.size() - 1);
                        childWidth = lastRemoveView.getMeasuredWidth();
                        layoutParams = (MarginLayoutParams) lastRemoveView.getLayoutParams();
                        // childWidth and layoutParams are reloaded for the removed view, so the
                        // amount subtracted matches the amount once added for it.
                        width -= (childWidth + layoutParams.leftMargin + layoutParams.rightMargin);
                        Log.d("Kevin", "4444 view:" + i + " curChildWidth:" + childWidth + " size:" + lineViews.size() + " width:" + getContentWidth());

                        if (lastViewWidth + width <= getContentWidth()) break;
                    }
                }
                if (lastView != null) {
                    lineViews.add(lastView);
                }
                // No later child is considered once the row has overflowed.
                break;
            }

            width += (childWidth + layoutParams.leftMargin + layoutParams.rightMargin);
            height = Math.max(height, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);

            lineViews.add(child);
            Log.d("Kevin", "index:" + i + " childWidth:" + childWidth);
        }
        int startX = left;
        int startY = top;
        for (int i = 0; i < lineViews.size(); i++) {
            View child = lineViews.get(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // Each view sits at the running x plus its left margin, below the top padding plus its
            // top margin. x then advances by the view's width and both margins, so views share one
            // top edge and never wrap.
            int childLeft = startX + layoutParams.leftMargin;
            int childTop = startY + layoutParams.topMargin;
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft, childTop, childRight, childBottom);
            startX += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Gives every child MarginLayoutParams, which onMeasure and onLayout cast to.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width is the sum of child widths plus margins plus padding unless EXACTLY; height is the
     * tallest child plus margins plus padding unless EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int maxChildHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            width += childWidth;
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            // Reached only when the final child is not GONE; otherwise lastView keeps its earlier
            // value.
            if (i == childCount - 1) {
                lastViewWidth = childWidth;
                lastView = child;
            }
            width = Math.max(width, width);
        }
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight();
        int height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : maxChildHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }
}
