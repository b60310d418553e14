/*
 * Placeholder shown when there is no network: it fills its parent, inflates empty_no_network_view
 * into itself and exposes setters for the image, the main tip, the sub tip and the reconnect
 * button. Every constructor funnels into the three-argument one, which builds the view and shows
 * the default no_network drawable.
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
 * 无网络展位
 */
public class NoNetworkPlaceView extends ConstraintLayout {

    private LayoutInflater mLayoutInflater;

    private ImageView imageNoNetwork;

    private TextView textTipNoNetwork;

    private TextView textTipReConnect;

    private TextView btnReConnect;

    public NoNetworkPlaceView(Context context) {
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
        // attachToRoot true makes the layout's views children of this view, so the lookups below
        // search them.
        getmLayoutInflater().inflate(LayoutRes.empty_no_network_view, this, true);
        // The image is looked up by the generic imageView id, unlike the other three children.
        imageNoNetwork = findViewById(IdRes.imageView);
        textTipNoNetwork = findViewById(IdRes.textTipNoNetwork);
        textTipReConnect = findViewById(IdRes.textTipReconnect);
        btnReConnect = findViewById(IdRes.btnReConnect);

        setImageResource(DrawableIds.no_network);
    }

    public NoNetworkPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetworkPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setImageResource(@DrawableRes int res) {
        AppComponentHolder.getAppComponent().getImageLoader().displayLocalImage(res, imageNoNetwork);
    }

    /**
     * 设置tip内容
     *
     */
    public void setTipText(String text) {
        // A null text is ignored and the current tip kept; an empty string is applied and clears
        // it.
        if (null == text) {
            return;
        }
        textTipNoNetwork.setText(text);
    }

    /**
     * 设置子提示内容
     *
     */
    public void setSubTipText(String text) {
        // Same null rule as setTipText, applied to the second, smaller tip.
        if (null == text) {
            return;
        }
        textTipReConnect.setText(text);
    }

    /**
     * 设置Button text
     *
     */
    public void setReConnectText(String text) {
        // Same null rule, applied to the reconnect button's label.
        if (null == text) {
            return;
        }
        btnReConnect.setText(text);
    }

    /**
     * 设置点击重新连接监听器
     *
     */
    public void setReconnectClickListener(OnClickListener listener) {
        // The listener sits on the reconnect text view; passing null removes it.
        btnReConnect.setOnClickListener(listener);
    }

}
