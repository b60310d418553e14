/*
 * Hosts one web page inside a fragment. onCreate reads a WebViewParam from the arguments, or hands
 * a route to the router. onCreateView then binds views, attaches error views, styles the
 * navigation bar and loads the page by GET, POST or raw HTML. The WebView reports progress,
 * titles, errors, orientation and full-screen requests through UiListener and ErrorListener. The
 * page's bridge drives the close button, the right-side buttons and full screen through the
 * WebBridge interfaces implemented here. State shared across these paths lives in mWebViewParam,
 * mLoadError, finalTitle and mHasJsSetShare, and an activity implementing WebViewHost is told
 * about orientation, screen, creation and finish events.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.StatusBarUtils;
import app.config.ColorRes;
import app.config.IdRes;
import app.config.LayoutRes;
import app.resource.drawable.DrawableRes2;
import media.MediaScanner;
import cn.cydevex.web.WebBridge;

import com.obvalia.log.JsonMap;
import com.obvalia.network.NetworkReceiver;
import com.obvalia.router.Router;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.Logger;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView 基类
 */

public class WebViewFragment extends Fragment implements WebBridge.NavigationBarListener, WebBridge.NavigationCallback, WebBridge.CustomRightBarCallback{

    private static final String JS_INTERFACE_NAME = "rendavel";
    /**
     * Bundle key under which newInstance stores the WebViewParam and onCreate reads it back.
     */
    public static final String WEBVIEW_PARAM = "extra_webview_param";
    /**
     * Last title the page reported through onReceiveTitle; it reaches the nav bar only when
     * progress hits 100, via setFinalTitle.
     */
    private String finalTitle;

    /**
     * Set to null by destroyResources, so it holds a live view only between onCreateView and
     * onDestroy.
     */
    public BaseWebView wvWebPage;

    /**
     * Close button that finishes the activity; its visibility follows the full-screen mode and the
     * bridge's setCloseButtonVisibility.
     */
    public ImageView imvClose;

    public ImageView ivBack;

    public ProgressBar pBar;
    /**
     * Looping loading animation, shown while progress is below 100 and cancelled when it reaches
     * 100.
     */
    public LottieFixView imvLoading;

    /**
     * True once an error callback matched a registered error view during the current load; cleared
     * on every page start and read at progress 100 to choose between the error views and the page.
     */
    private boolean mLoadError = false;

    public ViewGroup vgWebViewContainer;

    /**
     * 错误页面集合
     */
    private ArrayList<ErrorViewHelper> mWebErrorViewList;

    /**
     * Default no-network view inflated by addErrorView(View); tapping it retries the page only
     * when a connection is present.
     */
    public LinearLayout llNoNet;

    public WebNavigationBar mNavBar;

    /**
     * rightIv holds the share action or the right-corner action, and rightIv2 holds the corner
     * action when both are shown together.
     */
    public ImageView rightIv;
    public ImageView rightIv2;

    /**
     * Container and two slots for page-defined buttons set through setCustomRightBarButtons, at
     * most two of them.
     */
    public LinearLayout vgCustomRight;
    public ImageView customRightIv;
    public ImageView customRightIv2;

    /**
     * mContainer gets the tablet background and the wide-screen black fill; mRootView receives
     * error views added with addErrorViewToFragmentRoot.
     */
    public ViewGroup mContainer;
    public ViewGroup mRootView;

    /**
     * Page configuration; it is never null after onCreate, which falls back to an empty
     * WebViewParam when the arguments lack one.
     */
    public WebViewParam mWebViewParam;

    private NewPageLoadListener mOnNewPageLoadListener;

    // 是否在 js 中设置了右上角的按钮
    private boolean mHasJsSetShare;

    /**
     * Handles full-screen requests that the WebView's UiListener reports;
     * setFullScreenExecutorFromUrl replaces it, and a null value turns those requests into no-ops.
     */
    private FullScreenExecutor fullScreenExecutorFromUrl = new FullScreenExecutor() {
        @Override
        public void updateFullScreen(int screen) {
            updateFullScreenInner(screen);
        }
    };

    /**
     * Handles full-screen requests arriving through the bridge's setFullScreen; both defaults
     * route to the same updateFullScreenInner, but each can be replaced on its own.
     */
    private FullScreenExecutor fullScreenExecutorFromBridge = new FullScreenExecutor() {
        @Override
        public void updateFullScreen(int screen) {
            updateFullScreenInner(screen);
        }
    };

    /**
     * Order matters here. parseView binds the views that every later step uses. addErrorView
     * creates llNoNet before registerListeners attaches its click handler. initView styles the bar
     * and starts the load before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View webviewFragmentRoot = LayoutInflater.from(getActivity()).inflate(LayoutRes.fragment_webview_lib, container, false);
        parseView(webviewFragmentRoot);
        addErrorView(webviewFragmentRoot);
        initView();
        registerListeners();
        return webviewFragmentRoot;
    }

    /**
     * Keeps the param in the arguments bundle rather than a field, so a recreated fragment reads
     * it again in onCreate.
     */
    public static WebViewFragment newInstance(WebViewParam webViewParam) {
        Bundle arg = new Bundle();
        arg.putSerializable(WEBVIEW_PARAM, webViewParam);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(arg);
        return webViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instanceof is false for null, so a missing key or a value of another type leaves the
        // field null and the fallback below applies.
        if (getArguments() != null && getArguments().getSerializable(WEBVIEW_PARAM) instanceof WebViewParam) {
            mWebViewParam = (WebViewParam) getArguments().getSerializable(WEBVIEW_PARAM);
        }
        if (mWebViewParam == null) {
            mWebViewParam = new WebViewParam();
        }
        // parseUrl runs before the route check. When the param ends up with a route, the router
        // opens it and the host activity is finished, so the page is not meant to be shown.
        mWebViewParam.parseUrl();
        if (mWebViewParam.getRoute() != null && getActivity() != null) {
            Router.instance().openUrl(getActivity(), mWebViewParam.getRoute());
            getActivity().finish();
        }
    }

