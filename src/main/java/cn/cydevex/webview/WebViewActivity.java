/*
 * Concrete web view activity plus static launchers that pack a WebViewParam into the intent and
 * start it, using startActivityForResult only for a non-negative request code. onCreate reads that
 * param, finishes when it is missing or has an empty URL, applies the fullscreen flag, shows the
 * web fragment through the base class, styles the status bar by the param's theme, and attaches an
 * optional lifecycle observer from a static factory. A registered Kotlin function is told about
 * each window focus change.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleObserver;

import app.config.IdRes;
import app.config.LayoutRes;
import app.resource.ResourceColors;

import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.LifecycleObserverFactory;
import cn.cydevex.util.StatusBarUtils;

import com.obvalia.router.Router;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.functions.Function1;

/**
 * web view activity
 */
public class WebViewActivity extends BaseWebViewActivity {

    /**
     * Must match the key that BaseWebViewActivity.onCreate reads, since both read the same extra.
     */
    private static final String WEBVIEW_PARAM = "ext_webview_param";
    /**
     * Static factory shared by all instances; each new activity asks it for one observer in
     * onCreate.
     */
    public static LifecycleObserverFactory lifecycleObserverFactory;
    /**
     * rootView
     */
    private FrameLayout mRootView;

    protected FrameLayout flContainer;

    private WebViewParam mWebViewParam;

    private Function1<Boolean, Void> onWindowFocusChangedListener;

    public WebViewActivity() {
    }

    /**
     * @param context  context
     * @param urlOrKey h5 url
     */
    public static void open(final Context context, final String urlOrKey) {
        // Uses an empty title, isAddImpalfish true, no corner data or share object, and request
        // code -1, so it uses plain startActivity.
        open(context, urlOrKey, "", true, null, null, -1);
    }

