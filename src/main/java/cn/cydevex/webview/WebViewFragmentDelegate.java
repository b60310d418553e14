/*
 * Adds fragment-level hooks to the WebViewFragment host callbacks and redeclares several of them
 * here. newInstance binds a helper to one activity and fragment, and the remaining methods take
 * activity results, key presses, new-page and release events.
 */
package cn.cydevex.webview;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

public interface WebViewFragmentDelegate extends WebViewFragment.WebViewHost {

    WebViewFragmentDelegate newInstance(FragmentActivity activity, WebViewFragment fragment);

    WebViewFragment getFragment();

    @Override
    void handleScreenChange(boolean needPadding);

    @Override
    void handleOrientationSetting(String orientationType, boolean isLandscape);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    void onWebViewCreate(BaseWebView webView);

    @Override
    void responseFinish();

    void onNewPage();

    void release();

    boolean onKeyDown(int keyCode, KeyEvent event);

}