    protected void parseView(View rootView) {
        wvWebPage = (BaseWebView) rootView.findViewById(IdRes.wvWebPage);
        imvClose = (ImageView) rootView.findViewById(IdRes.imvClose);
        ivBack = (ImageView) rootView.findViewById(IdRes.ivBack);
        pBar = (ProgressBar) rootView.findViewById(IdRes.pBar);
        imvLoading = (LottieFixView) rootView.findViewById(IdRes.imvLoading);
        // The asset plays in a loop until stopLoadingAnim cancels it.
        imvLoading.setAnimation("webview_loading.json");
        imvLoading.loop(true);
        vgWebViewContainer = (ViewGroup) rootView.findViewById(IdRes.vgWebViewContainer);
        mNavBar = rootView.findViewById(IdRes.navigator);
        rightIv = rootView.findViewById(IdRes.ivRight);
        rightIv2 = rootView.findViewById(IdRes.ivRight2);
        vgCustomRight = rootView.findViewById(IdRes.vgCustomRight);
        customRightIv = rootView.findViewById(IdRes.ivCustomRight);
        customRightIv2 = rootView.findViewById(IdRes.ivCustomRight2);

        mRootView = rootView.findViewById(IdRes.rootView);
        mContainer = rootView.findViewById(IdRes.rl_container);

        StatusBarUtils.setPaddingSmart(getContext(), mNavBar);
        StatusBarUtils.setPaddingSmart(getContext(), pBar);
    }

