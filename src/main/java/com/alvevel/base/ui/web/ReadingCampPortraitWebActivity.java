package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

/** The web page screen in the device's default orientation (portrait on phones). */
public class ReadingCampPortraitWebActivity extends WebViewActivity {

    public static void openPortraitWebView(Activity activity, String url) {
        WebViewParam param = new WebViewParam();
        param.setUrl(url);
        param.setbMarkInpalfish(true);
        activity.startActivity(new Intent(activity, ReadingCampPortraitWebActivity.class).putExtra("ext_webview_param", param));
    }
}
