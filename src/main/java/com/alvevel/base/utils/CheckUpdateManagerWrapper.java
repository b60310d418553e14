/*
 * Runs in-app updating: checks go through AppUpdateChecker, and downloads fetch an APK into the
 * app's persistent directory, then open the installer. A download moves from download, through a
 * storage-permission dialog when needed, to dealDownload's permission request, then to
 * tryDownload's unknown-sources check, and finally to startRealDownload. The singleton listens to
 * the DownloadTask for both progress and completion. It posts both to mHandler, which updates or
 * cancels a custom notification and starts installation. A non-null mDownloadTask marks a download
 * in progress, and updateAppDialog is reused while it belongs to the same activity.
 */
package com.alvevel.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.SDAlertDlg;
import com.obvalia.utils.AppContext2;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.web.WebBridge;
import cn.weldalor.im.util.NotificationHelper;

import com.alvevel.base.dialog.UpdateProgressDialog;
import com.alvevel.base.manager.AppInfoManager;
import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.standdlg.DialogListenerAdapter;
import com.alvevel.business.widget.standdlg.OvalButtonPictureDlg;
import com.obvalia.log.JsonMap;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;

import app.config.IdRes;
import app.config.LayoutRes;
import app.res.DrawableIds;
import app.res.StringRes;

/**
 * app更新管理器
 */

public class CheckUpdateManagerWrapper implements DownloadTask.ProgressListener, HttpTask.TaskListener {

    private final AppUpdateChecker updateManager;
    /**
     * Set in startRealDownload and cleared in onTaskFinish; isDownloading and cancle rely on it.
     */
    private DownloadTask mDownloadTask;
    private final NotificationManager mNotifyManager;
    /**
     * One fixed id lets each progress update replace the same notification and lets success cancel
     * it.
     */
    private static final int kNotifyId = 1436421068;
    /**
     * A single RemoteViews is reused. Its icon is set once in the constructor, and only the text
     * and bar change per update.
     */
    private final RemoteViews mContentView;
    /**
     * Built lazily on the first progress message, then reused for every later update.
     */
    private Notification mNotification;
    private static final int kMsgDownloadSucc = 1;
    private static final int kMsgDownloadProgress = 2;

    @SuppressLint("StaticFieldLeak")
    private static CheckUpdateManagerWrapper sInstance;

    /**
     * Request code passed to startActivityForResult, so the caller's onActivityResult can
     * recognise the return from the settings page.
     */
    public static final int UNKNOWN_APP_REQUEST = 101;