    public static void open(Activity activity, WebViewParam webViewParam, int requestCode) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WEBVIEW_PARAM, webViewParam);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void open(final Context context, final String urlOrKey, String title, boolean isAddImpalfish, WebViewFragment.RightTopCornerClickData rightTopCornerclickData, Serializable shareObj, int requestCode) {
        // A context that yields no Activity means nothing is launched.
        Activity activity = ActivityUtils.getActivityFromContext(context);
        if (null == activity) {
            return;
        }
        String encodeUrl;
        try {
            // The UTF-8 encoded form is used only for the Router record, e.g. "a/b?c=1" becomes
            // "a%2Fb%3Fc%3D1"; the intent still carries the raw urlOrKey.
            encodeUrl = URLEncoder.encode(urlOrKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            encodeUrl = urlOrKey;
        }
        Router.instance().addUrl(new Pair<>(WebViewActivity.class.getName(), encodeUrl));
        openTruly(activity, urlOrKey, title, isAddImpalfish, rightTopCornerclickData, shareObj, requestCode);
    }

    /**
     * Skips the Router record. The two Object arguments are applied only when they have the
     * expected types; anything else is dropped without error. The page is always marked online.
     */
    public static void openTruly(final Activity activity, String urlOrKey, String title, boolean isAddImpalfish, Object rightTopCornerclickData, Object shareObj, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);

        WebViewParam param = new WebViewParam();
        param.setTitle(title);
        param.setUrl(urlOrKey);
        param.setbMarkInpalfish(isAddImpalfish);
        param.setbIsOffline(false);

        if (rightTopCornerclickData != null && rightTopCornerclickData instanceof WebViewFragment.RightTopCornerClickData) {
            param.setData((WebViewFragment.RightTopCornerClickData) rightTopCornerclickData);
        }

        if (shareObj != null && shareObj instanceof Serializable) {
            param.setShareObj((Serializable) shareObj);
        }

        intent.putExtra(WEBVIEW_PARAM, param);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate sets the content view first, which the later findViewById calls depend
        // on.
        super.onCreate(savedInstanceState);

        try {
            // A missing or wrongly typed param, or an empty URL, finishes the activity. An
            // exception here is printed and the rest of the setup is skipped.
            if (getIntent().getSerializableExtra(WEBVIEW_PARAM) instanceof WebViewParam) {
                mWebViewParam = ((WebViewParam) getIntent().getSerializableExtra(WEBVIEW_PARAM));
            } else {
                finish();
                return;
            }
            if (TextUtils.isEmpty(mWebViewParam.getUrl())) {
                finish();
                return;
            } else {

                if (mWebViewParam.isHideStatusBar()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        mRootView = findViewById(IdRes.rootView);
        flContainer = findViewById(IdRes.fl_container);
        // This creates the web view delegate and shows its fragment in the vgFragment container.
        showWebView(IdRes.vgFragment);

        /**
         * 沉浸式状态栏
         */
        if (mWebViewParam.isImmersiveAble()) {
            // An empty or unknown theme uses the default immersive and dark-mode calls. "blue",
            // "gold" and "darkGold" each pass their own background color, with 1.0f as the
            // dark-mode factor.
            if (TextUtils.isEmpty(mWebViewParam.getTitleBarTheme())) {
                StatusBarUtils.immersive(this);
                StatusBarUtils.darkMode(this);
            } else {
                switch (mWebViewParam.getTitleBarTheme()) {
                    case "blue":
                        int bgColor = ResourceColors.bg_navbar_blue;
                        StatusBarUtils.immersive(this, bgColor);
                        StatusBarUtils.darkMode(this, bgColor, 1.0f);
                        break;
                    case "gold":
                        int bgGoldColor = ResourceColors.bg_FBEBCD;
                        StatusBarUtils.immersive(this, bgGoldColor);
                        StatusBarUtils.darkMode(this, bgGoldColor, 1.0f);
                        break;
                    case "darkGold":
                        int bgdarkGoldColor = ResourceColors.bg_FFC66A;
                        StatusBarUtils.immersive(this, bgdarkGoldColor);
                        StatusBarUtils.darkMode(this, bgdarkGoldColor, 1.0f);
                        break;
                    default:
                        StatusBarUtils.immersive(this);
                        StatusBarUtils.darkMode(this);
                        break;
                }
            }
        } else {
            // Without immersion the status bar becomes an opaque black bar; setStatusBarColor
            // needs API 21, which the annotation on onCreate reflects.
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
        }

        LifecycleObserver lifecycleObserver = null;
        // An observer is attached only when a factory is set and it returns a non-null observer.
        if (lifecycleObserverFactory != null) {
            lifecycleObserver = lifecycleObserverFactory.newLifecycleObserver();
        }
        if (lifecycleObserver != null) {
            getLifecycle().addObserver(lifecycleObserver);
        }

        // 特定平板上打开画本时取消全屏
        try {
            // All three conditions must hold. Fitting system windows on the root view then keeps
            // the content below the status bar, and any exception is printed and ignored.
            if (isPad(this) && "PEUM00".equalsIgnoreCase(Build.MODEL)
                    && mWebViewParam.getUrl().contains("cocos-picturebook")) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mRootView.setFitsSystemWindows(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (null != onWindowFocusChangedListener) {
            onWindowFocusChangedListener.invoke(hasFocus);
        }
    }


    /**
     * 获取webveiw 参数
     *
     * @return 参数
     */
    @Override
    public WebViewParam getWebViewParam() {
        return mWebViewParam;
    }

    /**
     * 是否 pad
     *
     * @param context context
     * @return boolean
     */
    private boolean isPad(Context context) {
        // Masks the screen-size bits, so both LARGE and XLARGE layouts count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_webview_lib;
    }

    public Function1<Boolean, Void> getOnWindowFocusChangedListener() {
        return onWindowFocusChangedListener;
    }

    public void setOnWindowFocusChangedListener(Function1<Boolean, Void> onWindowFocusChangedListener) {
        this.onWindowFocusChangedListener = onWindowFocusChangedListener;
    }

    /**
     * Opens the page in offline mode with the mark flag on and no title, and without the Router
     * record that open adds.
     */
    public static void openOfflineByRoute(final Activity activity, final String urlOrKey, int requestCode) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);

        WebViewParam param = new WebViewParam();
        param.setUrl(urlOrKey);
        param.setbMarkInpalfish(true);
        param.setbIsOffline(true);

        intent.putExtra(WEBVIEW_PARAM, param);

        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
