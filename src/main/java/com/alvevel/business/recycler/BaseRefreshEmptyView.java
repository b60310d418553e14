/*
 * Empty-state panel for a list. It inflates a layout holding a hint image, a hint text and a
 * button, and keeps references to all three. The three shorter constructors chain into the
 * four-argument one, so inflation happens exactly once per instance. The setters forward to the
 * child views; the getters expose them for changes the setters don't cover.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.config.IdRes;
import app.config.LayoutRes;

public class BaseRefreshEmptyView extends RelativeLayout {
    private ImageView mHintImg;
    private TextView mHintTv;
    private TextView mBtnTv;

    public BaseRefreshEmptyView(Context context) {
        this(context, null);
    }

    public BaseRefreshEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor requires API level 21 or higher.
     */
    public BaseRefreshEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // inflate attaches the layout's views directly under this RelativeLayout.
        inflate(context, LayoutRes.picbase_recyclerview_data_empty, this);
        // The ids ivHint, tvHint and tvBtn must exist in the inflated layout, or these fields are
        // null and the setters throw.
        mHintImg = (ImageView) findViewById(IdRes.ivHint);
        mHintTv = (TextView) findViewById(IdRes.tvHint);
        mBtnTv = (TextView) findViewById(IdRes.tvBtn);
    }

    public ImageView getHintImg() {
        return mHintImg;
    }

    public TextView getHintTv() {
        return mHintTv;
    }

    public TextView getBtnTv() {
        return mBtnTv;
    }

    public void setHintImgResource(@DrawableRes int resId) {
        mHintImg.setImageResource(resId);
    }

    public void setHintText(String hint) {
        mHintTv.setText(hint);
    }

    public void setHintText(@StringRes int resId) {
        mHintTv.setText(resId);
    }

    /**
     * true shows the button; false removes it from layout entirely with GONE rather than
     * INVISIBLE.
     */
    public void setBtnShow(boolean show) {
        mBtnTv.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Takes a raw visibility constant (VISIBLE, INVISIBLE or GONE), for callers that need
     * INVISIBLE.
     */
    public void setBtnShow(int show) {
        mBtnTv.setVisibility(show);
    }

    public void setBtnText(String text) {
        mBtnTv.setText(text);
    }

    public void setBtnText(@StringRes int resId) {
        mBtnTv.setText(resId);
    }

    public void setBtnClickListener(OnClickListener listener) {
        // Clicks register only on the button, not on the hint or the whole panel.
        mBtnTv.setOnClickListener(listener);
    }
}