    public static synchronized CheckUpdateManagerWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new CheckUpdateManagerWrapper();
        }
        return sInstance;
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case kMsgDownloadProgress: {
                    // arg1 carries the total length and arg2 the bytes read, as packed in
                    // onDownloadProgressUpdate.
                    int length = msg.arg1;
                    int hasRead = msg.arg2;

                    // The final update, where hasRead equals length, is not drawn; the success
                    // message cancels the notification instead.
                    if (hasRead < length) {
                        if (mNotification == null) {
                            // From Android O onward the builder comes from NotificationHelper;
                            // older versions use the plain builder's getNotification.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mNotification = NotificationHelper.getNotificationBuilder(AppContext2.getContext(), false).build();
                            } else {
                                mNotification = new Notification.Builder(AppContext2.getContext()).getNotification();
                            }
                            mNotification.icon = DrawableIds.camp_logo;
                            mNotification.contentView = mContentView;
                            mNotification.tickerText = AppInfoManager.INSTANCE.getAppName(AppContext2.getContext());
                        }

                        String readSize = Formatter.formatFileSize(AppContext2.getContext(), hasRead);
                        String totalSize = Formatter.formatShortFileSize(AppContext2.getContext(), length);
                        mContentView.setTextViewText(IdRes.tvProgress, readSize + "/" + totalSize);
                        // The bar's max is the byte length and its progress the bytes read, so no
                        // percentage is needed here.
                        mContentView.setProgressBar(IdRes.pBar, length, hasRead, false);

                        mNotifyManager.notify(kNotifyId, mNotification);
                    }
                }
                break;
                case kMsgDownloadSucc: {
                    // The progress notification is removed before the installer is opened.
                    mNotifyManager.cancel(kNotifyId);
                    installUpdateApk();
                }
                break;

                default:
                    break;
            }
        }
    };
    private UpdateProgressDialog updateAppDialog;

    private void dealDownload(final String downloadUrl, final Activity activity, final WebBridge.BridgeCallback callback) {
        PermissionHelper.instance().requestStoragePermission(activity, new PermissionHelper.SinglePermissionListener() {
            @Override
            public void permissionRequestResult(boolean succ) {
                // The callback always receives success, with "result" true or false; a denial is
                // therefore reported as result false rather than as a failure.
                boolean hasGranded = false;
                if (succ) {
                    tryDownload(activity, downloadUrl, callback);
                    hasGranded = true;
                } else {
                    hasGranded = false;
                    ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_install);
                }

                if (callback != null) {
                    JsonMap result = new JsonMap();
                    result.set("result", hasGranded);
                    callback.success(result);
                }
            }
        }, null);
    }

    private CheckUpdateManagerWrapper() {
        updateManager = AppUpdateChecker.getInstance();

        // The notification service is taken from the application context, so the singleton keeps
        // no activity for it.
        mNotifyManager = (NotificationManager) AppContext2.getContext().getApplicationContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mContentView = new RemoteViews(AppContext2.getContext().getPackageName(), LayoutRes.notify_download_update_apk);
        mContentView.setImageViewResource(IdRes.ivNotifyIcon, DrawableIds.camp_logo);
    }

    private static void installUpdateApk() {
        try {
            // Installation is skipped silently if unknown-source installs are not allowed at that
            // moment.
            if (!PermissionHelper.instance().checkInstallUnKnownApp(AppContext2.getContext())) {
                return;
            }
            // The APK is opened through the FileProvider authority packageName + ".provider", from
            // the same path the download wrote to.
            DeviceUtil.openApk(AppContext2.getContext(), AppContext2.getContext().getPackageName() + ".provider", new File(getUpdateApkPath()));

        } catch (NullPointerException e) {
            // 忽略空指针
        }
    }


    public void checkUpdate(AppUpdateChecker.CheckUpdateListener listener) {
        updateManager.execute();
        updateManager.setOnCheckUpdateListener(listener);
    }

    /**
     * 获取更新安装包保存路径
     *
     * @return 存储地址
     */
    private static String getUpdateApkPath() {
        // No separator is inserted, so the persistent directory string must already end with one;
        // package "a.b" yields "<dir>a.b.apk".
        return AppComponentHolder.getAppComponent().getPathManager().persistentDir() + AppContext2.getContext().getApplicationContext().getPackageName() + ".apk";
    }

    /**
     * 开始真正下载
     */
    private void startRealDownload(String downloadUrl) {
        final String savePath = getUpdateApkPath();
        HttpEngine engine = HttpEngine.getHttpEngine(AppContext2.getContext());
        // this is passed as the task listener, which is how onTaskFinish receives the result.
        mDownloadTask = new DownloadTask(downloadUrl, engine, savePath, null, false, false, this);
        mDownloadTask.setProgressListener(this);
        mDownloadTask.execute();
    }

    public void download(final String downloadUrl, final WebBridge.BridgeCallback callback) {

        // With no front activity nothing happens, and the callback is never called.
        if (null != BaseActivity.getFrontActivity()) {

            final Activity activity = BaseActivity.getFrontActivity();
            // The front activity must be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            FragmentActivity frontActivity = (FragmentActivity) BaseActivity.getFrontActivity();


            final Activity hostActivity;

            // For an embedded activity, permission and dialog work run against its parent.
            if (activity.getParent() != null) {
                hostActivity = activity.getParent();
            } else {
                hostActivity = activity;
            }


            final boolean granted = PermissionHelper.instance().checkStoragePermission(hostActivity);

            if (granted) {
                dealDownload(downloadUrl, hostActivity, callback);
            } else {
                // Without permission an explanatory dialog is shown first; the actual request
                // starts only when it is dismissed.
                OvalButtonPictureDlg.showPermissionDlg(frontActivity, DrawableIds.dlg_permission_second_photo,

                        new DialogListenerAdapter() {
                            @Override
                            public void onDialogDismiss() {
                                super.onDialogDismiss();

                                dealDownload(downloadUrl, hostActivity, callback);
                            }
                        }
                );
            }
        }
    }

    /**
     * 下载apk
     *
     * @param downloadUrl 下载链接地址
     */
    private void tryDownload(Activity activity, String downloadUrl, WebBridge.BridgeCallback callback) {

        // The unknown-sources permission is checked before downloading, so no file is fetched that
        // cannot be installed.
        boolean canInstall = PermissionHelper.instance().checkInstallUnKnownApp(AppContext2.getContext());

        if (canInstall) {
            // A new dialog is made only when there is none or the current one belongs to a
            // different activity.
            if (updateAppDialog == null || updateAppDialog.getActivity() != activity) {
                updateAppDialog = new UpdateProgressDialog(activity);
            }

            updateAppDialog.show();
            startRealDownload(downloadUrl);
        } else {
            promptOpenInstallPermission();
        }
    }

    /*取消下载*/
    public void cancle() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    @Override
    public void onDownloadProgressUpdate(int hasRead, int length) {

        Message message = mHandler.obtainMessage();
        message.what = kMsgDownloadProgress;
        message.arg1 = length;
        message.arg2 = hasRead;
        message.sendToTarget();

        // For example, 2,500,000 bytes of 10,000,000 gives a ratio of 0.25 and progress 25.
        float ratio = ((float) hasRead) / ((float) length);
        int curProgress = (int) (ratio * 100);
        updateAppDialog.setProgress(curProgress);

    }

    @Override
    public void onTaskFinish(HttpTask task) {

        // Cleared first so isDownloading reports false as soon as the task has ended.
        mDownloadTask = null;
        // A dialog whose screen is already gone has no window left to take down.
        if (!updateAppDialog.getActivity().isDestroyed()) {
            updateAppDialog.dismiss();
        }

        HttpEngine.Result m_result = task.m_result;

        // On success the handler message cancels the notification and starts installation; on
        // failure only the error text is shown.
        if (m_result._succ) {
            ToastManager.showLENGTH_SHORT("下载完成请安装");
            Message message = mHandler.obtainMessage();
            message.what = kMsgDownloadSucc;
            message.sendToTarget();
        } else {
            ToastManager.showLENGTH_SHORT(m_result.errMsg());
        }
    }

    public enum EventType {
        kAppUpdateStatus,
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    public void openUnknownAppSourceSetting(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The package URI opens this app's own entry on the unknown-sources settings screen.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The screen is started only if some activity can handle the intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, UNKNOWN_APP_REQUEST);
        }
    }


    public void promptOpenInstallPermission() {
        SDAlertDlg.showDlg(AppContext2.getContext().getString(StringRes.permission_request_install), BaseActivity.getFrontActivity(), new SDAlertDlg.SDAlertDlgClickListener() {
            @Override
            public void onAlertDlgClicked(boolean confirm) {
                // The confirm flag is not read, so any click on the dialog opens the settings
                // page.
                openUnknownAppSourceSetting(BaseActivity.getFrontActivity());
            }
        });
    }

    public boolean isDownloading(){
        return  mDownloadTask != null;
    }
}
