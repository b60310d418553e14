/*
 * Pairs an icon with a line of text, inflated from pbb_icon_text_view into this constraint layout.
 * Image and text settings are forwarded to the two child views, which the constructor looks up
 * once.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.IdRes;
import app.config.LayoutRes;

public class IconTextView extends ConstraintLayout {
    public IconTextView(Context context) {
        this(context, null);
    }

    private ImageView mIvIcon;
    private TextView mTvText;

    public void setImageResource(int resId) {
        mIvIcon.setImageResource(resId);
        // The icon is made visible whenever an image is set, whatever visibility the layout gave
        // it.
        mIvIcon.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        mTvText.setText(text);
    }

    public void setTextColor(int color) {
        mTvText.setTextColor(color);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view, so the layout's views become its children and the lookups below
        // can find them.
        inflater.inflate(LayoutRes.pbb_icon_text_view, this, true);

        mIvIcon = findViewById(IdRes.ivIcon);
        mTvText = findViewById(IdRes.tvText);
    }
}
