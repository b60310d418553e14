/*
 * Holds process-wide registration for the web view screens: two delegate prototypes and a
 * WebViewConfig, set together by init. The delegates act as factories; each getter passes an
 * activity and a fragment or web view to newInstance and returns the new delegate, so init must
 * run before any getter, release or config read. The tagged getter also finds or creates the
 * WebViewFragment before wrapping it.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obvalia.utils.AppContext2;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.utils.DeviceUtils;

/**
 * webview 中需要 APP 向 webview 注入的内容
 * 1. IWebViewHelper 给 webview 相关的内容
 */
public class WebViewManager {

    /**
     * Holder idiom: INSTANCE is created on first use of getInstance, with class loading giving
     * thread-safe publication.
     */
    private static class InstanceHolder {
        private final static WebViewManager INSTANCE = new WebViewManager();

        static WebViewManager getInstance() {
            return INSTANCE;
        }
    }

    private WebViewConfig mWebViewConfig;

    public static WebViewManager getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Prototype for the per-activity web view delegate; release is forwarded only to this one.
     */
    private WebViewActivityDelegate mIWebViewHelper;
    /**
     * Prototype for the fragment delegate; BaseWebViewActivityHelper implements this contract.
     */
    private WebViewFragmentDelegate mIWebViewActivityHelper;


    /**
     * Replaces all three fields at once; a later call overrides the earlier registration.
     */
    public void init(WebViewActivityDelegate IWebViewHelper,
               WebViewFragmentDelegate IWebViewActivityHelper,
               WebViewConfig webViewConfig) {
        mIWebViewHelper = IWebViewHelper;
        mIWebViewActivityHelper = IWebViewActivityHelper;
        mWebViewConfig = webViewConfig;
    }

    /**
     * 用于判断是否支持横屏
     */
    public static class WebViewConfig {
        public boolean needPauseTimers = true;
        public boolean needOldLog = false;
        public boolean paddingForOfflineLand = false;

        public boolean canLandForPad = false;

        public boolean isFoucesLand = false;// 强制横屏

        /**
         * The private light-style fields have no setters, so they keep the defaults from the
         * initializer block below.
         */
        private int navRightShareResId;

        private int navRightShareResIdLightStyle;

        public int navBackResId;

        private int navBackResIdLightStyle;

        private int navBgColor;

        private int navBgColorLightStyle;

        private int navTitleColor;

        private int navTitleColorLightStyle;

        /**
         * Each getter picks the light-style value when lightStyle is true, otherwise the default
         * one.
         */
        public int getNavBackResId(boolean lightStyle) {
            return lightStyle ? navBackResIdLightStyle : navBackResId;
        }

        public int getNavBgColor(boolean lightStyle) {
            return lightStyle ? navBgColorLightStyle : navBgColor;
        }

        public int getNavRightShareResId(boolean lightStyle) {
            return lightStyle ? navRightShareResIdLightStyle : navRightShareResId;
        }

        public int getNavTitleColor(boolean lightStyle) {
            return lightStyle ? navTitleColorLightStyle : navTitleColor;
        }

        public void setNavRightShareResId(int navRightShareResId) {
            this.navRightShareResId = navRightShareResId;
        }

        public void setNavBackResId(int navBackResId) {
            this.navBackResId = navBackResId;
        }

        public void setNavBgColor(int navBgColor) {
            this.navBgColor = navBgColor;
        }

        public void setNavTitleColor(int navTitleColor) {
            this.navTitleColor = navTitleColor;
        }

        {

            // Runs on every construction; the title colors are resolved from
            // AppContext2.getContext() at that moment.
            this.navRightShareResId = R.drawable.web_icon_share_right;

            this.navRightShareResIdLightStyle = R.drawable.web_icon_share_right;

            this.navBackResId = R.drawable.web_nav_back_blue;

            this.navBackResIdLightStyle = R.drawable.web_nav_back_blue;

            this.navBgColor = Color.WHITE;

            this.navBgColorLightStyle = Color.WHITE;

            this.navTitleColor = ContextCompat.getColor(AppContext2.getContext(), R.color.bg_33);

            this.navTitleColorLightStyle = ContextCompat.getColor(AppContext2.getContext(), R.color.bg_33);

        }

        public int navDividerColor = Color.TRANSPARENT;

        /**
         * Both paddings are 16 dp converted to pixels once, with the density at construction time.
         */
        public int navMarginPadding = DeviceUtils.dpToPx(16.0f, AppContext2.getContext());

        public int navItemPadding = DeviceUtils.dpToPx(16.0f, AppContext2.getContext());

        public boolean navBoldOnTitle = true;

    }

    public WebViewConfig getWebViewConfig() {
        return mWebViewConfig;
    }

    public WebViewFragmentDelegate getIWebViewActivityImplHelper(FragmentActivity activity,
                                                                int containerViewId,
                                                                WebViewParam param,
                                                                String tag) {
        // Reuses a fragment already registered under this tag, such as one restored by the
        // fragment manager, so a second call adds no duplicate.
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = WebViewFragment.newInstance(param);

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(containerViewId, fragment, tag);
            // commitAllowingStateLoss only schedules the add, so the returned delegate may wrap a
            // fragment not yet attached; it also commits after state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }

        return mIWebViewActivityHelper.newInstance(activity, fragment);
    }

    public WebViewFragmentDelegate getIWebViewActivityImplHelper(FragmentActivity activity,
                                                                 WebViewFragment fragment) {
        // Wraps a fragment the caller already manages; no transaction is made.
        return mIWebViewActivityHelper.newInstance(activity, fragment);
    }

    /**
     * 释放资源
     */
    public void release() {
        mIWebViewHelper.release();
    }

    public WebViewActivityDelegate getIWebViewImplHelper(Activity activity, BaseWebView webView) {
        return mIWebViewHelper.newInstance(activity, webView);
    }
}
