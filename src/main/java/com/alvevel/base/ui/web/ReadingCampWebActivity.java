/*
 * Opens a url in this landscape web screen: openScaleLandWebView fills a WebViewParam and starts
 * the activity with it under the "ext_webview_param" extra.
 */
package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

/**
 * The web page screen in landscape, its page scaled to the screen.
 */
public class ReadingCampWebActivity extends WebViewActivity {

    public static void openScaleLandWebView(Activity activity, String url) {
        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(url);
        webViewParam.setNeedSetOrigin(false);
        webViewParam.setbMarkInpalfish(true);
        webViewParam.setbIsOrientationLandspace(true);
        // Only this opener asks for scaling; the portrait screen's opener leaves it unset and sets
        // landscape false.
        webViewParam.setNeedScale(true);
        activity.startActivity(new Intent(activity, ReadingCampWebActivity.class)
                .putExtra("ext_webview_param", webViewParam));
    }
}
