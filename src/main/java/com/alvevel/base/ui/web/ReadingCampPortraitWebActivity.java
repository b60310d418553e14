/*
 * Opens a url in this portrait web screen: openPortraitWebView fills a WebViewParam and starts the
 * activity with it under the "ext_webview_param" extra.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

/**
 * The web page screen in portrait.
 */
public class ReadingCampPortraitWebActivity extends WebViewActivity {

    public static void openPortraitWebView(Activity activity, String url) {
        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(url);
        webViewParam.setNeedSetOrigin(false);
        webViewParam.setbMarkInpalfish(true);
        // Portrait, unlike ReadingCampWebActivity's opener, which sets this true and also asks for
        // scaling.
        webViewParam.setbIsOrientationLandspace(false);
        activity.startActivity(new Intent(activity, ReadingCampPortraitWebActivity.class)
                .putExtra("ext_webview_param", webViewParam));
    }
}
