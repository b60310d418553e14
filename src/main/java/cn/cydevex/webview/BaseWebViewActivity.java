/*
 * Base activity for pages built around a web view fragment that is driven by a delegate obtained
 * from WebViewManager. Subclasses supply the layout id and the WebViewParam; showWebView creates
 * the delegate once and shows its fragment, and dismissWebView hides it. Most
 * WebViewFragmentDelegate callbacks are forwarded to that delegate and do nothing while it is
 * still null. The lifecycle methods keep the screen on from onCreate to onDestroy, set a default
 * orientation, call MobclickAgent through reflection on resume and pause, and cancel HttpTask work
 * when the activity is destroyed.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DeviceUtil;

import com.umeng.analytics.MobclickAgent;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.permission.PermissionHelper;

import java.lang.reflect.Method;

/**
 * webview为主的activity基类
 */
public abstract class BaseWebViewActivity extends FragmentActivity implements WebViewFragmentDelegate {

    /**
     * webveiw fragmemnt
     */
    public static final String TAG = "webveiw_fragment_tag";

    /**
     * 页面布局id
     *
     * @return layoutid
     */
    public abstract int getLayoutId();

    /**
     * Stays null until showWebView creates it, so each forwarding method checks for null first.
     */
    public WebViewFragmentDelegate mWebViewActivityImplHelper;

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Class<?> cls = MobclickAgent.class;
            // The static onPause(Context) is looked up and invoked reflectively; any exception
            // from the lookup or the call is printed and swallowed, so the pause continues.
            Method method = cls.getDeclaredMethod("onPause", Context.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏webview
     */
    public void dismissWebView() {
        if (null == mWebViewActivityImplHelper) {
            return;
        }

        Fragment fragment = mWebViewActivityImplHelper.getFragment();
        // Returns when no fragment exists or it is already hidden; commitAllowingStateLoss lets
        // the hide go through even after the activity state has been saved.
        if (null == fragment || fragment.isHidden()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public WebViewFragment getFragment() {
        return mWebViewActivityImplHelper == null ? null : mWebViewActivityImplHelper.getFragment();
    }

    /**
     * 获取webveiw 参数
     *
     * @return 参数
     */
    public abstract WebViewParam getWebViewParam();

    @Override
    public void handleOrientationSetting(String orientationType, boolean isLandscape) {
        if (null == mWebViewActivityImplHelper) {
            return;
        }
        mWebViewActivityImplHelper.handleOrientationSetting(orientationType, isLandscape);
    }

    @Override
    public void handleScreenChange(boolean needPadding) {
        if (null == mWebViewActivityImplHelper) {
            return;
        }
        mWebViewActivityImplHelper.handleScreenChange(needPadding);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewActivityImplHelper != null) {
            mWebViewActivityImplHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the landscape padding setting after a configuration change, but only once a
        // WebViewParam exists.
        if (getWebViewParam() != null) {
            handleScreenChange(getWebViewParam().isNeedPaddingForLand());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // The default orientation is skipped only when the extra is a WebViewParam whose
            // isNeedSetOrigin is false; a missing or differently typed extra, or an exception
            // while reading it, falls back to setting it.
            if (getIntent().getSerializableExtra("ext_webview_param") instanceof WebViewParam){
                if ((((WebViewParam)getIntent().getSerializableExtra("ext_webview_param"))).isNeedSetOrigin()) {
                    setDefaultOrientation();
                }
            }else {
                setDefaultOrientation();
            }
        } catch (Exception e) {
            setDefaultOrientation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Asks HttpTask to cancel the tasks tied to this activity before the collection hint.
        HttpTask.cancelAll(this);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null == mWebViewActivityImplHelper) {
            return super.onKeyDown(keyCode, event);
        }
        // The delegate gets the key first; only when it returns false does the activity's default
        // handling run.
        boolean ret = mWebViewActivityImplHelper.onKeyDown(keyCode, event);
        if (ret) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewPage() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the PermissionHelper singleton, which receives the permissions
        // and grant results but not the request code.
        PermissionHelper.instance().permissionRequestResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Class<?> cls = MobclickAgent.class;
            Method method = cls.getDeclaredMethod("onResume", Context.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWebViewCreate(BaseWebView webView) {
        // Every new web view gets its own helper from WebViewManager registered before the
        // delegate is told about it, so the delegate's onWebViewCreate always sees a web view that
        // already has a helper.
        webView.registerWebViewImplHelper(WebViewManager.getInstance().getIWebViewImplHelper(this, webView));
        if (mWebViewActivityImplHelper != null) {
            mWebViewActivityImplHelper.onWebViewCreate(webView);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public WebViewFragmentDelegate newInstance(FragmentActivity activity, WebViewFragment webViewFragment) {
        // The activity itself never builds delegates; the one it uses comes from WebViewManager in
        // showWebView.
        return null;
    }

    @Override
    public void responseFinish() {
        if (null == mWebViewActivityImplHelper) {
            return;
        }
        mWebViewActivityImplHelper.responseFinish();
    }

    /**
     * 根据平板/普通手机来设置横竖屏
     */
    protected void setDefaultOrientation() {
        // An orientation of SENSOR or BEHIND that is already requested, for example from the
        // manifest, is left as it is.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            return;
        }

        //默认不横屏，可根据 isFoucesLand 来设定是否横屏
        if (WebViewManager.getInstance().getWebViewConfig().isFoucesLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // When landscape is not forced, devices for which DeviceUtil.isOver7d5InchDevice is
            // true may rotate freely if canLandForPad is set; all others are locked to portrait.
            if (DeviceUtil.isOver7d5InchDevice(this) && WebViewManager.getInstance().getWebViewConfig().canLandForPad) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 显示webview
     */
    public void showWebView(int layoutId) {
        // Nothing happens without a WebViewParam or after the activity is destroyed.
        if (null == getWebViewParam()) {
            return;
        }
        if (ActivityUtils.isDestroy(this)) {
            return;
        }

        if (null == mWebViewActivityImplHelper) {
            // The delegate is created only on the first call, so later calls reuse it with the
            // first layoutId even when a different one is passed.
            mWebViewActivityImplHelper = WebViewManager.getInstance().getIWebViewActivityImplHelper(this, layoutId, getWebViewParam(), TAG);
        }

        Fragment fragment = mWebViewActivityImplHelper.getFragment();

        // Only a fragment that exists and is currently hidden is shown; a visible one needs no
        // transaction.
        if (null == fragment || !fragment.isHidden()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }
}
