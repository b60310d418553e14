package com.alvevel.base.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewParam;

/**
 * The web page screen in landscape, with the page scaled to the screen: a page made for phones,
 * shown on a pad (WebNavigator.openPortraitWeb).
 */
public class ReadingCampWebActivity extends WebViewActivity {

    public static void openScaleLandWebView(Activity activity, String url) {
        WebViewParam param = new WebViewParam();
        param.setUrl(url);
        param.setbMarkInpalfish(true);
        param.setNeedSetOrigin(false);
        param.setbIsOrientationLandspace(true);
        param.setNeedScale(true);
        activity.startActivity(new Intent(activity, ReadingCampWebActivity.class).putExtra("ext_webview_param", param));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
