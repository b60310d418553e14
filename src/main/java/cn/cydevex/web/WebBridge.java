/*
 * Bridges JavaScript in a WebView to native features. The page calls the injected
 * JavascriptBridge.call with a JSON request. That call is posted to the main thread, checked
 * against allowHost, and dispatched by its "module.method" key to a JsHandler stored in mHandlers.
 * Handlers answer through a BridgeCallback; JsCallbackImpl turns success and failure into
 * notifySuccess or notifyFailure, which run window.RendavelBridgeWeb.response with the callId
 * through executeJsOnWebView. The registerHandlers overloads decide which handler groups exist,
 * and several handlers read navigationCallback, the voice recorder or pay provider assigned by the
 * host. Audio players, stored long-lived callbacks, push listeners and URL timers are per-instance
 * state shared across handlers.
 */
package cn.cydevex.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import approle.UserRoleHelper;
import audio.AudioPlayerManager;
import event.TokenExpiredEvent;
import imageloader.ImageLoaderHolder;
import app.config.ColorRes;
import app.res.StringRes;

import cn.cydevex.permission.StoragePermissionTips;
import cn.cydevex.ui.ViewUtils;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.TCProgressHUD;
import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DebugTools;
import cn.cydevex.util.FilePathUtils;
import cn.cydevex.util.JuniorLauncher;
import cn.cydevex.util.PreferenceUtil;
import cn.cydevex.util.SoundPlayer;
import cn.cydevex.util.StatusBarUtils;
import cn.cydevex.webimage.ImageLoader2;
import cn.cydevex.webview.ResourceManager;

import com.obvalia.account.Account;
import com.obvalia.account.AccountManager;
import com.obvalia.account.ModifyPhoneTask;
import com.obvalia.data.EventReporter;
import com.obvalia.data.SocialConfig;
import com.obvalia.log.BaseLogger;
import com.obvalia.log.JsonMap;
import com.obvalia.log.LogFacade;
import com.obvalia.log.LogManager;
import com.obvalia.log.LogSchema;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpRequestTask;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkReceiver;
import com.obvalia.network.RetryTask;
import com.obvalia.router.Router;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.DeviceInfoUploader;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.Md5Utils;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.MediaSaver;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its WebView only through a weak reference, so every path that needs the view re-reads
 * mWebViewRef and returns quietly once the view is gone. Handlers run on the main thread because
 * JavascriptBridge.call posts each request to mMainThreadHandler, so the handler map and most
 * mutable fields are touched from that one thread.
 */
public class WebBridge {

  private static final String TAG = "WebBridge";

  /**
   * Name under which JavascriptBridge is exposed on the page's window object; page script sends
   * requests by calling call on this object.
   */
  private static final String BRIDGE_NAME = "RendavelBridgeAndroid";
  /**
   * Page-side object that receives every reply; the native side never talks to the page through
   * any other name.
   */
  private static final String BRIDGE_NAME_WEB = "RendavelBridgeWeb";
  /**
   * All three leading %s receive BRIDGE_NAME_WEB and the && chain makes the snippet do nothing
   * when the page has not defined the object or its response function; the last %s is the reply
   * JSON. With callId "7" and no data it becomes
   * window.RendavelBridgeWeb&&window.RendavelBridgeWeb.response&&window.RendavelBridgeWeb.response({"callId":"7"}).
   */
  private static final String JS_WINDOW_RESPONSE = "window.%s&&window.%s.response&&window.%s.response(%s)";

  /**
   * Module names form the first half of the "module.method" keys in mHandlers and also serve as
   * the domain field of BridgeError replies.
   */
  private static final String MODULE_NAME_ACCOUNT = "account";
  private static final String MODULE_NAME_AUDIO = "audio";
  private static final String MODULE_NAME_CORE = "core";
  private static final String MODULE_NAME_DOWNLOAD = "download";
  private static final String MODULE_NAME_DOWNLOAD_MEDIA = "downloadMedia";
  private static final String MODULE_NAME_ENV = "env";
  private static final String MODULE_NAME_KVSTORE = "kvStore";
  private static final String MODULE_NAME_LOCAL_AUDIO = "localAudio";
  private static final String MODULE_NAME_LOG = "log";
  private static final String MODULE_NAME_NAVIGATOR = "navigator";
  private static final String MODULE_NAME_SCHEME = "scheme";
  private static final String MODULE_NAME_SOCIAL = "social";
  private static final String MODULE_NAME_USERTRACK = "userTrack";

  public static final String STR_URL = "url";
  public static final String STR_PATH = "path";
  public static final String STR_SAVE = "save";
  public static final String STR_IO_ERR = "io错误";
  private static final String STR_ERR = "error";
  public static final String STR_HTTP = "http";
  /**
   * Data-URI prefixes that decoredBitmapFromBase64String strips before Base64 decoding; any other
   * prefix is left in place and handed to the decoder as is.
   */
  private static final String STR_JPEG_BASE_64 = "data:image/jpeg;base64,";
  private static final String STR_JPG_BASE_64 = "data:image/jpg;base64,";
  private static final String STR_PNG_BASE_64 = "data:image/png;base64,";
  private static final String STR_UTF_8 = "UTF-8";

  /**
   * Sent as h_dt in every header block built by fillHeaderInfo; it never changes at runtime.
   */
  private static final int K_DEVICE_TYPE = 0;

  private static final String STR_ATYPE = "atype";
  private static final String STR_BUSINESS = "business";
  private static final String STR_CODE = "code";
  private static final String STR_DETAIL = "detail";
  private static final String STR_DOWNLOAD_PRAM_KEY_URL = "url";
  private static final String STR_DOWNLOAD_PRAM_KEY_URLS = "urls";
  private static final String STR_PLAY_ERR = "play audio err";
  private static final String STR_QUERY_PAIRS = "query_pairs";
  private static final String STR_SAVE_MEDIA = "saveMedia";
  private static final String STR_TRACE_INFO = "traceInfo";
  private static final String STR_USERTRACK_BASEINFO = "baseInfo";
  private static final String STR_USERTRACK_BATCHLOG = "batchLog";
  private static final String STR_USERTRACK_BATCHLOG_PRAM = "data";

  /**
   * Weak so the bridge does not keep a destroyed page alive; a null get() makes most handlers skip
   * their work or report failure.
   */
  private final WeakReference<WebView> mWebViewRef;

  /**
   * JavascriptInterface methods are invoked off the UI thread, so call posts through this handler
   * to run handlers, touch views and read mHandlers on the main looper.
   */
  private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

  /**
   * Keys are "module.method"; registering the same key again replaces the earlier handler, which
   * is how later register calls override earlier ones.
   */
  private final Map<String, JsHandler> mHandlers = new HashMap<>();

  /**
   * Written by navigator.enableBack from the page; starts true so back is allowed until the page
   * says otherwise.
   */
  public boolean bCanGoBack = true;

  /**
   * Set to true on the first social.share call and never reset here; it is passed to
   * setupNavigationBar so the host can tell the page has configured sharing itself.
   */
  public boolean mHasJsSetShare = false;

  /**
   * Independent players keyed by playId, or by url when playId is empty; an entry leaves the map
   * when its player completes or errors, on audio.stopv2, and on stopAll.
   */
  public HashMap<String, WebVoicePlayer> mDependentVoicePlayerMap = new HashMap<>();

  /**
   * Callbacks from push.listen keyed by message type; a second listen for the same type replaces
   * the first, and the stored callback is left for host code to fire later.
   */
  public SparseArray<BridgeCallback> mPushHandler = new SparseArray<>();

  /**
   * Records that pauseAll ran, so startAll resumes players only when it follows a pauseAll.
   */
  private boolean hasPause = false;

  public JavascriptBridge javascriptInterfaceImpl;

  /**
   * Comma-separated host list consulted by JavascriptBridge.isCurrentPageAllowed; null or empty
   * lets every page call the bridge, and an entry starting with "." matches any host ending with
   * it.
   */
  public String allowHost;

  private static final String STR_LOG = "log";
  private static final String STR_BUSS_TYPE = "busstype";
  private static final String STR_BUSS_PARMA = "bussparam";
  private static final String STR_MODULE = "module";
  private static final String STR_EVENT = "event";
  private static final String STR_PARAM = "param";

  private static final String STR_CALL_ID = "callId";
  private static final String STR_GO_TO_UPDATE_APP = "goToUpdateAPP";

  private static final String STR_DATA = "data";

  // 支付methods
  private static final String STR_PAYTYPE = "paytype";
  private static final String STR_AMOUNT = "amount";
  private static final String STR_PAYMETHOD = "paymethod";
  private static final String STR_CHANNEL = "channel";
  private static final String STR_PAYCONTEXT = "paycontext";

  private static final String STR_GET_BASEINFO_FAIL = "get baseinfo fail";

  private static final String STR_BUTTON_IMGS = "buttonImgs";

  private static final String STR_WEIXIN = "weixin";
  private static final String STR_WEIBO = "weibo";
  private static final String STR_ALIPAY = "alipay";
  private static final String STR_INSTALLED = "installed";
  private static final String STR_APP = "app";
  private static final String STR_PKG_WX = "com.tencent.mm";
  private static final String STR_PKG_SINA = "com.sina.weibo";
  private static final String STR_PKG_ALIPAY = "com.eg.android.AlipayGphone";
  private static final String STR_OPEN = "open";
  private static final String STR_OPEN_APP_FAIL = "open app fail";
  private static final String STR_DOWNLOAD_BATCH = "downloadResources";

  // 上传用户头信息到H5
  private DeviceInfoUploader upLoadDeviceInfoImp;

  // 视频投屏
  VideoCast mVideoCast;

  // 录音上传成功 通知h5的回调
  private Function5<BridgeCallback, VoiceRecorder, String, Long, Long, Void> audioUploaderSuccessListener;

  private AudioPlayerManager iAudioPlayerManager;
  /**
   * Tracks the caller of the most recent audio.start; a newer start replaces it, and
   * AudioPlayCallback clears it after it reports completion or error.
   */
  public AudioPlayCallback mAudioPlayCallback;
  public String mAudioRecordBussType;
  /**
   * Stored by audio.registerRecordTimeout; startRecord's listener uploads to it when the recorder
   * reaches kRecordSucc before stopRecord replaces that listener, and nothing is sent when it is
   * null.
   */
  public BridgeCallback mAudioRecordTimeoutCallback;
  private JsInterceptor mJsInterceptor;
  /**
   * Back, background and foreground callbacks are only stored by the navigator handlers; each
   * later registration replaces the previous one.
   */
  public BridgeCallback mOnBackPressed;
  public BridgeCallback mOnBackgroundCallBack;
  public BridgeCallback mOnForegroundCallBack;
  /**
   * Business parameter captured by audio.startRecord and read again at upload time, so it belongs
   * to whichever recording started last.
   */
  public String mOptionalParam;
  private PayProvider mPay;
  private PfPayProvider mPfPay;
  public BridgeCallback mUploadVideoCallBack;
  /**
   * Must be assigned by the host before any recording call, because startRecord, stopRecord and
   * cancelRecord call it directly.
   */
  public VoiceRecorder mVoiceRecorder;
  private CustomRightBarCallback navigationCustomCallback;
  private NaClickListener onNaClickListener;
  private WebViewErrorListener webViewErrorListener;
  private static HeadInfoInterceptor mOnHeadInfoInterceptor;

  private static final String STR_MSG = "msg";
  private DebugPanel mDebugPanel;
  /**
   * Cached on first successful lookup by getAppVersion and shared by every bridge.
   */
  private static String sAppVersion; // APP版本
  private static final String STR_DEVICE = "device";
  /**
   * -1 means not yet determined; getDeviceSubType fills it once a Context is available.
   */
  private static int kDeviceSubType = -1; // 设备小类，1是手机，2是pad
  private static final String STR_DOWNLOAD_SINGLE = "downloadResource";
  /**
   * Prefix of pages loaded from local files; such pages pass the host check even when allowHost is
   * set.
   */
  private static final String SCHEMA_FILE = "file:///";

  /**
   * an H5 is link to web bridge
   *
   * @param webView webView of H5
   */
  public WebBridge(WebView webView) {
    // The weak reference is stored before the interface is added because JavascriptBridge reads
    // mWebViewRef on every call; the utils handler is registered here, so every bridge answers
    // utils.getStatusBarHeight even before any registerHandlers overload runs.
    mWebViewRef = new WeakReference<>(webView);
    webView.addJavascriptInterface(javascriptInterfaceImpl = new JavascriptBridge(this), BRIDGE_NAME);
    registerUtilHandler();
  }

  /**
   * Restricts bridge access to the listed hosts; the value is read on every call, so it can also
   * be changed later through setAllowHost.
   */
  public WebBridge(WebView webView, String allowHost) {
    this(webView);
    this.allowHost = allowHost;
  }

  /**
   * A null view counts as destroyed; a RendavelWebView reports its own state, and any other
   * WebView is treated as alive.
   */
  private static boolean hasDestroy(WebView webView) {
    if (webView == null) {
      return true;
    }
    if (webView instanceof RendavelWebView) {
      return ((RendavelWebView) webView).hasDestroy();
    }
    return false;
  }

