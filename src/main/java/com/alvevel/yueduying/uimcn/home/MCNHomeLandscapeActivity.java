/*
 * Starts the home web view screen in landscape. A static launcher packs a WebViewParam and extras
 * into an Intent, and onCreate forces landscape orientation.
 */
package com.alvevel.yueduying.uimcn.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.cydevex.webview.WebViewParam;

public class MCNHomeLandscapeActivity extends MCNHomeActivity {

    private static final String WEBVIEW_PARAM = "ext_webview_param";
    private static final String IS_FROM_SPLASH = "is_from_splash";

    /**
     * Returns silently when activity is null. Otherwise the url and landscape flag travel inside
     * the WebViewParam, and playSceneId goes under the "closePlaySceneID" extra.
     */
    public static void openLandWebView(Activity activity,String url,String playSceneId) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MCNHomeLandscapeActivity.class);
        WebViewParam param = new WebViewParam();
        param.setUrl(url);
        param.setNeedSetOrigin(false);
        param.setbMarkInpalfish(true);
        param.setbIsOffline(false);
        param.setbIsOrientationLandspace(true);
        intent.putExtra(WEBVIEW_PARAM, param);
        intent.putExtra(IS_FROM_SPLASH,false);
        intent.putExtra("closePlaySceneID",playSceneId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate so the window starts in landscape. It is
        // requested again afterwards so the last request is landscape, even if the parent's
        // onCreate sets another orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
