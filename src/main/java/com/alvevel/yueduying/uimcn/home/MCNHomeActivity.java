package com.alvevel.yueduying.uimcn.home;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import events.ForegroundEvent;
import event.UserPresentEvent;

import event.TokenExpiredEvent;

import app.server.camp.CampServerApi;

import cn.cydevex.util.JuniorLauncher;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.base.utils.AccountProvider;
import com.alvevel.base.helper.NotificationPermissionHelper;
import com.alvevel.base.manager.NotificationPermissionManager;
import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.ModelMarker;
import com.alvevel.base.service.model.NotifyModel;
import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.base.ui.model.PlayListParser;
import com.alvevel.base.ui.model.ReportParams;
import com.alvevel.base.ui.model.VideoBizParams;
import com.alvevel.base.ui.model.VideoRect;
import com.alvevel.base.utils.DeviceInfoReporter;
import com.alvevel.base.utils.PipSupport;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.base.utils.ScreenOrientation;
import com.alvevel.base.widget.AppUpdateTipsView;
import com.alvevel.business.app.AndroidBug5497Workaround;
import com.alvevel.media.video.controller.VideoControlCallback;
import com.alvevel.media.video.model.ChapterDetail;
import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.CommonControlView;
import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.yueduying.manager.AnalyticsKeys;
import com.alvevel.yueduying.ui.LoginActivity;
import com.alvevel.yueduying.ui.OneKeyLoginActivity;
import com.alvevel.yueduying.ui.SingSongActivity;
import com.alvevel.yueduying.uimcn.MCNMainTabActivity;
import com.alvevel.yueduying.uimcn.audio.AudioPlayBottomFragment;
import com.alvevel.yueduying.uimcn.audio.AudioPlayFragment;
import com.alvevel.yueduying.uimcn.audio.NetErrorFragment;
import com.alvevel.yueduying.uimcn.audio.SeatPlayFragment;
import com.alvevel.yueduying.uimcn.home.ctr.AppUpdateController;
import com.alvevel.yueduying.uimcn.manager.ActivityStack;
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher;
import com.alvevel.yueduying.utils.AppNotificationHelper;
import com.alvevel.yueduying.utils.AudioCallbackUtils;
import com.alvevel.yueduying.utils.LoginUtils;
import com.alvevel.yueduying.utils.NavigationBarUtil;
import com.alvevel.yueduying.utils.PushReportUtil;
import com.alvevel.yueduying.utils.StatusBarUtil;
import com.alvevel.yueduying.utils.ViewUtils;
import com.alvevel.yueduying.web.MCNWebRegister;
import com.google.gson.Gson;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.account.AccountManager;
import com.obvalia.account.PasswordAuthLogin;
import com.obvalia.account.onekeylogin.OneKeyLogin;
import com.obvalia.data.AppLifecycleMonitor;
import com.obvalia.log.JsonMap;
import com.obvalia.router.Router;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.toast.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import event.NetworkRestoredEvent;
import event.PlaybackPausedEvent;
import event.PlaybackProgressEvent;
import events.PlayerPositionEvent;
import event.ResolutionEvent;

import push.PushRouter;

import events.CloseErrorEvent;
import uievent.ClosePipEvent;
import uievent.HiddenBottomNavEvent;
import event.LoginFinishEvent;
import uievent.SwitchTabEvent;

import app.video.BandwidthDetector;
import app.video.VideoDataSelector;

import listener.McnAccountListener;

