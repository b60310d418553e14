/*
 * Title bar whose whole area acts as a back button, with setters for the title text, colour,
 * weight and back icon. The layout is picked once at construction from the device size. Both
 * layouts must supply the tvTitle and iv_title_back ids that the setters use.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.LayoutRes;
import app.config.IdRes;

import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DeviceUtil;

/**
 * 基本的返回标题 View
 *
 */
public class BaseBackTitle2View extends RelativeLayout {
    private TextView tvTitle;
    private ImageView ivBack;

    public BaseBackTitle2View(Context context) {
        super(context);
        initLayout();
    }

    public BaseBackTitle2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BaseBackTitle2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        int layout;
        // Devices that DeviceUtil.isOver7d5InchDevice reports as large get the pad layout.
        if (DeviceUtil.isOver7d5InchDevice(getContext())) {
            layout = LayoutRes.base_back_title_view_pad2;
        } else {
            layout = LayoutRes.base_back_title_view2;
        }
        LayoutInflater.from(getContext()).inflate(layout, this);

        tvTitle = (TextView) findViewById(IdRes.tvTitle);
        ivBack = (ImageView) findViewById(IdRes.iv_title_back);

        // The listener is on the whole view, not on ivBack, so a tap anywhere in the bar calls
        // onBackPressed on the activity found from the view's context.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getActivityFromContext(v.getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBackSrc(int src) {
        ivBack.setImageResource(src);
    }

    public void hideTitle() {
        tvTitle.setVisibility(GONE);
    }

    public void setUnBoldStyle() {
        // A null typeface with NORMAL falls back to the default typeface in normal style, dropping
        // any bold from the layout.
        tvTitle.setTypeface(null, Typeface.NORMAL);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public ImageView getIvBack() {
        return ivBack;
    }
}