    protected void initView() {
        if (wvWebPage != null) {
            wvWebPage.disableLongClick();
        }

        if (mWebViewParam.getNavRightData() != null) {
            mNavBar.setRightImageResource(mWebViewParam.getNavRightData().getResId());
        }

        // On devices where isOver7d5InchDevice is true, a landscape screen for a page not flagged
        // isbIsOrientationLandspace gets a nav bar as wide as getDeviceScreenWidth, centred with
        // equal side margins of (height - width) / 2. For example, height 2000 and width 1200 give
        // 400 on each side. Any other orientation restores match-parent width and zero margins.
        if (mNavBar != null && DeviceUtil.isOver7d5InchDevice(getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
                if (layoutParams != null && !mWebViewParam.isbIsOrientationLandspace()) {
                    layoutParams.width = DeviceUtil.getDeviceScreenWidth(getActivity());
                    mNavBar.setLayoutParams(layoutParams);

                    // The margins go into the same params object, which is applied again so the
                    // new margins take effect.
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (DeviceUtil.getDeviceScreenHeight(getActivity()) - DeviceUtil.getDeviceScreenWidth(getActivity())) / 2;
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (DeviceUtil.getDeviceScreenHeight(getActivity()) - DeviceUtil.getDeviceScreenWidth(getActivity())) / 2;
                        mNavBar.setLayoutParams(layoutParams);
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mNavBar.setLayoutParams(layoutParams);

                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
                        mNavBar.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        // Wide-screen pages keep a 16:9 ratio. Height 0 lets the ConstraintLayout ratio derive the
        // height from the width, so a 1600-pixel width gives 900, and the black container fills
        // the space around the page.
        if (mWebViewParam.isWideScreen()) {
            final ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) wvWebPage.getLayoutParams();
            layoutParams.dimensionRatio = "16:9";
            layoutParams.height = 0;
            wvWebPage.setLayoutParams(layoutParams);
            mContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black));
        }

        // Uses the same width rule as the nav bar above. Both branches set the same tablet
        // background, so only the WebView width differs, and the cast assumes the WebView sits in
        // a ConstraintLayout.
        if (DeviceUtil.isOver7d5InchDevice(getActivity())) {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mWebViewParam.isbIsOrientationLandspace()){
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) wvWebPage.getLayoutParams();
                layoutParams.width = DeviceUtil.getDeviceScreenWidth(getActivity());
                wvWebPage.setLayoutParams(layoutParams);
                mContainer.setBackground(getResources().getDrawable(DrawableRes2.icon_wv_table_bg));
            } else {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) wvWebPage.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wvWebPage.setLayoutParams(layoutParams);
                mContainer.setBackground(getResources().getDrawable(DrawableRes2.icon_wv_table_bg));
            }
        }

        // Hiding the left icon removes both the back arrow and the nav bar's title icon.
        if (mWebViewParam != null && mWebViewParam.getHideLeftIcon()) {
            ivBack.setVisibility(View.GONE);
            mNavBar.setTabTitleIconShow(false);
        }
        mNavBar.setLeftText(mWebViewParam.getTitle());

        // A host that implements WebViewHost learns whether landscape padding is needed and
        // receives the WebView before any URL is loaded.
        if (getActivity() instanceof WebViewHost) {
            ((WebViewHost) getActivity()).handleScreenChange(mWebViewParam.isNeedPaddingForLand());
            ((WebViewHost) getActivity()).onWebViewCreate(wvWebPage);
        }

        wvWebPage.setBackgroundColor(mWebViewParam.getBackGroundColor());


        // 设置导航条的背景色，背景 icon，标题色
        if (TextUtils.isEmpty(mWebViewParam.getTitleBarTheme())) {
            // With no theme name, the background, back icon, title and divider colours come from
            // the global WebViewConfig, chosen by the white-style flag.
            mNavBar.setBackgroundColor(WebViewManager.getInstance().getWebViewConfig().getNavBgColor(mWebViewParam.isWhiteStyle()));
            mNavBar.setBackIcon(WebViewManager.getInstance().getWebViewConfig().getNavBackResId(mWebViewParam.isWhiteStyle()));
            mNavBar.setTitleColor(WebViewManager.getInstance().getWebViewConfig().getNavTitleColor(mWebViewParam.isWhiteStyle()));
            mNavBar.setDividerColor(WebViewManager.getInstance().getWebViewConfig().navDividerColor);
        } else {
            setupNavigationBarTheme(mWebViewParam.getTitleBarTheme());
        }

        // First right-button setup, using the current mHasJsSetShare; the page can change that
        // flag later through setNavigatorBar.
        setupNavigationBar(mHasJsSetShare);

        switch (mWebViewParam.getType()) {
            case WebViewParam.WEB_VIEW_SOURCE_TYPE_URL_POST:
                // getBytes returns null only when there are no POST params, in which case the same
                // URL is loaded with a plain GET.
                byte[] data = getBytes(mWebViewParam.getPostUrlParams(), "UTF-8");
                if (data == null) {
                    wvWebPage.loadUrl(mWebViewParam.getUrl());
                } else {
                    wvWebPage.postUrl(mWebViewParam.getUrl(), data);
                }
                break;
            case WebViewParam.WEB_VIEW_SOURCE_TYPE_HTML_TEXT:
                // For this source type the URL field carries the HTML markup itself, not an
                // address.
                wvWebPage.loadData(mWebViewParam.getUrl(), "text/html", "utf-8");
                break;
            default:
                // On the news-list path, devices whose lowercased Build.MANUFACTURER equals either
                // listed value load 300 ms later through a Handler. The Runnable checks wvWebPage
                // again because destroyResources may have nulled it in the meantime, and the
                // return skips the immediate load.
                try {
                    // 小米/红米机型上资讯列表页延迟 300ms 再加载
                    if (mWebViewParam.getUrl().contains("/subpages/learnNews/index")) {
                        String brand = Build.MANUFACTURER;
                        if (!TextUtils.isEmpty(brand.toLowerCase())) {
                            if (brand.toLowerCase().equals("xiaomi") || brand.toLowerCase().equals("redmi")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (wvWebPage != null) {
                                            wvWebPage.loadUrl(mWebViewParam.getUrl());
                                        }
                                    }
                                }, 300);
                                return;
                            }
                        }
                    }
                    wvWebPage.loadUrl(mWebViewParam.getUrl());
                } catch (Exception e) {
                    // Any exception thrown while checking the path or the manufacturer still loads
                    // the URL at once.
                    wvWebPage.loadUrl(mWebViewParam.getUrl());
                    return;
                }
                break;
        }
    }

    /**
     * Returns null only for null data. A null charset, or one the platform rejects, falls back to
     * the platform default encoding. For example, "a=1" with UTF-8 gives the three bytes of that
     * ASCII text.
     */
    public static byte[] getBytes(String data, String charset) {
        if (data == null) {
            return null;
        }
        try {
            return charset == null ? data.getBytes() : data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }

    }

    private void doShare() {
        if (mHasJsSetShare) {
            // The page enabled sharing itself, so its document.shareObject is serialized to JSON
            // and passed to the bridge object; native sharing is not used on this path.
            WebBridge.executeJsOnWebView(wvWebPage, "rendavel.shareRendaVel(JSON.stringify(document.shareObject))");
        } else {
            // Only the native path checks for destruction before using the WebView helper with the
            // param's share object.
            if (hasDestroy()) {
                return;
            }
            wvWebPage.getIWebViewHelper().doNavShare(mWebViewParam.getShareObj());
        }
    }

    /**
     * Sharing counts as available when the page enabled it through the bridge or the param carries
     * a share object.
     */
    private boolean hasShare() {
        return mHasJsSetShare || mWebViewParam.getShareObj() != null;
    }

    protected void registerListeners() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity only while it is not yet destroyed.
                if (!ActivityUtils.isDestroy(getActivity())) {
                    getActivity().finish();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity finishes only when responseKeyDown reports the key as unhandled;
                // otherwise the WebView has consumed the back press.
                if (!responseKeyDown()) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        wvWebPage.registerUiListener(new BaseWebView.UiListener() {
            @Override
            public void onPageStart() {
                // Each new page clears the orientation type and the error flag, so an error or
                // orientation from the previous page does not carry over.
                mWebViewParam.setOrientationType("");
                mLoadError = false;
            }

            @Override
            public void updateFullScreen(int screen) {
                if (fullScreenExecutorFromUrl != null) {
                    fullScreenExecutorFromUrl.updateFullScreen(screen);
                }
            }

            @Override
            public void onProgressChange(int newProgress) {
                // Progress 100 ends loading. The error flag then decides between showing every
                // error view and revealing the page, and the title is applied last. Any lower
                // value keeps the loading animation running.
                if (100 == newProgress) {
                    stopLoadingAnim();
                    if (!mLoadError) {
                        hideErrorView();

                        if (wvWebPage != null) {
                            wvWebPage.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showErrorView();
                    }
                    setFinalTitle();
                } else {
                    startLoadingAnim();
                }
            }

            @Override
            public void onReceiveTitle(String title) {
                // Stored only; setFinalTitle applies it once loading completes, or blanks the
                // title if the load failed.
                finalTitle = title;
            }

            @Override
            public void handleOrientationChange(String orientation) {
                // The orientation is recorded in the param so that onResumeInner can apply it
                // again when the fragment resumes.
                mWebViewParam.setOrientationType(orientation);
                if (getActivity() instanceof WebViewHost) {
                    ((WebViewHost) getActivity()).handleOrientationSetting(orientation, mWebViewParam.isbIsOrientationLandspace());
                }
            }

            @Override
            public void setNavigatorBar(boolean navigatorBar) {
                // The page toggles its own share button, and the right-side buttons are rebuilt
                // with the new flag.
                mHasJsSetShare = navigatorBar;
                setupNavigationBar(mHasJsSetShare);
            }

            @Override
            public void onFinish() {
                if (getActivity() instanceof WebViewHost) {
                    ((WebViewHost) getActivity()).responseFinish();
                }
            }
        });

        // 注册网页中社交图标的回调
        wvWebPage.registerSocialUICallBack(this);
        // This fragment also receives bridge navigation calls (close button, orientation, full
        // screen) and requests for page-defined right buttons.
        wvWebPage.setNavigationCallback(this);
        wvWebPage.setNavigationCustomCallback(this);

        // Both error kinds hide the page and set mLoadError only when some registered error view
        // lists the code; unmatched codes leave the page visible. The boolean tells the helper
        // whether the code came from a load error (true) or an HTTP error (false).
        wvWebPage.registerErrorListener(new BaseWebView.ErrorListener() {
            @Override
            public void onReceivedError(int code, String desc) {
                Logger.d("onReceivedError code=" + code + " desc=" + desc);
                boolean isErrorView = updateErrorViewDisplayStatus(code, true);
                if (isErrorView) {
                    wvWebPage.setVisibility(View.GONE);
                    mLoadError = true;
                }

            }

            @Override
            public void onReceivedHttpError(int code, String desc) {
                Logger.d("onReceivedHttpError code=" + code + " errordesc=" + desc);
                boolean isErrorView = updateErrorViewDisplayStatus(code, false);
                if (isErrorView) {
                    wvWebPage.setVisibility(View.GONE);
                    mLoadError = true;
                }
            }
        });

        // Retry runs only with a connection. The page stays hidden and the error views are
        // cleared, and onProgressChange later reveals the page, or shows the errors again, when
        // the reload reaches 100.
        this.llNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkReceiver.isNetworkConnected()) {
                    wvWebPage.setVisibility(View.GONE);
                    hideErrorView();
                    wvWebPage.reload();
                }
            }
        });


    }

    /**
     * Reload that does nothing once destroyResources has nulled the WebView.
     */
    public void reload() {
        WebView wv = wvWebPage;
        if (wv != null) {
            wv.reload();
        }
    }

    /**
     * Empty input is ignored. A URL equal to the param's current one reloads instead of loading. A
     * new URL is recorded in mWebViewParam first, so later comparisons and the asset-page checks
     * in the full-screen logic use it.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.equals(mWebViewParam.getUrl())) {
            wvWebPage.reload();
        } else {
            mWebViewParam.setUrl(url);
            wvWebPage.loadUrl(url);
        }
    }

    /**
     * Picks the share icon by theme name and passes rightImageId as the second icon, 0 meaning
     * none. An empty theme, or a name outside the three known themes, uses the WebViewConfig icon
     * for the white-style flag.
     */
    private void setRightShareImage(String theme, int rightImageId) {
        if (TextUtils.isEmpty(theme)) {
            mNavBar.setRightImageResources(WebViewManager.getInstance().getWebViewConfig().getNavRightShareResId(mWebViewParam.isWhiteStyle()), rightImageId);
        } else {
            switch (theme) {
                case "blue":
                    mNavBar.setRightImageResources(DrawableRes2.web_navi_share_right_white, rightImageId);
                    break;
                case "gold":
                    mNavBar.setRightImageResources(DrawableRes2.web_icon_share_right_gold, rightImageId);
                    break;
                case "darkGold":
                    mNavBar.setRightImageResources(DrawableRes2.web_navi_share_right_white, rightImageId);
                    break;
                default:
                    mNavBar.setRightImageResources(WebViewManager.getInstance().getWebViewConfig().getNavRightShareResId(mWebViewParam.isWhiteStyle()), rightImageId);
                    break;
            }
        }
    }

    /**
     * Applies one of three named themes, and any other name gets a white bar with a transparent
     * divider. Callers pass only non-empty names, because a switch on a null string throws.
     */
    private void setupNavigationBarTheme(String theme) {
        switch (theme) {
            case "blue":
                mNavBar.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.bg_navbar_blue));
                mNavBar.setBackIcon(DrawableRes2.web_navi_back_white);
                mNavBar.setTitleColor(ContextCompat.getColor(getContext(), ColorRes.white));
                mNavBar.setDividerColor(ContextCompat.getColor(getContext(), ColorRes.blue));
                break;
            case "gold":
                mNavBar.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.bg_FBEBCD));
                mNavBar.setBackIcon(DrawableRes2.web_navi_back_gold);
                mNavBar.setTitleColor(ContextCompat.getColor(getContext(), ColorRes.bg_33));
                mNavBar.setDividerColor(ContextCompat.getColor(getContext(), ColorRes.bg_FBEBCD));
                break;
            case "darkGold":
                mNavBar.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.bg_FFC66A));
                mNavBar.setBackIcon(DrawableRes2.web_navi_back_white);
                mNavBar.setTitleColor(ContextCompat.getColor(getContext(), ColorRes.title_532C00));
                mNavBar.setDividerColor(ContextCompat.getColor(getContext(), ColorRes.bg_FFC66A));
                break;
            // 默认白色导航条
            default:
                mNavBar.setBackgroundColor(Color.WHITE);
                mNavBar.setBackIcon(DrawableRes2.web_nav_back_blue);
                mNavBar.setTitleColor(ContextCompat.getColor(AppContext2.getContext(), ColorRes.bg_33));
                mNavBar.setDividerColor(Color.TRANSPARENT);
                break;
        }
    }


    private void startLoadingAnim() {
        // Activity 销毁了不用渲染
        if(getActivity() == null) {
            return;
        }

        imvLoading.setVisibility(View.VISIBLE);
        imvLoading.playAnimation();
    }

    private void stopLoadingAnim() {
        if (getActivity() == null) {
            return;
        }
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
    }


    /**
     * An error during this load blanks the title. Otherwise the last title the page reported is
     * shown, which is null if none has arrived.
     */
    private void setFinalTitle() {
        if (mLoadError) {
            mNavBar.setLeftText("");
        } else {
            mNavBar.setLeftText(finalTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is told about the resume first; onResumeExecutor then runs, by default
        // restoring orientation and full-screen layout from mWebViewParam.
        wvWebPage.responseResume();
        if (onResumeExecutor != null) {
            onResumeExecutor.onResume();
        }
    }

    /**
     * The host activity forwards its results here. Results arriving after destruction, or while
     * the WebView has no pending upload request, are dropped.
     */
    public void handleActivityRequest(int requestCode, int resultCode, Intent data) {
        if (hasDestroy()) {
            return;
        }
        if (requestCode == BaseWebView.FILECHOOSER_RESULTCODE) {
            if (!wvWebPage.hasRequestUpload()) {
                return;
            }
            // uris stays null when the chooser is cancelled or returns no data, and finishUpload
            // receives that null.
            Uri[] uris = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multi-select results fill one URI per clip item. A non-null data string then
                // replaces that array with a single URI, so two clip items plus a data string give
                // one URI.
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    uris = new Uri[]{Uri.parse(dataString)};
            }
            wvWebPage.finishUpload(uris);

        } else if (BaseWebView.REQUEST_CODE_TAKE_PHOTO == requestCode) {
            if (!wvWebPage.hasRequestUpload()) {
                return;
            }
            // A cancelled capture, or a missing photo path, completes the pending upload with
            // null.
            if (resultCode != Activity.RESULT_OK) {
                wvWebPage.finishUpload(null);
                return;
            }
            String[] photoPaths = new String[]{wvWebPage.takePhotoPath()};
            if (photoPaths[0] == null) {
                wvWebPage.finishUpload(null);
                return;
            }
            // The new photo file is handed to MediaScanner before its file URI is returned to the
            // page as the single upload.
            new MediaScanner(getActivity(), new File(photoPaths[0]));
            wvWebPage.finishUpload(new Uri[]{Uri.fromFile(new File(photoPaths[0]))});
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Repeats initView's WebView width and nav-bar margin rules for the new orientation,
        // without the isOver7d5InchDevice check, so here they apply on every device. Orientation
        // is read from the current resources rather than newConfig.
        super.onConfigurationChanged(newConfig);

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !mWebViewParam.isbIsOrientationLandspace()) {
            // 横屏适配
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) wvWebPage.getLayoutParams();
            layoutParams.width = DeviceUtil.getDeviceScreenWidth(getActivity());
            wvWebPage.setLayoutParams(layoutParams);
            mContainer.setBackground(getResources().getDrawable(DrawableRes2.icon_wv_table_bg));
        } else {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) wvWebPage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wvWebPage.setLayoutParams(layoutParams);
            mContainer.setBackground(getResources().getDrawable(DrawableRes2.icon_wv_table_bg));
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
            if (layoutParams != null && !mWebViewParam.isbIsOrientationLandspace()) {
                layoutParams.width = DeviceUtil.getDeviceScreenWidth(getActivity());
                mNavBar.setLayoutParams(layoutParams);

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (DeviceUtil.getDeviceScreenHeight(getActivity()) - DeviceUtil.getDeviceScreenWidth(getActivity())) / 2;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (DeviceUtil.getDeviceScreenHeight(getActivity()) - DeviceUtil.getDeviceScreenWidth(getActivity())) / 2;
                    mNavBar.setLayoutParams(layoutParams);
                }
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mNavBar.setLayoutParams(layoutParams);

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
                    mNavBar.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 返回键的回调
     *
     * @return 是否处理了返回键
     */
    public boolean responseKeyDown() {
        // A destroyed activity reports the key as unhandled.
        if (hasDestroy()) {
            return false;
        }

        // When the WebView can take the back press, the result of its responseBack decides;
        // otherwise the key counts as handled.
        if (wvWebPage.canResponseBack()) {
            if (wvWebPage.responseBack()) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public boolean hasDestroy() {
        // Covers a null activity as well as a destroyed one, as judged by ActivityUtils.isDestroy.
        return ActivityUtils.isDestroy(getActivity());
    }

    /*********************************************************************
     Webview back from js
     *********************************************************************/

    /**
     * Click back button on navigator
     */
    @Override
    public void back() {
    }

    /**
     * update the close button visibility
     *
     * @param status 1: hide, 2: show
     */
    @Override
    public void setCloseButtonVisibility(int status) {
        // Status 1 hides the button and 2 shows it; any other value leaves it unchanged.
        switch (status) {
            case 1: {
                imvClose.setVisibility(View.GONE);
                break;
            }
            case 2: {
                imvClose.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 根据分享状态和右上角数据设置导航栏右侧按钮
     */
    @Override
    public void setupNavigationBar(boolean hasJsShare) {
        // The flag is stored before the destruction check, so a later call to hasShare still sees
        // it.
        mHasJsSetShare = hasJsShare;
        if (ActivityUtils.isDestroy(getActivity())) {
            return;
        }

        // 右上角按钮数据
        final RightTopCornerClickData data = mWebViewParam.getNavRightData();
        // 判断是否需要显示右上角分享 bar
        if (hasShare() && data != null) {
            // Both a share action and a corner action exist. The nav bar's right view loses its
            // own listener, rightIv shares, and rightIv2 opens the corner URL in a new
            // WebViewActivity.
            mNavBar.getRightView().setOnClickListener(null);

            setRightShareImage(mWebViewParam.getTitleBarTheme(), data.getResId());
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare();
                }
            });

            rightIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.open(getActivity(), data.getUrl());
                }
            });
        } else if (!hasShare() && data != null){
            // Only the corner action: its icon takes the first slot, and rightIv opens its URL.
            mNavBar.setRightImageResources(data.getResId(), 0);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.open(getActivity(), data.getUrl());
                }
            });
        } else if (hasShare()) {
            // Share only: the themed share icon, with no second icon.
            setRightShareImage(mWebViewParam.getTitleBarTheme(), 0);
            rightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare();
                }
            });
        } else {
            // Neither: both icons are cleared and both listeners removed.
            mNavBar.setRightImageResources(0, 0);
            rightIv.setOnClickListener(null);
            rightIv2.setOnClickListener(null);
        }
    }

    @Override
    public void orientationSetting(String orientation) {
        // Same handling as the UiListener's handleOrientationChange, for requests arriving through
        // the bridge.
        mWebViewParam.setOrientationType(orientation);
        if (getActivity() instanceof WebViewHost) {
            ((WebViewHost) getActivity()).handleOrientationSetting(orientation, mWebViewParam.isbIsOrientationLandspace());
        }
    }

    /**
     * A view the caller has already hidden gets no listener. A visible one reports its index as
     * buttonIndex to the bridge callback, so the page can tell which button was tapped. Visibility
     * must therefore be set before this call.
     */
    void setCustomRightBarButtonPressed(View view, final WebBridge.BridgeCallback callback, final int index) {
        if (view.getVisibility() == View.GONE) {
            view.setOnClickListener(null);
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    JsonMap params = new JsonMap();
                    params.set("buttonIndex", index);
                    callback.success(params);
                }
            }
        });
    }

    @Override
    public void setCustomRightBarButtons(List<String> list, WebBridge.BridgeCallback callback) {
        // One entry shows the container and the first button, and two or more also show the
        // second. A null or empty list hides them all, including the nav bar's right view, and
        // entries beyond two are never shown.
        boolean isCustomRightImageViewShow = list != null && list.size() > 0;
        mNavBar.getRightView().setVisibility(isCustomRightImageViewShow ? View.VISIBLE : View.GONE);
        vgCustomRight.setVisibility(isCustomRightImageViewShow ? View.VISIBLE : View.GONE);
        customRightIv.setVisibility(isCustomRightImageViewShow ? View.VISIBLE : View.GONE);
        customRightIv2.setVisibility(list != null && list.size() > 1 ? View.VISIBLE : View.GONE);
        setCustomRightBarButtonPressed(customRightIv, callback, 0);
        setCustomRightBarButtonPressed(customRightIv2, callback, 1);

        if (list != null) {
            List<ImageView> ivList = new ArrayList<>(2);
            ivList.add(customRightIv);
            ivList.add(customRightIv2);
            // Each entry's second comma-separated part is Base64-decoded into a bitmap for the
            // matching button. An entry without a comma stops decoding for it and all later
            // entries, leaving earlier icons in place.
            for (int i = 0; i < list.size() && i < ivList.size(); i++) {
                String iconString = list.get(i);
                if (iconString.split(",").length <= 1) {
                    return;
                }
                String base64Data = iconString.split(",")[1];
                ImageView imv = ivList.get(i);
                byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
                // BitmapFactory returns null for bytes it cannot decode, which then clears the
                // button's image.
                Bitmap iconBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                imv.setImageBitmap(iconBitmap);
            }
        }
    }

    @Override
    public void setFullScreen(int screen) {
        // A null bridge executor makes page full-screen requests no-ops.
        if (fullScreenExecutorFromBridge != null) {
            fullScreenExecutorFromBridge.updateFullScreen(screen);
        }
    }

    // 设置左侧返回键的显示状态
    public void setLeftIconShow(boolean show) {
        // Changes nothing until parseView has bound both views.
        if (ivBack != null && mNavBar != null) {
            ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
            mNavBar.setTabTitleIconShow(show);
        }
    }

    // 1：全屏 2：默认 3：全屏沉浸式
    private void updateFullScreenInner(int screen) {
        // The status bar is shown first for every value, and only mode 3 hides it again at the
        // end; other values just show it. Modes 1 and 3 record full screen in mWebViewParam so
        // that onResumeInner restores it. They hide the nav bar and show the close button unless
        // the URL is an asset page or the back icon is disabled.
        StatusBarUtils.showStatusBar(getActivity(), true);
        if (screen == 1) {
            mWebViewParam.setbIsFullScreen(true);
            mNavBar.setVisibility(View.GONE);
            if (WebBridge.isAssetHtml(mWebViewParam.getUrl()) || mWebViewParam.isbDisableBackIcon()) {
                imvClose.setVisibility(View.GONE);
            } else {
                imvClose.setVisibility(View.VISIBLE);
            }
        } else if (screen == 2) {
            mWebViewParam.setbIsFullScreen(false);
            mNavBar.setVisibility(View.VISIBLE);
            imvClose.setVisibility(View.GONE);
        } else if (screen == 3) {
            mWebViewParam.setbIsFullScreen(true);
            mNavBar.setVisibility(View.GONE);
            if (WebBridge.isAssetHtml(mWebViewParam.getUrl()) || mWebViewParam.isbDisableBackIcon()) {
                imvClose.setVisibility(View.GONE);
            } else {
                imvClose.setVisibility(View.VISIBLE);
            }
            StatusBarUtils.showStatusBar(getActivity(), false);
        }
    }

    /**
     * Returns true when any registered helper lists the code; only the first such helper, in
     * registration order, is updated.
     */
    private boolean updateErrorViewDisplayStatus(int errorCode, boolean isDefaultErrorCode) {
        boolean isErrorView = false;
        if (mWebErrorViewList != null && !mWebErrorViewList.isEmpty()) {
            for (int i = 0; i < mWebErrorViewList.size(); ++i) {
                ErrorViewHelper errorViewHelper = mWebErrorViewList.get(i);
                if (errorViewHelper.isContainErrorCode(errorCode)) {
                    isErrorView = true;
                    errorViewHelper.updateErrorViewDisplayStatus(isDefaultErrorCode);
                    break;
                }
            }
        }
        return isErrorView;
    }

    /**
     * Shows every registered error view at once, regardless of which code matched.
     */
    public void showErrorView() {
        // 显示所有错误页
        if (mWebErrorViewList != null && !mWebErrorViewList.isEmpty()) {
            for (int i = 0; i < mWebErrorViewList.size(); ++i) {
                ErrorViewHelper errorViewHelper = mWebErrorViewList.get(i);
                errorViewHelper.showErrorView();
            }
        }
    }

    /**
     * Clears every registered error view, so each load starts from a hidden state.
     */
    public void hideErrorView() {
        // 隐藏所有错误页
        if (mWebErrorViewList != null && !mWebErrorViewList.isEmpty()) {
            for (int i = 0; i < mWebErrorViewList.size(); ++i) {
                ErrorViewHelper errorViewHelper = mWebErrorViewList.get(i);
                errorViewHelper.hideErrorView();
            }
        }
    }

    protected void addErrorView(@Nullable View webViewFragmentRoot) {
        // The root is used only to build layout params; the view itself is attached to the
        // activity's content layer with the five default codes.
        llNoNet = (LinearLayout) LayoutInflater.from(getActivity()).inflate(LayoutRes.web_error_view, (ViewGroup)webViewFragmentRoot, false);

        addErrorView(llNoNet, llNoNet.getLayoutParams());
    }

    /**
     * add error view on webview fragment root view
     * @param errorView errorView
     * @param params errorView Params
     */
    public void addErrorViewToFragmentRoot(@NonNull View errorView, @NonNull ViewGroup.LayoutParams params) {
        // Uses the same five default codes as addErrorView(View, params), but the view goes under
        // mRootView instead of the activity content, so parseView must already have run.
        if (errorView == null) {
            return;
        }
        if (mWebErrorViewList == null) {
            mWebErrorViewList = new ArrayList<>();
        }

        ArrayList<Integer> defaultErrorCode = new ArrayList<>();
        // 无法解析服务器地址
        defaultErrorCode.add(WebViewClient.ERROR_HOST_LOOKUP);
        // 无法连接服务器
        defaultErrorCode.add(WebViewClient.ERROR_CONNECT);
        // 错误的URL
        defaultErrorCode.add(WebViewClient.ERROR_BAD_URL);
        // 超时
        defaultErrorCode.add(WebViewClient.ERROR_TIMEOUT);
        // 代理认证失败
        defaultErrorCode.add(WebViewClient.ERROR_PROXY_AUTHENTICATION);
        // Error views start hidden, and showErrorView or the helper reveals them.
        errorView.setVisibility(View.GONE);
        ErrorViewHelper errorViewHelper = new ErrorViewHelper(defaultErrorCode, errorView, params);
        mWebErrorViewList.add(errorViewHelper);
        mRootView.addView(errorViewHelper.getErrorView(), errorViewHelper.getParams());
    }

    /**
     * 添加错误页到 fragment 根布局
     * @param defaultErrorCode errorCodeList
     * @param errorView errorView
     * @param params errorView Params
     */
    public void addErrorViewToFragmentRoot(@NonNull ArrayList<Integer> defaultErrorCode,
                                           @NonNull View errorView,
                                           @NonNull ViewGroup.LayoutParams params) {
        // The caller supplies the codes. The helper is also hidden explicitly before it is added
        // under mRootView.
        if (mWebErrorViewList == null) {
            mWebErrorViewList = new ArrayList<>();
        }
        errorView.setVisibility(View.GONE);
        ErrorViewHelper errorViewHelper = new ErrorViewHelper(defaultErrorCode, errorView, params);
        errorViewHelper.hideErrorView();
        mWebErrorViewList.add(errorViewHelper);
        mRootView.addView(errorViewHelper.getErrorView(), errorViewHelper.getParams());
    }

    /**
     * 添加错误页到 Activity 内容层
     * @param defaultErrorCode errorCodeList
     * @param errorView errorView
     * @param params errorView Params
     */
    public void addErrorView(@NonNull ArrayList<Integer> defaultErrorCode, @NonNull View errorView, @NonNull ViewGroup.LayoutParams params) {
        // Like the previous method, but the view joins the activity's content layer, so the
        // fragment must be attached for getActivity to be non-null.
        if (mWebErrorViewList == null) {
            mWebErrorViewList = new ArrayList<>();
        }
        errorView.setVisibility(View.GONE);
        ErrorViewHelper errorViewHelper = new ErrorViewHelper(defaultErrorCode, errorView, params);
        errorViewHelper.hideErrorView();
        mWebErrorViewList.add(errorViewHelper);
        getActivity().addContentView(errorViewHelper.getErrorView(), errorViewHelper.getParams());
    }

    /**
     * Registers a view for the five default connection-level codes and attaches it to the
     * activity's content layer; llNoNet is registered through this method.
     */
    public void addErrorView(@NonNull View errorView, @NonNull ViewGroup.LayoutParams params) {
        if (errorView == null) {
            return;
        }
        if (mWebErrorViewList == null) {
            mWebErrorViewList = new ArrayList<>();
        }

        ArrayList<Integer> defaultErrorCode = new ArrayList<>();
        // 无法解析服务器地址
        defaultErrorCode.add(WebViewClient.ERROR_HOST_LOOKUP);
        // 无法连接服务器
        defaultErrorCode.add(WebViewClient.ERROR_CONNECT);
        // 错误的URL
        defaultErrorCode.add(WebViewClient.ERROR_BAD_URL);
        // 超时
        defaultErrorCode.add(WebViewClient.ERROR_TIMEOUT);
        // 代理认证失败
        defaultErrorCode.add(WebViewClient.ERROR_PROXY_AUTHENTICATION);
        errorView.setVisibility(View.GONE);
        ErrorViewHelper errorViewHelper = new ErrorViewHelper(defaultErrorCode, errorView, params);
        mWebErrorViewList.add(errorViewHelper);
        getActivity().addContentView(errorViewHelper.getErrorView(), errorViewHelper.getParams());
    }

    public void registerHandler(String method, String functionName, WebBridge.JsHandler handler) {
        // Passes the handler straight to the WebView's bridge, so it needs a live WebView.
        wvWebPage.registerHandler(method, functionName, handler);
    }

    protected void destroyResources() {
        if (wvWebPage != null) {
            // The WebView is detached from its container before release and destroy, then the
            // field is nulled so that null-checked calls such as reload become no-ops.
            vgWebViewContainer.removeView(wvWebPage);
            wvWebPage.responseRelease();
            wvWebPage.destroy();
            wvWebPage = null;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the fragment's own teardown.
        destroyResources();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Tells the WebView whether this pause is part of finishing; a missing activity counts as
        // not finishing.
        boolean isFinish = activity != null ? activity.isFinishing() : false;
        wvWebPage.responsePause(isFinish);
    }

    public void setOnNewPageLoadListener(NewPageLoadListener mOnNewPageLoadListener) {
    }

    public void setFullScreenExecutorFromUrl(FullScreenExecutor fullScreenExecutor) {
        this.fullScreenExecutorFromUrl = fullScreenExecutor;
    }

    public void setFullScreenExecutorFromBridge(FullScreenExecutor fullScreenExecutorFromBridge) {
        this.fullScreenExecutorFromBridge = fullScreenExecutorFromBridge;
    }

    /**
     * Default resume step; setOnResumeExecutor replaces it, and a null value skips it.
     */
    private ResumeExecutor onResumeExecutor = new ResumeExecutor() {
        @Override
        public void onResume() {
            onResumeInner();
        }
    };

    /**
     * Reapplies the orientation type and full-screen flag stored in mWebViewParam, with the same
     * close-button rule as updateFullScreenInner; the status bar is not touched here.
     */
    private void onResumeInner() {
        if (getActivity() instanceof WebViewHost) {
            ((WebViewHost) getActivity()).handleOrientationSetting(mWebViewParam.getOrientationType(), mWebViewParam.isbIsOrientationLandspace());
        }
        if (mWebViewParam.isbIsFullScreen()) {
            mNavBar.setVisibility(View.GONE);
            if (WebBridge.isAssetHtml(mWebViewParam.getUrl()) || mWebViewParam.isbDisableBackIcon()) {
                imvClose.setVisibility(View.GONE);
            } else {
                imvClose.setVisibility(View.VISIBLE);
            }
        } else {
            mNavBar.setVisibility(View.VISIBLE);
            imvClose.setVisibility(View.GONE);
        }

    }

    public void setOnResumeExecutor(ResumeExecutor onResumeExecutor) {
        this.onResumeExecutor = onResumeExecutor;
    }

    /**
     * Default no-op; setOnViewCreatedListener replaces it, and onViewCreated calls it after
     * onCreateView has already started the load.
     */
    private ViewCreatedListener onViewCreatedListener = new ViewCreatedListener() {
        @Override
        public void onCreate() {

        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onCreate();
        }
    }

    public void setOnViewCreatedListener(ViewCreatedListener onViewCreatedListener) {
        this.onViewCreatedListener = onViewCreatedListener;
    }

    public ViewGroup getWebContainerView() {
        return vgWebViewContainer;
    }

    public interface NewPageLoadListener{
    }

    /**
     * Receives the same mode codes that updateFullScreenInner interprets.
     */
    public interface FullScreenExecutor {
        // 1：全屏 2：默认 3：全屏沉浸式
        void updateFullScreen(int state);
    }

    public interface ResumeExecutor {
        void onResume();
    }

    public interface ViewCreatedListener {
        void onCreate();
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * True while the current load has a matched error; setmLoadError lets callers change the flag
     * that onProgressChange reads at progress 100.
     */
    public boolean ismLoadError() {
        return mLoadError;
    }

    public void setmLoadError(boolean mLoadError) {
        this.mLoadError = mLoadError;
    }

    /**
     * Callbacks a host activity gets only if it implements this interface; every call site checks
     * with instanceof, so any other activity misses them.
     */
    public interface WebViewHost {
        void handleOrientationSetting(String orientationType, boolean isLandscape);

        void handleScreenChange(boolean needPadding);

        void onWebViewCreate(BaseWebView mWebView);

        void responseFinish();
    }

    /**
     * Icon and target URL for the right nav action. The icon fills the first or second slot
     * depending on share state, and the URL opens in a new WebViewActivity.
     */
    public static class RightTopCornerClickData implements Serializable {
        private final int resId;
        private final String url;

        public RightTopCornerClickData(int resId, String url) {
            this.resId = resId;
            this.url = url;
        }

        int getResId() {
            return resId;
        }

        public String getUrl() {
            return url;
        }
    }
}
