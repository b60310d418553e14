/*
 * Error-state panel for a list. It inflates a layout with a hint image, a hint text and a button,
 * and exposes setters and getters for each. Every constructor chains into the four-argument one,
 * which inflates and looks up the three child ids. The panel has the same setter shape as
 * BaseRefreshEmptyView but no integer visibility overload for the button.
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

public class BaseRefreshErrorView extends RelativeLayout {
    private ImageView mHintImg;
    private TextView mHintTv;
    private TextView mBtnTv;

    public BaseRefreshErrorView(Context context) {
        this(context, null);
    }

    public BaseRefreshErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor requires API level 21 or higher.
     */
    public BaseRefreshErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The inflated layout must contain ivHint, tvHint and tvBtn for the lookups below to
        // succeed.
        inflate(context, LayoutRes.picbase_recyclerview_data_empty, this);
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
        // Replaces the hint image with a drawable resource.
        mHintImg.setImageResource(resId);
    }

    public void setHintText(String hint) {
        mHintTv.setText(hint);
    }

    public void setHintText(@StringRes int resId) {
        mHintTv.setText(resId);
    }

    public void setBtnShow(boolean show) {
        // false uses GONE, so the hidden button takes no space in the layout.
        mBtnTv.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBtnText(String text) {
        mBtnTv.setText(text);
    }

    public void setBtnText(@StringRes int resId) {
        mBtnTv.setText(resId);
    }

    public void setBtnClickListener(OnClickListener listener) {
        // Only taps on the button reach this listener.
        mBtnTv.setOnClickListener(listener);
    }
}
