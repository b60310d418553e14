/*
 * Wraps an Android WebView with the app's JavaScript bridge, browser clients and host hooks so
 * that web pages can drive native screens. Every constructor builds a WebBridge, applies shared
 * settings with a disk cache folder, and installs a chrome client, a page client, a download
 * handler and a script object named rendavel, in that order. Page events flow from these clients
 * into the optional UiListener, ErrorListener and WebViewActivityDelegate hooks, and failures are
 * also sent as analytics events. File picking, photo capture and image saving start activities or
 * permission requests, then finish later through stored callbacks that the host completes, for
 * example with finishUpload. Attaching to a window registers application-wide memory and activity
 * callbacks, which drive the bridge's background and foreground notices; detaching removes them.
 */
package cn.cydevex.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import app.res.StringRes;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.util.ActivityUtils;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.web.RendavelWebView;
import cn.cydevex.web.UrlParams;
import cn.cydevex.web.WebBridge;
import cn.cydevex.web.WebPageTimer;
import cn.cydevex.webimage.ImageLoader2;

import com.obvalia.data.EventReporter;
import com.obvalia.data.SocialConfig;
import com.obvalia.log.ErrorInfo;
import com.obvalia.log.JsonMap;
import com.obvalia.log.LogFacade;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.DeviceInfoUploader;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.MediaSaver;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import imageloader.ImageLoaderHolder;
import media.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as its own long-click listener, as the bridge's navigation target, and as an
 * application memory and lifecycle observer, so all of that state lives here and the app-wide
 * registrations are dropped in onDetachedFromWindow.
 */