public class MCNHomeActivity extends WebViewActivity implements VideoControlCallback, VideoPlayFragment.PlaybackCallback, McnAccountListener,
        OneKeyLogin.PhoneInfoListener, PushRouter.PushMessageHandler, CancelAdapt {
    /**
     * Intent extra key for the WebViewParam; open writes it, and the parent activity is expected
     * to read it back through getWebViewParam.
     */
    private static final String WEBVIEW_PARAM = "ext_webview_param";
    /**
     * Intent extra key read once in initUpdateView; true marks this instance as the home screen,
     * which alone runs the update check and resets the analytics timer on each resume.
     */
    private static final String IS_FROM_SPLASH = "is_from_splash";
    /**
     * Built only when videoFragment is first attached, so it stays null for audio-only use and
     * most callers check it before use.
     */
    private CommonControlView controlView;
    /**
     * Each player fragment is created lazily and then reused; the remove methods null the error,
     * placeholder and video references so the next add builds a fresh instance.
     */
    private VideoPlayFragment videoFragment;
    private AudioPlayFragment audioPlayFragment;
    private AudioPlayBottomFragment audioPlayBottomFragment;
    private NetErrorFragment netErrorFragment;
    private SeatPlayFragment seatPlayFragment;
    /**
     * The last video or full-width audio request; layout code reads its "rect", the fallback path
     * reads its "url", and playNextVideo patches it in place. Cleared in clearDestroy.
     */
    private JsonMap params;
    /**
     * Filled from the page's playlist only while a video fragment exists; playNextVideo walks it
     * by id to find the next entry.
     */
    private List<AudioPlayBean> videoPlayList;
    /**
     * Made lazily around a bandwidth detector and reused for every definition choice after that.
     */
    private VideoDataSelector videoQualitySelector;
    /**
     * True while the video fills the screen after onLandScreenRequest(true); error and fallback
     * layouts then use full-screen sizing, and tablet rotation leaves the video slot alone.
     */
    private boolean isLandStatus = false;
    /**
     * Resume position in seconds for the next load; every path that applies it calls resetLastTime
     * afterwards so it never carries over to another item.
     */
    private float lastTime;
    /**
     * Nulled in clearDestroy, so callers check it first.
     */
    private MCNHomeViewModel mcnHomeViewModel;
    /**
     * Also keeps the photo-capture state (request code, dialog, file, callback) that
     * onActivityResult reads back.
     */
    private MCNWebRegister mcnWebRegister;
    /**
     * The item currently playing as video, built from a type-1 request or moved on by
     * playNextVideo; progress reports and page callbacks are skipped while it is null.
     */
    private AudioPlayBean currentPlayVideo;
    // 页面销毁时上报用的播放进度
    private int destroyCurrentMills;
    /**
     * Only a positive total yields a non-zero percentage in onDestroyRecordSubmitData.
     */
    private int destroyTotalMills;
    /**
     * Definition picked by the user through ResolutionEvent; when set, the next data result uses
     * selectWithUserChange and shows a toast, and handleVideoDataAfterNet clears it afterwards.
     */
    private String userResolution;
    // 播放回调的节流时间戳
    private long lastPlayingCallbackTime = 0;
    /**
     * Gate for the 5 s progress report in onPlayStatusChange; lastPlayingCallbackTime gates the 1
     * s page callback instead and is zeroed whenever the current video changes, so the first event
     * for a new item always passes.
     */
    private long lastNativeCallbackTime = 0;

    /**
     * Both are re-read from the web fragment on every onResume, so they are null until the first
     * resume; the layout code reading the WebView's window position depends on that.
     */
    protected BaseWebView baseWebView;
    protected ViewGroup baseRootView;
    private FrameLayout updateLayout;
    // 是否是首页
    private boolean isHomeActivity;
    /**
     * Mirrors the last picture-in-picture change; closePipScreen and refreshToken both read it.
     */
    private boolean mIsPicInPicMode;
    private boolean isVideoAudioPlayActivity;
    /**
     * Set by onShowVideo; gates closing on ClosePipEvent, the definition-switch toast, and the
     * immediate rather than delayed reload after login.
     */
    private boolean isPlayActivity;
    /**
     * Cached at creation and read only by the picture-in-picture paths; other code asks
     * isOver7d5InchDevice directly each time.
     */
    private boolean isPadDevice;

    /**
     * Exists only on the home instance created from the splash flag.
     */
    private AppUpdateController appUpdateCrt;
    /**
     * Scene id from the intent; when non-empty it is handed to ActivityStack.removeMiddleActivity
     * during creation.
     */
    private String closePlaySceneID = "";
    /**
     * Created at start only for URLs carrying use_layout_guide_top_anchor=0, recreated on each
     * full-width audio play, destroyed in onDestroy.
     */
    private AndroidBug5497Workaround androidBug5497Workaround;
    /**
     * The listener that resizes the player while in picture-in-picture; kept so it can be detached
     * before a new one is added or when the small window ends.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pipLayoutListener;

    // 通知路由是否已处理
    private boolean hasHandledNotification = false;

    // 待应用的播放参数（在 audioPlayBottomFragment 创建前存储）
    private Integer pendingNewsId = null;
    /**
     * Applied together with pendingNewsId, and only when both are set; the loop fields use -1 for
     * empty and the others use null.
     */
    private Integer pendingStartLevel = null;
    /**
     * -1 means no loop mode is waiting; pendingListLoopCount is always sent along with it.
     */
    private int pendingLoopMode = -1;
    private int pendingListLoopCount = -1;
    /**
     * Replaced as a whole by each setNewsLevel call that arrives before the bottom bar exists.
     */
    private List<Integer> pendingNewsLevelsList = null;
    /**
     * Kept until applyPendingValuesToFragment runs on the news path.
     */
    private Integer pendingPlayContent = null;
    private Boolean pendingSkipStart = null;

    /**
     * Creates the bottom bar once, bound to the WebView of that moment, attaches it to fl_bottom
     * and then applies options from params; executePendingTransactions makes the fragment attached
     * before any setter runs on it.
     */
    private void addAudioBottomFragment(JsonMap params) {
        if (null == audioPlayBottomFragment) {
            audioPlayBottomFragment = new AudioPlayBottomFragment(baseWebView);
        }
        if (!audioPlayBottomFragment.isAdded() && !isFinishing() && !isDestroyed()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_bottom, audioPlayBottomFragment)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // callbackFreq and business_type are each applied only when present in the request.
        if (params != null && params.get("callbackFreq") != null){
            int freq = params.getInt("callbackFreq");
            audioPlayBottomFragment.setCallbackFreq(freq);
        }
        if (params != null && params.getString("business_type") != null) {
            String type = params.getString("business_type");
            audioPlayBottomFragment.setBusinessType(type);
        }
        // Type 4 only moves fl_bottom to bottom gravity; width and margins are set just below.
        setPlayZoneHeightAndMarginTop(4, params, false);
        FrameLayout layout = findViewById(R.id.fl_bottom);
        layout.setClickable(true);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // Tablets in landscape give the bar the screen width and centre it with equal side margins
        // from the height minus width, e.g. 2000 and 1200 give 400 on each side; portrait returns
        // to full width with no margins.
        if (DeviceUtils.isOver7d5InchDevice(this)) {  // 平板设备
            if (ScreenOrientation.currentOrientationLand(this)) { // 横屏
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = DeviceUtils.getDeviceScreenWidth(this);
                    layout.setLayoutParams(layoutParams);
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                        layout.setLayoutParams(layoutParams);
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layout.setLayoutParams(layoutParams);
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
                        layout.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        // The two news scenes take their own path: scene and scene_params are set, values buffered
        // before the bar existed are applied before setDataAndPlayNews so they count for this
        // start, and then the playlist for the bar's news id is requested.
        if (params != null
                && params.getString("scene") != null
                && (params.getString("scene").equals(AnalyticsKeys.PUBLISH_DATE) || params.getString("scene").equals(AnalyticsKeys.NEWS_LIKE))) {
            audioPlayBottomFragment.setScene(params.getString("scene"));
            String sceneParams = params.getString("scene_params");
            audioPlayBottomFragment.setSceneParams(sceneParams);

            // 应用待更新的值（在 fragment 创建前由 setter 存储）
            applyPendingValuesToFragment();

            audioPlayBottomFragment.setDataAndPlayNews(params);
            audioPlayBottomFragment.requestPlayList(audioPlayBottomFragment.getNewsId(), false, params.getString("scene"), sceneParams);
        } else {
            // Any other request plays its url directly and seeks to lastTime, which is then
            // zeroed.
            audioPlayBottomFragment.setDataAndPlay(params.getString("url"), params);
            audioPlayBottomFragment.setSeekToLastTime(lastTime);
            resetLastTime();
        }
    }

    /**
     * A null activity does nothing; a negative requestCode starts the screen plainly, otherwise it
     * is started for a result. The splash flag and close-scene id travel as extras.
     */
    public static void open(Activity activity,
                            WebViewParam webViewParam,
                            int requestCode, boolean isFromSplash, String closePlaySceneID) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MCNHomeActivity.class);
        intent.putExtra(WEBVIEW_PARAM, webViewParam);
        intent.putExtra(IS_FROM_SPLASH, isFromSplash);
        intent.putExtra("closePlaySceneID", closePlaySceneID);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Hands the url and close-scene id to MCNHomeLandscapeActivity.openLandWebView, which handles
     * the landscape variant.
     */
    public static void openLandWebView(Activity activity, String url, String closePlaySceneID) {
        Intent intent = new Intent(activity, MCNHomeLandscapeActivity.class);
        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(url);
        webViewParam.setNeedSetOrigin(false);
        webViewParam.setbMarkInpalfish(true);
        webViewParam.setbIsOffline(false);
        webViewParam.setbIsOrientationLandspace(true);
        intent.putExtra(WEBVIEW_PARAM, webViewParam);
        MCNHomeLandscapeActivity.openLandWebView(activity, url, closePlaySceneID);
    }

    /**
     * Opens a portrait page for the url with origin setting off, the page marked, offline mode off
     * and landscape off; requestCode -1 means plain startActivity and false means the new instance
     * is not the home screen.
     */
    public static void openPortraitWebView(Activity activity, String url, String closePlaySceneID) {
        Intent intent = new Intent(activity, MCNHomeActivity.class);
        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(url);
        webViewParam.setNeedSetOrigin(false);
        webViewParam.setbMarkInpalfish(true);
        webViewParam.setbIsOffline(false);
        webViewParam.setbIsOrientationLandspace(false);
        intent.putExtra(WEBVIEW_PARAM, webViewParam);
        MCNHomeActivity.open(activity, webViewParam, -1, false, closePlaySceneID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPadDevice = DeviceUtils.isOver7d5InchDevice(this);
        // The view model and its LiveData observer are set up before any play request can arrive,
        // and EventBus registration here is paired with the unregister in onDestroy.
        mcnHomeViewModel = new ViewModelProvider(this).get(MCNHomeViewModel.class);
        viewModelRegisterListeners();
        mcnWebRegister = new MCNWebRegister();
        EventBus.getDefault().register(this);

        // Sets isHomeActivity, which initTimerData reads later on each resume; the WebView is not
        // fetched until onResume.
        initUpdateView();
        initClosePlayScene();
        initNotificationRequest();
        initAndroidBug5497Workaround();
    }

    /**
     * Runs once per creation; the result callback ignores the grant result, and returning null
     * satisfies its value-returning signature.
     */
    private void initNotificationRequest() {
        // 启动时检测并请求通知权限
        NotificationPermissionHelper.INSTANCE.checkAndRequestOnAppStart(this, granted -> {
            return null;
        });
    }

    /**
     * The resize workaround starts only when the page URL contains use_layout_guide_top_anchor=0.
     */
    private void initAndroidBug5497Workaround() {
        if (getWebViewParam() != null && !TextUtils.isEmpty(getWebViewParam().getUrl())
                && getWebViewParam().getUrl().contains("use_layout_guide_top_anchor=0")) {
            androidBug5497Workaround = AndroidBug5497Workaround.init(this);
        }

        // 适配小米 隐藏虚拟按键
        if (getWebViewParam() != null && getWebViewParam().ismIsHideGuideBottom()) {
            // Navigation-bar hiding applies only when the web param asks to hide the bottom guide
            // and the manufacturer matches one of the two names, compared without case.
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer.toLowerCase())){
                if (manufacturer.equalsIgnoreCase("xiaomi")
                        || manufacturer.equalsIgnoreCase("redmi")) { // 小米
                    NavigationBarUtil.hideNavigationBar(this);
                }
            }
        }
    }

    /**
     * Runs on every full-width audio play with a non-empty page URL; the previous instance is torn
     * down first, then a new one is made.
     */
    private void setAndroidBug5497Workaround() {
        if (getWebViewParam() != null && !TextUtils.isEmpty(getWebViewParam().getUrl())) {
            if (androidBug5497Workaround != null) {
                androidBug5497Workaround.destory();
            }
            androidBug5497Workaround = AndroidBug5497Workaround.init(this);
        }
    }

    /**
     * Registers this activity for the /camp/feedback push path on each resume; onMessage turns
     * those messages into a local notification.
     */
    private void initPushMessageHandler() {
        PushRouter.registerMessageHandler("/camp/feedback", this);
    }

    /**
     * Adds this activity to ActivityStack before anything else, so the stack holds it even when no
     * scene id came in; onDestroy removes the entry again.
     */
    private void initClosePlayScene() {
        closePlaySceneID = getIntent().getStringExtra("closePlaySceneID");
        ActivityStack.addActivity(this);
        if(!TextUtils.isEmpty(closePlaySceneID)){
            ActivityStack.removeMiddleActivity(closePlaySceneID);
        }
    }

    /**
     * Only the home instance zeroes AnalyticsKeys.TimerType and remainingMillis, and it does so on
     * every resume, not only the first.
     */
    private void initTimerData(){
        if (isHomeActivity){
            AnalyticsKeys.TimerType = 0;
            AnalyticsKeys.remainingMillis = 0;
        }
    }

    /**
     * Runs only for the splash-launched home instance: a hidden tips view is added to fl_update
     * under its fixed id, the update controller checks against that container, and device
     * information is reported once per creation.
     */
    private void initUpdateView() {

        isHomeActivity = getIntent().getBooleanExtra(IS_FROM_SPLASH, false);
        if (isHomeActivity) {
            updateLayout = findViewById(R.id.fl_update);
            AppUpdateTipsView appUpdateTipsView = new AppUpdateTipsView(this);
            // 不要删这里的viewId
            appUpdateTipsView.setId(R.id.appUpdatetipsView);
            appUpdateTipsView.setVisibility(View.GONE);
            updateLayout.addView(appUpdateTipsView);
            appUpdateCrt = new AppUpdateController(this, updateLayout);
            appUpdateCrt.checkUpdate();
            // 上报设备信息
            DeviceInfoReporter.getInstance(AppContext2.getContext()).reportInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: the WebView and root view must be re-read before the bridge is
        // registered, because notification routing, the refresh and all layout code read
        // baseWebView.
        baseRootView = mWebViewActivityImplHelper.getFragment().mRootView;
        baseWebView = mWebViewActivityImplHelper.getFragment().wvWebPage;
        mcnWebRegister.registerWebBridge(baseWebView, flContainer, this, this, this);
        // 注册 PushRouter 消息处理器
        initPushMessageHandler();
        handleNotificationRouteAfterWebViewReady();
        simulateTouchEventToRefreshView();
        initTimerData();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * 处理通知路由（在 WebView 准备好后调用）
     */
    private void handleNotificationRouteAfterWebViewReady() {
        if (hasHandledNotification) {
            return;
        }

        // A notification launch carries a NotifyModel in the activity_extra bundle; without the
        // bundle, model or route nothing happens and the flag stays false, so a later resume can
        // try again.
        Intent intent = getIntent();
        Bundle activityExtra = intent.getBundleExtra("activity_extra");
        if (activityExtra == null || baseWebView == null) {
            return;
        }

        try {
            NotifyModel notifyModel = (NotifyModel) activityExtra.getSerializable("activity_extra_params_key");
            if (notifyModel == null || TextUtils.isEmpty(notifyModel.getRoute())) {
                return;
            }

            // 清除extra信息，防止重复执行
            activityExtra.remove("activity_extra_params_key");
            intent.removeExtra("activity_extra");
            // The flag is set before any routing, so even a finishing activity never routes the
            // same intent twice.
            hasHandledNotification = true;

            if (isFinishing() || baseWebView == null) {
                return;
            }

                // A route naming new_main_page opens at once through the router and closes this
                // screen instead of waiting for the page.
                if (!TextUtils.isEmpty(notifyModel.getRoute()) && notifyModel.getRoute().contains("new_main_page")) {
                    Router.instance().openUrl(this, notifyModel.getRoute());
                    finish();
                    return;
                }

            // 通知点击上报
            if (notifyModel.getCallBackParam() != null) {
                // The click report goes out before routing and is independent of whether the
                // delayed route later runs.
                PushReportUtil.notificationClick(notifyModel.getCallBackParam().toJson());
            }

            // 延迟 800ms 后打开路由
            baseWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because the screen may finish or be destroyed
                    // during the 800 ms wait.
                    if (!isFinishing() && baseWebView != null) {
                        Router.instance().openUrl(MCNHomeActivity.this, notifyModel.getRoute());
                    }
                }
            }, 800);
        } catch (Exception e) {
            // Any failure, such as a bundle value of another type failing the cast, is printed and
            // routing is skipped.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 重置通知处理标志，以便处理新的通知
        setIntent(intent);
        // Without replacing the intent, the next resume would read the old extras, which were
        // already removed.
        hasHandledNotification = false;
    }
    
    /**
     * Left empty so the parent's default orientation is not applied; orientation changes come only
     * from onLandScreenRequest and handleOrientationSetting.
     */
    @Override
    protected void setDefaultOrientation() {
        // 不设置默认方向
    }

    /**
     * 刷新 WebView 画面：learnNews 页面通过 JavaScript 重绘，其余页面延迟模拟一次点击
     * 平板上的 learnNews 和首页、商城、我的页面不做处理
     */
    private void simulateTouchEventToRefreshView() {
        if (DeviceUtils.isOver7d5InchDevice(MCNHomeActivity.this)) {
            if (baseWebView != null
                    && !TextUtils.isEmpty(baseWebView.getUrl())
                    && (baseWebView.getUrl().contains("learnNews")
                    || baseWebView.getUrl().contains("index/index")
                    || baseWebView.getUrl().contains("mall/index")
                    || baseWebView.getUrl().contains("my/index"))) {

                return;
            }
        }
        // Phones, and tablets on other pages, use the script path for learnNews pages and return
        // before any simulated tap.
        if (baseWebView != null && !TextUtils.isEmpty(baseWebView.getUrl())
                && baseWebView.getUrl().contains("learnNews")) {
            triggerWebViewRedrawByJS(baseWebView);
            return;
        }
        
        // The tap path needs both views, so before the first resume or after destroy it does
        // nothing.
        if (baseWebView == null || baseRootView == null) {
            return;
        }
        
        // 延迟一段时间后执行，确保页面完全恢复且 WebView 已准备好
        baseWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checked inside the task because the activity may finish during the 100 ms
                // wait.
                if (baseWebView == null || isFinishing()) {
                    return;
                }
                
                try {
                    // 在 WebView 右上角模拟一次点击
                    long downTime = SystemClock.uptimeMillis();
                    long eventTime = SystemClock.uptimeMillis();
                    
                    // A point 5 px in from the right and top edges; with a width of 1080 that is x
                    // 1075 and y 5. Down and up share downTime, the up 10 ms later, so the WebView
                    // sees one short tap.
                    float x = baseWebView.getWidth() - 5;
                    float y = 5;
                    
                    // 创建 ACTION_DOWN 事件
                    MotionEvent downEvent = MotionEvent.obtain(
                            downTime, eventTime,
                            MotionEvent.ACTION_DOWN, x, y, 0);
                    
                    // 创建 ACTION_UP 事件
                    MotionEvent upEvent = MotionEvent.obtain(
                            downTime, eventTime + 10,
                            MotionEvent.ACTION_UP, x, y, 0);
                    
                    // 分发到 WebView
                    baseWebView.dispatchTouchEvent(downEvent);
                    baseWebView.dispatchTouchEvent(upEvent);
                    
                    // 回收事件
                    downEvent.recycle();
                    upEvent.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * 通过 JavaScript 强制重绘 WebView
     * 方法是：通过改变 WebView 的某些样式属性并派发事件来强制触发重绘
     */
    private void triggerWebViewRedrawByJS(BaseWebView webView) {
        if (isFinishing()) {
            return;
        }
        try {
            // 执行 JavaScript 强制重绘
            String jsCode = "(function() {\n" +
                    "    try {\n" +
                    "        // 方法1: 触发一次微小的样式变化来强制重绘\n" +
                    "        var body = document.body;\n" +
                    "        if (body) {\n" +
                    "            var originalDisplay = body.style.display;\n" +
                    "            body.style.display = 'none';\n" +
                    "            // 强制重排\n" +
                    "            body.offsetHeight;\n" +
                    "            body.style.display = originalDisplay;\n" +
                    "        }\n" +
                    "        \n" +
                    "        // 方法2: 触发window resize事件（很多页面会监听这个事件来刷新）\n" +
                    "        if (window.dispatchEvent) {\n" +
                    "            window.dispatchEvent(new Event('resize'));\n" +
                    "        }\n" +
                    "        \n" +
                    "        // 方法3: 触发visibilitychange事件\n" +
                    "        if (document.dispatchEvent) {\n" +
                    "            document.dispatchEvent(new Event('visibilitychange'));\n" +
                    "        }\n" +
                    "    } catch(e) {\n" +
                    "        // 忽略错误\n" +
                    "    }\n" +
                    "})();";
            
            // The result callback is null because the script returns nothing that is used.
            webView.evaluateJavascript(jsCode, null);
            
            // 50ms 后再次通过原生方法强制重绘，作为 JS 方案的补充
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!isFinishing()) {
                    try {
                        // Runs on the main looper, so invalidate is allowed here; postInvalidate
                        // queues one more draw on top of it.
                        webView.invalidate();
                        webView.postInvalidate();
                    } catch (Exception e) {
                    
                    }
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the full-width audio player in fl_video: placeholder and error views go first, the
     * slot is sized as type 2, then the playing item, source, cover, title and lastTime are
     * applied. The request is kept in params for later layout and rotation.
     */
    private void addAudioFragment(JsonMap params) {
        if (audioPlayFragment == null) {
            audioPlayFragment = new AudioPlayFragment(baseWebView);
        }
        this.params = params;
        if (!audioPlayFragment.isAdded() && !isFinishing() && !isDestroyed()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_video, audioPlayFragment)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // This also removes the error view, so a retry after a failure shows the player alone.
        removeSeatPlayFragment();
        setPlayZoneHeightAndMarginTop(2, params, false);
        audioPlayFragment.setCurrentPlayingAudio(params);  // 设置当前播放的音频
        audioPlayFragment.setDataAndPlay(params.getString("url"),params.getString("cover"));
        audioPlayFragment.setAudioTitle(params.getString("title"));
        audioPlayFragment.setSeekToLastTime(lastTime);
        resetLastTime();
    }

    /**
     * Puts the error view into fl_video over whatever is there and sizes the slot as type 1, with
     * full-screen sizing while isLandStatus is true; a failed transaction is rethrown as
     * RuntimeException.
     */
    private void addNetErrorFragment(JsonMap params) {
        if (netErrorFragment == null) {
            netErrorFragment = new NetErrorFragment();
        }
        if (!netErrorFragment.isAdded() && !isFinishing() && !isDestroyed()) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .add(R.id.fl_video, netErrorFragment)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        setPlayZoneHeightAndMarginTop(1, params, isLandStatus);
    }

    /**
     * Loading placeholder shown by onShowVideo; handleVideoDataAfterNet and addAudioFragment
     * remove it once something can play. Sized as type 1 without full screen.
     */
    private void addSeatPlayFragment(JsonMap params) {
        if (seatPlayFragment == null) {
            seatPlayFragment = new SeatPlayFragment();
        }
        if (!seatPlayFragment.isAdded() && !isFinishing() && !isDestroyed()) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .add(R.id.fl_video, seatPlayFragment)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        setPlayZoneHeightAndMarginTop(1, params, false);
    }

    private void addVideoFragment(JsonMap params) {
        if (videoFragment == null) {
            videoFragment = new VideoPlayFragment();
        }
        this.params = params;
        if (!videoFragment.isAdded() && !isFinishing() && !isDestroyed()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_video, videoFragment)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            // The control view is made only on first attach, so a reused fragment keeps the
            // controls it already has.
            controlView = new CommonControlView(this);
            controlView.showCloseAndControllerIv(false);
            videoFragment.setControlView(controlView);
        }

        // Playback does not start here; it starts when the view model answers or when the fallback
        // runs.
        getVideoDataNet(params);

    }

    /**
     * The removal commit is asynchronous while the reference is dropped at once, so the next add
     * always makes a new instance.
     */
    private void removeNetErrorFragment() {
        if (netErrorFragment != null && !isFinishing() && !isDestroyed()) {
            try {
                getSupportFragmentManager().beginTransaction()
                        .remove(netErrorFragment)
                        .commitAllowingStateLoss();
                netErrorFragment = null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Stops the loading animation before removal, and always goes on to remove the error view as
     * well, even when there is no placeholder.
     */
    private void removeSeatPlayFragment() {
        if (seatPlayFragment != null && !isFinishing() && !isDestroyed()) {
            try {
                seatPlayFragment.stopLoadingAnim();
                getSupportFragmentManager().beginTransaction()
                        .remove(seatPlayFragment)
                        .commitAllowingStateLoss();
                seatPlayFragment = null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        removeNetErrorFragment();
    }

    private void removeVideoPlayFragment() {
        if (videoFragment != null && !isFinishing() && !isDestroyed()) {
            try {
                getSupportFragmentManager().beginTransaction()
                        .remove(videoFragment)
                        .commitAllowingStateLoss();
                videoFragment = null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Needs biz_params JSON in the request; it is parsed into course and item ids and sent to the
     * view model, whose answer reaches the observer set up in viewModelRegisterListeners.
     */
    private void getVideoDataNet(JsonMap params) {
        if (params != null && !TextUtils.isEmpty(params.getString("biz_params", ""))) {
            if (videoQualitySelector == null) {
                videoQualitySelector = new VideoDataSelector(new BandwidthDetector(this));
            }

            String paramsString = params.getString("biz_params", "");
            Gson gson = new Gson();
            VideoBizParams videoBizParams = gson.fromJson(paramsString, VideoBizParams.class);
            // If parsing yields null, no request is made and the fallback does not run either.
            if (mcnHomeViewModel != null && videoBizParams != null) {
                mcnHomeViewModel.getVideoData(videoBizParams.getCourse_id(), videoBizParams.getId());
            }
        } else {
            // Blank or missing biz_params falls back at once; the fallback plays the url from the
            // stored params field, not from this argument.
            videoNetDataError();
        }
    }

    /**
     * Only a screen that showed the video placeholder and is currently in picture-in-picture
     * finishes; it runs from ClosePipEvent, which onShowVideo posts.
     */
    public void closePipScreen() {
        if (isPlayActivity && mIsPicInPicMode) {
            finish();
        }
    }

    /**
     * Called from the layout listener on every layout pass while in picture-in-picture, with the
     * window size; hides controls, fits the video to the window and, on tablets, makes fl_video
     * fill its parent with no margins.
     */
    public void inToPipScreen(int width, int height) {
        controlView.setVisibility(View.GONE);
        if (videoFragment != null) {
            videoFragment.setPipVideoScreen(width, height);
        }

        if (isPadDevice) {
            FrameLayout layout = findViewById(R.id.fl_video);
            if (layout != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.topMargin = 0;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Undoes inToPipScreen. The listener is detached first so a later layout pass cannot shrink
     * the slot again; tablets restore the slot after the next frame is posted, phones switch
     * straight to full screen.
     */
    public void outPipScreen() {
        removeOnGlobalLayoutListener();
        controlView.setVisibility(View.VISIBLE);

        if (isPadDevice) {
            baseRootView.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout layout = findViewById(R.id.fl_video);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                    if (ScreenOrientation.currentOrientationLand(MCNHomeActivity.this)) {
                        layoutParams.width = DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this);
                        // A window position at or below zero is used as it is; a positive one has
                        // the status bar height taken off, e.g. 300 with a 60 px status bar gives
                        // 240.
                        if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                        } else {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                        }
                        layoutParams.leftMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                        layoutParams.rightMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                    } else {
                        // Height comes from the rect's width-to-height ratio: a screen width of
                        // 1200 and a 400 by 200 rect give a ratio of 2 and a height of 600.
                        if (params != null) {
                            String paramsString = params.getString("rect", "");
                            Gson gson = new Gson();
                            VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                            layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                        }
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            layoutParams.leftMargin = 0;
                            layoutParams.rightMargin = 0;
                        }
                        layout.setLayoutParams(layoutParams);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){  // 平板上 Android 9 及以上延迟切换一次全屏
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoFragment != null) {
                                    videoFragment.setFullscreen();
                                }
                            }
                        }, 100);
                    }
                }
            });
        } else {
            if (videoFragment != null) {
                videoFragment.setFullscreen();
            }
        }
    }

    /**
     * Re-registers the bottom bar's playing callback when the user-present event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnScreen(UserPresentEvent event) {
        registerCallBackCurrentPlaying();
    }

    /**
     * 重新注册底部播放器的当前播放回调
     */
    private void registerCallBackCurrentPlaying(){
        if (audioPlayBottomFragment == null) {
            return;
        }
        audioPlayBottomFragment.registerCallBackCurrentPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理 AndroidBug5497Workaround 实例
        if (androidBug5497Workaround != null) {
            androidBug5497Workaround.destory();
            androidBug5497Workaround = null;
        }
        // 清理 WebView 缓存和引用
        if (baseWebView != null) {
            // The WebView cache is per application, so clearing it here with disk files included
            // also affects other WebViews in the app.
            baseWebView.clearCache(true);
            baseWebView.clearHistory();
            baseWebView.clearFormData();
            baseWebView = null;
        }
        // 清理 WebRegister
        if (mcnWebRegister != null) {
            mcnWebRegister.release();
        }
        // Also submits a final progress record, so it must run while currentPlayVideo still holds
        // the item.
        clearDestroy();
        ActivityStack.removeCurrentActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only tablets re-layout on rotation, and only the slots whose fragment exists.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 平板旋转屏幕时重新调整播放区域
        if (videoFragment != null && DeviceUtils.isOver7d5InchDevice(this)) {
            // While full screen the video slot is left as it is; otherwise it is rebuilt from the
            // stored rect: landscape takes the screen width with the height-minus-width gap split
            // into side margins, portrait takes full width with no margins.
            if (!isLandStatus) {
                FrameLayout layout = findViewById(R.id.fl_video);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                String paramsString = params.getString("rect", "");
                Gson gson = new Gson();
                VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                if (ScreenOrientation.currentOrientationLand(this)) {
                    layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(this) / (rect.getWidth() / rect.getHeight()));
                    layoutParams.width = DeviceUtils.getDeviceScreenWidth(this);
                    if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                        layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                    } else {
                        layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                    }
                    layoutParams.leftMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                    layoutParams.rightMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                    layout.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(this) / (rect.getWidth() / rect.getHeight()));
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layout.setLayoutParams(layoutParams);
                }
            }
        }

        // Audio that carries a rect is resized on every tablet rotation, whether or not the page
        // is fullscreen. The same rect and margin rules as above apply.
        if (audioPlayFragment != null && DeviceUtils.isOver7d5InchDevice(this)
                && params != null && !TextUtils.isEmpty(params.getString("rect", ""))) {
            FrameLayout layout = findViewById(R.id.fl_video);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            String paramsString = params.getString("rect", "");
            Gson gson = new Gson();
            VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
            if (ScreenOrientation.currentOrientationLand(this)) {
                layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(this) / (rect.getWidth() / rect.getHeight()));
                layoutParams.width = DeviceUtils.getDeviceScreenWidth(this);
                if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                    layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                } else {
                    layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                }
                layoutParams.leftMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                layoutParams.rightMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                layout.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(this) / (rect.getWidth() / rect.getHeight()));
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layout.setLayoutParams(layoutParams);
            }
        }

        // The bottom bar follows the same width and margin rules as in addAudioBottomFragment.
        if (audioPlayBottomFragment != null && DeviceUtils.isOver7d5InchDevice(this)) {
            FrameLayout layout = findViewById(R.id.fl_bottom);
            layout.setClickable(true);
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            if (ScreenOrientation.currentOrientationLand(this)) { // 横屏
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = DeviceUtils.getDeviceScreenWidth(this);
                    layout.setLayoutParams(layoutParams);
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (DeviceUtils.getDeviceScreenHeight(this) - DeviceUtils.getDeviceScreenWidth(this)) / 2;
                        layout.setLayoutParams(layoutParams);
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layout.setLayoutParams(layoutParams);
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
                        layout.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Drops fragment, model and list references and resets the pending values, then submits the
     * final progress before currentPlayVideo is cleared.
     */
    private void clearDestroy() {
        params = null;
        appUpdateCrt = null;
        mcnHomeViewModel = null;
        videoFragment = null;
        audioPlayFragment = null;
        audioPlayBottomFragment = null;
        hasHandledNotification = false;
        // 清理待应用的参数
        pendingNewsId = null;
        pendingStartLevel = null;
        pendingLoopMode = -1;
        pendingListLoopCount = -1;
        pendingNewsLevelsList = null;
        if (videoPlayList != null) {
            videoPlayList.clear();
            videoPlayList = null;
        }
        // Must come before currentPlayVideo is nulled, because recordSubmitData returns early
        // without it.
        onDestroyRecordSubmitData();
        currentPlayVideo = null;
    }

    /**
     * Pages whose launch URL contains disable_pan_pop=1 skip WebView history and leave directly;
     * others step back inside the WebView until its history runs out.
     */
    @Override
    public void onBackPressed() {
        // 获取当前 URL，判断是否包含 disable_pan_pop=1 参数
        String currentUrl = getWebViewParam().getUrl();
        if (TextUtils.isEmpty(currentUrl) || !currentUrl.contains("disable_pan_pop=1")){
            if (baseWebView.canGoBack()) {
                baseWebView.back();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Only the photo request is handled: the picker dialog is dismissed, and the image path is
     * uploaded to the page callback only when both file and callback exist. Any failure is
     * rethrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == mcnWebRegister.getREQUEST_TAKE_PHOTO_CODE()) {
            try {
                if (mcnWebRegister.getDialog() != null) {
                    mcnWebRegister.getDialog().dismiss();
                }
                if (mcnWebRegister.getImageFile() == null) {
                    return;
                }
                if (mcnWebRegister.getPhotoCallback() == null) {
                    return;
                }
                if (mcnHomeViewModel != null) {
                    mcnHomeViewModel.uploadCameraImgToWeb(mcnWebRegister.getPhotoCallback(), mcnWebRegister.getImageFile().getAbsolutePath());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Forwarded so the notification permission manager sees results of the request it made at
     * startup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NotificationPermissionManager.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Enter-fullscreen and the landscape button map to true; exit-fullscreen and close map to
     * false.
     */
    @Override
    public void onEnterFullscreenVideo() {
        onLandScreenRequest(true);
    }

    @Override
    public void onExitFullscreenVideo() {
        onLandScreenRequest(false);
    }

    @Override
    public void onLandScreen() {
        onLandScreenRequest(true);
    }

    @Override
    public void onClose() {
        onLandScreenRequest(false);
    }

    /**
     * Hidden as INVISIBLE rather than GONE, so the web page keeps its size and layout under the
     * full-screen player.
     */
    private void showBaseRootView(boolean isShow) {
        if (baseRootView != null) {
            if (isShow) {
                baseRootView.setVisibility(View.VISIBLE);
            } else {
                baseRootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置播放区域的高度和上边距
     *
     * @param type   1 网络异常|加载占位区域 此时status bar为黑色
     *               2 音频播放区域 此时status bar为沉浸式
     *               3 视频播放区域 此时status bar为黑色
     *               4 底部音频播放区域
     */
    private void setPlayZoneHeightAndMarginTop(int type, JsonMap params, boolean isVideoFillsScreen) {
        if (type == 1) {
            StatusBarUtil.setStatusBarBlack(MCNHomeActivity.this);
            FrameLayout layout = findViewById(R.id.fl_video);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (DeviceUtils.isOver7d5InchDevice(MCNHomeActivity.this)) {  // 平板设备
                // Tablet full screen: the slot fills its parent's height and takes the screen
                // height as its width, with no top or left margin.
                if (isVideoFillsScreen) {  // 视频占满全屏
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this);
                    layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                    layoutParams.leftMargin = 0;
                } else {
                    // Tablet windowed: sized from the rect ratio, e.g. a screen width of 1200 and
                    // a 400 by 200 rect give height 600; landscape also centres with equal side
                    // margins.
                    String paramsString = params.getString("rect", "");
                    Gson gson = new Gson();
                    VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                    if (ScreenOrientation.currentOrientationLand(MCNHomeActivity.this)) { // 横屏
                        layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                        layoutParams.width = DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this);
                        if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                        } else {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                        }
                        layoutParams.leftMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                        layoutParams.rightMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                    } else {  // 竖屏
                        layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                    }
                }
                layout.setLayoutParams(layoutParams);
            } else {
                // Phone full screen: height becomes the screen width, and width is left as it was.
                if (isVideoFillsScreen) {  // 视频占满全屏
                    layoutParams.height = DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this);
                    layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                } else {
                    // Phone windowed uses the rect height in dp directly rather than a ratio, e.g.
                    // 200 dp on a 3x screen is 600 px; with no rect the slot keeps its size.
                    if (params != null && !TextUtils.isEmpty(params.getString("rect", ""))) {
                        String paramsString = params.getString("rect", "");
                        Gson gson = new Gson();
                        VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                        layoutParams.height = DeviceUtils.dpToPx(rect.getHeight(), MCNHomeActivity.this);
                        if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                        } else {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                        }
                    }
                }
                layout.setLayoutParams(layoutParams);
            }
        } else if (type == 2) { // 音频
            // Audio draws under the status bar, unlike types 1 and 3, which turn it black.
            StatusBarUtil.setStatusBarImmersive(MCNHomeActivity.this);
            FrameLayout layout = findViewById(R.id.fl_video);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // With no rect in the request nothing is resized for audio.
            if (params != null && !TextUtils.isEmpty(params.getString("rect", ""))) {
                String paramsString = params.getString("rect", "");
                Gson gson = new Gson();
                VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                if (DeviceUtils.isOver7d5InchDevice(MCNHomeActivity.this)) {  // 平板设备
                    if (ScreenOrientation.currentOrientationLand(MCNHomeActivity.this)) { // 横屏
                        layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                        layoutParams.width = DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this);
                        // In this branch the status bar height is always taken off the WebView's
                        // window position, whatever its sign.
                        layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                        layoutParams.leftMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                        layoutParams.rightMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                        layout.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layout.setLayoutParams(layoutParams);
                    }

                } else {
                    // The phone slot reaches under the status bar, so its height is the rect
                    // height in px plus the bar, e.g. 600 + 80 = 680, and the WebView is pushed
                    // down by the bar's height to match.
                    layoutParams.height = DeviceUtils.dpToPx(rect.getHeight(), MCNHomeActivity.this) + DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                    layout.setLayoutParams(layoutParams);
                    // 音频需要 WebView 的 topMargin 为设备 statusBar 的高度
                    if (baseWebView != null) {
                        ViewGroup.LayoutParams webViewParams = baseWebView.getLayoutParams();
                        if (webViewParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) webViewParams).topMargin = DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                            baseWebView.setLayoutParams(webViewParams);
                        }
                    }
                }
            }
        } else if (type == 3) { // 视频
            // Same sizing rules as type 1 except that tablet portrait keeps the width it had.
            StatusBarUtil.setStatusBarBlack(MCNHomeActivity.this);
            FrameLayout layout = findViewById(R.id.fl_video);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (DeviceUtils.isOver7d5InchDevice(MCNHomeActivity.this)) {  // 平板设备
                if (isVideoFillsScreen) {  // 视频占满全屏
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this);
                    layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                    layoutParams.leftMargin = 0;
                } else {
                    String paramsString = params.getString("rect", "");
                    Gson gson = new Gson();
                    VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                    if (ScreenOrientation.currentOrientationLand(MCNHomeActivity.this)) { // 横屏
                        layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                        layoutParams.width = DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this);
                        if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                        } else {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                        }
                        layoutParams.leftMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                        layoutParams.rightMargin = (DeviceUtils.getDeviceScreenHeight(MCNHomeActivity.this) - DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this)) / 2;
                    } else {  // 竖屏
                        layoutParams.height = (int) (DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this) / (rect.getWidth() / rect.getHeight()));
                        layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                    }
                }
                layout.setLayoutParams(layoutParams);
            } else {
                if (isVideoFillsScreen) {  // 视频占满全屏
                    // Phone full screen: height is the screen width and the top margin is zero.
                    layoutParams.height = DeviceUtils.getDeviceScreenWidth(MCNHomeActivity.this);
                    layoutParams.topMargin = DeviceUtils.dpToPx(0, MCNHomeActivity.this);
                } else {
                    if (params != null && !TextUtils.isEmpty(params.getString("rect", ""))) {
                        String paramsString = params.getString("rect", "");
                        Gson gson = new Gson();
                        VideoRect rect = gson.fromJson(paramsString, VideoRect.class);
                        layoutParams.height = DeviceUtils.dpToPx(rect.getHeight(), MCNHomeActivity.this);
                        if (ViewUtils.getLocationInWindow(baseWebView) <= 0) {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView);
                        } else {
                            layoutParams.topMargin = ViewUtils.getLocationInWindow(baseWebView) - DeviceUtils.getStatusBarHeight(MCNHomeActivity.this);
                        }
                    }
                }
                layout.setLayoutParams(layoutParams);
            }
        } else if (type == 4) { // 底部音频
            // Only gravity changes here; the caller sets width and margins.
            FrameLayout layout = findViewById(R.id.fl_bottom);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM; // 音频播放区域 设置在底部
            layout.setLayoutParams(layoutParams);
        }
    }

    private void resetLastTime() {
        lastTime = 0;
    }

    /**
     * Calls hideResolution(false) on the controls, the opposite of the true used when several
     * definitions exist, then falls back to the stored url.
     */
    private void videoNetDataError() {
        if (controlView != null) {
            controlView.hideResolution(false);
        }
        handleVideoDataAfterNet(false, null);
    }

    /**
     * The observer is bound to this activity's lifecycle, so answers are delivered only while it
     * is at least started.
     */
    private void viewModelRegisterListeners() {
        if (mcnHomeViewModel == null) {
            return;
        }

        mcnHomeViewModel.getChapterDetailLivaData().observe(this, new Observer<ChapterDetail>() {
            @Override
            public void onChanged(ChapterDetail chapterDetail) {
                if (chapterDetail != null) {
                    // At least two definitions are needed to offer a choice; a single entry, an
                    // empty list or a null result takes the fallback.
                    if (chapterDetail.getVideoDatas() != null && chapterDetail.getVideoDatas().size() >= 2) {
                        if (controlView != null) {
                            controlView.hideResolution(true);
                            controlView.showResolutionDetailUI(chapterDetail.getVideoDatas());
                        }
                        chooseSuitableVideoUrl(chapterDetail.getVideoDatas());
                    } else {
                        videoNetDataError();
                    }
                } else {
                    videoNetDataError();
                }
            }
        });
    }

    /**
     * Without a user choice the selector picks automatically, seeded with the definition saved in
     * preferences by the last ResolutionEvent; with one it picks the user's definition.
     */
    private void chooseSuitableVideoUrl(List<ChapterDetail.VideoData> videoDatas) {
        if (videoQualitySelector == null) {
            videoQualitySelector = new VideoDataSelector(new BandwidthDetector(MCNHomeActivity.this));
        }
        videoQualitySelector.addVideoData(videoDatas);
        ChapterDetail.VideoData videoData;
        if (TextUtils.isEmpty(userResolution)) {
            String lastResolution = PreferenceUtils.getString("sp_video_last_resolution");
            videoData = videoQualitySelector.selectWithAutoMode(lastResolution);
        } else {
            videoData = videoQualitySelector.selectWithUserChange(userResolution);
        }
        handleVideoDataAfterNet(true, videoData);
    }

    /**
     * Shared end of both paths: placeholder and error views are removed, then either the chosen
     * definition plays with the controls updated, or the stored url plays.
     */
    private void handleVideoDataAfterNet(boolean isVideoDataCanUse, ChapterDetail.VideoData currentVideoData) {
        removeSeatPlayFragment();
        if (isVideoDataCanUse && currentVideoData != null) {
            if (videoFragment != null) {
                videoFragment.setDataAndPlay(currentVideoData.getUrl());
            }
            if (controlView != null) {
                controlView.changeResolution(currentVideoData);
            }
            // The toast appears only for a user switch, naming the definition that was actually
            // chosen.
            if (!TextUtils.isEmpty(userResolution)) {
                ToastManager.showTopLENGTH_SHORT(getString(R.string.we_have_switched_to) + VideoDataSelector.selectChineseName(currentVideoData.getDefinition()), 23);
            }
        } else {
            if (videoFragment != null) {
                videoFragment.setDataAndPlay(params.getString("url"));
            }
            // In the fallback the slot is sized as video only when no user switch is pending, so a
            // switch keeps the current layout.
            if (TextUtils.isEmpty(userResolution)) {
                setPlayZoneHeightAndMarginTop(3, params, isLandStatus);
            }
        }
        // Cleared on both paths, so later automatic loads go back to the saved default.
        userResolution = "";
        if (videoFragment != null) {
            // lastTime is in seconds. For example, 12.5 seeks to 12500 ms. It is reset once
            // applied, so a later video starts at its beginning.
            videoFragment.seekTo((long) (lastTime * 1000));  // 从上次的播放位置继续播放
        }
        resetLastTime();
    }

    private void resetLastPlayingCallbackTime() {
        lastPlayingCallbackTime = 0;
    }

    /**
     * Tablets first clear the requested orientation, then lock landscape to enter full screen
     * whichever way they face; leaving full screen keeps it unspecified so the device can rotate
     * freely. Phones lock landscape to enter and portrait to leave.
     */
    public void onLandScreenRequest(boolean isLandScreen) {
        if (DeviceUtils.isOver7d5InchDevice(MCNHomeActivity.this)) { // 平板设备
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (isLandScreen) { //全屏
                if (ScreenOrientation.currentOrientationLand(MCNHomeActivity.this)) { // 横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setPlayZoneHeightAndMarginTop(3, params, true);
                    videoFragment.changeControllerView(false);
                    videoFragment.changeControllerView(false);
                    isLandStatus = true;
                    showBaseRootView(false);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setPlayZoneHeightAndMarginTop(3, params, true);
                    videoFragment.changeControllerView(false);
                    videoFragment.changeControllerView(false);
                    isLandStatus = true;
                    showBaseRootView(false);
                }
            } else if (ScreenOrientation.currentOrientationLand(MCNHomeActivity.this)) { // 横屏
                showBaseRootView(true);
                setPlayZoneHeightAndMarginTop(3, params, false);
                isLandStatus = false;
                videoFragment.changeControllerView(true);
            } else {
                showBaseRootView(true);
                setPlayZoneHeightAndMarginTop(3, params, false);
                isLandStatus = false;
                videoFragment.changeControllerView(true);
            }
        } else {
            if (isLandScreen) { //此时为手机
                // Phone full screen passes null params because the full-screen branch reads no
                // rect.
                setPlayZoneHeightAndMarginTop(3, null, true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoFragment.changeControllerView(false);
                isLandStatus = true;
                showBaseRootView(false);
            } else {
                showBaseRootView(true);
                setPlayZoneHeightAndMarginTop(3, params, false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLandStatus = false;
                videoFragment.changeControllerView(true);
            }
        }
        // 回调全屏状态
        AudioCallbackUtils.fullScreenCallBack(isLandScreen, MCNHomeActivity.this);

    }

    /**
     * Percentage of the last known position, rounded up: 30001 of 120000 ms gives 25.0008 and is
     * reported as 26; a zero total reports 0.
     */
    private void onDestroyRecordSubmitData(){
        int recordProgress = 0;
        if (destroyTotalMills > 0){
            recordProgress = (int) Math.ceil(((double) destroyCurrentMills / destroyTotalMills) * 100.0);
        }
        recordSubmitData(recordProgress);
    }

    /**
     * Sends the percentage with the current item; nothing is sent without one, and a failed
     * request is ignored.
     */
    private void recordSubmitData(int recordProgress){
        if (getCurrentPlayingVideo() == null){
            return;
        }
        CampServerApi.INSTANCE.recordSubmitDataTopAudio(recordProgress, getCurrentPlayingVideo(), new HttpCallback.SimpleHttpCallback<ModelMarker>(){

            @Override
            public void onResponse(@Nullable ModelMarker modelMarker) {
                super.onResponse(modelMarker);
            }

            @Override
            public void onFailure(@Nullable Integer errorCode, @Nullable String errorMsg, @Nullable Throwable throwable) {

            }
        });


    }

    /**
     * Moves on to the next playlist entry, if any, when a video finishes.
     */
    @Override
    public void onComplete() {
        playNextVideo();
    }

    /**
     * Only while playing: the latest position is kept for the destroy report, and at most one
     * percentage report goes out every 5 s. The gate starts at 0, so the first playing status
     * always reports.
     */
    @Override
    public void onPlayStatusChange(AbstractControlView.PlayStatus playStatus) {
        if (playStatus != null && playStatus.mIsPlaying) {
            destroyCurrentMills = playStatus.mCurrentMills;
            destroyTotalMills = playStatus.mTotalMills;
            long now = System.currentTimeMillis();
            // 每 5 秒上报一次播放进度
            if (now - lastNativeCallbackTime > 5000) {
                int recordProgress = 0;
                if (playStatus.mTotalMills > 0) {
                    recordProgress = (int) Math.ceil(((double) playStatus.mCurrentMills / playStatus.mTotalMills) * 100.0);
                }
                recordSubmitData(recordProgress);
                lastNativeCallbackTime = now;
            }
        }
    }

    //暂停
    @Override
    public void onPauseVideo() {
        // Pause passes true and resume passes false to each player that exists, so all of them
        // stay in step.
        if (controlView != null) {
            controlView.clickPauseOrPlay(true);
        }
        if (audioPlayFragment != null) {
            audioPlayFragment.onPauseOrPlay(true);
        }
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.onPauseOrPlay(true);
        }
    }

    //播放
    @Override
    public void onResumeVideo() {
        if (controlView != null) {
            controlView.clickPauseOrPlay(false);
        }
        if (audioPlayFragment != null) {
            audioPlayFragment.onPauseOrPlay(false);
        }
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.onPauseOrPlay(false);
        }
    }

    /**
     * time is in seconds. It is kept in lastTime so a video that has not loaded yet starts there;
     * a zero seek is only recorded. lastTime is zeroed here only when an audio player took the
     * value.
     */
    @Override
    public void onSeekVideo(float time) {
        lastTime = time;
        if (time != 0) {
            if (videoFragment != null) {
                videoFragment.seekTo((long) (time * 1000));
            }

            if (audioPlayFragment != null) {
                audioPlayFragment.setSeekToLastTime(time);
                resetLastTime();
            }
            if (audioPlayBottomFragment != null) {
                audioPlayBottomFragment.setSeekToLastTime(time);
                resetLastTime();
            }
        }
    }

    /**
     * The rate reaches the video controls as a float and the audio players as its string form,
     * e.g. 1.5f becomes "1.5".
     */
    @Override
    public void onSetRateVideo(float rate) {
        if (controlView != null) {
            controlView.changeSpeed(rate);
        }
        if (audioPlayFragment != null) {
            audioPlayFragment.setSpeed(String.valueOf(rate), false);
        }
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setSpeed(String.valueOf(rate), false);
        }
    }

    @Override
    public void onSnapshotVideo() {
        if (controlView != null) {
            controlView.onScreenCapture();
        }
    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onFast() {

    }

    /**
     * Marks this as a play screen, asks any picture-in-picture screen to close through
     * ClosePipEvent, and shows the placeholder. This instance also receives the event and finishes
     * only if it is already in picture-in-picture.
     */
    @Override
    public void onShowVideo(JsonMap params) {
        isPlayActivity = true;
        EventBus.getDefault().post(new ClosePipEvent());
        addSeatPlayFragment(params);
    }

    /**
     * fl_video is toggled when any video or audio player exists, fl_bottom when the bottom bar
     * does.
     */
    @Override
    public void onHiddenPlay(boolean isHidden) {
        int visibility = isHidden ? View.GONE : View.VISIBLE;
        if (controlView != null || videoFragment != null) {
            findViewById(R.id.fl_video).setVisibility(visibility);
        }
        if (audioPlayFragment != null) {
            findViewById(R.id.fl_video).setVisibility(visibility);
        }
        if (audioPlayBottomFragment != null) {
            findViewById(R.id.fl_bottom).setVisibility(visibility);
        }
    }

    /**
     * Relayed as EventBus events; this class posts them but does not subscribe to them.
     */
    @Override
    public void onHiddenBottomNav(boolean isHidden) {
        EventBus.getDefault().post(new HiddenBottomNavEvent(isHidden));
    }

    @Override
    public void onSwitchToTab(int tabIndex) {
        EventBus.getDefault().post(new SwitchTabEvent(tabIndex));
    }

    @Override
    public void onSlow() {

    }

    /**
     * Pauses and rewinds every player that exists; true hides their containers, false shows them.
     */
    @Override
    public void onHideVideo(boolean isHidden) {
        stopAndResetFragment(isHidden);
    }

    /**
     * A null request is ignored; any exception thrown while handling one is rethrown as
     * RuntimeException.
     */
    @Override
    public void onPlayVideo(JsonMap params) {
        if (params == null) {
            return;
        }
        try {
            isVideoAudioPlayActivity = true;
            int playType = params.getInt("type");
            String style = params.getString("style");
            // style "bottom" wins over type; type 1 is video, type 2 full-width audio, and other
            // types do nothing.
            if (!TextUtils.isEmpty(style) && style.equals("bottom")){
                addAudioBottomFragment(params);
            } else if (playType == 1) {  // 视频
                // The item is rebuilt from this request so progress reports and playlist stepping
                // know what plays; resetting the throttle lets its first progress event through.
                currentPlayVideo = null;
                currentPlayVideo = createAudioPlayBeanFromParams(params);
                resetLastPlayingCallbackTime();
                addVideoFragment(params);
                onResumeVideo();
            } else if (playType == 2) { // 音频
                addAudioFragment(params);
                setAndroidBug5497Workaround();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Buffered in the pending fields while the bottom bar does not exist yet.
     */
    @Override
    public void onSetLoopMode(int mode, int listLoopCount) {
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setDataAndPlayLoopMode(mode, listLoopCount);
        } else {
            pendingLoopMode = mode;
            pendingListLoopCount = listLoopCount;
        }
    }

    /**
     * Both audio players receive the same list; video keeps its own parsed copy only while a video
     * fragment exists.
     */
    @Override
    public void onSetPlaylist(JsonMap playList) {
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setDataAndPlayList(playList);
        }
        if (audioPlayFragment != null) {
            audioPlayFragment.setDataAndPlayList(playList);
        }

        if (videoFragment != null) {
            setVideoPlayList(playList);
        }
    }

    /**
     * Delegated to the parent's helper, which must exist.
     */
    @Override
    public void handleOrientationSetting(String orientationType, boolean isLandscape) { // 处理横竖屏设置
        if (mWebViewActivityImplHelper == null) {
            return;
        }
        mWebViewActivityImplHelper.handleOrientationSetting(orientationType, isLandscape);
    }

    /**
     * Only a prepared video can shrink. Android 8 and later build 16:9 params and check support
     * first, showing a toast when unsupported; Android 7 uses the no-argument call.
     */
    @Override
    public void onPicInPicture() { //画中画
        if (videoFragment != null && videoFragment.isPrepared()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams.Builder builder = PipParamsFactory.createPipParamsBuilder();
                builder.setAspectRatio(new Rational(16, 9));
                if (PipSupport.isPictureInPictureSupported(this)) {
                    enterPictureInPictureMode(builder.build());
                } else {
                    ToastManager.showLENGTH_SHORT("该设备暂不支持小窗播放");
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                enterPictureInPictureMode();
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration config) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, config);
        mIsPicInPicMode = isInPictureInPictureMode;
        // A state of CREATED means the activity is already stopped as the mode changes; STARTED
        // means the small window is being entered or left.
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            // 小窗被关闭，结束页面
            removeOnGlobalLayoutListener();
            finish();
        } else if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            if (isInPictureInPictureMode) {
                View root = getWindow().getDecorView();
                if (pipLayoutListener != null) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(pipLayoutListener);
                }
                // A single listener resizes the player to the window on each layout pass; any
                // earlier one was removed just above, so listeners do not pile up.
                pipLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final View decorView = getWindow().getDecorView();
                        final int width = decorView.getWidth();
                        final int height = decorView.getHeight();
                        inToPipScreen(width, height);
                    }
                };
                root.getViewTreeObserver().addOnGlobalLayoutListener(pipLayoutListener);
            } else {
                outPipScreen();
            }
        }
    }

    /**
     * Clears the reference too, so a later entry starts without a stale listener.
     */
    private void removeOnGlobalLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(pipLayoutListener);
        pipLayoutListener = null;
    }

    /**
     * Shown over the video slot with the last stored request's rect.
     */
    @Override
    public void showPlayErrorView() {
        addNetErrorFragment(params);
    }

    /**
     * Each player that exists is paused and rewound, and its container is hidden when isGone is
     * true and shown otherwise.
     */
    private void stopAndResetFragment(boolean isGone) {
        if (videoFragment != null && !isFinishing() && !isDestroyed()) {
            videoFragment.pauseAndResetToStart();
            int visibility = isGone ? View.GONE : View.VISIBLE;
            findViewById(R.id.fl_video).setVisibility(visibility);
        }
        if (audioPlayFragment != null && !isFinishing() && !isDestroyed()) {
            audioPlayFragment.pauseAndResetToStart();
            int visibility = isGone ? View.GONE : View.VISIBLE;
            findViewById(R.id.fl_video).setVisibility(visibility);
        }
        if (audioPlayBottomFragment != null && !isFinishing() && !isDestroyed()) {
            audioPlayBottomFragment.pauseAndResetToStart();
            int visibility = isGone ? View.GONE : View.VISIBLE;
            findViewById(R.id.fl_bottom).setVisibility(visibility);
        }

    }

    /**
     * Only a page that failed to load is reset and reloaded when the app returns to the
     * foreground; a loaded page is left untouched.
     */
    private void resetWebViewErrorState() {
        if (mWebViewActivityImplHelper == null || mWebViewActivityImplHelper.getFragment() == null) {
            return;
        }
        WebViewFragment webViewFragment = mWebViewActivityImplHelper.getFragment();
        if (webViewFragment.ismLoadError()) {
            webViewFragment.setmLoadError(false);
            webViewFragment.hideErrorView();
            if (baseWebView != null) {
                baseWebView.reload();
            }
        }
    }

    /**
     * Foreground return also re-registers the bottom bar's playing callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppResumeEvent(ForegroundEvent event) {
        resetWebViewErrorState();
        registerCallBackCurrentPlaying();
    }

    /**
     * Null events are ignored; closing is decided by closePipScreen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePip(ClosePipEvent event) {
        if (event == null) {
            return;
        }
        closePipScreen();
    }

    /**
     * After a login with a non-zero user id, cookies are synced for three entry URLs; a null URL
     * throws here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinishEvent(LoginFinishEvent event) { // 登录成功后，多域名同步Cookie
        if (AccountManager.instance().getUserId() != 0) {
            // 同步入口域名
            String entrance = WebUrlLauncher.INSTANCE.getMcnMainUrl();
            Objects.requireNonNull(entrance);
            WebUrlLauncher.INSTANCE.synCookies(entrance);
            // 同步商城域名
            String mallEntrance = WebUrlLauncher.INSTANCE.getMcnMainMallUrl();
            Objects.requireNonNull(mallEntrance);
            WebUrlLauncher.INSTANCE.synCookies(mallEntrance);
            // 同步我的域名
            String myEntrance = WebUrlLauncher.INSTANCE.getMcnMainMyUrl();
            Objects.requireNonNull(myEntrance);
            WebUrlLauncher.INSTANCE.synCookies(myEntrance);
        }
        // Play screens reload at once; others wait 100 ms first.
        if (baseWebView != null) {
            if (isPlayActivity) {
                baseWebView.reload();
            } else {
                new Handler().postDelayed(new Runnable() {  // 延迟等待cookie同步到webview
                    @Override
                    public void run() {
                        baseWebView.reload();
                    }
                }, 100);
            }
        }
    }

    /**
     * While pre-fetch is still at its initial state, init starts it with this activity as
     * listener, so getPhoneInfo below chooses the screen; otherwise getShanYanStatus asks for the
     * result with its own listener.
     */
    @Override
    public void onToLoginActivity() {
        if (OneKeyLogin.getPreGetPhoneInfoState() == OneKeyLogin.PRE_GET_PHONE_INFO_INIT) {
            OneKeyLogin.init(JuniorLauncher.getContext(), "YOUR_ONE_KEY_LOGIN_APP_ID", MCNHomeActivity.this);
        } else {
            getShanYanStatus();
        }
    }

    /**
     * Series, lecture and mode travel in the activity_extra bundle, under the same key that
     * notification routing reads.
     */
    @Override
    public void onToSingSongActivity(int seriesId, int lectureId, int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_extra_series_key", seriesId);
        bundle.putInt("activity_extra_lecture_key", lectureId);
        bundle.putInt("activity_extra_params_key", mode);
        Intent intent = new Intent(MCNHomeActivity.this, SingSongActivity.class);
        intent.putExtra("activity_extra", bundle);
        startActivity(intent);
    }

    /**
     * Success opens one-key login and any other code opens the password login, the same rule as
     * getPhoneInfo.
     */
    private void getShanYanStatus() {
        OneKeyLogin.getPhoneInfo(new OneKeyLogin.PhoneInfoListener() {
            @Override
            public void getPhoneInfo(int code, String result) {
                if (code == OneKeyLogin.GET_PHONE_INFO_SUC) {
                    Intent intent = new Intent(MCNHomeActivity.this, OneKeyLoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MCNHomeActivity.this, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Called back after OneKeyLogin.init; any code other than success opens the password login.
     */
    @Override
    public void getPhoneInfo(int code, String result) {
        if (code == OneKeyLogin.GET_PHONE_INFO_SUC) {
            Intent intent = new Intent(MCNHomeActivity.this, OneKeyLoginActivity.class);
            startActivity(intent);
        } else {
            startActivity(new Intent(MCNHomeActivity.this, LoginActivity.class));
        }
    }

    /**
     * Forwards progress to the page at most once a second and only with a current item; the
     * timestamp moves only when something was sent, so an event without an item does not delay the
     * next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackProgressEvent event) {
        if (event == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastPlayingCallbackTime > 1000) {
            // 播放记录
            AudioPlayBean playVideo = getCurrentPlayingVideo();
            if (playVideo != null) {
                AudioCallbackUtils.playingVideoCallBack(event.currentTime, event.totalTime, playVideo, this);
                // 记录本次回调时间
                lastPlayingCallbackTime = now;
            }
        }
    }

    /**
     * Saves the choice as the new automatic default, remembers the position, and requests the data
     * again; chooseSuitableVideoUrl then picks the user's definition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onMessageResolutionEvent(ResolutionEvent event){
        if (event == null) {
            return;
        }
        PreferenceUtils.putString("sp_video_last_resolution", event.getType());
        if (isPlayActivity) {
            ToastManager.showTopLENGTH_SHORT(getString(R.string.switching_to) + VideoDataSelector.selectChineseName(event.getType()), 23);
        }
        userResolution = event.getType();
        if (videoFragment != null) {
            // Converted from milliseconds to seconds by dividing by 1000, so the reload resumes
            // near the same point.
            lastTime =  videoFragment.getCurrentPosition() / 1000;
        }
        getVideoDataNet(params);
    }

    /**
     * Stored as text so onMessageReplayEvent can read it back after the network returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageErrorPlayEvent(PlayerPositionEvent event){
        if (event == null) {
            return;
        }
        PreferenceUtils.putString("sp_video_error_position", String.valueOf(event.getErrorPosition()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReplayEvent(NetworkRestoredEvent event){
        if (event == null) {
            return;
        }
        try {
            // The saved position is in milliseconds and parseInt gives an int, so integer division
            // drops the fraction. For example, 12500 becomes 12 s. Without a saved value there is
            // nothing to replay. A non-numeric value throws, and the exception is rethrown.
            String errorPosition = PreferenceUtils.getString("sp_video_error_position");
            if (TextUtils.isEmpty(errorPosition)) {
                return;
            }
            lastTime = Integer.parseInt(errorPosition) / 1000;
            getVideoDataNet(params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Closing the error view also leaves full screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCloseErrorEvent(CloseErrorEvent event){
        if (event == null) {
            return;
        }
        onLandScreenRequest(false);
    }

    /**
     * Reports the pause to the page only when something is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePlayPauseEvent(PlaybackPausedEvent event) {
        if (event == null) {
            return;
        }
        if (getCurrentPlayingVideo() != null) {
            AudioCallbackUtils.pausedCallBack(true, getCurrentPlayingVideo(), MCNHomeActivity.this);
        }
    }

    // 根据播放参数构造当前播放条目
    private AudioPlayBean createAudioPlayBeanFromParams(JsonMap params) {
        // Missing keys become empty strings and a duration of 0; reportParams is converted only
        // when present.
        if ( params == null ){
            return null;
        }
        try {
            AudioPlayBean bean = new AudioPlayBean();

            bean.setId(params.getString("id", ""));
            bean.setUrl(params.getString("url", ""));
            bean.setTitle(params.getString("title", ""));
            bean.setCover(params.getString("cover", ""));
            bean.setDuration(params.getInt("duration", 0));

            // Any failure, including in ReportParams.fromObject, is rethrown as RuntimeException.
            Object reportParams = params.get("reportParams");
            if (reportParams != null) {
                bean.setReportParams(ReportParams.fromObject(reportParams));
            }

            return bean;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public AudioPlayBean getCurrentPlayingVideo() {
        return currentPlayVideo;
    }

    public String getClosePlaySceneID() {
        return closePlaySceneID;
    }

    /**
     * Parses the whole map's string form, not only the playList value; a parse failure is printed
     * and leaves the previous list in place.
     */
    private void setVideoPlayList(JsonMap params) {
        if (params == null || params.get("playList") == null) {
            return;
        }
        try {
            videoPlayList = PlayListParser.parsePlayListFromParams(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps to the entry after the current one, matched by id with the first match winning; no
     * list, no current item, an id not in the list, the last entry or a next entry without an id
     * all stop here.
     */
    private void playNextVideo() {
        try {
            if (videoPlayList == null || videoPlayList.isEmpty()) {
                return;
            }
            if (currentPlayVideo == null) {
                return;
            }
            if (TextUtils.isEmpty(currentPlayVideo.getId())) {
                return;
            }
            // 找到当前视频在列表中的位置
            int index = -1;
            for (int i = 0; i < videoPlayList.size(); i++) {
                AudioPlayBean bean = videoPlayList.get(i);
                if (bean != null && currentPlayVideo.getId().equals(bean.getId())) {
                    index = i;
                    break;
                }
            }
            // 未找到或已是最后一个，不做切换
            if (index == -1) {
                return;
            }
            // An index of -1 returned above, so nextPos is at least 1 here.
            int nextPos = index + 1;
            if (nextPos >= videoPlayList.size()) {
                return;
            }

            AudioPlayBean next = videoPlayList.get(nextPos);
            if (next == null || TextUtils.isEmpty(next.getId())) {
                return;
            }
            // 切到下一个
            currentPlayVideo = next;
            resetLastPlayingCallbackTime();
            // A position kept from a definition switch belongs to the finished video: the next
            // one starts at the beginning.
            resetLastTime();
            if (videoFragment != null) {
                // 构造下一个视频的播放参数
                JsonMap playParams = new JsonMap();
                playParams.set("url", currentPlayVideo.getUrl());
                playParams.set("type", 1);
                if (!TextUtils.isEmpty(currentPlayVideo.getTitle())) {
                    playParams.set("title", currentPlayVideo.getTitle());
                }
                if (!TextUtils.isEmpty(currentPlayVideo.getCover())) {
                    playParams.set("cover", currentPlayVideo.getCover());
                }
                // id 形如 courseId-chapterId 时生成 biz_params
                if (!TextUtils.isEmpty(currentPlayVideo.getId()) && currentPlayVideo.getId().contains("-")) {
                    // An id of exactly two numeric parts builds biz_params, e.g. "12-34" gives
                    // course 12 and chapter 34; "12-34-5" has three parts and non-numeric parts
                    // throw and are ignored, so no biz_params is set.
                    try {
                        String[] parts = currentPlayVideo.getId().split("-");
                        if (parts.length == 2) {
                            int courseId = Integer.parseInt(parts[0]);
                            int chapterId = Integer.parseInt(parts[1]);
                            VideoBizParams bizParams = new VideoBizParams(courseId, chapterId );

                            String paramsJson = new Gson().toJson(bizParams);
                            playParams.set("biz_params", paramsJson);
                        }
                    } catch (NumberFormatException ignore) {
                    }
                }
                // The stored params take the next item's values so the fallback and later code
                // read it; rect is not overwritten, so the slot keeps its size.
                if (this.params == null) this.params = new JsonMap();
                this.params.set("id", playParams.get("id"));
                this.params.set("cover", playParams.get("cover"));
                this.params.set("url", playParams.get("url"));
                this.params.set("duration", playParams.get("duration"));
                this.params.set("title", playParams.get("title"));
                this.params.set("type", playParams.get("type"));
                this.params.set("biz_params", playParams.get("biz_params"));
                // Without biz_params this goes straight to the fallback, which plays the url just
                // stored. Only a screen with a video fragment advances its request.
                getVideoDataNet(playParams);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // PushRouter.PushMessageHandler 接口实现
    @Override
    public void onMessage(int what, JSONObject info) {
        // A null payload is ignored; otherwise the JSON is mapped to a NotifyModel for the
        // feedback notification.
        if (info != null) {
             NotifyModel notifyModel = new Gson().fromJson(info.toString(), NotifyModel.class);
             AppNotificationHelper.INSTANCE.createFeedBackNotify(MCNHomeActivity.this, notifyModel);
        }
    }

    // WebPageListener 接口实现 - 接收前端设置的新闻参数
    @Override
    public void setNewsId(int newsId, int levelId) {
        // Buffered while the bottom bar does not exist yet; the id and level are kept as a pair.
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setNewsId(newsId, levelId);
        } else {
            // audioPlayBottomFragment 未创建，存储待应用的值
            pendingNewsId = newsId;
            pendingStartLevel = levelId;
        }
    }

    /**
     * Items that are not numbers become 0, e.g. [3, "x", 5] gives [3, 0, 5]; a parse failure
     * leaves an empty list, which is still passed on or buffered and replaces earlier values.
     */
    @Override
    public void setNewsLevel(JsonMap param) {
        List<Integer> levelsList = new ArrayList<>();
        if (param.get("levelsList") != null) {
            try {
                JSONObject data = new JSONObject(param.toString());
                JSONArray array = data.optJSONArray("levelsList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        levelsList.add(array.optInt(i, 0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setNewsLevel(levelsList);
        } else {
            // audioPlayBottomFragment 未创建，存储待应用的值
            pendingNewsLevelsList = levelsList;
        }
    }

    /**
     * Buffered until the bottom bar exists, then applied on the news path.
     */
    @Override
    public void setPlayContent(int playStatus) {
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setPlayContent(playStatus);
        } else {
            // audioPlayBottomFragment 未创建，存储待应用的值
            pendingPlayContent = playStatus;
        }
    }

    /**
     * Buffered until the bottom bar exists, then applied on the news path.
     */
    @Override
    public void setSkipStart(boolean isSkipStart) {
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment.setSkipStart(isSkipStart);
        } else {
            // audioPlayBottomFragment 未创建，存储待应用的值
            pendingSkipStart = isSkipStart;
        }
    }


    /**
     * 将待应用的播放参数应用到 fragment
     * 在 audioPlayBottomFragment 创建后调用，应用所有缓存的参数
     */
    private void applyPendingValuesToFragment() {
        // Each value is cleared once applied, so one buffered setting is delivered only once.
        if (audioPlayBottomFragment == null) {
            return;  // fragment 还不存在，直接返回
        }

        // 应用待应用的新闻相关参数
        if (pendingNewsId != null && pendingStartLevel != null) {
            audioPlayBottomFragment.setNewsId(pendingNewsId, pendingStartLevel);
            // 清除已应用的值
            pendingNewsId = null;
            pendingStartLevel = null;
        }

        // The loop count is sent with the mode, even when it is still -1.
        if (pendingLoopMode != -1) {
            audioPlayBottomFragment.setDataAndPlayLoopMode(pendingLoopMode, pendingListLoopCount);
            // 清除已应用的值
            pendingLoopMode = -1;
            pendingListLoopCount = -1;
        }

        if (pendingNewsLevelsList != null) {
            audioPlayBottomFragment.setNewsLevel(pendingNewsLevelsList);
            // 清除已应用的值
            pendingNewsLevelsList = null;
        }

        if (pendingPlayContent != null) {
            audioPlayBottomFragment.setPlayContent(pendingPlayContent);
            // 清除已应用的值
            pendingPlayContent = null;
        }

        if (pendingSkipStart != null) {
            audioPlayBottomFragment.setSkipStart(pendingSkipStart);
            // 清除已应用的值
            pendingSkipStart = null;
        }
    }

    /**
     * Ignored during picture-in-picture, for null events and when logged out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshToken(TokenExpiredEvent e) {
        if (mIsPicInPicMode) {
            return;
        }
        if (e == null)
            return;
        if(!LoginUtils.isLogin()){
            return;
        }
        // 直接刷新Token，无弹窗；失败则走登出流程
        AccountProvider.getAccount().updateAccountData(new PasswordAuthLogin.AuthFinishListener() {
            // Only error code -11 logs out, clears every activity and restarts the main tab
            // screen; success and other failures do nothing further here.
            @Override
            public void onGetAuthFinished(boolean success, @Nullable String errMsg, int errCode) {
                if (errCode == -11) {
                    LoginUtils.logOutHandle();
                    AppLifecycleMonitor.getInstance().removeAllActivities();
                    MCNMainTabActivity.start(MCNHomeActivity.this, true);
                }
            }
        });
    }
}
