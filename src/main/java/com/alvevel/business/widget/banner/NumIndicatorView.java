/*
 * Shows the current banner page as a "current/total" text label, e.g. "3/5", and hides it when
 * there are one or fewer pages. The layout is inflated in the constructor and starts hidden. Each
 * setPosition call rewrites the text and the visibility.
 */
package com.alvevel.business.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.IdRes;
import app.config.LayoutRes;

import java.util.Locale;

public class NumIndicatorView extends FrameLayout implements BannerIndicator {

    /**
     * Totals at or below this value hide the label.
     */
    public static final int NUM_AT_LEAST_SHOW = 1;
    private TextView mIndicatorTv;
    /**
     * Stays -1 until the first setPosition call.
     */
    private int mCurrentPosition = -1;
    private int mTotalPosition;

    public NumIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public NumIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NumIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflate(getContext(), LayoutRes.view_num_indicator, this);
        mIndicatorTv = findViewById(IdRes.tvIndicator);

        // Hidden at first so an empty label doesn't show before the banner reports a position.
        mIndicatorTv.setVisibility(View.GONE);
    }

    @Override
    public void setPosition(int position, int totalPosition) {
        mCurrentPosition = position;
        mTotalPosition = totalPosition;

        // Position is zero-based and shown one-based: position 2 with total 5 gives "3/5".
        mIndicatorTv.setText(String.format(Locale.CHINA,
                "%s/%s",
                position + 1,
                totalPosition));

        // A total of 0, as with empty data, also hides the label.
        if (totalPosition <= NUM_AT_LEAST_SHOW) {
            mIndicatorTv.setVisibility(View.GONE);
        } else {
            mIndicatorTv.setVisibility(View.VISIBLE);
        }
    }

    public int getPosition() {
        return mCurrentPosition;
    }
}
