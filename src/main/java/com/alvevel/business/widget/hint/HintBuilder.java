/*
 * Fluent holder of hint settings: setters store text, colors, padding, the drawable, widths and
 * the style adapter, converting dp values to pixels with the builder's context. A build call first
 * lets the style adapter lay out the text, then hands the builder to a HintTextView, which reads
 * the same fields while measuring and drawing. The fields are package-private so the adapter and
 * the view can read them, and both also write them: init replaces an adaptive width and onMeasure
 * may enlarge the horizontal padding.
 */
package com.alvevel.business.widget.hint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import androidx.core.content.ContextCompat;

import cn.cydevex.util.DeviceUtil;

import app.config.ColorRes;
import app.config.DrawableIds;

public class HintBuilder {
    /**
     * Width marker meaning "fit the widest text line"; HintStyleAdapter.init replaces it with the
     * measured value.
     */
    public static final int Self_Adaption = -1;
    /**
     * Carries the text size and paints the background; the text color is kept separately in
     * mTextColor.
     */
    final Paint mPaint;

    Context mContext;

    CharSequence mText;
    int mTextColor;
    int mLineSpace;

    int mBgColor;
    int mBgCorner;

    int mPaddingVertical;
    int mPaddingHorizontal;

    Drawable mHint;
    /**
     * Horizontal position of the hint drawable as a fraction from 0 to 1 of the free space; 0.5
     * centers it.
     */
    float mHintLocationByRadio;
    /**
     * Pixels by which the drawable is raised into the box; this value is not converted from dp.
     */
    int mHintOffset;

    int mWidth;
    int mMaxWidth;
    int mMinWidth;

    Layout.Alignment mGravaty;
    HintStyleAdapter mStyleAdater;

    public HintBuilder(Context context) {
        mMaxWidth = Integer.MAX_VALUE;
        mWidth = Self_Adaption;
        mGravaty = Layout.Alignment.ALIGN_NORMAL;
        mHintOffset = 1;

        mContext = context;

        mText = "";
        mTextColor = ContextCompat.getColor(mContext, ColorRes.main_orange);
        mBgColor = Color.WHITE;
        mBgCorner = DeviceUtil.dpToPx(10, mContext);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DeviceUtil.dpToPx(15,mContext));

        mPaddingHorizontal = DeviceUtil.dpToPx(8, mContext);
        mPaddingVertical = DeviceUtil.dpToPx(4, mContext);

        mHint = mContext.getResources().getDrawable(DrawableIds.icon_hint);
        // Bounds at intrinsic size are needed because drawHint only translates the canvas and
        // never sets bounds itself.
        mHint.setBounds(0, 0, mHint.getIntrinsicWidth(), mHint.getIntrinsicHeight());
        mHintLocationByRadio = 0.5f;

        mStyleAdater = new DefaultHintStyle();
    }

    /**
     * Configures a view that already exists, such as one inflated from a layout; the adapter's
     * init runs first so the text layout exists before the view re-measures.
     */
    public HintTextView build(HintTextView hintTextView) {
        mStyleAdater.init(this);
        hintTextView.init(this);
        return hintTextView;
    }

    public HintBuilder setBg(int color,int cornerDp) {
        mBgColor = color;
        mBgCorner = DeviceUtil.dpToPx(cornerDp,mContext);
        return this;
    }

    public HintBuilder setHint(int hintRes) {
        mHint = mContext.getResources().getDrawable(hintRes);
        mHint.setBounds(0, 0, mHint.getIntrinsicWidth(), mHint.getIntrinsicHeight());
        return this;
    }

    public HintBuilder setLineSpace(int spaceDp) {
        mLineSpace = DeviceUtil.dpToPx(spaceDp,mContext);
        return this;
    }

    public HintBuilder setPadding(int horizontalDp, int verticalDp) {
        mPaddingHorizontal = DeviceUtil.dpToPx(horizontalDp,mContext);
        mPaddingVertical = DeviceUtil.dpToPx(verticalDp,mContext);
        return this;
    }

    public HintBuilder setTextSize(int spSize) {
        mPaint.setTextSize(DeviceUtil.dpToPx(spSize,mContext));
        return this;
    }

    public HintTextView build() {
        HintTextView hintTextView = new HintTextView(mContext);
        mStyleAdater.init(this);
        hintTextView.init(this);
        return hintTextView;
    }

    public HintBuilder setGravaty(Layout.Alignment gravaty) {
        mGravaty = gravaty;
        return this;
    }

    public HintBuilder setHintLocation(float location) {
        mHintLocationByRadio = location;
        return this;
    }

    public HintBuilder setHintOffset(int hintOffset) {
        mHintOffset = hintOffset;
        return this;
    }

    /**
     * Maximum and minimum widths are raw pixels; the maximum caps only an adaptive width, and
     * HintTextView.onMeasure applies the minimum.
     */
    public HintBuilder setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public HintBuilder setMinWidth(int minWidth) {
        mMinWidth = minWidth;
        return this;
    }

    public HintBuilder setStyleAdapter(HintStyleAdapter styleAdapter) {
        mStyleAdater = styleAdapter;
        return this;
    }

    public HintBuilder setText(CharSequence text) {
        mText = text;
        return this;
    }

    public HintBuilder setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    /**
     * A fixed pixel width, used directly as the text layout width; after a build with
     * Self_Adaption this field holds the measured width, so a later build keeps it unless it is
     * set again.
     */
    public HintBuilder setWidth(int width) {
        mWidth = width;
        return this;
    }
}
