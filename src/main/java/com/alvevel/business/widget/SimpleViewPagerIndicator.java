/*
 * Tab strip for a pager that builds one weighted cell per title, each holding a TextView and, when
 * flagged, a red-dot ImageView. It draws an optional bottom divider, optional vertical middle
 * dividers and a sliding indicator line over the children. The pager feeds it through scroll(),
 * which moves mTranslationX and, once the offset reaches 0, restyles the titles for the settled
 * page. setTitles, or either setRedPointPosition overload, rebuilds the children; mTitleViews and
 * mLinearViews are kept index-aligned with mTitles so that changeTitleTextColor can restyle by
 * position.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.util.DeviceUtil;

import app.config.DrawableIds;

import java.util.ArrayList;
import java.util.Collections;

public class SimpleViewPagerIndicator extends LinearLayout {
    private static final int COLOR_INDICATOR_COLOR = Color.GREEN;
    private static final int COLOR_TEXT_NORMAL = 0xFF9B9B9B;
    /**
     * Starts equal to the converted stroke width in init; changed only through
     * setmIndicatorLineHeight, which stores a raw pixel value.
     */
    private float mIndicatorLineHeight;
    private int mIndicatorColor = COLOR_INDICATOR_COLOR;
    /**
     * Holds 1 until init runs it through DeviceUtil.dpToPx, after which it is a pixel value.
     */
    private float mStrokeWidth = 1;
    private int mNormalColor = COLOR_TEXT_NORMAL;
    private int mTextSize = 15;
    private int mSelectedColor = COLOR_INDICATOR_COLOR;

    private final Paint mPaint = new Paint();
    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private final ArrayList<View> mLinearViews = new ArrayList<>();
    /**
     * Set by setTitles. Its length drives both the cell count and which middle-divider layout is
     * drawn.
     */
    private CharSequence[] mTitles = new CharSequence[0];

    /**
     * Number of tabs used to split the width for the indicator. It equals mTitles.length after
     * setTitles, and 0 makes scroll() return early.
     */
    private int mTabCount;
    /**
     * Left edge of the indicator line, in pixels from the view's left, set by scroll().
     */
    private float mTranslationX;
    private int mCurrentPosition = 0;
    /**
     * Fraction of one tab's width covered by the indicator line, which is centered within the tab.
     */
    private float mIndicatorLineRadio = 1;
    private float mDividerLineHeight;
    /**
     * The middle divider's width and height are used directly as pixel values, with no dp
     * conversion.
     */
    private float mMiddleDividerWidth = 4;
    private float mMiddleDividerHeight = 34;
    private int mDividerLineColor = 0xFFF2F2F2;
    private boolean mEnableDivider = false;
    private boolean mEnableTabDivider = true;
    private boolean mEnableMiddleDivider = false;
    private float mNormalHeightPercent = 1f;
    private float mIndicatorHeightPercent = 1f;
    private int mNormalBackground;
    private int mIndicatorBackground;
    /**
     * Values of 0 or less leave the text size unchanged when restyling.
     */
    private int mTextSizeNormal = -1;
    private int mTextSizeIndicator = -1;
    private boolean mBold = false;
    private boolean mBaldOnSelect = false;

    public void setBaldOnSelect(boolean baldOnSelect) {
        this.mBaldOnSelect = baldOnSelect;
    }

    public void setBold(boolean bold) {
        this.mBold = bold;
    }

    public interface ItemClickListener {
    }

    private ItemClickListener mOnItemClick;
    /**
     * Tab indices that get a red dot when the cells are rebuilt; -1 is never stored.
     */
    private ArrayList<Integer> mRedPointPositions = new ArrayList<>();

    public void setOnItemClick(ItemClickListener click) {
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final Context context = getContext();

        mPaint.setColor(mIndicatorColor);

        // Both line heights copy this converted width now, so a later setStrokeWidth does not
        // change them.
        mStrokeWidth = DeviceUtil.dpToPx(mStrokeWidth, context);
        mDividerLineHeight = mStrokeWidth;
        mIndicatorLineHeight = mStrokeWidth;
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the lines on top of the tab cells.
        super.dispatchDraw(canvas);
        // Centers the stroke half its width above the bottom edge so the line is not clipped. For
        // example, height 100 and stroke 3 gives (int) 98.5 = 98.
        int y = (int) (getHeight() - mStrokeWidth / 2);

        mPaint.setAntiAlias(true);
        if (mEnableDivider) {
            mPaint.setColor(mDividerLineColor);
            mPaint.setStrokeWidth(mDividerLineHeight);
            canvas.save();
            canvas.drawLine(0, y, getWidth(), y, mPaint);
            canvas.restore();
        }

        mPaint.setStrokeWidth(mStrokeWidth);
        if (mEnableMiddleDivider) {
            float leftDividerTop = (getHeight() - mMiddleDividerHeight) / 2;
            float leftDividerBottom = leftDividerTop + mMiddleDividerHeight;
            mPaint.setColor(mDividerLineColor);
            mPaint.setStrokeWidth(mMiddleDividerWidth);
            // Middle dividers are only drawn for 2 or 3 titles. With 3, the lines sit at (width -
            // dividerWidth) / 3 and twice that.
            if (mTitles.length == 2) {
                float x = (getWidth() - mMiddleDividerWidth) / 2;
                canvas.save();
                canvas.drawLine(x, leftDividerTop, x, leftDividerBottom, mPaint);
                canvas.restore();
            } else if (mTitles.length == 3) {
                float x1 = (getWidth() - mMiddleDividerWidth) / 3;
                float x2 = (getWidth() - mMiddleDividerWidth) * 2 / 3;
                canvas.save();
                canvas.drawLine(x1, leftDividerTop, x1, leftDividerBottom, mPaint);
                canvas.drawLine(x2, leftDividerTop, x2, leftDividerBottom, mPaint);
                canvas.restore();
            }
        }

        y = (int) (getHeight() - mIndicatorLineHeight / 2);
        if (mEnableTabDivider) {
            mPaint.setStrokeWidth(mIndicatorLineHeight);
            mPaint.setColor(mIndicatorColor);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.save();
            // Falls back to the canvas width before layout has given the view a width, and
            // Math.max stops a zero tab count from dividing by zero.
            int width = getWidth() <= 0 ? canvas.getWidth() : getWidth();
            int tabWidth = width / Math.max(1, mTabCount);
            // Moves to the tab's left edge plus half of the unused width. For a 1080 px width, 3
            // tabs and a ratio of 0.5: tabWidth is 360, the inset is 90 and the drawn line is 180
            // px long.
            canvas.translate(mTranslationX + tabWidth * (1.0f - mIndicatorLineRadio) / 2.0f, y);
            canvas.drawLine(0, 0, tabWidth * mIndicatorLineRadio, 0, mPaint);
            canvas.restore();
        }
    }

    public void setNormalHeightPercent(float mNormalHeightPercent) {
        this.mNormalHeightPercent = mNormalHeightPercent;
    }

    public void setIndicatorHeightPercent(float mIndicatorHeightPercent) {
        this.mIndicatorHeightPercent = mIndicatorHeightPercent;
    }

    public void setIndicatorBackground(int indicatorBackground) {
        this.mIndicatorBackground = indicatorBackground;
    }

    public void setNormalBackground(int normalBackground) {
        this.mNormalBackground = normalBackground;
    }

    public void setDividerLineColor(int dividerLineColor) {
        mDividerLineColor = dividerLineColor;
        invalidate();
    }

    public void setEnableDivider(boolean mEnableDivider) {
        this.mEnableDivider = mEnableDivider;
        invalidate();
    }

    public void setEnableTabDivider(boolean mEnableTabDivider) {
        this.mEnableTabDivider = mEnableTabDivider;
        invalidate();
    }

    public void setEnableMiddleDivider(boolean enableMiddleDivider) {
        this.mEnableMiddleDivider = enableMiddleDivider;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        // Also overwrites the selected text color, so call setSelectedColor after this method if
        // the two should differ.
        mSelectedColor = mIndicatorColor;
        invalidate();
    }

    public void setDividerLineHeight(float mDividerLineHeight) {
        this.mDividerLineHeight = mDividerLineHeight;
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
        invalidate();
    }

    /**
     * Returns early when this position is already the only red dot. Otherwise -1 clears all dots,
     * and any other value replaces them with that single position before the cells are rebuilt.
     */
    public void setRedPointPosition(int position) {
        if (mRedPointPositions.size() == 1 &&
                mRedPointPositions.contains(position)) {
            return;
        }

        mRedPointPositions.clear();
        if (position != -1) {
            mRedPointPositions.add(position);
        }
        removeAllViews();
        generateTitleView();
    }

    public void setRedPointPosition(ArrayList<Integer> positions) {
        // Both lists are sorted in place, including the caller's list, and then compared element
        // by element. An equal set skips the rebuild.
        if (null != positions && positions.size() == this.mRedPointPositions.size()) {
            Collections.sort(mRedPointPositions);
            Collections.sort(positions);

            boolean same = true;
            for (int i = 0; i < positions.size(); ++i) {
                if (!positions.get(i).equals(mRedPointPositions.get(i))) {
                    same = false;
                    break;
                }
            }

            if (same) {
                return;
            }
        }
        // A null list clears all dots, and -1 entries are dropped before the cells are rebuilt.
        this.mRedPointPositions.clear();
        if (null != positions) {
            for (int i = 0; i < positions.size(); ++i) {
                if (positions.get(i) != -1) {
                    this.mRedPointPositions.add(positions.get(i));
                }
            }
        }
        removeAllViews();
        generateTitleView();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        invalidate();
    }

    /**
     * Stores the raw value without dp conversion. Its effect is on the bottom divider's vertical
     * position and on the paint's default width.
     */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Titles must be non-null, because their length is read here. The rebuild styles each cell
     * from mCurrentPosition.
     */
    public void setTitles(CharSequence[] titles, int textSize) {
        mTitles = titles;
        mTabCount = titles.length;
        mTextSize = textSize;

        generateTitleView();
    }

    public void scroll(int currentPos, float positionOffset) {
        if (mTabCount == 0) {
            return;
        }

        int viewWidth = getMeasuredWidth();
        // viewWidth / mTabCount is integer division before the float multiply. For example, 1080
        // px, 3 tabs, position 1 and offset 0.5 give 360 * 1.5 = 540.
        mTranslationX = viewWidth / mTabCount * (currentPos + positionOffset);

        // The selected title is only restyled once the pager has fully settled on a page.
        if (positionOffset == 0) {
            mCurrentPosition = currentPos;
            changeTitleTextColor(currentPos);
        }
        invalidate();
    }

    /**
     * Relies on mTitleViews, mLinearViews and mTitles sharing indices, so it must run after
     * generateTitleView.
     */
    private void changeTitleTextColor(int position) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            CharSequence text = mTitles[i];
            TextPaint paint = mTitleViews.get(i).getPaint();
            // Fake bold is reset for every tab first, so only the selected tab keeps it when mBold
            // is set.
            paint.setFakeBoldText(false);

            if (i == position) {
                mTitleViews.get(i).setTextColor(mSelectedColor);
                if (mBaldOnSelect) {
                    mTitleViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (mIndicatorBackground != 0) {
                    mLinearViews.get(i).setBackgroundResource(mIndicatorBackground);
                }
                // Heights come from this view's current height times the percent and are written
                // into the existing LayoutParams without requesting a layout.
                int height = (int) (getHeight() * mIndicatorHeightPercent);
                mLinearViews.get(i).getLayoutParams().height = height;
                if (mTextSizeIndicator > 0) {
                    mTitleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSizeIndicator);
                }

                if (mBold) {
                    paint.setFakeBoldText(true);
                }
            } else {
                if (mNormalBackground != 0) {
                    mLinearViews.get(i).setBackgroundResource(mNormalBackground);
                }
                mTitleViews.get(i).setTextColor(mNormalColor);
                mTitleViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                int height = (int) (getHeight() * mNormalHeightPercent);
                mLinearViews.get(i).getLayoutParams().height = height;
                if (mTextSizeNormal > 0) {
                    mTitleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSizeNormal);
                }
            }
        }
    }

    public void setmIndicatorLineHeight(int height) {
        mIndicatorLineHeight = height;
    }

    public void setIndicatorLineRaido(float ratio) {
        mIndicatorLineRadio = ratio;
    }

    public void setMiddleDividerWidth(float middleDividerWidth) {
        this.mMiddleDividerWidth = middleDividerWidth;
    }

    public void setMiddleDividerHeight(float middleDividerHeight) {
        this.mMiddleDividerHeight = middleDividerHeight;
    }

    private void generateTitleView() {
        // Clearing the old cells here means callers need not remove them first.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }

        int count = mTitles.length;
        // With weight sum equal to the title count and each cell weighted 1, every tab gets an
        // equal share of the width.
        setWeightSum(count);

        mTitleViews.clear();
        mLinearViews.clear();
        for (int i = 0; i < count; i++) {
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.weight = 1;
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            //init title view
            final TextView tv = new TextView(this.getContext());
            layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // Uses mCurrentPosition so a rebuild keeps the current tab's color; the size and
            // background rules in changeTitleTextColor are not applied here.
            if (i == mCurrentPosition) {
                tv.setTextColor(mSelectedColor);
                if (mBaldOnSelect) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else {
                tv.setTextColor(mNormalColor);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tv.setText(mTitles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
            tv.setLayoutParams(layoutParams);
            tv.setMaxLines(1);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleViews.add(tv);

            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            linearLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
            linearLayout.addView(tv);
            // The red dot sits 3 to the right of the title and is lifted by a 7 bottom margin,
            // both converted through DeviceUtil.dpToPx.
            if (mRedPointPositions.contains(i)) {
                ImageView imageView = new ImageView(getContext());
                MarginLayoutParams redLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                redLayoutParam.setMargins(DeviceUtil.dpToPx(3, getContext()), 0, 0, DeviceUtil.dpToPx(7, getContext()));
                imageView.setLayoutParams(redLayoutParam);
                imageView.setImageResource(DrawableIds.red_point);
                linearLayout.addView(imageView);
            }

            mLinearViews.add(linearLayout);
            this.addView(linearLayout);
        }
    }
}
