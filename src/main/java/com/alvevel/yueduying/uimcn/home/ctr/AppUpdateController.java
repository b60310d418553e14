/*
 * Checks for an app update and drives the update tips view found in the root container.
 * checkUpdate asks CheckUpdateManagerWrapper for update info and, depending on its action, shows
 * the tips with or without a close button. The update button leads to a storage and install
 * permission check, then a download. Closing the tips stores the close time, which later checks
 * read to hold back optional prompts.
 */
package com.alvevel.yueduying.uimcn.home.ctr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alvevel.base.permission.ImageStoragePermission;
import com.alvevel.base.utils.AppUpdateChecker;
import com.alvevel.base.utils.CheckUpdateManagerWrapper;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.base.utils.TimeFormatUtils;
import com.alvevel.base.widget.AppUpdateTipsView;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

/**
 * app版本更新控制类
 */
public class AppUpdateController implements View.OnClickListener {

    private Activity activity;
    private AppUpdateTipsView appUpdateTipsView;

    /**
     * rootContainer must contain appUpdatetipsView. That view's close button is routed to this
     * controller's onClick.
     */
    public AppUpdateController(Activity activity, FrameLayout rootContainer) {
        this.activity = activity;
        // If the container lacks this view, findViewById returns null and the next line throws a
        // NullPointerException.
        appUpdateTipsView = rootContainer.findViewById(R.id.appUpdatetipsView);
        appUpdateTipsView.setOnCloseClickListener(this);
    }

    /**
     * 版本更新（调用）
     */
    public void checkUpdate() {
        CheckUpdateManagerWrapper.getInstance().checkUpdate(new AppUpdateChecker.CheckUpdateListener() {
            @Override
            public void onCheckUpdateFinish(boolean success, boolean hasUpdateInfo, final AppUpdateChecker.UpdateInfo data, String errorMessage) {
                // When no update info arrives, nothing is shown; success and errorMessage are not
                // consulted.
                if (hasUpdateInfo) {
                    // "force" hides the close button so the tips cannot be dismissed. "alert" and
                    // "alertone" allow closing, but are skipped while overOneDay reports false for
                    // the stored close time. Any other action shows nothing.
                    if (TextUtils.equals(data.action, "force")) {
                        appUpdateTipsView.showClose(false);
                    } else if (TextUtils.equals(data.action, "alertone") ||
                            TextUtils.equals(data.action, "alert")) {
                        if (!TimeFormatUtils.INSTANCE.overOneDay(PreferenceUtils.getLong("close_update_time"))) {
                            return;
                        }
                        appUpdateTipsView.showClose(true);
                    } else {
                        return;
                    }

                    appUpdateTipsView.show(true);
                    appUpdateTipsView.setDesc(data.details);
                    // data is final so this listener can read data.url when the button is pressed
                    // later.
                    appUpdateTipsView.setUpdateClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //检查权限，开始下载
                            checkPermissionAndDownload(data.url);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs for the tips view's close button. Storing the current time as close_update_time makes
     * later alert-type checks skip the prompt until overOneDay reports true for that time.
     */
    @Override
    public void onClick(View v) {
        onCloseView();
        PreferenceUtils.putLong("close_update_time", System.currentTimeMillis());
    }

    private void onCloseView() {
        appUpdateTipsView.show(false);
    }

    /**
     * 检查权限，开始下载
     */
    private void checkPermissionAndDownload(final String url) {
        if (PermissionHelper.instance().checkStoragePermission(activity)) {
            if (PermissionHelper.instance().checkInstallUnKnownApp(activity)) {
                onCloseView();
                CheckUpdateManagerWrapper.getInstance().download(url, null);
            } else {
                CheckUpdateManagerWrapper.getInstance().promptOpenInstallPermission();
            }
        } else {
            PermissionHelper.instance().requestStoragePermission(activity, new PermissionHelper.SinglePermissionListener() {
                @Override
                public void permissionRequestResult(boolean result) {
                    // After the storage request is granted, the install permission is checked the
                    // same way; a denied request only shows a toast.
                    if (result) {
                        if (PermissionHelper.instance().checkInstallUnKnownApp(activity)) {
                            onCloseView();
                            CheckUpdateManagerWrapper.getInstance().download(url, null);
                        } else {
                            CheckUpdateManagerWrapper.getInstance().promptOpenInstallPermission();
                        }
                    } else {
                        ToastManager.showLENGTH_SHORT(R.string.permission_exception);
                    }
                }
            }, new ImageStoragePermission() {
                @Override
                public String getTips() {
                    return "为实现app下载后存储和安装，需要开启存储权限哦~";
                }
            });
        }
    }


    public interface ToggleAppUpdateListener {
    }

    public ToggleAppUpdateListener toggleAppUpdateView;

    public void setToggleAppUpdateListener(ToggleAppUpdateListener toggleAppUpdateListener) {
    }
}
