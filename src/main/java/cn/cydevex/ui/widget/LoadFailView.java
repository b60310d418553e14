/*
 * Inflates an error layout into itself and shows it on request, choosing one of two messages by
 * whether the network is connected; a control in the layout opens the device's wireless settings.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvalia.network.Util;
import com.obvalia.network.NetworkReceiver;

import app.config.IdRes;
import app.config.LayoutRes;

public class LoadFailView extends RelativeLayout {
    Context context;

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    TextView textErrMsg;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.view_load_fail, this);
        this.context = context;
        textErrMsg = findViewById(IdRes.textErrMsg);

        findViewById(IdRes.textNetSetting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openWirelessSetting(context);
            }
        });
    }

    /**
     * Makes the view visible and then picks the text, so the message reflects connectivity at the
     * moment of each call.
     */
    public void showLoadFail() {
        setVisibility(VISIBLE);
        if (NetworkReceiver.isNetworkConnected()) {
            textErrMsg.setText("加载失败");
        } else {
            textErrMsg.setText("网络不给力哦~");
        }
    }
}
