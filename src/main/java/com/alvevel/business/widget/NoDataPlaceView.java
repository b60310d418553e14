/*
 * Placeholder shown for an empty result: it fills its parent, inflates the empty_no_data layout
 * into itself and exposes setters for the image, message text and reload button. Every constructor
 * funnels into the three-argument one, which builds the view and shows the default no_data
 * drawable.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.app.AppComponentHolder;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;

/**
 * 无数据展位
 *
 */

public class NoDataPlaceView extends ConstraintLayout {

    private LayoutInflater mLayoutInflater;

    private ImageView imageNoData;

    private TextView textNoData;

    private TextView btnReLoad;

    public NoDataPlaceView(Context context) {
        this(context, null);
    }

    /**
     * Creates the inflater on first use from this view's context and reuses it afterwards.
     */
    private LayoutInflater getmLayoutInflater() {
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        return mLayoutInflater;
    }

    private void initView(Context context) {
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // attachToRoot true makes the layout's views children of this ConstraintLayout, which is
        // why the findViewById calls below find them.
        getmLayoutInflater().inflate(LayoutRes.empty_no_data, this, true);
        imageNoData = findViewById(IdRes.imageNoData);
        textNoData = findViewById(IdRes.textNoData);
        btnReLoad = findViewById(IdRes.btnReLoad);

        // Goes through the app image loader, the same path later callers use to replace the image.
        setNoDataImageResource(DrawableIds.no_data);
    }

    public NoDataPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setNoDataImageResource(@DrawableRes int res) {
        AppComponentHolder.getAppComponent().getImageLoader().displayLocalImage(res, imageNoData);
    }

    public void setNodataText(String text) {
        // A null text is ignored and the current text kept; an empty string is applied and clears
        // it.
        if (null == text) {
            return;
        }
        textNoData.setText(text);
    }

    public void setReloadText(String text) {
        // Same null rule as setNodataText.
        if (null == text) {
            return;
        }
        btnReLoad.setText(text);
    }

    /**
     * The listener sits on the reload text view; passing null removes it.
     */
    public void setOnReloadListener(OnClickListener listener) {
        btnReLoad.setOnClickListener(listener);
    }
}
