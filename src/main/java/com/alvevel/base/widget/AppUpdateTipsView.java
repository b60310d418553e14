/*
 * Full-screen update prompt over a dimmed backdrop, with a description, a close icon, a later
 * button and two start-update buttons. Each of the four controls routes to the one listener set by
 * setOnCloseClickListener, which tells them apart by the view it receives. setUpdateClick instead
 * replaces the listener on both start-update buttons. showClose switches between an optional mode,
 * with later and normal update, and a forced mode that shows only the forced update button.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ColorRes;
import app.config.IdRes;
import app.config.LayoutRes;

public class AppUpdateTipsView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView ivClose;
    private TextView tvUpdateDesc;
    private TextView tvStartUpdate;
    private TextView tvNextUpdate;
    private TextView tvStartUpdateForce;
    private View.OnClickListener onClickListener;

    public AppUpdateTipsView(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public AppUpdateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AppUpdateTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Inflating with this as root attaches the layout and returns this view, so rootLayout is
        // the widget itself.
        View rootLayout = LayoutInflater.from(getContext()).inflate(LayoutRes.dlg_app_force_update, this);
        ivClose = findViewById(IdRes.iv_close);
        tvUpdateDesc = findViewById(IdRes.tv_update_desc);
        tvStartUpdate = findViewById(IdRes.tv_start_update);
        tvNextUpdate = findViewById(IdRes.tv_close);
        tvStartUpdateForce = findViewById(IdRes.tv_start_update_force);
        tvStartUpdate.setOnClickListener(this);
        tvStartUpdateForce.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvNextUpdate.setOnClickListener(this);
        rootLayout.setBackgroundResource(ColorRes.black_60);
        // Clickable so that taps on the dim backdrop are consumed and do not reach views
        // underneath.
        rootLayout.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            onClickListener.onClick(v);
        } else if (v == tvNextUpdate) {
            onClickListener.onClick(v);
        } else if (v == tvStartUpdate) {
            onClickListener.onClick(v);
        } else if (v == tvStartUpdateForce) {
            onClickListener.onClick(v);
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        onClickListener = listener;
    }


    public void setDesc(String desc) {
        tvUpdateDesc.setText(desc);
    }

    /**
     * After this call, taps on the two update buttons go to listener and no longer reach onClick.
     */
    public void setUpdateClick(OnClickListener listener) {
        tvStartUpdate.setOnClickListener(listener);
        tvStartUpdateForce.setOnClickListener(listener);
    }

    public void show(boolean b) {
        setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * true shows the later and normal update buttons and hides the forced one; false shows only
     * the forced button, while ivClose stays visible either way.
     */
    public void showClose(boolean b) {
        tvNextUpdate.setVisibility(b ? VISIBLE : GONE);
        tvStartUpdate.setVisibility(b ? VISIBLE : GONE);
        tvStartUpdateForce.setVisibility(b ? GONE : VISIBLE);
    }
}
