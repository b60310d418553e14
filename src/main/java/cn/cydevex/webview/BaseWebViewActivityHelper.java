/*
 * Connects a hosting Activity to one WebViewFragment and implements the WebViewFragmentDelegate
 * contract. Activity results and back-key presses go to the fragment when one is held. Orientation
 * codes and a landscape preference become a requested orientation, and in landscape the root view
 * is padded to centre the content. The activity and fragment are fixed at construction and shared
 * by every method. Subclasses supply newInstance and onNewPage, and may override the empty
 * onWebViewCreate and release hooks.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.DeviceUtil;

/**
 * 只关心WebViewActivity外表的一些处理事件
 */
public abstract class BaseWebViewActivityHelper implements WebViewFragmentDelegate {

    /**
     * Codes matched by handleOrientationSetting; a non-empty string other than these three leaves
     * the requested orientation untouched.
     */
    public static final String K_FORCE_LAND = "1";
    public static final String K_FORCE_PROTRAIT = "2";
    public static final String K_DEFAULT_ORIENTATION = "3";

    protected Activity mActivity;
    private WebViewFragment mWebViewFragment;

    public BaseWebViewActivityHelper(Activity activity, WebViewFragment fragment) {
        mActivity = activity;
        mWebViewFragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != getFragment()) {
            getFragment().handleActivityRequest(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed to the fragment; returning false for other keys or with no
        // fragment leaves the event to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != getFragment()) {
                return getFragment().responseKeyDown();
            }
        }
        return false;
    }

    @Override
    public WebViewFragment getFragment() {
        return mWebViewFragment;
    }

    @Override
    public void handleOrientationSetting(String orientation, boolean landFirst) {
        if (mActivity == null) {
            return;
        }

        // A null or empty code behaves like the default code: the landFirst preference alone picks
        // the orientation.
        if (TextUtils.isEmpty(orientation)) {
            setOrientation(landFirst);
            return;
        }
        //1=横屏 2=竖屏 3=默认
        switch (orientation) {
            case K_FORCE_LAND:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case K_FORCE_PROTRAIT:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case K_DEFAULT_ORIENTATION:
                setOrientation(landFirst);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleScreenChange(boolean isLand) {
        if (mActivity == null) {
            return;
        }

        View rootView = ViewUtils.getRootView(mActivity);
        if (rootView == null) {
            return;
        }

        // Padding applies only when landscape is requested and the device is not in portrait;
        // otherwise all four paddings reset to zero. Example: 2400 wide, 1080 high gives
        // 1080*375/620f ≈ 653.2, so pad = (2400 - 653.2) / 2 ≈ 873 per side.
        if (isLand && ! DeviceUtil.isPortrait(mActivity)) {
            int screenHeight = DeviceUtil.getExactScreenHeight(mActivity);
            int screenWidth = DeviceUtil.getExactScreenWidth(mActivity);
            int pad = (int) ((screenWidth - screenHeight * 375 / 620f) / 2);
            rootView.setPadding(pad, 0, pad, 0);
        } else {
            rootView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void responseFinish() {
        if (mActivity == null) {
            return;
        }
        // Goes through onBackPressed rather than finishing directly, so the activity's own back
        // handling runs.
        mActivity.onBackPressed();
    }

    /**
     * Dereferences mActivity unchecked, so callers must pass a non-null activity as
     * handleOrientationSetting does; it also needs WebViewManager's config, which is null until
     * init.
     */
    protected void setOrientation(boolean isLand) {
        if (isLand) {
            // 强制横屏
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // 大屏设备且允许横屏时不限制方向
            if (DeviceUtil.isOver7d5InchDevice(mActivity)
                    && WebViewManager.getInstance().getWebViewConfig().canLandForPad) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                // 其他情况手机都是竖屏
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public abstract WebViewFragmentDelegate newInstance(FragmentActivity activity, WebViewFragment fragment);

    @Override
    public abstract void onNewPage();

    @Override
    public void onWebViewCreate(BaseWebView webView) {
    }

    @Override
    public void release() {
    }
}
