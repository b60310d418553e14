package config;

import android.webkit.CookieManager;
import android.webkit.WebSettings;

import cn.cydevex.webview.BaseWebView;

/**
 * The app's own settings for its web views, on top of the common ones each BaseWebView has: pages
 * start their players themselves, load http media from https pages, and keep the cookies the app
 * writes for them.
 */
public class WebViewSettings {

    public static void initWebViewSetting(BaseWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
}