  /**
   * @param webView       js执行view
   * @param javascriptStr js代码
   */
  public static void executeJsOnWebView(final WebView webView, final String javascriptStr) {
    // Returns early when the view is gone so nothing is evaluated on a destroyed WebView.
    if (hasDestroy(webView)) {
      return;
    }

    // On the main thread the script runs immediately; from any other thread it is posted to the
    // view, since WebView methods must be called on the UI thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      try {
        webView.evaluateJavascript(javascriptStr, null);
      } catch (IllegalStateException e) {
        // evaluateJavascript can throw IllegalStateException, so the same script is retried by
        // loading it as a "javascript:" URL.
        webView.loadUrl(STR_JAVASCRPIT + javascriptStr);
      }
    } else {
      webView.post(new Runnable() {
        @Override
        public void run() {
          // Checked again inside the posted task because the view may be destroyed between posting
          // and running.
          if (hasDestroy(webView)) {
            return;
          }

          try {
            webView.evaluateJavascript(javascriptStr, null);
          } catch (IllegalStateException e) {
            webView.loadUrl(STR_JAVASCRPIT + javascriptStr);
          }
        }
      });
    }
  }

  /**
   * Does nothing when the bridge's WebView has already been collected.
   */
  public void executeJsOnWebView(String javascriptStr) {
    WebView webView = mWebViewRef == null ? null : mWebViewRef.get();
    if (webView != null) {
      executeJsOnWebView(webView, javascriptStr);
    }
  }

  /**
   * Hides the cancel button so the dialog offers only the confirm action, which opens the system
   * permission settings; exceptions thrown while starting settings are ignored.
   */
  public static void showPromptGrantDlg(final Activity activity, String permissionTip) {
    SDAlertDlg alertDlg = SDAlertDlg.showDlg(permissionTip, activity, new SDAlertDlg.AlertDlgListener() {
      @Override
      public void onAlertDlgClicked(boolean bConfirm) {
        if (bConfirm) {
          try {
            DeviceUtils.startPermissionSettings(activity);
          } catch (Exception e) {
          }
        }
      }
    });
    if (alertDlg != null) {
      alertDlg.setCancelButtonVisible(false)
          .setConfirmTip(activity.getString(StringRes.permission_grant_confirm))
          .setCancelTipTextColor(ColorRes.main_green);

    }
  }

  /**
   * Uses the current AppState category as cate; otherwise identical to the three-argument form.
   */
  public static void fillHeaderInfo(JSONObject content, boolean isRendavel) {
    WebBridge.fillHeaderInfo(content, isRendavel, AppState.getCate());
  }

  /**
   * Writes the fixed h_* header keys plus zone, token, cate and atype into content; a
   * JSONException stops at the failing key and leaves the earlier keys in place. h_ts is
   * milliseconds, zone is the time-zone offset in seconds, h_p is the process id, h_model joins
   * board, model and product with commas, and h_dt_sub is 2 on a pad, 1 on a phone, or -1 when no
   * Context is available.
   */
  public static void fillHeaderInfo(JSONObject content, boolean isRendavel, int cate) {
    try {
      content.put("h_av", getAppVersion());
      content.put("h_dt", K_DEVICE_TYPE);
      content.put("h_dt_sub", getDeviceSubType());
      content.put("h_did", AppState.getAppHelper().deviceID());
      content.put("h_nt", NetworkReceiver.networkType());
      content.put("h_nst", NetworkReceiver.networkSubType());
      content.put("h_m", AppState.getAccount().getUserId());
      content.put("h_ch", AppState.getAppHelper().packageChannel());
      content.put("h_ts", System.currentTimeMillis());
      content.put("h_lc", Locale.getDefault().toLanguageTag());
      content.put("h_src", UserRoleHelper.sAppType);
      content.put("h_p", android.os.Process.myPid());
      content.put("zone", DateUtils2.timeZoneOffsetSeconds());
      content.put(STR_TOKEN, AppState.getAccount().getToken());
      content.put("cate", cate);
      content.put("h_et", 1);
      content.put("h_model", Build.BOARD + "," + Build.MODEL + "," + Build.PRODUCT);
      content.put(STR_ATYPE, UserRoleHelper.getAType());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Caches the version name only once it is non-null, so a null result is looked up again on the
   * next call.
   */
  public static String getAppVersion() {
    if (sAppVersion == null) {
      sAppVersion = AppUtils.getAppVersionName(AppContext2.getContext());
    }

    return sAppVersion;
  }

  public void setIAudioPlayerManager(AudioPlayerManager audioPlayerManager) {
  }

  /**
   * Caches only a determined value; with no Context it returns -1 without caching, so a later call
   * tries again.
   */
  private static int getDeviceSubType() {
    if (kDeviceSubType != -1) {
      return kDeviceSubType;
    }

    Context context = AppContext2.getContext();
    if (context != null) {
      kDeviceSubType = DeviceUtils.isPad(context) ? 2 : 1;
      return kDeviceSubType;
    }

    return -1;

  }

  /**
   * Shared by single and batch downloads: count is 1 with null map and counter for a single file,
   * or the number of distinct URLs for a batch. Without a Context nothing happens and no reply is
   * sent; when storage permission is missing it is requested first, and the download starts only
   * if the user grants it.
   */
  private void downLoadHandle(final String url, final String name, final BridgeCallback callback, final int count,
                              final ConcurrentHashMap map, final AtomicInteger atomicInteger) {
    Logger.d("downLoadHandle url " + url + "count " + count);
    Context context = null;
    WebView webView = mWebViewRef.get();
    if (webView != null) {
      context = webView.getContext();
    }
    if (context == null) {
      return;
    }
    if (!PermissionHelper.instance()
        .checkStoragePermission(context)) {
      PermissionHelper.instance()
          .requestStoragePermission(ActivityUtils.getActivityFromContext(context),
              new PermissionHelper.SinglePermissionListener() {
                @Override
                public void permissionRequestResult(boolean granted) {
                  if (granted) {
                    downLoadHandleRequestPermission(url, name, callback, count, map, atomicInteger);
                  }
                }
              }, new StoragePermissionTips());
    } else {
      downLoadHandleRequestPermission(url, name, callback, count, map, atomicInteger);
    }
  }

  /**
   * An empty URL or a failed download-directory check ends here without any reply. ResourceManager
   * is initialised on demand, and a progress HUD is shown for each download and dismissed in both
   * outcomes.
   */
  private void downLoadHandleRequestPermission(final String url, final String name, final BridgeCallback callback,
                                               final int count, final ConcurrentHashMap map, final AtomicInteger atomicInteger) {
    if (!TextUtils.isEmpty(url)) {
      if (ResourceManager.instance() == null) {
        ResourceManager.init(JuniorLauncher.getContext(), null);
      }
      if (PathManager.instance().checkDownLoadDir()) {
        final Activity activity = ViewUtils.getActivityFromView(mWebViewRef.get());
        if (activity != null) {
          TCProgressHUD.showProgressHUB(activity);
        }
        ResourceManager.instance().downloadResourceDownLoads(url, name, new ResourceManager.DownloadCallback() {

          @Override
          public void onSuccess(boolean from_cache, final String url, String path) {
            if (activity != null) {
              TCProgressHUD.dismiss(activity);
            }
            Logger.d("onSuccess");

            // Renames the downloaded file to the caller's name when one was given, and the renamed
            // path is the one reported back.
            if (!TextUtils.isEmpty(name)) {
              path = FilePathUtils.renameFileName(path, name);
            }

            // A single download replies at once with url, localUrl and code 0; a batch entry
            // instead stores "0~_~path" under its URL in the shared map and lets
            // handleBatchDownLoad count progress.
            if (count == 1) {
              ToastManager.showLENGTH_LONG("下载成功，请到文件管理-Download路径下查看", true);

              JsonMap ret = new JsonMap();
              ret.set("url", url);
              ret.set("localUrl", path);
              ret.set("code", 0);
              Logger.d("mwt==downloadResource::onSuccess:" + ret.toString() + " " + from_cache);

              try {
                // Asks the media scanner to index the file so it shows in file browsers; the scan
                // is attempted only when the connection reports connected right after connect().
                final MediaScannerConnection msc = new MediaScannerConnection(AppContext2.getContext(), null);
                msc.connect();
                if (msc.isConnected()) {
                  msc.scanFile(path, "");
                }
              } catch (Exception e) {
                throw new RuntimeException(e);
              }

              callback.success(ret);

            } else {
              Logger.d("url:" + url + "0~_~" + path);
              map.put(url, 0 + "~_~" + path);
              handleBatchDownLoad(callback, count, map, atomicInteger);
            }
          }

          @Override
          public void onFail(String url, int ret, String msg) {
            if (activity != null) {
              TCProgressHUD.dismiss(activity);
            }
            Logger.d("onFail");
            // A single download's failure is still delivered through success, with the error code
            // and message in the payload, so the page must inspect code rather than the error
            // path.
            if (count == 1) {
              ToastManager.showLENGTH_SHORT("下载失败");
              JsonMap json = new JsonMap();
              json.set("code", ret);
              json.set("msg", msg);
              Logger.d("mwt==downloadResource::onFail:" + json.toString());
              Map<String, Object> map = new HashMap<>();
              map.put("code", ret);
              map.put("msg", msg);
              EventReporter.reportEvent(AppContext2.getContext(), "下载失败", "downloadResource", map);
              callback.success(json);
            } else {
              // Stores "code~_~message" for this URL, which handleBatchDownLoad later splits to
              // build the failed item.
              Logger.d("error code: " + ret + "~_~" + msg + " url " + url);
              map.put(url, ret + "~_~" + msg);
              handleBatchDownLoad(callback, count, map, atomicInteger);
            }
          }
        });
      }
    }
  }

  //下载媒资到本地相册
  private void downloadMediaMaterial(final String url, final BridgeCallback callback) {

    // Downloads into the file cache under the key from getCacheKeyForUrl, then saves to the
    // gallery by content type: types containing "image" are decoded and saved as <key>.jpg, types
    // containing "video" are saved as <key>.mp4. Any exception while saving becomes failure(null);
    // a failed download fails with code 2.
    String path = PathManager.instance().fileCacheDir() + getCacheKeyForUrl(url);
    HttpEngine engine = HttpEngine.getHttpEngine(AppContext2.getContext());
    new DownloadTask(url, engine, path, new HttpTask.TaskListener() {
      @Override
      public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if (result._succ) {
          try {
            if (result._contentType.contains("image")) {
              Bitmap bitmap = BitmapFactory.decodeFile(task.m_result._downFilePath);
              String fileName = getCacheKeyForUrl(url) + ".jpg";
              MediaSaver.INSTANCE.saveImage(bitmap, fileName);
            } else if (task.m_result._contentType.contains("video")) {
              String videoFileName = getCacheKeyForUrl(url) + ".mp4";
              File videoFile = new File(task.m_result._downFilePath);
              MediaSaver.INSTANCE.saveVideo(videoFile, videoFileName);
            }
            callback.success(null);
          } catch (Exception e) {
            callback.failure(null);
          }
        } else {
          Logger.d("onFail");
          callback.failure(new BridgeError(MODULE_NAME_DOWNLOAD_MEDIA, "download matearial", 2));
        }
      }
    }, true).execute();
  }

  /**
   * Synchronized on the bridge so the counter step and the final aggregation do not interleave
   * between completions. getAndIncrement returns the previous value: for count 3 the three
   * completions read 0, 1 and 2, so the first two send {process:1,amount:3} and
   * {process:2,amount:3}, and the last sends {process:3,amount:3} followed by the summary. Every
   * download writes its map entry before calling here, so by the last count all values are
   * results.
   */
  private void handleBatchDownLoad(BridgeCallback callback, int count, ConcurrentHashMap map,
                                   AtomicInteger atomicInteger) {
    synchronized (this) {
      int current = atomicInteger.getAndIncrement();
      Logger.d("current " + current);
      if (current != count - 1) {
        int process = current + 1;
        Logger.d("process " + process);
        JsonMap ret = new JsonMap();
        ret.set("process", process);
        ret.set("amount", count);
        callback.success(ret);
        Logger.d("callback success " + ret.toString());
      } else {
        Logger.d("down load finish");
        JSONArray ret = new JSONArray();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        // The summary's code and msg stay "0" and empty unless an entry failed, in which case they
        // hold the last failing entry met while iterating.
        String code = "0";
        String msg = "";
        for (Map.Entry<String, String> entry : entrySet) {
          String url = entry.getKey();
          String value = entry.getValue();
          JSONObject item = new JSONObject();
          try {
            Logger.d("value " + value + "  key " + url);
            // Splits the stored value on the separator: "0~_~/sdcard/Download/a.pdf" gives ["0",
            // "/sdcard/Download/a.pdf"], while "404~_~not found" marks the item as failed with
            // that code and message.
            String[] strings = value.split("~_~");
            item.put("url", url);
            Logger.d("value " + value + " " + strings[1]);

            if (strings[0].equals("0")) {
              item.put("localUrl", strings[1]);
              item.put("code", 0);
            } else {
              code = strings[0];
              msg = strings[1];
              item.put("localUrl", "");
              item.put("code", strings[0]);
              item.put("msg", strings[1]);
            }
            ret.put(item);

          } catch (JSONException e) {

          }
        }
        JsonMap process = new JsonMap();
        process.set("process", count);
        process.set("amount", count);
        // The final progress message and the summary are both sent through success with the same
        // callId, so the page receives two replies for the last completion.
        callback.success(process);
        JsonMap callbackJson = new JsonMap();
        callbackJson.set("code", code);
        callbackJson.set("ret", ret);
        callbackJson.set("msg", msg);
        callback.success(callbackJson);
        ToastManager.showLENGTH_SHORT("下载成功");
        Logger.d("callback success " + callbackJson.toString());
      }
    }
  }

  /**
   * Resolves an Activity from the navigation callback: the callback itself if it is an Activity,
   * its host Activity if it is a View, otherwise null.
   */
  private Activity getActivity(NavigationCallback navigationCallback) {
    if (navigationCallback == null) {
      return null;
    }

    if (navigationCallback instanceof Activity) {
      return (Activity) navigationCallback;
    }

    if (navigationCallback instanceof View) {
      return ViewUtils.getActivityFromView(((View) navigationCallback));
    }

    return null;
  }

  /**
   * 通知js执行结果
   */
  private void notifySuccess(String callId, JsonMap dataMap) {
    // Builds {callId, data}; the data key is omitted when dataMap is null, so a bare success
    // carries only the callId.
    JsonMap ret = new JsonMap();
    ret.set(STR_CALL_ID, callId);
    if (dataMap != null) {
      ret.set(STR_DATA, dataMap);
    }
    String javaScriptStr = String.format(JS_WINDOW_RESPONSE, BRIDGE_NAME_WEB, BRIDGE_NAME_WEB, BRIDGE_NAME_WEB, ret.json().toString());
    WebView webView = mWebViewRef.get();
    if (webView != null) {
      executeJsOnWebView(webView, javaScriptStr);
    }
  }

  /**
   * 通知js执行结果
   */
  private void notifyFailure(String callId, @Nullable BridgeError bridgeError) {
    // The error key is always present; a null error is sent as an empty object.
    JsonMap ret = new JsonMap();
    ret.set(STR_CALL_ID, callId);
    ret.set(STR_ERR, bridgeError != null ? bridgeError.toJson() : new JSONObject());
    String javaScriptStr = String.format(JS_WINDOW_RESPONSE, BRIDGE_NAME_WEB, BRIDGE_NAME_WEB, BRIDGE_NAME_WEB, ret.json().toString());
    WebView webView = mWebViewRef.get();
    if (webView != null) {
      executeJsOnWebView(webView, javaScriptStr);
    }
  }

  private static final String STR_JAVASCRPIT = "javascript:";

  // /////////////////////////////////////////////////////////////////////////
  // registerHandlers
  // ////////////////////////////////////////////////////////////////////////

  public static boolean openSina(Context context) {
    // Starts the app in STR_PKG_SINA through an explicit launcher component; any exception, such
    // as the app not being installed, returns false instead of propagating.
    Intent intent = new Intent();
    ComponentName componentName = new ComponentName(STR_PKG_SINA, "com.sina.weibo.SplashActivity");
    intent.setAction("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setComponent(componentName);

    try {
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Creates a fresh player for each request and stores it under the play key before playback, so
   * the stop and pause handlers can find it by playId. When the player returns to idle, a
   * completed run replies success and an errored run replies failure code 10, and either way the
   * entry is removed.
   */
  private void playIndependent(final String url, String playId, final int loopCount,
                               final BridgeCallback callback) {
    if (TextUtils.isEmpty(playId)) {
      playId = url;
    }
    final WebVoicePlayer dependentVoicePlayer = new WebVoicePlayer();
    mDependentVoicePlayerMap.put(playId, dependentVoicePlayer);
    final String playerKey = playId;
    dependentVoicePlayer.setOnStatusChangedListener(new VoicePlayerStatusListener() {
      @Override
      public void onStatusChanged(VoicePlayerStatus status) {
        if (status == VoicePlayerStatus.kIdle) {
          if (dependentVoicePlayer.hasComplete()) {
            callback.success(null);
            mDependentVoicePlayerMap.remove(playerKey);
          } else if (dependentVoicePlayer.hasErr()) {
            callback.failure(new BridgeError(
                MODULE_NAME_AUDIO, STR_PLAY_ERR, 10));
            mDependentVoicePlayerMap.remove(playerKey);
          }
        }
      }
    });
    Activity activity = getActivity(navigationCallback);
    if (activity == null) {
      return;
    }
    dependentVoicePlayer.play(activity, url, loopCount);
  }

  /**
   * Keys join module and method with a dot, matching how call builds its lookup key; an existing
   * key is overwritten.
   */
  public void registerHandler(String module, String method, JsHandler handler) {
    mHandlers.put(module + "." + method, handler);
  }

  public void unregisterHandler(String module, String method) {
    mHandlers.remove(module + "." + method);
  }

  /**
   * Returns a copy, so changes to the returned map do not alter the bridge's handlers.
   */
  public Map<String, JsHandler> getAllHandlers() {
    Map<String, JsHandler> handlers = new HashMap<>();
    handlers.putAll(mHandlers);
    return handlers;
  }

  /**
   * Same set as the two-argument form, then installs the pay provider that the business handlers
   * require.
   */
  public void registerHandlers(int requestCode, int permissionRequireId, PayProvider payProvider) {
    registerHandlers(requestCode, permissionRequireId);
    setPay(payProvider);
  }

  /**
   * Full handler set; the groups share one map, so a later group can replace a key registered by
   * an earlier one.
   */
  public void registerHandlers(int requestCode, int permissionRequireId) {
    registerCommonHandlers();
    registerKvStoreHandlers();
    registerCoreHandlers(false);
    registerNavigationHandlers();
    registerAudioRecordHandlers(requestCode, permissionRequireId);
    registerAccountHandler();
    registerLogHander();
    registerAchieveHandler();
    registerBusinessBuyOrderHandler();
    registerBusinessBuyHandler();
    registerPerusalHandler();
    registerSchemaHandler();
    registerDownLoadHandler();
  }

  /**
   * Reduced set: core and account use their isRendavel variants, navigation leaves out the
   * orientation, full-screen and close-button handlers, the achievement, business and perusal
   * groups are absent, and audio recording passes -1 as the request code.
   */
  public void registerHandlers(int permissionRequireId) {
    registerCommonHandlers();
    registerKvStoreHandlers();
    registerCoreHandlers(true);
    registerNavigationHandlers(true);
    registerAudioRecordHandlers(permissionRequireId);
    registerAccountHandler(true);
    registerLogHander(true);
    registerSchemaHandler();
    registerDownLoadHandler();
  }

  private void registerAnalyzeHandler() {
    // Forwards the event, tag and, only when params arrived as a Map, the parameters to
    // EventReporter; reporting errors are only logged and the page always gets success.
    registerHandler("analyze", STR_EVENT, new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        String event = argument.getString(STR_EVENT);
        String tag = argument.getString("tag");
        Object paramObj = argument.get("params");

        try {
          if (paramObj != null && paramObj instanceof Map) {
            Map<String, String> paramMap = (Map<String, String>) paramObj;
            EventReporter.reportEvent(AppContext2.getContext(), event, tag, paramMap);
          } else {
            EventReporter.reportEvent(AppContext2.getContext(), event, tag);
          }
        } catch (Exception e) {
          Logger.d(e.getMessage());
        }

        callback.success(null);
        return true;
      }
    });
  }

  private void registerAudioRecordHandlers(int permissionRequireId) {
    registerAudioRecordHandlers(-1, permissionRequireId);
  }

  /**
   * permissionRequireId is a string resource id whose text is sent as the message of every
   * microphone-permission failure (code 5).
   */
  private void registerAudioRecordHandlers(final int requestCode,
                                           final int permissionRequireId) {
    registerHandler(MODULE_NAME_AUDIO, "registerRecordTimeout", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Keeps the callback without replying; it is used later when a recording finishes through
        // startRecord's listener, and a second registration replaces the first.
        mAudioRecordTimeoutCallback = callback;
        return true;
      }
    });

    registerHandler(MODULE_NAME_AUDIO, "startRecord",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            // Stored in bridge fields rather than passed along, so uploadAudio uses the values of
            // the most recent start.
            mAudioRecordBussType = argument.getString(STR_BUSS_TYPE);
            mOptionalParam = argument.getString(STR_BUSS_PARMA);

            Context context = AppContext2.getContext();
            final boolean bHasPermission = PermissionHelper.instance()
                .checkMicPhonePermission(context);

            // Without an Activity no permission request or recording happens and the handler still
            // returns true without replying.
            final Activity activity = getActivity(navigationCallback);
            if (activity != null) {
              // A missing permission is reported and requested; a grant continues into
              // startRecord, a denial fails with code 5.
              if (!bHasPermission) {
                EventReporter.reportEvent("recordError", "no_mic_permission");
                PermissionHelper.instance()
                    .requestMicPhonePermission(activity, new PermissionHelper.SinglePermissionListener() {
                      @Override
                      public void permissionRequestResult(boolean hasGranted) {
                        if (hasGranted) {
                          startRecord(callback);
                        } else {
                          callback.failure(new BridgeError(MODULE_NAME_AUDIO,
                              activity.getString(permissionRequireId), 5));
                        }
                      }
                    });
                return true;
              }

              startRecord(callback);
            }
            return true;
          }
        });

    registerHandler(MODULE_NAME_AUDIO, "stopRecord", new JsHandler() {
      @Override
      public boolean handle(final JsonMap argument, final BridgeCallback callback) {
        // Replaces the listener that startRecord installed, so a successful stop uploads to this
        // call's callback instead of the timeout callback; needTranscode is read from the
        // arguments when the success arrives.
        mVoiceRecorder.setOnStatusChangeListener(new RecordStatusListener() {
          @Override
          public void onRecordStatusChange(Status status) {
            if (status == Status.kRecordSucc) {
              Logger.d("=======A===========stopRecord");
              boolean needTranscode = argument.getBool("needTranscode");
              uploadAudio(callback, needTranscode);
            }
          }
        });
        // A non-null RecordResult means stopping failed, and its code and message become the
        // failure sent to the page.
        RecordResult result = mVoiceRecorder.stopRecord();
        if (result != null) {
          callback.failure(new BridgeError(MODULE_NAME_AUDIO, result.getErrorMessage(), result.getErrorCode()));
        }
        return true;
      }
    });

    registerHandler(MODULE_NAME_AUDIO, "cancelRecord", new JsHandler() {
      @Override
      public boolean handle(final JsonMap argument, final BridgeCallback callback) {
        mVoiceRecorder.cancel();
        callback.success(null);
        return true;
      }
    });

    registerHandler(MODULE_NAME_AUDIO, "checkPermission", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        // Returning false with no Activity makes the router reply unsupported. With permission
        // already granted it replies success; otherwise prompt decides whether to ask the user or
        // to fail immediately with code 5 after a toast.
        final Activity activity = getActivity(navigationCallback);
        if (activity == null) {
          EventReporter.reportEvent("recordError", "no_mic_permission_actnull");
          return false;
        }

        final boolean prompt = argument.getBool(STR_PROMPT);
        boolean bHasPermission = PermissionHelper.instance()
            .checkMicPhonePermission(activity);
        if (bHasPermission) {
          callback.success(null);
          return true;
        }

        EventReporter.reportEvent("recordError", "no_mic_permission_" + prompt);
        if (prompt) {
          PermissionHelper.instance()
              .requestMicPhonePermission(activity, new PermissionHelper.SinglePermissionListener() {
                @Override
                public void permissionRequestResult(boolean hasGranted) {
                  if (hasGranted) {
                    callback.success(null);
                  } else {
                    ToastManager.showLENGTH_LONG(StringRes.permission_grant_audio_prompt);
                    callback.failure(new BridgeError(MODULE_NAME_AUDIO,
                        activity.getString(permissionRequireId), 5));
                  }
                }
              });
        } else {
          ToastManager.showLENGTH_LONG(StringRes.permission_grant_audio_prompt);
          callback.failure(new BridgeError(MODULE_NAME_AUDIO,
              activity.getString(permissionRequireId), 5));
        }

        return true;
      }
    });

    registerHandler(MODULE_NAME_AUDIO, "start", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        // Uses the shared VoicePlayer singleton; the new AudioPlayCallback replaces the previous
        // one, so an earlier start no longer receives its completion reply. The status listener is
        // registered for the url before play so the first status changes are seen, and loop is
        // applied after play starts.
        String url = argument.getString("url", "");
        mAudioPlayCallback = new AudioPlayCallback(callback);
        VoicePlayer.instance()
            .registerOnStatusChangedListener(url, new VoicePlayerStatusListener() {
              @Override
              public void onStatusChanged(VoicePlayerStatus status) {
                if (mAudioPlayCallback != null) {
                  mAudioPlayCallback.setStatus(status);
                }
              }
            });
        Activity activity = getActivity(navigationCallback);
        if (activity == null) {
          return false;
        }
        VoicePlayer.instance().play(activity, url);
        boolean loop = argument.getBool("loop", false);
        VoicePlayer.instance().setLoop(loop);
        return true;
      }

    });
    registerHandler(MODULE_NAME_AUDIO, "pause", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        // playId defaults to url. The shared player is paused only if its tag equals url and it is
        // playing, and independently the player stored under playId is paused if playing, so one
        // call can pause both; no reply is sent.
        String url = argument.getString("url", "");
        String playId = argument.getString("playId", url);
        if (TextUtils.isEmpty(playId)) {
          playId = url;
        }
        if (!TextUtils.isEmpty(url) &&
            url.equals(VoicePlayer.instance().getTag()) &&
            VoicePlayer.instance().status() == VoicePlayerStatus.kPlaying) {
          VoicePlayer.instance().pause();
        }
        WebVoicePlayer webVoicePlayer = mDependentVoicePlayerMap.get(playId);
        if (webVoicePlayer != null) {
          if (webVoicePlayer.status() == VoicePlayerStatus.kPlaying) {
            webVoicePlayer.pause();
          }
        }
        return true;
      }

    });
    registerHandler(MODULE_NAME_AUDIO, "resume", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        // Mirror of pause: each player is restarted only when it is currently paused.
        String url = argument.getString("url", "");
        String playId = argument.getString("playId", url);
        if (TextUtils.isEmpty(playId)) {
          playId = url;
        }
        if (!TextUtils.isEmpty(url) &&
            url.equals(VoicePlayer.instance().getTag()) &&
            VoicePlayer.instance().status() == VoicePlayerStatus.kPause) {
          VoicePlayer.instance().start();
        }
        WebVoicePlayer webVoicePlayer = mDependentVoicePlayerMap.get(playId);
        if (webVoicePlayer != null) {
          if (webVoicePlayer.status() == VoicePlayerStatus.kPause) {
            webVoicePlayer.start();
          }
        }
        return true;
      }

    });
    registerHandler(MODULE_NAME_AUDIO, "stop", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Stops only the shared player; independent players in mDependentVoicePlayerMap keep
        // playing, and no reply is sent.
        VoicePlayer.instance().forceStop();
        return true;
      }
    });

    // 独立
    registerHandler(MODULE_NAME_AUDIO, "startv2",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            // startv2 and localAudio.playEffect both delegate to playIndependent with loopCount
            // defaulting to 0 and playId defaulting to url.
            String url = argument.getString("url", "");
            int loopCount = argument.getInt("loopCount", 0);
            String playId = argument.getString("playId", url);
            playIndependent(url, playId, loopCount, callback);
            return true;
          }
        });

    registerHandler(MODULE_NAME_LOCAL_AUDIO, "playEffect",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            String url = argument.getString("url", "");
            int loopCount = argument.getInt("loopCount", 0);
            String playId = argument.getString("playId", url);
            playIndependent(url, playId, loopCount, callback);
            return true;
          }
        });

    registerHandler(MODULE_NAME_AUDIO, "stopv2", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        String url = argument.getString("url", "");
        int loopCount = argument.getInt("loopCount", 0);
        String playId = argument.getString("playId", url);
        if (TextUtils.isEmpty(playId)) {
          playId = url;
        }
        // Stops and forgets the player under playId; an unknown id is ignored and no reply is
        // sent.
        WebVoicePlayer dependentVoicePlayer = mDependentVoicePlayerMap.get(playId);
        if (dependentVoicePlayer != null) {
          dependentVoicePlayer.stop();
          mDependentVoicePlayerMap.remove(playId);
        }
        return true;
      }

    });
    registerHandler(MODULE_NAME_AUDIO, "stopAll", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Stops the shared player and every independent player and empties the map.
        stopAll();
        return true;
      }
    });
    registerHandler(MODULE_NAME_AUDIO, "appMuted",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            JsonMap map = new JsonMap();

            // muted is 1 when the music stream volume is 0 or below, otherwise 2: volume 0 gives
            // {muted:1, realVolume:0} and volume 7 gives {muted:2, realVolume:7}.
            int current = cn.cydevex.util.SoundPlayer.getSteamMusicVolume(getActivity(navigationCallback));
            int muted = current <= 0 ? 1 : 2;

            map.set("muted", muted);
            map.set("realVolume", current);

            callback.success(map);
            return true;
          }
        });
    registerHandler(MODULE_NAME_AUDIO, "appMuted2",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            JsonMap map = new JsonMap();
            Activity activity = getActivity(navigationCallback);
            // Same muted rule as appMuted, but realVolume is the percentage from
            // getSteamMusicVolumePercent instead of the raw level.
            int current = cn.cydevex.util.SoundPlayer.getSteamMusicVolume(activity);
            int muted = current <= 0 ? 1 : 2;

            map.set("muted", muted);
            map.set("realVolume", SoundPlayer.getSteamMusicVolumePercent(activity));

            callback.success(map);
            return true;
          }
        });
  }

  /**
   * A non-null result from startRecord is reported to the page and to EventReporter and ends here.
   * Otherwise a listener is installed that uploads, without transcoding, to
   * mAudioRecordTimeoutCallback when the recorder reaches kRecordSucc; uploadAudio returns early
   * on a null callback, so without registerRecordTimeout that result is not delivered. Success
   * with an empty map is sent as soon as recording starts.
   */
  private void startRecord(final BridgeCallback callback) {
    RecordResult result = mVoiceRecorder.startRecord();
    if (result != null) {
      callback.failure(new BridgeError(MODULE_NAME_AUDIO, result.getErrorMessage(), result.getErrorCode()));
      EventReporter.reportEvent("recordError", result.getErrorMessage() + " : " + result.getErrorCode());
      return;
    }
    mVoiceRecorder.setOnStatusChangeListener(new RecordStatusListener() {
      @Override
      public void onRecordStatusChange(Status status) {
        if (status == Status.kRecordSucc) {
          uploadAudio(mAudioRecordTimeoutCallback, false);
        }
      }
    });
    callback.success(new JsonMap());
  }

  private static final String STR_TOKEN = "token";

  private void registerAccountHandler() {
    registerAccountHandler(false);
  }

  /**
   * updatePhone returns the refreshed token only in the isRendavel variant (otherwise success
   * carries no data) and fails with code 2 and the server message. userInfo sends the account's
   * stored JSON as is; if it cannot be parsed, nothing is replied.
   */
  private void registerAccountHandler(final boolean isRendavel) {
    registerHandler(MODULE_NAME_ACCOUNT, "updatePhone", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        String phone, code, area, pw;
        phone = argument.getString("phone");
        area = argument.getString("area");
        code = argument.getString("code");
        pw = argument.getString("pw");
        ((Account) AppState.getAccount())
            .getAccountTask()
            .modifyPhoneNumber(area,
                phone, pw, code, new ModifyPhoneTask.PhoneModifiedListener() {

                  @Override
                  public void OnPhoneNumberModified(boolean ret, String msg) {
                    if (ret) {
                      JsonMap dataMap = new JsonMap();
                      dataMap.set(STR_TOKEN, AppState.getAccount().getToken());
                      callback.success(isRendavel ? dataMap : null);
                    } else {
                      callback.failure(new BridgeError(MODULE_NAME_ACCOUNT, msg, 2));
                    }
                  }
                });
        return true;
      }
    });
    registerHandler(MODULE_NAME_ACCOUNT, "userInfo", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        Account account = (Account) AppState.getAccount();
        if (account != null) {
          try {
            callback.success(JsonMap.fromJson(new JSONObject(account.getJson())));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        return true;
      }
    });
  }

  private void registerAchieveHandler() {

    // Returning false makes the router answer this call with the core "not support" error.
    registerHandler("achievement", "check", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        argument.getInt("location", 0);
        return false;
      }
    });
  }

  private void registerBusinessBuyHandler() {
    // Both payment handlers need non-empty arguments and an installed PayProvider; without either
    // they return false and the page gets an unsupported reply. buy passes an empty sale order id,
    // makePayment forwards saleorderid.
    registerHandler(STR_BUSINESS, "buy", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        if (argument != null && !argument.getMap().isEmpty()) {
          if (mPay != null) {
            argument.getString("hb_fq_num");
            int payType = argument.getInt(STR_PAYTYPE);
            int amount = argument.getInt(STR_AMOUNT);
            int payMethod = argument.getInt(STR_PAYMETHOD);
            int channel = argument.getInt(STR_CHANNEL);
            String payContext = argument.getString(STR_PAYCONTEXT);
            String payOrderString = argument.getString("pay_order_string");
            if (mPay != null) {
              registerPay(callback, "", payType, amount, payMethod, channel, payContext, payOrderString, mPay);
            }
            return true;
          }
        }
        return false;
      }
    });
    registerHandler(STR_BUSINESS, "makePayment", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        if (argument != null && !argument.getMap().isEmpty()) {
          if (mPay != null) {
            String saleOrderId = argument.getString("saleorderid");
            argument.getString("hb_fq_num");
            int payType = argument.getInt(STR_PAYTYPE);
            int amount = argument.getInt(STR_AMOUNT);
            int payMethod = argument.getInt(STR_PAYMETHOD);
            int channel = argument.getInt(STR_CHANNEL);
            String payContext = argument.getString(STR_PAYCONTEXT);
            String payOrderString = argument.getString("pay_order_string");
            if (mPay != null) {
              registerPay(callback, saleOrderId, payType, amount, payMethod, channel, payContext, payOrderString, mPay);
            }
            return true;
          }
        }
        return false;
      }
    });
  }

  private void registerBusinessBuyOrderHandler() {
    // Same flow as makePayment, registered under the business.payOrder key.
    registerHandler(STR_BUSINESS, "payOrder", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        if (argument != null && !argument.getMap().isEmpty()) {
          if (mPay != null) {
            String saleOrderId = argument.getString("saleorderid");
            argument.getString("hb_fq_num");
            int payType = argument.getInt(STR_PAYTYPE);
            int amount = argument.getInt(STR_AMOUNT);
            int payMethod = argument.getInt(STR_PAYMETHOD);
            int channel = argument.getInt(STR_CHANNEL);
            String payContext = argument.getString(STR_PAYCONTEXT);
            String payOrderString = argument.getString("pay_order_string");
            if (mPay != null) {
              registerPay(callback, saleOrderId, payType, amount, payMethod, channel, payContext, payOrderString, mPay);
            }
            return true;
          }
        }
        return false;
      }
    });
  }

  /**
   * Installs a fresh listener on the shared provider before each payment, so the most recent
   * call's callback receives the result. A failure uses code 2 when retry is possible and 1
   * otherwise, falling back to a toast when no callback exists; success returns order_id_str.
   * saleOrderId is passed in the provider's codeToken position.
   */
  private void registerPay(final BridgeCallback callback, String saleOrderId, int payType, int amount, int payMethod,
                           int channel, String payContext, String payOrderString, PayProvider payProvider) {
    payProvider.setPayListener(new PayListener() {
      @Override
      public void onPayFail(boolean canRetry, String reason) {
        if (callback != null) {
          callback.failure(new BridgeError(STR_BUSINESS, reason, canRetry ? 2 : 1));
        } else {
          ToastManager.showLENGTH_LONG(reason);
        }
      }

      @Override
      public void onPaySucc(String orderIdStr) {
        if (callback != null) {
          JsonMap ret = new JsonMap();
          ret.set("order_id_str", orderIdStr);
          callback.success(ret);
        }
      }
    });
    payProvider.pay(payMethod, channel, payType, amount, payContext, saleOrderId, payOrderString);
  }

  private void registerPfPay(final BridgeCallback callback, PayParams params, PfPayProvider payProvider) {
    payProvider.setPayListener(new PayListener() {
      @Override
      public void onPayFail(boolean canRetry, String reason) {
        if (callback != null) {
          callback.failure(new BridgeError(STR_BUSINESS, reason, canRetry ? 2 : 1));
        } else {
          ToastManager.showLENGTH_LONG(reason);
        }
      }

      @Override
      public void onPaySucc(String orderIdStr) {
        if (callback != null) {
          JsonMap ret = new JsonMap();
          ret.set("order_id_str", orderIdStr);
          callback.success(ret);
        }
      }
    });
    payProvider.payWithOrder(params);
  }

  private void registerPerusalHandler() {
    registerHandler("perusal", "report", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        argument.getLong("nodeid", 0L);
        argument.getString("context");
        argument.getInt("delaysec", 1);
        argument.getLong("answerid", 0L);
        argument.getInt("subjectSum", 0);
        argument.getString("totalTime");
        return true;
      }
    });
  }

  private void registerLogHander() {
    registerLogHander(false);
  }

  /**
   * debug and error forward module and msg to LogFacade, behavior forwards name and the param
   * object, and common routes subType and param to the logger registered for logType, ignoring
   * unknown types; every one of them replies success.
   */
  private void registerLogHander(final boolean isRendavel) {
    // 普通日志模块
    registerHandler(MODULE_NAME_LOG, "debug", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        LogFacade.d(argument.getString(STR_MODULE),
            argument.getString(STR_MSG));
        callback.success(null);
        return true;
      }
    });
    registerHandler(MODULE_NAME_LOG, "error", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        LogFacade.e(argument.getString(STR_MODULE),
            argument.getString(STR_MSG));
        callback.success(null);
        return true;
      }
    });

    // 行为统计开放
    registerHandler(MODULE_NAME_LOG, "behavior",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            try {
              LogFacade.behavior(argument.json().optString("name"), JsonMap.fromJson(argument.json().optJSONObject("param")));
            } catch (Exception e) {
              e.printStackTrace();
            }
            callback.success(null);
            return true;
          }
        });

    registerHandler(MODULE_NAME_LOG, "common",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            int logType = argument.getInt("logType");
            int action = argument.getInt("subType");
            String param = argument.json().optString("param");
            BaseLogger logger = LogManager.instance().getLogger(logType);
            if (logger != null) {
              logger.log(action, param);
            }
            callback.success(null);
            return true;
          }
        });
  }

  private static final String STR_PROMPT = "prompt";

  private void registerWeixinHandler() {
    registerHandler(STR_WEIXIN,
        "bind", new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            // Binding failures are split by stage: authorisation failure uses code 2, a failed
            // bind uses code 3 with the binder's message.
            WxBinder.instance.bindWx(new WxBinder.WxBindCallback() {
              @Override
              public void onAuthFail() {
                callback.failure(new BridgeError(STR_WEIXIN, "auth fail", 2));
              }

              @Override
              public void onBindSucc() {
                callback.success(null);
              }

              @Override
              public void onBindFail(String errMsg) {
                callback.failure(new BridgeError(STR_WEIXIN, errMsg, 3));
              }
            });
            return true;
          }
        });

    registerHandler(STR_WEIXIN,
        "openScanQRCode", new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            // Launches the scan entry of the app and never replies to the page.
            toWeChatScan();
            return true;
          }
        });
  }

  /**
   * Fetches the launch intent for STR_PKG_WX and adds the scanner-shortcut extra; when the app is
   * absent the intent is null, the resulting exception is caught, and a toast is shown instead.
   */
  private void toWeChatScan() {
    View webTarget = mWebViewRef.get();
    Context context = webTarget.getContext();
    if (null == context) {
      return;
    }

    try {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(STR_PKG_WX);
      intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
      context.startActivity(intent);
    } catch (Exception e) {
      ToastManager.showLENGTH_LONG("无法跳转到微信，请检查是否安装了微信");
    }
  }

  private void registerDownLoadHandler() {
    // 下载单资源
    registerHandler(MODULE_NAME_DOWNLOAD,
        STR_DOWNLOAD_SINGLE, new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            // A single download runs with count 1 and no shared state, so it replies once from the
            // download callbacks.
            if (argument != null) {
              String url = argument.getString(STR_DOWNLOAD_PRAM_KEY_URL);
              int type = argument.getInt("type");
              String name = argument.getString("name");
              downLoadHandle(url, name, callback, 1, null, null);
            }
            return true;
          }
        }
    );
    // 批量下载
    registerHandler(MODULE_NAME_DOWNLOAD,
        STR_DOWNLOAD_BATCH, new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {
            if (argument != null) {
              // Expects urls as an array of objects each carrying url; a missing array or any
              // non-object item fails the whole batch with code 1 before any download starts.
              JSONArray array = argument.json().optJSONArray(STR_DOWNLOAD_PRAM_KEY_URLS);

              if (array == null) {
                Logger.d("get url json array is null");
                callback.failure(new BridgeError(MODULE_NAME_DOWNLOAD, "downloadResources", 1));
                return true;
              }
              ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
              int count = 0;

              for (int i = 0; i < array.length(); i++) {
                JSONObject item;
                String url;
                try {
                  item = (JSONObject) array.get(i);
                  url = item.optString(STR_URL);
                  //去重
                  if (!map.containsKey(url)) {
                    map.put(url, "");
                    count++;
                  }
                } catch (Exception e) {
                  Logger.d("get url json array error");
                  callback.failure(new BridgeError(MODULE_NAME_DOWNLOAD, "downloadResources", 1));
                  return true;
                }
              }
              // Every distinct URL starts with the same map, counter and count; the
              // ConcurrentHashMap lets finished downloads write their results while this loop is
              // still iterating.
              Iterator iterator = map.entrySet().iterator();
              AtomicInteger atomicInteger = new AtomicInteger();

              while (iterator.hasNext()) {
                Map.Entry<String, String> next = (Map.Entry<String, String>) iterator.next();
                downLoadHandle(next.getKey(), "", callback, count, map, atomicInteger);
              }
            }
            return true;
          }
        }
    );

  }

  /**
   * One Timer per URL; the map is concurrent because timers cancel and remove themselves on their
   * own threads.
   */
  private Map<String, Timer> timerMap = new ConcurrentHashMap<>();

  /**
   * Starts a Timer that cancels itself and drops its entry after 60 * 1000 = 60000 ms unless
   * endCountTime stops it first; an empty url is ignored.
   */
  public void countTime(final String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    final Timer timer = new Timer();
    timerMap.put(url, timer);
    //60秒后自动取消
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        cancelTimer(timer, url);
      }
    }, 60 * 1000);
  }

  public void endCountTime(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Timer timer = timerMap.get(url);
    if (timer == null) {
      int position = url.lastIndexOf("#");
      if (position < 0) {
        return;
      }
      url = url.substring(0, position);
      timer = timerMap.get(url);
      if (timer == null) {
        return;
      }
    }
    cancelTimer(timer, url);
  }

  /**
   * Iterating the concurrent key set while cancelTimer removes entries is allowed; the null check
   * covers an entry that a firing timer removed in between.
   */
  public void cancelAllTimer() {
    for (String url : timerMap.keySet()) {
      Timer timer = timerMap.get(url);
      if (timer == null) {
        continue;
      }
      cancelTimer(timer, url);
    }
  }

  /**
   * Cancels the timer and forgets the url; exceptions are only printed, so callers never see a
   * failure.
   */
  private void cancelTimer(final Timer timer, String url) {
    try {
      timer.cancel();
      timerMap.remove(url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 数据上报
  private void registerUserTrackHandler() {

    // A missing data array counts as success. Each item is reparsed from its string form and its
    // logtype and content are reported; the first bad item ends the call with failure code 1, and
    // items before it have already been reported.
    registerHandler(MODULE_NAME_USERTRACK, STR_USERTRACK_BATCHLOG,
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, final BridgeCallback callback) {

            JSONArray array = argument.json().optJSONArray(STR_USERTRACK_BATCHLOG_PRAM);

            if (array == null) {
              callback.success(null);
              return true;
            }

            for (int i = 0; i < array.length(); i++) {
              try {
                JSONObject item = new JSONObject(array.get(i).toString());
                EventReporter.reportBuriedForBirdge(item.optInt("logtype"), item.optString("content"));
              } catch (Exception e) {
                callback.failure(new BridgeError(MODULE_NAME_USERTRACK, STR_USERTRACK_BATCHLOG, 1));
                return true;
              }
            }
            callback.success(null);
            return true;
          }
        });

    // 基本信息
    registerHandler(MODULE_NAME_USERTRACK, STR_USERTRACK_BASEINFO,
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            // Adds the schema blocks to the caller's own argument map and echoes it, so the page
            // gets back its own parameters alongside identifier, app, device, network, location
            // and session.
            argument.set("identifier", LogSchema.instance().getIdentifierSchema());
            argument.set("app", LogSchema.instance().getAppSchema());
            argument.set("device", LogSchema.instance().getDevicesSchema());
            argument.set("network", LogSchema.instance().getNetWorkSchema());
            argument.set("location", LogSchema.instance().getLocationSchema());
            argument.set("session", LogSchema.instance().getSessionIdSchema());
            callback.success(argument);
            return true;
          }
        }
    );
  }

  private void registerCoreHandlers(final boolean isRendavel) {
    registerHandler(MODULE_NAME_CORE, "info",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {

            // Combines the header block with the list of registered method keys at call time,
            // guest status, nickname, avatar and the device brand.
            JSONObject json = new JSONObject();

            fillHeaderInfo(json, isRendavel);

            try {
              json.put(
                  "methods",
                  Arrays.asList(mHandlers.keySet().toArray()));
              json.put("guest", AccountManager.instance().isGuest());
              json.put("name", AccountManager.instance().getNickName());
              json.put("avatar", AccountManager.instance().getAvatarUrl());
              json.put("h_brand", Build.BRAND);
            } catch (JSONException e) {
              throw new RuntimeException();
            }
            callback.success(JsonMap.fromJson(json));
            return true;
          }
        }
    );

    registerHandler(MODULE_NAME_CORE, "showDebugPanel",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            // show must arrive as a boolean. The debug panel is installed once and reused, and
            // without a WebView the handler returns false so the page gets unsupported.
            boolean show = (boolean) argument.get("show");
            if (null == mDebugPanel) {
              WebView webView = mWebViewRef.get();
              if (webView == null) {
                return false;
              }
              mDebugPanel = DebugPanel.installFullScreen(webView.getContext());
            }
            mDebugPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            callback.success(null);
            return true;
          }
        }
    );

    registerHandler(MODULE_NAME_CORE, STR_LOG,
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {

            // The message is always written to the Android log; without a debug panel the handler
            // returns false, so the page gets unsupported even though logging happened.
            String msg = (String) argument.get("msg");
            Log.d(TAG, msg);
            if (null != mDebugPanel) {
              mDebugPanel.appendLog(msg);
              callback.success(null);
              return true;
            }
            return false;
          }
        }
    );
    registerHandler(MODULE_NAME_CORE, STR_DEVICE,
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {

            JsonMap ret = new JsonMap();

            // Memory usage is added to the device JSON before it is wrapped under "device";
            // exceptions while building it leave the call without a reply.
            if (null != upLoadDeviceInfoImp) {
              try {
                JSONObject jsonObject = upLoadDeviceInfoImp.getDevice();
                if (null != jsonObject) {
                  jsonObject.put("app_used_ram", DebugTools.getUsedMemory());
                }
                ret.set(STR_DEVICE, jsonObject);
                callback.success(ret);
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              callback.failure(new BridgeError("core", "native not support", -1));
            }

            return true;
          }
        }
    );
  }

  public void registerNavigationHandlers() {
    registerNavigationHandlers(false);
  }

  /**
   * 注册导航模块的js call，isPalfish为false时额外注册屏幕方向、全屏和关闭按钮的处理
   */
  public void registerNavigationHandlers(final boolean isRendavel) {
    registerHandler(MODULE_NAME_NAVIGATOR, STR_OPEN, new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // The page's callback travels to the router inside extraParams, so the opened target is
        // the one expected to answer; this handler only returns the routing result, and false
        // becomes an unsupported reply.
        Activity activity = getActivity(navigationCallback);
        if (activity == null) {
          return false;
        }

        String url = argument.getString(STR_URL);
        String fallbackUrl = argument.getString("fallback");
        String closePlaySceneId = "";
        try {
          closePlaySceneId = argument.getString("closePlaySceneID");
        } catch (Exception e) {
        }
        boolean closeCurrentPage = false;
        if (argument.get("closeCurrent") != null) {
          closeCurrentPage = argument.getBool("closeCurrent");
        }

        JsonMap extraParams = new JsonMap();
        extraParams.set("callback", callback);
        extraParams.set("closePlaySceneID", closePlaySceneId == null ? "" : closePlaySceneId);

        boolean ret = Router.instance().openUrl(activity, url, extraParams);
        if (!ret && fallbackUrl != null) {
          if (fallbackUrl.startsWith("http:") || fallbackUrl.startsWith("https:")) {
            try {
              fallbackUrl = "/web?url=" + URLEncoder.encode(fallbackUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
              throw new RuntimeException(e);
            }
          }

          boolean fallbackOpened = Router.instance().openUrl(activity, fallbackUrl);

          if (closeCurrentPage) {
            activity.finish();
          }
          return fallbackOpened;
        } else {
          if (closeCurrentPage) {
            activity.finish();
          }
          return ret;
        }
      }
    });

    // Receives whatever Activity navigationCallback yields at registration time, so the navigation
    // callback should be set before this overload runs.
    NavigatorHandlerRegistrar.registerHandler(getActivity(navigationCallback), this);

    registerHandler(MODULE_NAME_NAVIGATOR, "close", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Replies before finishing so the reply is sent while the page still exists.
        callback.success(null);

        Activity activity = getActivity(navigationCallback);
        if (activity != null) {
          activity.finish();
        }
        return true;
      }
    });
    registerHandler(MODULE_NAME_NAVIGATOR, "enableBack", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // No reply is sent; the flag is only stored for the host to read.
        bCanGoBack = argument.getBool("enable");
        return true;
      }
    });
    registerHandler(MODULE_NAME_NAVIGATOR, "onBackground", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Background, foreground and back-press registrations only store the callback for the host
        // to fire later and do not reply now.
        mOnBackgroundCallBack = callback;
        return true;
      }
    });

    registerHandler(MODULE_NAME_NAVIGATOR, "onForeground", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        mOnForegroundCallBack = callback;
        return true;
      }
    });

    registerHandler(MODULE_NAME_NAVIGATOR, "onBackPressed", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        mOnBackPressed = callback;
        return true;
      }
    });

    registerHandler(MODULE_NAME_NAVIGATOR, "back", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Needs navigationCallback to be set, since it is called directly.
        navigationCallback.back();
        return true;
      }
    });

    registerHandler(MODULE_NAME_NAVIGATOR, "screenOn", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {

        Activity activity = ViewUtils.getActivityFromView(mWebViewRef.get());
        if (ActivityUtils.isDestroy(activity)) {
          return false;
        }

        // screen_on equal to 1 keeps the screen on through the window flag; any other value clears
        // the flag. No reply is sent.
        boolean bOnOff = argument.getInt("screen_on") == 1;

        if (bOnOff) {
          activity.getWindow().addFlags(
              android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
          activity.getWindow()
              .clearFlags(
                  android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
      }
    });

    registerHandler(MODULE_NAME_NAVIGATOR, "setCustomRightBarButtons", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {

        // Acts only when buttonImgs is a list and a custom right bar callback is installed; the
        // callback receives the page's callback to report button clicks itself.
        if (argument.get(STR_BUTTON_IMGS) instanceof List
            && navigationCustomCallback != null) {
          navigationCustomCallback.setCustomRightBarButtons((List<String>) argument.get(STR_BUTTON_IMGS), callback);
        }
        return true;
      }
    });

    // These three handlers exist only in the non-Rendavel setup and each replies with an empty
    // success right after forwarding to navigationCallback; orientation is passed as a string, "0"
    // when set_orientation is absent, and set_close_status defaults to 1.
    if (!isRendavel) {
      registerHandler(MODULE_NAME_NAVIGATOR, "orientationSetting",
          new JsHandler() {
            @Override
            public boolean handle(JsonMap argument, BridgeCallback callback) {
              String orientation = String.valueOf(argument.getInt("set_orientation", 0));

              navigationCallback.orientationSetting(orientation);
              callback.success(new JsonMap());
              return true;
            }
          });


      registerHandler(MODULE_NAME_NAVIGATOR, "setFullScreen",
          new JsHandler() {
            @Override
            public boolean handle(JsonMap argument, BridgeCallback callback) {
              int layoutType = argument.getInt("set_fullscreen");
              navigationCallback.setFullScreen(layoutType);
              callback.success(new JsonMap());
              return true;
            }
          });

      registerHandler(MODULE_NAME_NAVIGATOR, "setCloseButtonStatus",
          new JsHandler() {
            @Override
            public boolean handle(JsonMap argument, BridgeCallback callback) {
              int status = argument.getInt("set_close_status", 1);
              navigationCallback.setCloseButtonVisibility(status);
              callback.success(new JsonMap());
              return true;
            }
          });
    }
  }

  private void registerHttpHandlers() {
    registerHttpHandlers(null);

  }

  /**
   * Sends a JSON POST with a retrying task. The timeout defaults to 15 and the retry count comes
   * from the arguments. Each request gets a trace id made of a random UUID, "-" and the current
   * milliseconds, plus a Referer of the current page URL when the WebView still exists.
   */
  private void registerHttpHandlers(final HttpInterceptor interceptor) {
    registerHandler(STR_HTTP, "post", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        Logger.d("handle post");
        final String url = argument.getString("url");
        final int retryCount = argument.getInt("retryCount");
        final int timeOut = argument.getInt("timeout", 15);
        final long bridgeRequestTime = argument.getLong("bridgeRequestTime", 0);
        final long requestTime = System.currentTimeMillis();
        Map<String, Object> paramMap = (Map<String, Object>) argument.get(STR_PARAM);
        WebView webView = mWebViewRef.get();

        final String traceId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("pfl-trace-id", traceId);
        if (webView != null) {
          headers.put("Referer", webView.getUrl());
        }

        Logger.d("url " + url + " retryCount: " + retryCount + " timeout:" + timeOut);
        RetryTask.Builder builder = new RetryTask.Builder().setUrl(url)
            .setEngine(HttpEngine.getInstance())
            .setJsonObject(paramMap == null ? new JSONObject() : JsonMap.toJson(paramMap))
            .setTimeOut(timeOut)
            .setRetryCount(retryCount)
            .setHeader(headers)
            .setListener(new HttpTask.TaskListener() {
              @Override
              public void onTaskFinish(HttpTask task) {
                // The trace info pairs the locally generated id with the server's trace header and
                // is attached to both success and failure replies; a missing header is ignored.
                JSONObject traceInfo = new JSONObject();
                try {
                  traceInfo.put("pfl-trace-id", traceId);
                  traceInfo.put("weldalor-trace-id", task.m_result._headers.get("weldalor-trace-id"));
                } catch (Exception e) {
                }
                long callbackTime = System.currentTimeMillis();
                if (task.m_result._succ) {
                  if (null != callback) {
                    try {
                      // On success the timing fields, trace info and all response headers are
                      // added into the response data before it is wrapped and sent, so the page
                      // sees them alongside the server payload.
                      task.m_result._data.put("bridgeRequestTime", bridgeRequestTime);
                      task.m_result._data.put("requestTime", requestTime);
                      task.m_result._data.put("callbackTime", callbackTime);
                      task.m_result._data.put("traceinfo", traceInfo);
                      if (null != task.m_result._headers
                          && task.m_result._headers.names().size() > 0) {
                        JSONObject headerJsonObject = new JSONObject();
                        for (String name : task.m_result._headers.names()) {
                          headerJsonObject.put(name, task.m_result._headers.get(name));
                        }
                        task.m_result._data.put("headers", headerJsonObject);
                      }
                    } catch (Exception exception) {

                    }
                    JsonMap ret = JsonMap.fromJson(task.m_result._data);
                    Logger.d("result: " + ret.toString());
                    // Requests whose URL contains "news/record/list" also report load events to
                    // EventReporter, both on success and on failure.
                    if (url.contains("news/record/list")) {
                      Map<String, Object> map = new HashMap<>();
                      map.put("url", url);
                      EventReporter.reportEvent(AppContext2.getContext(), "加载提示", "回调成功", map);
                    }
                    callback.success(ret);
                  } else {
                    if (url.contains("news/record/list")) {
                      Map<String, Object> map = new HashMap<>();
                      map.put("url", url);
                      map.put("message", "callback为空");
                      EventReporter.reportEvent(AppContext2.getContext(), "加载提示", "回调失败", map);
                    }
                  }
                } else {
                  //token失效
                  if (task.m_result._errorCode == -11) {
                    if (url.contains("news/record/list")) {
                      Map<String, Object> map = new HashMap<>();
                      map.put("url", url);
                      map.put("message", "token失效");
                      EventReporter.reportEvent(AppContext2.getContext(), "加载提示", "请求失败", map);
                    }
                    EventBus.getDefault().post(new TokenExpiredEvent(2));
                  } else {
                    // Other errors build a detail object with code, trace info, headers, HTTP
                    // status, the parsed response (when the raw body is non-empty) and message; it
                    // is sent as failure code 2, with the three timing values as extension info
                    // that BridgeError.toJson copies to the error's top level.
                    JSONObject errorJsonObject = new JSONObject();
                    try {
                      errorJsonObject.put("code", task.m_result._errorCode);
                      errorJsonObject.put("traceinfo", traceInfo);
                      if (null != task.m_result._headers
                          && task.m_result._headers.names().size() > 0) {
                        JSONObject headerJsonObject = new JSONObject();
                        for (String name : task.m_result._headers.names()) {
                          headerJsonObject.put(name, task.m_result._headers.get(name));
                        }
                        errorJsonObject.put("headers", headerJsonObject);
                      }
                      errorJsonObject.put("httpCode", task.m_result._httpStatus);
                      if (!TextUtils.isEmpty(task.m_result._respondStr)) {
                        errorJsonObject.put("response", task.m_result._obj);
                      }
                      errorJsonObject.put("msg", task.m_result.errMsg());
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                    Logger.d("post error");
                    if (callback != null) {
                      Map<String, Object> map = new HashMap<>();
                      map.put("bridgeRequestTime", bridgeRequestTime);
                      map.put("requestTime", requestTime);
                      map.put("callbackTime", callbackTime);
                      callback.failure(new BridgeError(STR_HTTP, task.m_result.errMsg(), errorJsonObject, map, 2));
                      if (url.contains("news/record/list")) {
                        EventReporter.reportEvent(AppContext2.getContext(), "加载提示", "请求失败", map);
                      }
                    } else {
                      if (url.contains("news/record/list")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("bridgeRequestTime", bridgeRequestTime);
                        map.put("requestTime", requestTime);
                        map.put("callbackTime", callbackTime);
                        map.put("callbacknull", System.currentTimeMillis());
                        EventReporter.reportEvent(AppContext2.getContext(), "加载提示", "请求失败", map);
                      }
                    }
                  }
                }
              }
            });

        builder.build().execute();
        return true;
      }
    });
  }

  private void registerKvStoreHandlers() {
    registerHandler(MODULE_NAME_KVSTORE, "saveData",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            try {
              // key and value must be strings; a failed cast or store is rethrown as
              // RuntimeException. The page's arguments are echoed back as the success data.
              PreferenceUtil.putString((String) argument.get("key"),
                  (String) argument.get("value"));
            } catch (Exception e) {
              throw new RuntimeException(e);
            }
            callback.success(argument);
            return true;
          }
        });

    registerHandler(MODULE_NAME_KVSTORE, "getData",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            try {
              // An empty key produces no reply at all; otherwise the reply maps the key to its
              // stored value.
              String key = (String) argument.get("key");
              if (!TextUtils.isEmpty(key)) {
                String value = PreferenceUtil.getString(key);
                JsonMap jsonMap = new JsonMap();
                jsonMap.set(key, value);
                callback.success(jsonMap);
              }
              return true;
            } catch (Exception e) {
              throw new RuntimeException(e);
            }
          }
        });

    registerHandler(MODULE_NAME_KVSTORE, "removeData",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            try {
              // An empty key is skipped but the arguments are still echoed as success.
              String key = (String) argument.get("key");
              if (!TextUtils.isEmpty(key)) {
                PreferenceUtil.removeData(key);
              }
            } catch (Exception e) {
              throw new RuntimeException(e);
            }
            callback.success(argument);
            return true;
          }
        });
  }

  /**
   * Order matters only when two groups register the same key, in which case the later group wins.
   */
  private void registerCommonHandlers() {
      registerHttpHandlers();
      registerAnalyzeHandler();
      registerPushHandler();
      registerEnvHandler();
      registerWeixinHandler();
      registerUserTrackHandler();
      registerMediaSaveHandler();
  }

  private void registerMediaSaveHandler() {
    registerHandler(MODULE_NAME_DOWNLOAD_MEDIA, STR_SAVE_MEDIA, new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        // Null arguments or a missing Context end the call with no reply. Missing storage
        // permission is requested first; a denial fails with code 1, and a grant proceeds to
        // downloadMediaMaterial.
        if (argument == null) {
          return true;
        }

        final String url = argument.getString(STR_URL);
        Context context = null;
        WebView webView = mWebViewRef.get();
        if (webView != null) {
          context = webView.getContext();
        }
        if (context == null) {
          return true;
        }
        if (!PermissionHelper.instance()
            .checkStoragePermission(context)) {
          PermissionHelper.instance()
              .requestStoragePermission(ActivityUtils.getActivityFromContext(context),
                  new PermissionHelper.SinglePermissionListener() {
                    @Override
                    public void permissionRequestResult(boolean granted) {
                      if (granted) {
                        downloadMediaMaterial(url, callback);
                      } else {
                        callback.failure(new BridgeError(MODULE_NAME_DOWNLOAD_MEDIA, "没有读写权限，保存材失败！", 1));
                      }
                    }
                  });
        } else {
          downloadMediaMaterial(url, callback);
        }
        return true;
      }

    });
  }

  private void registerSaveImgHandler() {
    registerHandler(STR_SAVE, "saveImage", new JsHandler() {
      @Override
      public boolean handle(final JsonMap argument, final BridgeCallback callback) {
        View webView = mWebViewRef.get();
        if (webView != null) {
          Context context = webView.getContext();
          PermissionHelper.instance()
              .requestStoragePermission(ActivityUtils.getActivityFromContext(context),
                  new PermissionHelper.SinglePermissionListener() {
                    @Override
                    public void permissionRequestResult(boolean granted) {
                      if (granted) {
                        final String fileName = System.currentTimeMillis() + ".jpg";
                        final JsonMap ret = new JsonMap();
                        String url = argument.getString(STR_URL);
                        if (!url.startsWith(STR_HTTP) && !url.startsWith("https")) {
                          if (url.startsWith("data:image")) {
                            if (MediaSaver.INSTANCE.saveImage(decoredBitmapFromBase64String(url), fileName)) {
                              ret.set(STR_PATH, PathManager.instance().savePictureDir() + fileName);
                              callback.success(ret);
                            } else {
                              callback.failure(new BridgeError(STR_SAVE, STR_IO_ERR, -1));
                            }
                          } else {
                            callback.failure(new BridgeError(STR_SAVE, "图片地址不支持", -1));
                          }
                        } else {
                          ImageLoaderHolder.getInstance().getImageLoader().loadImage(url,
                              new ImageLoader2.ImageLoadCallback() {
                                @Override
                                public void onLoadComplete(boolean succ, Bitmap bitmap, String imageUrl) {
                                  if (succ && bitmap != null) {
                                    if (MediaSaver.INSTANCE.saveImage(bitmap, fileName)) {
                                      ret.set(STR_PATH, PathManager.instance().savePictureDir() + fileName);
                                      callback.success(ret);
                                      View target = mWebViewRef.get();
                                      if (target != null) {
                                        ToastManager.showLENGTH_LONG(target.getContext().getString(StringRes.save_to,
                                            PathManager.instance().savePictureDir() + fileName));
                                      }
                                    } else {
                                      callback.failure(new BridgeError(STR_SAVE, STR_IO_ERR, -1));
                                    }
                                  } else {
                                    callback.failure(new BridgeError(STR_SAVE, "图片下载失败", -1));
                                  }
                                }
                              });
                        }
                      } else {
                        callback.failure(new BridgeError(STR_SAVE, "无法申请用户权限", -1));
                        ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_save);
                      }
                    }
                  });
        }
        return webView != null;
      }
    });
  }

  private void registerSchemaHandler() {
    registerHandler(MODULE_NAME_SCHEME, STR_OPEN, new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Opens any URI with an implicit VIEW intent, but only after checking that some activity
        // resolves it; otherwise the reply is failure code 2. A missing Activity returns false,
        // which the page sees as unsupported.
        String url = argument.getString(STR_URL);
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Activity activity = ViewUtils.getActivityFromView(mWebViewRef.get());
        if (activity == null) {
          return false;
        }
        if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_ALL) != null) {
          activity.startActivity(intent);
          callback.success(new JsonMap());
          return true;
        }
        callback.failure(new BridgeError(MODULE_NAME_SCHEME, "没有安装APP", 2));
        return true;
      }
    });
  }

  private void registerSocialHandlers() {
    registerHandler(MODULE_NAME_SOCIAL, "share", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, final BridgeCallback callback) {
        mHasJsSetShare = true;
        if (argument.getBool(STR_PROMPT)) {
          ShareListener shareListener = new ShareListener() {
            @Override
            public void onShareReturn(boolean ret, SocialConfig.SocialType channel) {
              if (ret) {
                JsonMap data = new JsonMap();
                data.set(STR_CHANNEL, channel.value());
                callback.success(data);
              } else {
                callback.failure(new BridgeError(MODULE_NAME_SOCIAL, "share failure", 1));
              }
            }

            @Override
            public void onShareClick(SocialConfig.SocialType channel) {
            }
          };
          SocialConfig.SocialType type = SocialConfig.SocialType.fromValue(argument.getInt(STR_CHANNEL,
              SocialConfig.SocialType.kAll.value()));
          socialCallback.shareWithConfig(argument, shareListener, type);
        } else {
          socialCallback.setupNavigationBar(mHasJsSetShare);
          callback.success(null);
        }
        return true;
      }
    });
  }

  private void registerUtilHandler() {
    registerHandler("utils", "getStatusBarHeight", new JsHandler() {
      @Override
      public boolean handle(JsonMap argument, BridgeCallback callback) {
        // Without a WebView the reply is failure(null), which JsCallbackImpl passes on as an empty
        // error object unless a failure hook supplies a default error.
        View webView = mWebViewRef.get();
        if (webView != null) {
          JsonMap ret = new JsonMap();
          ret.set("barHeight", StatusBarUtils.getStatusBarHeight(webView.getContext()));
          callback.success(ret);
          return true;
        }
        callback.failure(null);
        return true;
      }
    });
  }

  private void registerPushHandler() {
    registerHandler("push",
        "listen",
        new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            // Stores the callback under msgtype without replying; a later listen for the same type
            // replaces it.
            int msgType = argument.getInt("msgtype");
            mPushHandler.put(msgType, callback);
            return true;
          }
        });
  }

  /**
   * Does nothing for a null callback. The recorded duration is rounded up to whole seconds, so 3.2
   * s is sent as 4. The upload result arrives with "@-@<millis>" appended by uploadChatVoice, and
   * that suffix is split off here.
   */
  private void uploadAudio(final BridgeCallback callback, boolean needTranscode) {
    if (callback == null) {
      return;
    }
    final String src = mVoiceRecorder.recordFilePath();
    final double durationSecs = mVoiceRecorder.getDurationSecs();
    final long startTime = System.currentTimeMillis();
    Logger.d("====A==============uploadChatVoice");
    uploadChatVoice(mOptionalParam, mAudioRecordBussType,
        new VoiceMessageContent(src, (int) Math.ceil(durationSecs)).toJson().toString(),
        needTranscode,
        new AudioUploadListener() {
          @Override
          public void onAudioUploadSuccess(String url) {

            long uploadStartTime = 0L;
            // "{...}@-@12345" yields uploadStartTime 12345 and the JSON part before the marker; if
            // the number does not parse, the suffix is still removed and the local start time is
            // used instead.
            if (url.contains("@-@")) {
              try {
                uploadStartTime = Long.parseLong(url.substring(url.indexOf("@-@") + 3, url.length()));
                url = url.substring(0, url.lastIndexOf("@-@"));
              } catch (Exception e) {
                url = url.substring(0, url.lastIndexOf("@-@"));
              }
            }

            if (uploadStartTime == 0L) {
              uploadStartTime = startTime;
            }

            long uploadCompleteTime = System.currentTimeMillis();
            // An installed success hook takes over entirely and returns before the local recording
            // is deleted or any reply is sent here.
            if (audioUploaderSuccessListener != null) {
              audioUploaderSuccessListener.invoke(callback, mVoiceRecorder, url, uploadStartTime, uploadCompleteTime);
              return;
            }

            // The default path deletes the recorded file, then replies with the uploaded URL, the
            // rounded duration and the upload start and completion times.
            new File(src).delete();
            VoiceMessageContent content = new VoiceMessageContent().parse(url);
            JsonMap map = new JsonMap();
            map.set("url", content.url());
            map.set("duration", (int) Math.ceil(durationSecs));

            if (uploadStartTime != 0) {
              map.set("uploadStartTime", uploadStartTime);
            } else {
              map.set("uploadStartTime", startTime);
            }

            map.set("uploadCompleteTime", uploadCompleteTime);
            Logger.i("====A==============上传成功===" + map.toString());
            callback.success(map);
          }

          @Override
          public void onAudioUploadFailed(String errString) {
            // The failure message is a localized network-error prefix followed by the uploader's
            // message, sent as code 6.
            Context context = AppContext2.getContext();
            String errStr;
            if (context != null) {
              errStr = context.getString(StringRes.rendavel_lib_upload_audio_fail_net_error);
            } else {
              errStr = "net error";
            }
            errStr += errString;
            callback.failure(new BridgeError(MODULE_NAME_AUDIO, errStr, 6));
            LogFacade.d("WebAudio", errStr);
          }
        });
  }

  /**
   * Builds and starts a multipart request task and returns it so the caller can keep a handle on
   * it.
   */
  public static HttpTask upload(String url, Collection<HttpEngine.UploadFile> files, JSONObject params,
                                HttpTask.TaskListener listener) {
    HttpTask task = new HttpRequestTask(url, null, files, params, listener);
    task.execute();
    return task;
  }

  /**
   * The source file path is read from the voice JSON and uploaded as the "data" part with
   * audio/amr type. busstype defaults to "rendavel_im_audio", bussparam is sent only when
   * non-empty, and needTranscode picks the /upload/onceaudio endpoint over
   * /upload/onceaudio/notrans.
   */
  public static HttpTask uploadChatVoice(String bussParam, String bussType, final String json, boolean needTranscode,
                                         final AudioUploadListener onAudioUploaded) {
    ArrayList<HttpEngine.UploadFile> files = new ArrayList<>();
    VoiceMessageContent content = new VoiceMessageContent().parse(json);
    files.add(new HttpEngine.UploadFile(new File(content.src()), STR_DATA, "audio/amr"));
    JSONObject params = new JSONObject();
    try {
      params.put(STR_BUSS_TYPE, TextUtils.isEmpty(bussType) ? "rendavel_im_audio" : bussType);
      if (!TextUtils.isEmpty(bussParam)) {
        params.put(STR_BUSS_PARMA, bussParam);
      }
    } catch (JSONException e) {
    }
    // 上传开始时间以"@-@"拼接在上传结果之后
    final String uploadStartTime = "@-@" + System.currentTimeMillis();
    return upload(needTranscode ? "/upload/onceaudio" : "/upload/onceaudio/notrans", files, params,
        new HttpTask.TaskListener() {
          @Override
          public void onTaskFinish(HttpTask task) {
            HttpEngine.Result result = task.m_result;
            if (result._succ) {
              if (onAudioUploaded != null) {
                // Merges the server's response into the original voice JSON before appending the
                // start-time suffix.
                onAudioUploaded.onAudioUploadSuccess(new VoiceMessageContent().parse(json, task.m_result._data.toString())
                    .toJson().toString() + uploadStartTime);
              }
            } else {
              if (onAudioUploaded != null) {
                onAudioUploaded.onAudioUploadFailed(result.errMsg());
              }
            }
          }
        });
  }

  private void registerEnvHandler() {
    registerHandler(MODULE_NAME_ENV,
        "checkAppInstall", new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            // checkAppInstall answers {installed:true|false} for the three supported app names and
            // false for any other name; without an Activity it returns false, which the page sees
            // as unsupported.
            Activity activity = getActivity(navigationCallback);
            if (activity == null) {
              return false;
            }

            JsonMap ret = new JsonMap();

            String appName = argument.getString(STR_APP);
            switch (appName) {
              case STR_WEIXIN:
                ret.set(STR_INSTALLED, isWeiXinAvailable(activity));
                break;
              case STR_WEIBO:
                ret.set(STR_INSTALLED, isSinaInstall(activity));
                break;
              case STR_ALIPAY:
                ret.set(STR_INSTALLED, isAliPayInstall(activity));
                break;
              default:
                ret.set(STR_INSTALLED, false);
                break;
            }

            callback.success(ret);
            return true;
          }
        });
    registerHandler(MODULE_NAME_ENV,
        "openApp", new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            Activity activity = getActivity(navigationCallback);
            if (activity == null) {
              return false;
            }
            String appName = argument.getString(STR_APP);

            // Only weibo and weixin can be opened; a failed launch gives code 1, and an
            // unsupported name gives code 2.
            switch (appName) {

              case STR_WEIBO:
                if (openSina(activity)) {
                  callback.success(null);
                } else {
                  callback.failure(new BridgeError(MODULE_NAME_ENV,
                      STR_OPEN_APP_FAIL, 1));
                }
                break;
              case STR_WEIXIN:
                if (openWX(activity)) {
                  callback.success(null);
                } else {
                  callback.failure(new BridgeError(MODULE_NAME_ENV,
                      STR_OPEN_APP_FAIL, 1));
                }
                break;
              default:
                callback.failure(new BridgeError(MODULE_NAME_ENV,
                    "unsupport app", 2));
                break;
            }

            return true;
          }
        });
    registerHandler(MODULE_NAME_ENV,
        "getLaneName", new JsHandler() {
          @Override
          public boolean handle(JsonMap argument, BridgeCallback callback) {
            if (null != callback) {
              if (null != AppContext2.getContext()) {
                // The lane name is returned only when the stored environment is 2; the default
                // environment 1 or any other value yields an empty lane. A null callback skips the
                // work, and a missing Context fails with code -1.
                int currentEnv = PreferenceManager.getDefaultSharedPreferences(AppContext2.getContext())
                    .getInt("key_current_env", 1);
                String laneName = "";
                if (currentEnv == 2) {
                  laneName = PreferenceManager.getDefaultSharedPreferences(AppContext2.getContext())
                      .getString("key_current_lane_name", "");
                }

                JsonMap data = new JsonMap();
                data.set("lane", laneName);
                callback.success(data);
              } else {

                callback.failure(new BridgeError(MODULE_NAME_ENV,
                    "context == null", -1));

              }
            }
            return true;
          }
        });
  }

  /**
   * Checks for a launch intent first, so an absent app returns false without trying the explicit
   * component.
   */
  public static boolean openWX(Context context) {
    if (!isWeiXinAvailable(context)) {
      return false;
    }
    try {
      Intent intent = new Intent();
      ComponentName componentName = new ComponentName(STR_PKG_WX, "com.tencent.mm.ui.LauncherUI");
      intent.setAction("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(componentName);
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Installation is judged by whether the package manager returns a launch intent for the package;
   * the next two checks follow the same rule.
   */
  public static boolean isAliPayInstall(Context context) {
    Intent i = context.getPackageManager().getLaunchIntentForPackage(STR_PKG_ALIPAY);
    return i != null;
  }

  public static boolean isWeiXinAvailable(Context context) {
    Intent i = context.getPackageManager().getLaunchIntentForPackage(STR_PKG_WX);
    return i != null;
  }

  public static boolean isSinaInstall(Context context) {

    Intent i = context.getPackageManager().getLaunchIntentForPackage(
        STR_PKG_SINA);

    return i != null;
  }

  public static boolean isAssetHtml(String url) {
    return !TextUtils.isEmpty(url) && url.startsWith(SCHEMA_FILE);
  }

  /**
   * Strips one recognised data-URI prefix and decodes the rest as Base64. An undecodable string
   * makes Base64.decode throw IllegalArgumentException, and bytes that are not an image make
   * decodeByteArray return null.
   */
  public static Bitmap decoredBitmapFromBase64String(String imageResource) {
    if (imageResource.startsWith(STR_JPEG_BASE_64)) {
      imageResource = imageResource.replaceAll(STR_JPEG_BASE_64, "");
    } else if (imageResource.startsWith(STR_PNG_BASE_64)) {
      imageResource = imageResource.replaceAll(STR_PNG_BASE_64, "");
    } else if (imageResource.startsWith(STR_JPG_BASE_64)) {
      imageResource = imageResource.replaceAll(STR_JPG_BASE_64, "");
    }
    byte[] decodedBytes = Base64.decode(imageResource, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
  }

  /**
   * Enables JavaScript, DOM storage, databases and file access and fixes text zoom at 100 so the
   * system font scale does not resize pages; a null settings object is ignored.
   */
  public static void setCommonWebSetting(WebSettings settings, String config) {
    if (settings == null) {
      return;
    }
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName(STR_UTF_8);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setTextZoom(100);
  }

  /**
   * Splits on "&" and URL-decodes both sides as UTF-8, keeping insertion order: "a=1&b&c=x%20y"
   * gives {a:"1", b:"1", c:"x y"}. A pair without "=" maps to "1", a repeated key keeps its last
   * value, and a null query gives an empty map.
   */
  public static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
    Map<String, String> queryPairs = new LinkedHashMap<>();
    if (query != null) {
      for (String pair : query.split("&")) {
        int index = pair.indexOf("=");
        if (index >= 0) {
          String key = URLDecoder.decode(pair.substring(0, index), STR_UTF_8);
          queryPairs.put(key, URLDecoder.decode(pair.substring(index + 1), STR_UTF_8));
        } else {
          queryPairs.put(URLDecoder.decode(pair, STR_UTF_8), "1");
        }
      }
    }
    return queryPairs;
  }

  private SocialCallback socialCallback;

  /**
   * Read directly by several handlers (back, orientation, full screen, close button), so those
   * calls need it set before the page uses them.
   */
  private NavigationCallback navigationCallback;

  private AchieveCallback achieveCallback;

  private PerusalCallback perusalCallback;

  public void setSocialCallback(SocialCallback socialCallback) {
    this.socialCallback = socialCallback;
  }

  public void setNavigationCallback(NavigationCallback navigationCallback) {
    this.navigationCallback = navigationCallback;
  }

  public void setNavigationCustomCallback(CustomRightBarCallback navigationCustomCallback) {
    this.navigationCustomCallback = navigationCustomCallback;
  }

  public void setAchieveCallback(WebBridge.AchieveCallback achieveCallback) {
  }

  public static void setOnHeadInfoInterceptor(HeadInfoInterceptor interceptor) {
  }

  public DeviceInfoUploader getUpLoadDeviceInfoImp() {
    return upLoadDeviceInfoImp;
  }

  public void setUpLoadDeviceInfoImp(DeviceInfoUploader upLoadDeviceInfoImp) {
    this.upLoadDeviceInfoImp = upLoadDeviceInfoImp;
  }

  public void releaseAllAudio() {
  }

  public void setAllowHost(String allowHost) {
    this.allowHost = allowHost;
  }

  public void setAudioUploaderSuccessListener(
      Function5<BridgeCallback, VoiceRecorder, String, Long, Long, Void> audioUploaderSuccessListener) {
    this.audioUploaderSuccessListener = audioUploaderSuccessListener;
  }

  public void setJsInterceptor(JsInterceptor jsInterceptor) {
  }

  public void setOnNaClickListener(NaClickListener naClickListener) {
  }

  public void setPay(PayProvider mPay) {
    this.mPay = mPay;
  }

  public void setPerusalCallback(PerusalCallback perusalCallback) {
  }

  public void setPfPay(PfPayProvider pfPayProvider) {
  }

  public void setVideoCast(VideoCast videoCast) {
  }

  public void setWebViewErrorListener(WebViewErrorListener webViewErrorListener) {
  }

  /**
   * Pauses the shared player and every independent player, and marks the bridge as paused so
   * startAll knows to resume them.
   */
  public void pauseAll() {
    hasPause = true;
    VoicePlayer.instance().pause();
    for (WebVoicePlayer player : mDependentVoicePlayerMap.values()) {
      player.pause();
    }
  }

  /**
   * Resumes only after a pauseAll, then clears the flag, so calling it twice resumes once.
   */
  public void startAll() {
    if (hasPause) {
      VoicePlayer.instance().start();
      for (WebVoicePlayer player : mDependentVoicePlayerMap.values()) {
        player.start();
      }
    }
    hasPause = false;
  }

  /**
   * Stops and forgets every independent player; later pause or stop calls for their play ids find
   * nothing.
   */
  public void stopAll() {
    VoicePlayer.instance().forceStop();
    for (WebVoicePlayer player : mDependentVoicePlayerMap.values()) {
      player.stop();
    }
    mDependentVoicePlayerMap.clear();
  }

  /**
   * Used for both images and videos; all three date columns receive the same millisecond time, and
   * _data points at the file's absolute path.
   */
  public static ContentValues getVideoContentValues(Context context, File file, long time, String mimeType) {
    ContentValues values = new ContentValues();
    values.put("title", file.getName());
    values.put("_display_name", file.getName());
    values.put("mime_type", mimeType);
    values.put("datetaken", Long.valueOf(time));
    values.put("date_modified", Long.valueOf(time));
    values.put("date_added", Long.valueOf(time));
    values.put("_data", file.getAbsolutePath());
    return values;
  }

  /**
   * Inserts a MediaStore row in the images or videos table by mime type; a type containing neither
   * word fails at once with a null error. Any exception from the resolver or scanner also becomes
   * failure(null).
   */
  public static void savePicAndVideo(Context context, final File file, final BridgeCallback callback, String mimeType) {
    try {
      ContentResolver contentResolver = context.getContentResolver();
      final ContentValues contentValues = getVideoContentValues(context, file, System.currentTimeMillis(), mimeType);
      if (mimeType.contains("image")) {
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
      } else if (mimeType.contains("video")) {
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
      } else {
        callback.failure(null);
        return;
      }
      final MediaScannerConnection msc = new MediaScannerConnection(context, null);
      msc.connect();
      if (msc.isConnected()) {
        msc.scanFile(file.getAbsolutePath(), mimeType);
      }
      callback.success(null);
    } catch (Exception e) {
      callback.failure(null);
    }

  }

  private String getCacheFilePath(String fileName) {
    String picturesDir = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    String separator = File.separator;
    return picturesDir + separator + "AppPictures" + separator + fileName;
  }

  private boolean isFileExist(String fileName) {
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        + File.separator + "AppPictures");
    File[] files = dir.listFiles();
    if (files != null && dir.length() != 0L) {
      for (File file : files) {
        if (file.getAbsolutePath().indexOf(fileName) != -1) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Turns a URL into a file-name key: the first 10 hex characters of the MD5 of its path, then "_"
   * and each path segment. For ".../a/b.png" the path "/a/b.png" gives <10 hex chars>_a_b.png. A
   * URL without path segments is returned unchanged.
   */
  private String getCacheKeyForUrl(String url) {
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return url;
    }

    List<String> pathSegments = uri.getPathSegments();
    int segmentCount;
    if (pathSegments == null || (segmentCount = pathSegments.size()) == 0) {
      return url;
    }

    String path = uri.getPath();
    StringBuilder cacheKey = new StringBuilder();
    String pathMd5 = Md5Utils.toMD5Hex(path);
    cacheKey.append(pathMd5.substring(0, Math.min(10, pathMd5.length())));
    for (int i = 0; i < segmentCount; ++i) {
      cacheKey.append('_');
      cacheKey.append(pathSegments.get(i));
    }
    return cacheKey.toString();
  }

  public void reportWebViewError(String errorLog, int errorCode, String loadUrl) {

  }

  /**
   * The object injected into the page under BRIDGE_NAME; its only entry point is call, and it
   * reaches the bridge's handlers, allowHost and WebView through mBridge.
   */
  public static class JavascriptBridge {
    private final WebBridge mBridge;

    JavascriptBridge(WebBridge bridge) {
      mBridge = bridge;
    }

    /**
     * Evaluated on the main thread for every call. An empty allowHost allows everything, a
     * collected WebView rejects, a local file page allows, an empty page URL rejects, and
     * otherwise the page's host must match the list.
     */
    private boolean isCurrentPageAllowed() {
      String allowDomain = mBridge.allowHost;
      if (TextUtils.isEmpty(allowDomain)) {
        return true;
      }
      WebView webView = mBridge.mWebViewRef.get();
      if (webView == null) {
        return false;
      }
      String url = webView.getUrl();
      if (isAssetHtml(url)) {
        return true;
      }
      if (TextUtils.isEmpty(url)) {
        return false;
      }
      return isAllowDomain(Uri.parse(url).getHost(), allowDomain);
    }

    private boolean isAllowDomain(String host, String allowDomain) {
      if (TextUtils.isEmpty(host)) {
        return false;
      }

      // Entries beginning with "." match by suffix and others must match exactly: with
      // ".x.y,api.z.w", host "m.x.y" passes, "x.y" fails because it lacks the leading dot, and
      // "api.z.w" passes. Entries are not trimmed, so spaces after commas stay part of the entry.
      String[] domainArray = allowDomain.split(",");
      for (String domain : domainArray) {
        if (domain.startsWith(".")) {
          if (host.endsWith(domain)) {
            return true;
          }
        } else if (host.equals(domain)) {
          return true;
        }
      }
      return false;
    }

    @JavascriptInterface
    public void call(final String callData) {
      // Posted to the main thread because WebView invokes JavascriptInterface methods on a
      // background thread; a request from a page that fails the host check is dropped with no
      // reply.
      mBridge.mMainThreadHandler.post(new Runnable() {
        @Override
        public void run() {
          if (!isCurrentPageAllowed()) {
            return;
          }
          try {
            // The request JSON is expected as
            // {"callId":"3","module":"audio","method":"stop","param":{}}, which looks up the
            // handler "audio.stop". A missing handler and a handler returning false both reply
            // with the core "not support" error; malformed JSON is rethrown on the main thread.
            JsCallRequest call = JsCallRequest.fromJson(new JSONObject(callData));
            JsCallbackImpl callback = new BridgeCallRouter(mBridge, call).newCallBack();
            String module = call.getmModule();
            String method = call.getmMethod();
            String key = module + "." + method;
            JsHandler handler = mBridge.mHandlers.get(key);
            if (handler == null) {
              callback.unsupport("handler not found for key : " + key);
            } else {
              if (!handler.handle(call.getmParams(), callback)) {
                callback.unsupport("handler not supported for key : " + key);
              }
            }
          } catch (JSONException e) {
            throw new RuntimeException(e);
          }
        }
      });
    }
  }

  public interface JsHandler {
    // 返回false时视为不支持该调用
    boolean handle(JsonMap argument, BridgeCallback callback);
  }

  public interface JsInterceptor {
  }

  public interface WebViewErrorListener {
  }

  /**
   * Every reply ends up in notifySuccess or notifyFailure keyed by the request's callId, and a
   * callback may be invoked more than once, as batch downloads do with progress messages.
   */
  public interface BridgeCallback {
    // 调用成功
    void success(JsonMap data);

    // 调用失败
    void failure(@Nullable BridgeError error);

    // 该调用不被支持
    void unsupport(String detail);
  }

  public interface HttpInterceptor {
  }

  public interface NavigationCallback {
    void orientationSetting(String orientation);

    void setFullScreen(int layoutType);

    void setCloseButtonVisibility(int status);

    void back();
  }

  // 支付provider
  public interface PayProvider {
    // 支付结果监听
    void setPayListener(PayListener payListener);

    /**
     * The business handlers pass saleOrderId in the codeToken position and pay_order_string as
     * orderString.
     */
    void pay(int payMethod, int channel,
             int payType, int amount,
             String payContext, String codeToken, String orderString);
  }


  public interface PfPayProvider {
    // 支付结果监听
    void setPayListener(PayListener payListener);

    void payWithOrder(PayParams params);
  }

  public interface VideoCast {

  }

  public interface AchieveCallback {

  }

  public interface PayListener {
    // 支付成功
    void onPaySucc(String orderIdStr);

    // 支付失败
    void onPayFail(boolean canRetry, String reason);
  }

  /**
   * onAudioUploadSuccess receives the merged voice JSON followed by "@-@" and the upload start
   * time in milliseconds.
   */
  public interface AudioUploadListener {
    void onAudioUploadSuccess(String data);

    void onAudioUploadFailed(String errString);
  }

  public interface SocialCallback {
    void setupNavigationBar(boolean hasJsSetShare);

    void shareWithConfig(JsonMap param, ShareListener shareListener, SocialConfig.SocialType filterType);
  }

  public interface CustomRightBarCallback {
    void setCustomRightBarButtons(List<String> imageUrls, BridgeCallback callback);
  }

  public interface PerusalCallback {

  }


  public interface NaClickListener {

  }

  public interface ShareListener {
    void onShareReturn(boolean ret, SocialConfig.SocialType channel);

    void onShareClick(SocialConfig.SocialType channel);
  }

  public interface NavigationBarListener {
    void setupNavigationBar(boolean hasJsSetShare);
  }

  /**
   * Serialised by toJson into the error object of a failure reply; domain is usually the module
   * name and code is chosen per handler.
   */
  public static class BridgeError {
    private static final int ERROR_CODE_UNSUPPORT = 1;

    private final String mDomain; // 错误类型

    private final String mMsg;

    private final int mCode;

    private JSONObject mDetail;

    private JSONObject mTraceInfo;

    private Map<String, ?> mExtInfo;

    private HttpEngine.Result mResult;

    /**
     * Defaults detail to an empty JSON object, so the detail key is always present in the
     * serialised error.
     */
    public BridgeError(String domain, String msg, int code) {
      this(domain, msg, new JSONObject(), code);
    }

    public BridgeError(String domain, String msg, JSONObject detail, int code) {
      mDomain = domain;
      mMsg = msg;
      mCode = code;
      mDetail = detail;
    }

    public BridgeError(String domain, String msg, JSONObject detail, Map<String, ?> extInfo, int code) {
      mDomain = domain;
      mMsg = msg;
      mCode = code;
      mDetail = detail;
      mExtInfo = extInfo;
    }

    public BridgeError(String domain, String msg, JSONObject detail, JSONObject traceInfo, Map<String, ?> extInfo, int code) {
      mDomain = domain;
      mMsg = msg;
      mCode = code;
      mDetail = detail;
      mTraceInfo = traceInfo;
      mExtInfo = extInfo;
    }

    /**
     * Reply used whenever a call has no handler or its handler returns false.
     */
    static BridgeError unsupportError() {
      return new BridgeError(MODULE_NAME_CORE, "not support", ERROR_CODE_UNSUPPORT);
    }

    public Map<String, ?> getmExtInfo() {
      return mExtInfo;
    }

    public void setmExtInfo(Map<String, ?> mExtInfo) {
      this.mExtInfo = mExtInfo;
    }

    /**
     * Writes domain, code, msg and detail, then copies each extension entry to the top level,
     * where a key with the same name as a base field replaces it; an extension key that is not a
     * String fails the cast.
     */
    JSONObject toJson() {
      JSONObject ret = new JSONObject();
      try {
        ret.put("domain", mDomain);
        ret.put("code", mCode);
        ret.put("msg", mMsg);
        ret.put("detail", mDetail);

        if (null != mExtInfo) {
          for (Map.Entry item : mExtInfo.entrySet()) {
            ret.put((String) item.getKey(), item.getValue());
          }
        }

        if (null != mExtInfo) {
          for (Map.Entry item : mExtInfo.entrySet()) {
            ret.put((String) item.getKey(), item.getValue());
          }
        }

        return ret;
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Created per request by BridgeCallRouter; optional hooks see each result before it is sent to
   * the page.
   */
  public static class JsCallbackImpl implements BridgeCallback {
    private final JsCallRequest mCall;

    private final WebBridge mBridge;

    private Function1<JsonMap, ?> successCallBack;

    private Function1<BridgeError, ?> failCallBack;

    JsCallbackImpl(WebBridge bridge, JsCallRequest call, Function1<JsonMap, ?> successCallBack, Function1<BridgeError, ?> failCallBack) {
      mBridge = bridge;
      mCall = call;
      this.successCallBack = successCallBack;
      this.failCallBack = failCallBack;
    }

    @Override
    public void success(JsonMap data) {
      if (successCallBack != null) {
        HashMap<String, Object> staData = new HashMap<>();
        if (data != null && data.getMap() != null) {
          staData.putAll(data.getMap());
        }
        data = new JsonMap(staData);
        successCallBack.invoke(data);
      }
      mBridge.notifySuccess(mCall.mCallId, data);
      Logger.d("success");
    }

    @Override
    public void failure(@Nullable BridgeError error) {
      if (failCallBack != null) {
        if (error == null) {
          error = new BridgeError(mCall.getmModule(), "未定义错误", -1);
        }
        failCallBack.invoke(error);
      }
      mBridge.notifyFailure(mCall.mCallId, error);
      if (error != null) {
        Logger.d("failure error " + error.mMsg + "  " + error.mDetail);
      }

    }

    @Override
    public void unsupport(String detail) {
      Logger.d(detail);
      failure(BridgeError.unsupportError());
    }
  }

  public static class JsCallRequest {

    private String mCallId;

    private String mModule;

    private String mMethod;

    private JsonMap mParams;

    public String getmCallId() {
      return mCallId;
    }

    public String getmModule() {
      return mModule;
    }

    public String getmMethod() {
      return mMethod;
    }

    public JsonMap getmParams() {
      return mParams;
    }

    /**
     * callId, module, method and param are all required; a missing key or a non-object param
     * throws RuntimeException.
     */
    public static JsCallRequest fromJson(JSONObject json) {
      try {
        JsCallRequest ret = new JsCallRequest();
        ret.mCallId = json.getString(STR_CALL_ID);
        ret.mModule = json.getString(STR_MODULE);
        ret.mMethod = json.getString("method");
        ret.mParams = JsonMap.fromJson(json.getJSONObject(STR_PARAM));
        return ret;
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Turns shared-player status changes into one reply for the latest audio.start call.
   */
  private class AudioPlayCallback {
    public boolean mIsPlaying;
    public int mType;
    public BridgeCallback mCallback;

    AudioPlayCallback(BridgeCallback callback) {
      mCallback = callback;
    }

    /**
     * Success is sent only if playback had reached kPlaying and the player reports no error; an
     * error sends failure code 10. Both outcomes clear mAudioPlayCallback, so later status changes
     * for that play are ignored, and an idle state with neither condition sends nothing.
     */
    public void setStatus(VoicePlayerStatus status) {
      if (status == VoicePlayerStatus.kIdle) {
        if (mIsPlaying && mCallback != null && !VoicePlayer.instance().hasErr()) {
          mCallback.success(null);
          mAudioPlayCallback = null;
        } else if (VoicePlayer.instance().hasErr()) {
          mCallback.failure(new BridgeError(MODULE_NAME_AUDIO, STR_PLAY_ERR, 10));
          mAudioPlayCallback = null;
        }
      } else if (status == VoicePlayerStatus.kPlaying) {
        mIsPlaying = true;
      }
    }
  }

  /**
   * 录音模块
   */
  public interface VoiceRecorder {

    // 开始录音
    RecordResult startRecord();

    // 结束录音
    RecordResult stopRecord();

    // 查询当前录音情况
    double getDurationSecs();

    // 取消录音
    void cancel();

    // 录音状态监听
    void setOnStatusChangeListener(RecordStatusListener listener);

    //录音文件路径
    String recordFilePath();

    // 设置最大录音时间
    void setMaxRecordMills(int maxMills);

    // 是否开启最大录音时间限制
    void enableMaxRecordMills(boolean enable);
  }

  /**
   * Receives status changes from the host's VoiceRecorder; only kRecordSucc triggers an upload in
   * this class.
   */
  public interface RecordStatusListener {
    void onRecordStatusChange(WebBridge.Status status);
  }

  /**
   * Recorder states reported through RecordStatusListener.
   */
  public enum Status {
    kIdle,
    kRecording,
    kRecordSucc,
    kError
  }

  /**
   * Used both for the shared VoicePlayer and for each independent WebVoicePlayer.
   */
  public interface VoicePlayerStatusListener {
    void onStatusChanged(VoicePlayerStatus status);
  }
}