public class BaseWebView extends RendavelWebView implements View.OnLongClickListener, WebBridge.CustomRightBarCallback, WebBridge.NavigationCallback, ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
    private static final String DESCRIPTION = "description";
    private static final String ERROR_CODE = "errorCode";
    private static final String JPG_SUFFIX = ".jpg";
    private static final String JS_INTERFACE_NAME = "rendavel";
    private static final String KEY_A = "a";
    private static final String KEY_B = "b";
    private static final String KEY_PROMPT = "prompt";
    private static final String K_RENDAVEL_SET_FULL_SCREEN = "set_fullscreen";
    private static final String ON_RECEIVED_ERROR = "onReceivedError";
    private static final int SELECT_PIC = 2;
    private static final int TAKE_PHOTO = 1;
    private static final String TYPE = "type";
    private static final String TYPE_FOMMAT = "*/*";
    private static final String UN_DEFINE = "undefined";
    public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    public static final int REQUEST_CODE_SELECT_VIDEO = 1002;
    public static final int FILECHOOSER_RESULTCODE = 10000;
    private static final int REQUEST_CODE_CHOOSE_FILE = 10000;
    private static final String TAG = "webview";
    private static final String TAG_TEST_MEMORY = "cccc";
    /**
     * Optional host hook for HTML file inputs. When it returns true, the host has taken over and
     * the built-in sheet or intent is skipped. The callback is stored before the hook runs, so
     * finishUpload can still complete it.
     */
    public Function3<WebView, ValueCallback<Uri[]>, WebChromeClient.FileChooserParams, Boolean> onShowFileChooserDelegate;
    /**
     * Receives each URL at page start, before the bridge's per-page callbacks are reset.
     */
    public Function1<String, Void> onpageStartListener;
    /**
     * Set by reset so the next finished load can be told apart as the reset's blank page; every
     * onPageFinished clears it again.
     */
    private boolean isReset;
    /**
     * Optional supplier of the placeholder image WebView shows before a video plays; it is always
     * invoked with a null argument.
     */
    public Function1<Void, Bitmap> getDefaultVideoPoster;
    private String mContainer = "container";
    private String mBlankUrl = "about:blank";
    /**
     * URL of the most recently finished page; it holds this fixed placeholder only until the first
     * onPageFinished replaces it.
     */
    private String mPreUrl = " first url";
    private String mUrlKey = "url";
    private String mPreUrlKey = "preUrl";
    private UiListener mOnUiListener;
    /**
     * Address of the last long-pressed image, either a network URL or a data:image URI, read later
     * by the save flows.
     */
    private String saveImgUrl = "";
    private boolean supportLongClick = true;
    private WebViewActivityDelegate mIWebViewHelper;
    /**
     * Camera output path, created on first use by takePhotoPath and returned unchanged afterwards.
     */
    private String takephotopath;
    private WebChromeClient mWebChromeClient;
    private WebBridge mBridge;
    /**
     * Pending callback of the current file input on the Uri[] path. It is completed by
     * finishUpload, or with null by the photo sheet's fallback branch, and cleared right after so
     * it is delivered once.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveFive;
    /**
     * Pending single-Uri callback from the legacy openFileChooser path, completed by
     * finishUploadBeforeL.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * True from a UI_HIDDEN memory trim until any activity resumes; it picks the type value sent
     * to the bridge's foreground callback and suppresses the pause notice.
     */
    private boolean mIsInBackground;
    private ErrorListener mOnErrorListener;
    private PermissionListener mOnPermissionListener;
    private WebBridge.NavigationCallback mNavigationCallback;
    private WebBridge.CustomRightBarCallback mNavigationCustomCallback;
    private WebBridge.HttpInterceptor mWebInterceptor;
    private PageFinishedListener onPageFinishedListener;
    /**
     * Still null while the constructor runs configWebView, so the bridge first receives null;
     * setUpLoadDeviceInfoImp pushes the real uploader later.
     */
    private DeviceInfoUploader upLoadDeviceInfoImp;

    public BaseWebView(Context context) {
        super(context);
        this.init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Runs from every constructor after field initializers, so the default strings above are
     * already set; the resolved activity becomes the context held by JsBridge.
     */
    private void init() {
        Activity activity = ViewUtils.getActivityFromView(this);
        this.configWebView(activity);
    }

    public void setNavigationCallback(WebBridge.NavigationCallback navigation) {
        this.mNavigationCallback = navigation;
    }

    public void setNavigationCustomCallback(WebBridge.CustomRightBarCallback navigation) {
        this.mNavigationCustomCallback = navigation;
    }

    private void configWebView(Activity activity) {
        this.mBridge = new WebBridge(this);
        WebSettings settings = this.getSettings();
        // The cache lives in a webcache/ subfolder of the app's file cache directory and is
        // created on first use.
        String cacheDir = PathManager.instance().fileCacheDir() + "webcache/";
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        WebBridge.setCommonWebSetting(settings, cacheDir);
        // Must run before setWebChromeClient below, which reads the field this call fills.
        this.initWebChromeClient();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        this.setOnLongClickListener(this);
        this.setWebChromeClient(this.mWebChromeClient);
        this.setWebViewClient(new BaseWebView.PageEventClient());
        this.setDownloadListener(new BaseWebView.DownloadHandler());
        // Page scripts reach JsBridge as window.rendavel, and onPageFinished depends on this name
        // when it calls configShareData.
        this.addJavascriptInterface(new BaseWebView.JsBridge(activity, this), "rendavel");
        // The bridge hands navigation requests back to this view, which passes them on to the host
        // callbacks set through setNavigationCallback and setNavigationCustomCallback.
        this.mBridge.setNavigationCallback(this);
        this.mBridge.setNavigationCustomCallback(this);
        this.mBridge.setUpLoadDeviceInfoImp(this.upLoadDeviceInfoImp);
    }

    private void initWebChromeClient() {
        this.mWebChromeClient = new WebChromeClient() {
            // Full-screen video view currently on the decor view, and the activity orientation
            // that was in effect before it appeared.
            private View videoView;
            private int requestedOrientation;

            // Uses the host supplier when present, otherwise WebView's default poster.
            public Bitmap getDefaultVideoPoster() {
                return BaseWebView.this.getDefaultVideoPoster != null ? BaseWebView.this.getDefaultVideoPoster.invoke(null) : super.getDefaultVideoPoster();
            }

            // Reverses onShowCustomView: it removes the video view from the decor view, forgets
            // it, and restores the saved orientation. It does nothing when no video view is
            // showing or the window cannot be reached.
            public void onHideCustomView() {
                super.onHideCustomView();
                if (this.videoView == null) {
                    return;
                }

                Activity activity = ViewUtils.getActivityFromView(BaseWebView.this);
                if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
                    return;
                }

                ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
                decorView.removeView(this.videoView);
                this.videoView = null;
                activity.setRequestedOrientation(this.requestedOrientation);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (BaseWebView.this.mOnUiListener != null) {
                    BaseWebView.this.mOnUiListener.onProgressChange(newProgress);
                }

            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (BaseWebView.this.mOnUiListener != null) {
                    BaseWebView.this.mOnUiListener.onReceiveTitle(title);
                }

            }

            // Places the page's full-screen view over the whole window by adding it to the decor
            // view, saving the current requested orientation first so that hiding can restore it.
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Activity activity = ViewUtils.getActivityFromView(BaseWebView.this);
                if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    this.requestedOrientation = activity.getRequestedOrientation();
                    this.videoView = view;
                    ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
                    decorView.addView(view);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Activity activity = ViewUtils.getActivityFromView(BaseWebView.this);
                if (!ActivityUtils.isDestroy(activity)) {
                    BaseWebView.this.mUploadCallbackAboveFive = filePathCallback;
                    Function3 delegate = BaseWebView.this.onShowFileChooserDelegate;
                    if (delegate != null && (Boolean)delegate.invoke(webView, filePathCallback, fileChooserParams)) {
                        return true;
                    } else {
                        if (fileChooserParams.isCaptureEnabled()) {
                            BaseWebView.this.showPhotoSelectDialog();
                        } else {
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            String[] acceptTypes = fileChooserParams.getAcceptTypes();
                            if (acceptTypes != null && acceptTypes.length != 0 && !TextUtils.isEmpty(acceptTypes[0])) {
                                intent.setType(fileChooserParams.getAcceptTypes()[0]);
                            } else {
                                intent.setType("*/*");
                            }

                            // The result reaches the host activity's onActivityResult under
                            // request code 10000, the same value as FILECHOOSER_RESULTCODE, and
                            // the host then completes the stored callback.
                            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(StringRes.file_chooser)), REQUEST_CODE_CHOOSE_FILE);
                        }

                        // Returning true tells WebView that the stored callback will be completed
                        // later by this class or the host.
                        return true;
                    }
                } else {
                    return false;
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                this.openFileChooser(uploadMsg, "", "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                this.openFileChooser(uploadMsg, acceptType, "");
            }

            // Keeps the single-Uri callback for finishUploadBeforeL and starts a GET_CONTENT
            // chooser; the capture argument plays no part.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Activity activity = ViewUtils.getActivityFromView(BaseWebView.this);
                if (!ActivityUtils.isDestroy(activity)) {
                    BaseWebView.this.mUploadMessage = uploadMsg;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    if (TextUtils.isEmpty(acceptType)) {
                        intent.setType("*/*");
                    } else {
                        intent.setType(acceptType);
                    }

                    activity.startActivityForResult(Intent.createChooser(intent, BaseWebView.this.getContext().getString(StringRes.file_chooser)), REQUEST_CODE_CHOOSE_FILE);
                }

            }

            // Same steps as the two-argument variant; the orientation argument is only passed to
            // super.
            public void onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, orientation, callback);
                Activity activity = ViewUtils.getActivityFromView(BaseWebView.this);
                if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    this.requestedOrientation = activity.getRequestedOrientation();
                    this.videoView = view;
                    ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
                    decorView.addView(view);
                }
            }

            // Only ERROR-level lines are reported, as a webConsole event carrying message, source
            // and line number, plus page URL and title when they are non-empty. A message
            // containing one fixed account-status text also shows that text as a short toast,
            // posted to the view's queue. Exceptions are printed, so the super result is returned
            // every time.
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
                if (level == ConsoleMessage.MessageLevel.ERROR) {
                    try {
                        Map params = new HashMap();
                        params.put("message", consoleMessage.message());
                        params.put("sourceId", consoleMessage.sourceId());
                        params.put("lineNumber", consoleMessage.lineNumber());
                        String url = BaseWebView.this.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            params.put("url", url);
                        }

                        String title = BaseWebView.this.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            params.put("title", title);
                        }

                        EventReporter.reportEvent(AppContext2.getContext(), "webConsole", "error", params);
                        if (!TextUtils.isEmpty(consoleMessage.message()) && consoleMessage.message().contains("账号异常，请联系客服解决")) {
                            BaseWebView.this.post(new Runnable() {
                                public void run() {
                                    ToastManager.showLENGTH_SHORT("账号异常，请联系客服解决");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return super.onConsoleMessage(consoleMessage);
            }
        };
    }

    public void disableLongClick() {
        this.supportLongClick = false;
    }

    /**
     * Offers a save sheet only for long presses on images; a disabled long click, a destroyed
     * activity, a missing hit result or any other hit type return false so default handling goes
     * on. Choosing item 0 asks for storage permission, loads saveImgUrl through the shared image
     * loader, writes <savePictureDir><millis>.jpg, runs the media scanner on it and toasts the
     * path.
     */
    public boolean onLongClick(final View v) {
        if (!this.supportLongClick) {
            return false;
        } else {
            final Activity activity = ViewUtils.getActivityFromView(this);
            if (ActivityUtils.isDestroy(activity)) {
                return false;
            } else {
                WebView.HitTestResult hitTestResult = this.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                } else if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE) {
                    return false;
                } else {
                    this.saveImgUrl = hitTestResult.getExtra();
                    ArrayList items = new ArrayList();
                    items.add(new XCEditSheet.EditSheetItem(0, this.getContext().getString(StringRes.save_picture)));
                    XCEditSheet.show(activity, null, items, new XCEditSheet.EditSheetListener() {
                        public void onEditItemSelected(int index) {
                            switch(index) {
                                case 0:
                                    // The activity is looked up again at selection time because
                                    // the sheet can outlive the one seen at the press.
                                    final Activity itemActivity = ViewUtils.getActivityFromView(v);
                                    if (ActivityUtils.isDestroy(itemActivity)) {
                                        return;
                                    }

                                    PermissionHelper.instance().requestStoragePermission(itemActivity, new PermissionHelper.SinglePermissionListener() {
                                        public void permissionRequestResult(boolean granted) {
                                            if (granted) {
                                                ImageLoaderHolder.getInstance().getImageLoader().loadImage(BaseWebView.this.saveImgUrl, new ImageLoader2.ImageLoadCallback() {
                                                    public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                                                        // Saving is skipped when the load failed, produced
                                                        // no bitmap, or the activity was destroyed while
                                                        // loading.
                                                        if (success && bitmap != null && !ActivityUtils.isDestroy(itemActivity)) {
                                                            File file = new File(PathManager.instance().savePictureDir() + System.currentTimeMillis() + ".jpg");
                                                            FileUtils.saveToFile(bitmap, file);
                                                            new MediaScanner(itemActivity, file);
                                                            ToastManager.showLENGTH_LONG(BaseWebView.this.getContext().getString(StringRes.save_to, file.getAbsolutePath()));
                                                        }
                                                    }
                                                });
                                            } else {
                                                ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_save);
                                            }

                                        }
                                    });
                            }

                        }
                    });
                    // Returning true consumes the long press so WebView's own menu does not also
                    // appear.
                    return true;
                }
            }
        }
    }

    public void showPhotoSelectDialog() {
        final Activity activity = ViewUtils.getActivityFromView(this);
        if (!ActivityUtils.isDestroy(activity)) {
            ArrayList items = new ArrayList();
            items.add(new XCEditSheet.EditSheetItem(1, activity.getString(StringRes.im_camera)));
            items.add(new XCEditSheet.EditSheetItem(2, activity.getString(StringRes.im_photo)));
            XCEditSheet.show(activity, "", items, new XCEditSheet.EditSheetListener() {
                public void onEditItemSelected(int index) {
                    if (index == 1) {
                        BaseWebView.this.takePhoto(activity);
                    } else if (index == 2) {
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(StringRes.file_chooser)), REQUEST_CODE_CHOOSE_FILE);
                    } else if (BaseWebView.this.mUploadCallbackAboveFive != null) {
                        BaseWebView.this.mUploadCallbackAboveFive.onReceiveValue(null);
                        BaseWebView.this.mUploadCallbackAboveFive = null;
                    }

                }
            });
        }
    }

    private void takePhoto(Activity activity) {
        this.dealTakePhotoPermission(activity);
    }

    /**
     * Exposes the pending Uri[] callback so the host can complete or replace it from its activity
     * result handling.
     */
    public ValueCallback<Uri[]> getmUploadCallbackAboveFive() {
        return this.mUploadCallbackAboveFive;
    }

    /**
     * These two checks tell the host which pending callback, Uri[] or single Uri, an activity
     * result should complete.
     */
    public boolean hasRequestUpload() {
        return this.mUploadCallbackAboveFive != null;
    }

    public boolean hasRequestUploadBeforeL() {
        return this.mUploadMessage != null;
    }

    /**
     * Trim-memory events come through component callbacks on the app context, while pause and
     * resume need that context to be an Application; otherwise only an error is logged and
     * lifecycle notices never arrive.
     */
    private void registerHomeListener() {
        AppContext2.getContext().registerComponentCallbacks(this);
        if(AppContext2.getContext() instanceof Application) {
            ((Application)AppContext2.getContext()).registerActivityLifecycleCallbacks(this);
        } else {
            LogFacade.e("webview", "depend on application context");
        }

    }

    /**
     * Mirrors registerHomeListener so the view stops receiving app-wide events once detached.
     */
    public void unRegisterHomeListener() {
        AppContext2.getContext().getApplicationContext().unregisterComponentCallbacks(this);
        if(AppContext2.getContext() instanceof Application) {
            ((Application)AppContext2.getContext()).unregisterActivityLifecycleCallbacks(this);
        } else {
            LogFacade.e("webview", "depend on application context2");
        }

    }

    /**
     * Registration follows window attachment, so only views that are on screen get memory and
     * lifecycle events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerHomeListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unRegisterHomeListener();
    }

    public void registerUiListener(UiListener listener) {
        this.mOnUiListener = listener;
    }

    public void registerPermissionListener(PermissionListener listener) {
    }

    public void registerErrorListener(ErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnPageFinishedListener(PageFinishedListener listener) {
    }

    public PageFinishedListener getOnPageFinishedListener() {
        return null;
    }

    public WebBridge getmBridge() {
        return this.mBridge;
    }

    /**
     * Called at every page start so background, foreground and audio-timeout callbacks set by the
     * previous page's script are dropped, and back navigation is allowed again until the new page
     * turns it off through the bridge.
     */
    private void resetCallbacks() {
        this.mBridge.mOnBackgroundCallBack = null;
        this.mBridge.mOnForegroundCallBack = null;
        this.mBridge.mAudioRecordTimeoutCallback = null;
        this.mBridge.bCanGoBack = true;
    }

    public void setmUploadCallbackAboveFive(ValueCallback<Uri[]> callback) {
        this.mUploadCallbackAboveFive = callback;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    /**
     * Only the hosting activity fires the foreground callback. Its type is 0 when returning after
     * the app UI was hidden and 1 after a plain pause; for example a UI_HIDDEN trim followed by a
     * resume sends type 0. The background flag is cleared whichever activity resumes.
     */
    public void onActivityResumed(Activity activity) {
        if (this.getContext() == activity) {
            if (this.mBridge.mOnForegroundCallBack != null) {
                JsonMap result = new JsonMap();
                result.set("type", this.mIsInBackground ? 0 : 1);
                this.mBridge.mOnForegroundCallBack.success(result);
            }
        }

        this.mIsInBackground = false;
    }

    /**
     * Sends type 1 when the hosting activity pauses, unless a UI_HIDDEN trim has already marked
     * the app as in the background, so one departure is not reported twice.
     */
    public void onActivityPaused(Activity activity) {
        if (this.getContext() == activity) {
            if (!this.mIsInBackground && this.mBridge.mOnBackgroundCallBack != null) {
                JsonMap result = new JsonMap();
                result.set("type", 1);
                this.mBridge.mOnBackgroundCallBack.success(result);
            }
        }
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Builds <takePhotoDir>/<millis>.jpg on the first call and returns the same path on later
     * calls. With no photo directory it shows a toast and returns null, which makes
     * dealTakePhotoPermission stop.
     */
    public String takePhotoPath() {
        if (this.takephotopath == null) {
            String photoDir = PathManager.instance().takePhotoDir();
            if (photoDir == null) {
                ToastManager.showLENGTH_SHORT(StringRes.permission_storage_take_photo);
                return null;
            }


            this.takephotopath = photoDir + "/" + System.currentTimeMillis() + ".jpg";
        }

        return this.takephotopath;
    }

    /**
     * Does nothing unless canResponseBack allows it. The order is a page-registered back handler,
     * used once and then cleared, then WebView history with bridge media stopped, and finally
     * asking the UI to finish.
     */
    public void back() {
        if (this.canResponseBack()) {
            if (this.mBridge.mOnBackPressed != null) {
                this.mBridge.mOnBackPressed.success(null);
                this.mBridge.mOnBackPressed = null;
            } else if (this.canGoBack()) {
                this.goBack();
                this.mBridge.stopAll();
            } else if (this.mOnUiListener != null) {
                this.mOnUiListener.onFinish();
            }

        }
    }

    public boolean canResponseBack() {
        // False without a delegate, while the delegate still has a dialog to dismiss, or while the
        // page has turned off back through the bridge's bCanGoBack.
        return this.mIWebViewHelper == null ? false : !this.mIWebViewHelper.canDismissDlg() && this.mBridge.bCanGoBack;
    }

    /**
     * Follows the same order as back without its gate and returns whether the press was consumed,
     * so the host can run its own back handling on false.
     */
    public boolean responseBack() {
        if (this.mBridge.mOnBackPressed != null) {
            this.mBridge.mOnBackPressed.success(null);
            this.mBridge.mOnBackPressed = null;
            return true;
        } else if (this.canGoBack()) {
            this.goBack();
            this.mBridge.stopAll();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resumes the WebView first, then the delegate, then the bridge's media.
     */
    public void responseResume() {
        this.onResume();
        if (this.mIWebViewHelper != null) {
            this.mIWebViewHelper.onResume();
        }

        this.mBridge.startAll();
    }

    /**
     * Pauses the WebView and the delegate; stop chooses the bridge's stopAll over pauseAll.
     */
    public void responsePause(boolean stop) {
        this.onPause();
        if (this.mIWebViewHelper != null) {
            this.mIWebViewHelper.onPause();
        }

        if (stop) {
            this.mBridge.stopAll();
        } else {
            this.mBridge.pauseAll();
        }

    }

    /**
     * Teardown order: cancel recording, stop the load, drop child views, turn off JavaScript, load
     * the blank page, stop and release bridge audio, then release and forget the delegate. Nothing
     * in this class turns JavaScript back on afterwards.
     */
    public void responseRelease() {
        if (this.mBridge.mVoiceRecorder != null) {
            this.mBridge.mVoiceRecorder.cancel();
        }

        this.stopLoading();
        this.removeAllViews();
        this.getSettings().setJavaScriptEnabled(false);
        this.reset();
        this.mBridge.stopAll();
        this.mBridge.releaseAllAudio();
        if (this.mIWebViewHelper != null) {
            this.mIWebViewHelper.release();
            this.mIWebViewHelper = null;
        }

    }

    /**
     * The flag is set before the load so the matching onPageFinished sees it set.
     */
    public void reset() {
        this.isReset = true;
        this.loadUrl(this.mBlankUrl);
    }

    /**
     * Both pay overloads ignore null; otherwise they register the bridge's handlers with the
     * audio-permission prompt strings before installing the provider.
     */
    public void registerPayHandler(WebBridge.PfPayProvider payProvider) {
        if (payProvider == null) {
            return;
        }
        this.mBridge.registerHandlers(StringRes.permission_grant_audio_prompt, StringRes.permission_require);
        this.mBridge.setPfPay(payProvider);
    }

    public void registerPayHandler(WebBridge.PayProvider payProvider) {
        if (payProvider == null) {
            return;
        }
        this.mBridge.registerHandlers(StringRes.permission_grant_audio_prompt, StringRes.permission_require);
        this.mBridge.setPay(payProvider);
    }

    /**
     * Caps recordings at 180000 ms, that is three minutes, and turns the cap on; a null recorder
     * leaves any earlier one in place.
     */
    public void registerVoiceRecorder(WebBridge.VoiceRecorder voiceRecorder) {
        if (voiceRecorder == null) {
            return;
        }
        this.mBridge.mVoiceRecorder = voiceRecorder;
        voiceRecorder.setMaxRecordMills(180000);
        this.mBridge.mVoiceRecorder.enableMaxRecordMills(true);
    }

    /**
     * Back handling depends on this delegate, since canResponseBack is false without it, and it
     * also provides the allowed host list to the bridge.
     */
    public void registerWebViewImplHelper(WebViewActivityDelegate helper) {
        this.mIWebViewHelper = helper;
        this.configWebBridge();
    }

    /**
     * The share path dereferences mIWebViewHelper, so the delegate has to be registered before a
     * page asks to share.
     */
    public void registerSocialUICallBack(final WebBridge.NavigationBarListener socialCallback) {
        this.mBridge.setSocialCallback(new WebBridge.SocialCallback() {
            public void setupNavigationBar(boolean show) {
                socialCallback.setupNavigationBar(show);
            }

            public void shareWithConfig(JsonMap config, WebBridge.ShareListener listener, SocialConfig.SocialType type) {
                BaseWebView.this.mIWebViewHelper.share(config, listener, type);
            }
        });
    }

    public void registerPerusalCallBack(WebBridge.PerusalCallback callback) {
        this.mBridge.setPerusalCallback(callback);
    }

    /**
     * Adds a named page handler to the bridge for the given method.
     */
    public void registerHandler(String name, String method, WebBridge.JsHandler handler) {
        this.mBridge.registerHandler(name, method, handler);
    }

    public void setWebInterceptor(WebBridge.HttpInterceptor interceptor) {
    }

    /**
     * Bridge requests for navigation UI end up in the forwarding methods here; each is dropped
     * when no host callback is set.
     */
    public void setCustomRightBarButtons(List<String> buttons, WebBridge.BridgeCallback callback) {
        if (this.mNavigationCustomCallback != null) {
            this.mNavigationCustomCallback.setCustomRightBarButtons(buttons, callback);
        }

    }

    public void setCloseButtonVisibility(int visibility) {
        if (this.mNavigationCallback != null) {
            this.mNavigationCallback.setCloseButtonVisibility(visibility);
        }

    }

    public void orientationSetting(String orientation) {
        if (this.mNavigationCallback != null) {
            this.mNavigationCallback.orientationSetting(orientation);
        }

    }

    public void setFullScreen(int fullScreen) {
        if (this.mNavigationCallback != null) {
            this.mNavigationCallback.setFullScreen(fullScreen);
        }

    }

    public void registerVideoCast(WebBridge.VideoCast videoCast) {
        if (videoCast == null) {
            return;
        }
        this.mBridge.setVideoCast(videoCast);
    }

    /**
     * Delivers a push message to the page handler registered for its type, wrapped as {msgtype,
     * data}; types with no handler are dropped.
     */
    public void onMessage(int msgType, JSONObject data) {
        WebBridge.BridgeCallback handler = this.mBridge.mPushHandler.get(msgType);
        if (handler != null) {
            JsonMap message = new JsonMap();
            message.set("msgtype", msgType);
            message.set("data", data);
            handler.success(message);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN means all of the app's UI has left the screen. It reports type 0 and
     * sets the background flag that the pause and resume handlers check; other levels do nothing.
     */
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            if (this.mBridge.mOnBackgroundCallBack != null) {
                JsonMap result = new JsonMap();
                result.set("type", 0);
                this.mBridge.mOnBackgroundCallBack.success(result);
            }

            this.mIsInBackground = true;
        }

    }

    public WebViewActivityDelegate getIWebViewHelper() {
        return this.mIWebViewHelper;
    }

    public DeviceInfoUploader getUpLoadDeviceInfoImp() {
        return this.upLoadDeviceInfoImp;
    }

    /**
     * Without a delegate the bridge's allowed hosts stay as they were.
     */
    private void configWebBridge() {
        if (this.mIWebViewHelper != null) {
            this.mBridge.setAllowHost(this.mIWebViewHelper.getAllowHost());
        }

    }

    /**
     * Completes the Uri[] file input with the chosen URIs, or with null to cancel, then clears it
     * so a second call does nothing.
     */
    public void finishUpload(Uri[] uris) {
        if (this.mUploadCallbackAboveFive != null) {
            this.mUploadCallbackAboveFive.onReceiveValue(uris);
            this.mUploadCallbackAboveFive = null;
        }

    }

    /**
     * Same as finishUpload for the legacy single-Uri callback.
     */
    public void finishUploadBeforeL(Uri uri) {
        if (this.mUploadMessage != null) {
            this.mUploadMessage.onReceiveValue(uri);
            this.mUploadMessage = null;
        }

    }

    /**
     * Reports a video upload result to the page's callback; the callback is not cleared, so
     * repeated calls reach the same one.
     */
    public void finishUploadVideo(boolean success, JsonMap result) {
        if (this.mBridge.mUploadVideoCallBack != null) {
            if (success) {
                this.mBridge.mUploadVideoCallBack.success(result);
            } else {
                this.mBridge.mUploadVideoCallBack.failure(null);
            }
        }

    }

    public void setEnableDebug(boolean enable) {
        // This is WebView's static switch, so it affects every WebView in the process, not only
        // this one.
        setWebContentsDebuggingEnabled(enable);
    }

    public void setUpLoadDeviceInfoImp(DeviceInfoUploader uploader) {
        this.upLoadDeviceInfoImp = uploader;
        // Pushes the uploader into the bridge right away, because configWebView ran before this
        // field could be set.
        if (this.mBridge != null) {
            this.mBridge.setUpLoadDeviceInfoImp(uploader);
        }

    }

    /**
     * With camera permission, the camera app writes to takePhotoPath and returns to the host under
     * request code 1001. Denial shows a toast, and a null path ends the flow with no intent.
     */
    public void dealTakePhotoPermission(final Activity activity) {
        PermissionHelper.instance().requestCameraPermission(activity, new PermissionHelper.SinglePermissionListener() {
            public void permissionRequestResult(boolean granted) {
                if (granted) {
                    String path = BaseWebView.this.takePhotoPath();
                    if (path == null) {
                        return;
                    }

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File file = new File(path);
                    Uri uri;
                    if (DeviceUtil.isBuildVersionCompatibleWith(Build.VERSION_CODES.N)) {
                        uri = FileProvider.getUriForFile(activity, AppContext2.getContext().getPackageName() + ".provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    // "output" is the MediaStore.EXTRA_OUTPUT key, so the full-size photo goes to
                    // the file rather than coming back as a thumbnail.
                    intent.putExtra("output", uri);
                    activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    ToastManager.showLENGTH_LONG(StringRes.permission_camera_deny);
                }

            }
        });
    }

    /**
     * Saves saveImgUrl once storage permission is granted. Addresses starting with http are loaded
     * through the image loader, data:image URIs are decoded from base64 on the spot, and any other
     * form is ignored. Both paths save as <millis>.jpg through MediaSaver and toast
     * <savePictureDir><name>.
     */
    public void dealPermissionStoreDlg(final Activity activity) {
        PermissionHelper.instance().requestStoragePermission(activity, new PermissionHelper.SinglePermissionListener() {
            public void permissionRequestResult(boolean granted) {
                if (granted) {
                    final String fileName = System.currentTimeMillis() + ".jpg";
                    if (!BaseWebView.this.saveImgUrl.startsWith("http") && !BaseWebView.this.saveImgUrl.startsWith("https")) {
                        if (BaseWebView.this.saveImgUrl.startsWith("data:image")) {
                            Bitmap bitmap = WebBridge.decoredBitmapFromBase64String(BaseWebView.this.saveImgUrl);
                            MediaSaver.INSTANCE.saveImage(bitmap, fileName);
                            ToastManager.showLENGTH_LONG(BaseWebView.this.getContext().getString(StringRes.save_to, PathManager.instance().savePictureDir() + fileName));
                        }
                    } else {
                        ImageLoaderHolder.getInstance().getImageLoader().loadImage(BaseWebView.this.saveImgUrl, new ImageLoader2.ImageLoadCallback() {
                            public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                                if (success && bitmap != null && !ActivityUtils.isDestroy(activity)) {
                                    MediaSaver.INSTANCE.saveImage(bitmap, fileName);
                                    ToastManager.showLENGTH_LONG(BaseWebView.this.getContext().getString(StringRes.save_to, PathManager.instance().savePictureDir() + fileName));
                                }

                            }
                        });
                    }
                } else {
                    ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_save);
                }

            }
        });
    }

    /**
     * Packs source, failing URL, error code and description into a JSON string on an ErrorInfo
     * tagged with module and sends it as WebView event 1001. Any exception is swallowed, so
     * reporting never interrupts the calling client callback.
     */
    void reportNetError(String module, String source, String failingUrl, int errorCode, String description) {
        try {
            JSONObject custom = new JSONObject();
            custom.put("source", source);
            custom.put("failingUrl", failingUrl);
            custom.put("errorCode", errorCode);
            custom.put("description", description);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setModule(module);
            errorInfo.setCustom(custom.toString());
            EventReporter.reportEventWithIndex("WebView", "1001", errorInfo);
        } catch (Exception e) {
        }

    }

    @Deprecated
    private void log(JsonMap info, boolean isError) {
        if (info == null) {
            return;
        }
        if (!WebViewManager.getInstance().getWebViewConfig().needOldLog) {
            return;
        }
        String tag = this.getClass().getSimpleName();
        if (isError) {
            Log.e(tag, info.toString());
        } else {
            LogFacade.d(tag, info.toString());
        }
    }

    @Deprecated
    private void logD(JsonMap info) {
        this.log(info, false);
    }

    @Deprecated
    private void logE(JsonMap info) {
        this.log(info, true);
    }

    public interface PageFinishedListener {
    }

    public interface PermissionListener {
    }

    /**
     * Host hook for load failures; the resource-based callbacks below only forward main-frame
     * errors.
     */
    public interface ErrorListener {
       void onReceivedError(int errorCode, String description);

       void onReceivedHttpError(int statusCode, String reasonPhrase);
    }

    /**
     * Downloads are not handled in place: the URL is given to another app through a VIEW intent,
     * and this only happens while the activity is alive.
     */
    private class DownloadHandler implements DownloadListener {
        private DownloadHandler() {
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Activity activity = ViewUtils.getActivityFromView(BaseWebView.this);
            if (!ActivityUtils.isDestroy(activity)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addCategory("android.intent.category.BROWSABLE");
                // Clearing component and selector leaves resolution to the URI and the BROWSABLE
                // category alone.
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Turns page events into listener calls, page timing, log entries and error reports, and
     * decides which URLs leave the WebView.
     */
    private class PageEventClient extends WebViewClient {
        private PageEventClient() {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (BaseWebView.this.onpageStartListener != null) {
                BaseWebView.this.onpageStartListener.invoke(url);
            }
            // Runs on every start, so callbacks from the previous page cannot fire for the new
            // one.
            BaseWebView.this.resetCallbacks();
            if (BaseWebView.this.mOnUiListener != null) {
                BaseWebView.this.mOnUiListener.onPageStart();
            }

            JsonMap info = new JsonMap();
            info.set("method", "onPageStarted");
            info.set("url", url);
            BaseWebView.this.logD(info);
            // Starts timing for this view and URL; reportSuccess or reportFail in the other
            // callbacks closes it.
            WebPageTimer.onPageStarted(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!BaseWebView.this.isReset && BaseWebView.this.mBlankUrl.equals(url)) {
                try {
                    JSONObject pageInfo = new JSONObject();
                    pageInfo.put(BaseWebView.this.mUrlKey, url);
                    pageInfo.put(BaseWebView.this.mPreUrlKey, BaseWebView.this.mPreUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each finished load clears the reset flag and becomes the previous URL for the next
            // one.
            BaseWebView.this.isReset = false;
            BaseWebView.this.mPreUrl = url;

            JsonMap info = new JsonMap();
            info.set("method", "onPageFinished");
            info.set("url", url);
            BaseWebView.this.logD(info);
            // Asks the page to pass document.shareObject back through JsBridge.configShareData;
            // pages without one send data that configShareData treats as empty.
            WebBridge.executeJsOnWebView(view, "rendavel.configShareData(JSON.stringify(document.shareObject))");
            WebPageTimer.reportSuccess(view, url);

        }

        /**
         * Every HTTP error is logged and timed as a failure. With an error listener set, URLs
         * containing the fixed reporting host end the method here, skipping the error report too;
         * otherwise only main-frame errors reach the listener. The error is then reported under
         * module onReceivedHttpError with the context class name as source.
         */
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            JsonMap info = new JsonMap();
            info.set("method", "onReceivedHttpError");
            info.set("statusCode", errorResponse.getStatusCode());
            info.set("description", errorResponse.getReasonPhrase());
            info.set("url", request.getUrl());
            BaseWebView.this.logE(info);
            WebPageTimer.reportFail(view, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            if (BaseWebView.this.mOnErrorListener != null) {
                if (!TextUtils.isEmpty(String.valueOf(request.getUrl()))) {
                    if (String.valueOf(request.getUrl()).contains("sentry.internal.example")) {
                        return;
                    }
                }
                if (request.isForMainFrame()) {
                    BaseWebView.this.mOnErrorListener.onReceivedHttpError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }
            }
            Context context = view.getContext();
            String contextName = context.getClass().getName();
            BaseWebView.this.reportNetError("onReceivedHttpError", contextName, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }

        /**
         * Legacy error callback: unlike the resource-based one, it notifies the listener for every
         * error with no frame or URL filter.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            JsonMap info = new JsonMap();
            info.set("method", "onReceivedError");
            info.set("errorCode", errorCode);
            info.set(BaseWebView.DESCRIPTION, description);
            info.set("url", failingUrl);
            BaseWebView.this.logE(info);
            WebPageTimer.reportFail(view, failingUrl, errorCode, description);
            String contextName = view.getContext().getClass().getName();
            if (BaseWebView.this.mOnErrorListener != null) {
                BaseWebView.this.mOnErrorListener.onReceivedError(errorCode, description);
            }
            BaseWebView.this.reportNetError("onReceivedError_view", contextName, failingUrl, errorCode, description);
        }

        /**
         * With a listener set, favicon and reporting-host URLs return early, and only main-frame
         * errors reach the listener. Other cases are reported under module
         * onReceivedError_webview.
         */
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            JsonMap info = new JsonMap();
            info.set("method", "onReceivedError");
            info.set("url", request.getUrl());
            info.set("errorCode", error.getErrorCode());
            info.set(BaseWebView.DESCRIPTION, error.getDescription());
            BaseWebView.this.logE(info);
            // Timing failure is recorded only from Android M up for this callback.
            if (DeviceUtil.isBuildVersionCompatibleWith(Build.VERSION_CODES.M)) {
                WebPageTimer.reportFail(view, request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
            }
            if (BaseWebView.this.mOnErrorListener != null) {
                if (!TextUtils.isEmpty(String.valueOf(request.getUrl()))) {
                    if (String.valueOf(request.getUrl()).contains("favicon")) {
                        return;
                    }
                    if (String.valueOf(request.getUrl()).contains("sentry.internal.example")) {
                        return;
                    }
                }
                if (request.isForMainFrame()) {
                    BaseWebView.this.mOnErrorListener.onReceivedError(error.getErrorCode(), error.getDescription().toString());
                }
            }
            Context context = view.getContext();
            String contextName = context.getClass().getName();
            BaseWebView.this.reportNetError("onReceivedError_webview", contextName, request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
        }

        /**
         * Handling of the error itself is left to super; this method only reports, logs and times
         * it, using the current page URL or an empty string.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            String url;
            if (view.getUrl() == null) {
                url = "";
            } else {
                url = view.getUrl();
            }

            try {
                String contextName = view.getContext().getClass().getName();
                BaseWebView.this.reportNetError("onReceivedSslError", contextName, url, error.getPrimaryError(), "KEY_SSL_ERROR");
            } catch (Exception e) {
                e.printStackTrace();
            }

            JsonMap info = new JsonMap();
            info.set("method", "onReceivedSslError");
            info.set("primaryError", error.getPrimaryError());
            info.set("url", url);
            BaseWebView.this.logE(info);
            WebPageTimer.reportFail(view, url, error.getPrimaryError(), "SslError");
        }

        /**
         * Returns false, letting the WebView load the URL, when the activity is destroyed, for
         * asset pages and for http or https URLs. Every other navigation first cancels recording
         * and stops bridge media.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (ActivityUtils.isDestroy(ViewUtils.getActivityFromView(BaseWebView.this))) {
                return false;
            } else {
                if (BaseWebView.this.mBridge.mVoiceRecorder != null) {
                    BaseWebView.this.mBridge.mVoiceRecorder.cancel();
                }

                BaseWebView.this.mBridge.stopAll();

                try {
                    int fullScreen;
                    // A set_fullscreen query value is parsed as an integer, e.g.
                    // "?set_fullscreen=1" calls updateFullScreen(1). A non-numeric value throws,
                    // is caught, and also skips the orientation step below.
                    if (UrlParams.getParamByUrl(url, "set_fullscreen") != null) {
                        fullScreen = Integer.valueOf(UrlParams.getParamByUrl(url, "set_fullscreen"));
                        if (BaseWebView.this.mOnUiListener != null) {
                            BaseWebView.this.mOnUiListener.updateFullScreen(fullScreen);
                        }
                    }

                    String orientation = UrlParams.getParamByUrl(url, "set_orientation");
                    // The orientation parameter is passed on even when absent, so the listener
                    // must accept null.
                    if (BaseWebView.this.mOnUiListener != null) {
                        BaseWebView.this.mOnUiListener.handleOrientationChange(orientation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The delegate may claim the URL as an app link, and then the WebView does not
                // load it.
                if (BaseWebView.this.mIWebViewHelper != null && BaseWebView.this.mIWebViewHelper.handleAppLink(url)) {
                    return true;
                } else {
                    if (!WebBridge.isAssetHtml(url)) {
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            return false;
                        } else {
                            // Other schemes open in an outside app through a VIEW intent; if none
                            // can be started, false lets the WebView try the URL itself.
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setSelector(null);
                                view.getContext().startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Methods marked JavascriptInterface run on WebView's background bridge thread, so each one
     * posts its work to the view's thread before touching UI or bridge state.
     */
    private final class JsBridge {
        private final WebView mWebView;
        private final Context mContext;

        JsBridge(Context context, WebView webView) {
            this.mContext = context;
            this.mWebView = webView;
        }

        @JavascriptInterface
        public void configShareData(final String shareData) {
            // Null, empty and the literal text "undefined" count as no share data. When data is
            // present, "prompt" defaults to true and the listener gets its negation:
            // {"prompt":false} gives setNavigatorBar(true), and no data gives false. Malformed
            // JSON leaves the bar unchanged.
            this.mWebView.post(new Runnable() {
                public void run() {
                    BaseWebView.this.mBridge.mHasJsSetShare = shareData != null && shareData.length() > 0 && !shareData.equals("undefined");
                    if (BaseWebView.this.mBridge.mHasJsSetShare) {
                        try {
                            JSONObject shareJson = new JSONObject(shareData);
                            boolean noPrompt = !shareJson.optBoolean("prompt", true);
                            if (BaseWebView.this.mOnUiListener != null) {
                                BaseWebView.this.mOnUiListener.setNavigatorBar(noPrompt);
                            }
                        } catch (JSONException e) {
                        }
                    } else if (BaseWebView.this.mOnUiListener != null) {
                        BaseWebView.this.mOnUiListener.setNavigatorBar(false);
                    }

                }
            });
        }

        @JavascriptInterface
        public void shareRendaVel(final String shareData) {
            // Shares through the delegate. The social type comes from share_type only when prompt
            // is true, otherwise all types are offered. When a callback name is given, the result
            // runs as a script such as cb(true). Nothing happens with empty data or no delegate.
            this.mWebView.post(new Runnable() {
                public void run() {
                    if (shareData != null && shareData.length() > 0 && !shareData.equals("undefined")) {
                        try {
                            JSONObject shareJson = new JSONObject(shareData);
                            JsonMap shareInfo = JsonMap.fromJson(shareJson);
                            SocialConfig.SocialType shareType = shareInfo.getBool("prompt", false) ? SocialConfig.SocialType.fromValue(shareInfo.getInt("share_type")) : SocialConfig.SocialType.kAll;
                            final String callback = shareJson.optString("callback");
                            if (null != BaseWebView.this.mIWebViewHelper) {
                                BaseWebView.this.mIWebViewHelper.share(shareInfo, new WebBridge.ShareListener() {
                                    public void onShareClick(SocialConfig.SocialType type) {
                                    }

                                    public void onShareReturn(boolean success, SocialConfig.SocialType type) {
                                        if (!TextUtils.isEmpty(callback)) {
                                            String script = callback + "(" + success + ")";
                                            WebBridge.executeJsOnWebView(BaseWebView.this, script);
                                        }

                                    }
                                }, shareType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * Host UI hook that receives page start, progress, title, full-screen, orientation, navigation
     * bar and finish requests from the clients and bridge above.
     */
    public interface UiListener {
        void setNavigatorBar(boolean show);

        void onPageStart();

        void onFinish();

        void updateFullScreen(int fullScreen);

        void onProgressChange(int progress);

        void onReceiveTitle(String title);

        void handleOrientationChange(String orientation);
    }


}
