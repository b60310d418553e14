/*
 * Declares the hooks an activity hosting a BaseWebView hands to a pluggable helper: a host allow
 * value, lifecycle and new-page events, registration calls, dialog dismissal, sharing and release.
 * newInstance builds a helper bound to one activity and web view.
 */
package cn.cydevex.webview;

import android.app.Activity;

import cn.cydevex.web.WebBridge;

import com.obvalia.data.SocialConfig;
import com.obvalia.log.JsonMap;

import java.io.Serializable;

public interface WebViewActivityDelegate {

    String getAllowHost();

    void setEnableDebug();

    void onPause();

    void onResume();

    WebViewActivityDelegate newInstance(Activity activity, BaseWebView webView);

    boolean handleAppLink(String url);


    void onNewPage();

    void registerInterface();

    void registerMessage();

    void registerVoiceRecorder();

    boolean canDismissDlg();

    void release();

    void registerPayHandler();

    void doNavShare(Serializable data);

    void share(JsonMap jsonMap,
               WebBridge.ShareListener listener,
               SocialConfig.SocialType socialType);
}
