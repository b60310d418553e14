/*
 * Checks and requests Android runtime permissions for camera, microphone, storage, calendar,
 * notifications and phone state, and reports each outcome as a boolean to a
 * SinglePermissionListener. Each request method first checks the permission and answers true at
 * once if it is granted. Otherwise it starts a request through requestPermisson, which hands off
 * to requestPermissionDeletage when that is set and otherwise calls
 * ActivityCompat.requestPermissions, and keeps the result listener in a soft reference. The host
 * must pass the system result to permissionRequestResult, which calls that stored listener and
 * then requestPermissionResultListener. Camera, microphone and storage can first show a tips view
 * that starts the request when it is clicked.
 */
package com.obvalia.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.obvalia.utils.PathManager;

import java.lang.ref.SoftReference;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * 检查权限
 * 如果有权限，直接回调
 * 如果没有权限
 * 会提示申请权限，
 * 用户录入申请框，成功后返回result
 * 用户取消申请，回调订制代码
 *
 */
public class PermissionHelper {

    /**
     * Forwards to the helper's private requestPermisson; the tips click handlers below start their
     * requests through it.
     */
    static void dispatchRequestPermission(PermissionHelper permissionHelper, @NonNull Activity activity,
                                          String[] permissions,
                                          PermissionHelper.PermissionResultListener resultListener) {
        permissionHelper.requestPermisson(activity, permissions, resultListener);
    }

    /**
     * Passed to ActivityCompat.requestPermissions and to the delegate. permissionRequestResult
     * does not compare request codes, so any filtering by this code is done by the caller before
     * forwarding.
     */
    public static final int PERMISSION_REQUEST = 0x01;//申请权限
    /**
     * Created on the first call to instance() and returned by every later call.
     */
    private static PermissionHelper sPermissionHelper;
    /**
     * Holds only the listener of the latest request, and a new request replaces it. Because the
     * reference is soft, the collector may drop the listener under memory pressure, and then the
     * result reaches only requestPermissionResultListener.
     */
    private SoftReference<PermissionHelper.PermissionResultListener> mCurrentListener;

    /**
     * Tips views used by the two-argument camera, microphone and storage request methods. A null
     * value means that kind of request starts at once, with no tips view.
     */
    private PermissionTipsListener audioTipListener;
    private PermissionTipsListener cameraTipListener;
    private PermissionTipsListener storageTipListener;

    /**
     * 设置后由它发起权限申请，代替 ActivityCompat.requestPermissions
     */
    public Function4<Activity, String[], PermissionResultListener, Integer,Void> requestPermissionDeletage;


    /**
     * 获取权限结果回调
     */
    public interface PermissionResultListener {
        /**
         * Receives the permission names and grant codes exactly as they were passed to
         * permissionRequestResult.
         */
        void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult);
    }

    /**
     * 每次收到权限结果时额外回调
     */
    public PermissionResultListener requestPermissionResultListener;


    /**
     * 每次发起权限申请时回调
     */
    public Function3<Activity,String[],PermissionResultListener,Void>requestPermissionListener;

    /**
     * 申请权限结果，权限已赋予回调
     */
    public interface SinglePermissionListener {
        /**
         * True means granted. The tips-based request methods also call this with false as soon as
         * the tips view is shown, before the user acts, so a caller may get false and later true
         * for the same request.
         */
        void permissionRequestResult(boolean isHasPermission);
    }

    /**
     * initTipsView gets the click listener that starts the system request. showTips gets the
     * rationale flag on first show and true after a denial, and dismiss is called after a grant.
     */
    public interface PermissionTipsListener {
        void initTipsView(Activity activity, View.OnClickListener clickListener);

        void showTips(boolean show, boolean isCanRequest);

        void dismiss();
    }

    public static PermissionHelper instance() {
        if (sPermissionHelper == null) {
            sPermissionHelper = new PermissionHelper();
        }
        return sPermissionHelper;
    }

    private boolean checkPermission(Context context, String permission) {
        //6.0以上
        boolean targetSDK23 = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
        // PermissionChecker also reports denied when the app op behind a permission is turned off,
        // not only when the manifest permission is missing.
        return PermissionChecker.checkCallingOrSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    private void requestPermisson(@NonNull Activity context, String[] permission, PermissionResultListener resultListener) {
        // Called on every request, before either the delegate or the system dialog handles it.
        if(requestPermissionListener != null){
            requestPermissionListener.invoke(context,permission,resultListener);
        }
        // With a delegate, the listener is stored before the call, so a result the delegate
        // delivers at once still finds it. With ActivityCompat, the result arrives later through
        // permissionRequestResult, so storing the listener after the call is enough.
        if(requestPermissionDeletage != null){
            mCurrentListener = new SoftReference<>(resultListener);
            requestPermissionDeletage.invoke(context,permission,resultListener,PERMISSION_REQUEST);
        }else{
            ActivityCompat.requestPermissions(context, permission, PERMISSION_REQUEST);
            mCurrentListener = new SoftReference<>(resultListener);
        }

    }

    public boolean checkCalendarPermission(Context context) {
        // Both calendar permissions must be granted; if either is missing, the result is false.
        return checkPermission(context, Manifest.permission.WRITE_CALENDAR)
                && checkPermission(context, Manifest.permission.READ_CALENDAR);
    }

    public boolean checkCameraPermission(Context context) {
        return checkPermission(context, Manifest.permission.CAMERA);
    }

    public boolean checkMicPhonePermission(Context context) {
        return checkPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkNotificationPermission(@NonNull Activity context){
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
        // notifications count as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return checkPermission(context,Manifest.permission.POST_NOTIFICATIONS);
    }

    public boolean checkPhoneStatePermission(@NonNull Activity context){
        return checkPermission(context,Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Same check as checkPhoneStatePermission, but it accepts any Context instead of an Activity.
     */
    public boolean checkPhonePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The permission that counts depends on the OS level. API 33 and up needs both
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, API 29 and below needs WRITE_EXTERNAL_STORAGE, and
     * API 30 to 32 needs READ_EXTERNAL_STORAGE; e.g. on API 31 only READ_EXTERNAL_STORAGE is
     * checked.
     */
    public boolean checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return checkPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    && checkPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 29 < Android Version < 33
        return checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean checkInstallUnKnownApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, installing unknown apps is a per-app setting queried through
            // PackageManager; on older versions this returns true.
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public void requestCalendarPermission(Activity context, final SinglePermissionListener onSingleRequestPermisson) {
        if (checkCalendarPermission(context)) {
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }
        // Requests READ before WRITE, so grantResult[0] and grantResult[1] follow that order, and
        // both must be granted for a true result.
        requestPermisson(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionResultListener() {
            @Override
            public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                if (onSingleRequestPermisson != null) {
                    // Fewer than two codes, such as the empty array the system returns for an
                    // interrupted request, is reported as false.
                    if ((grantResult != null) && (grantResult.length >= 2)) {
                        if (grantResult[0] == PermissionChecker.PERMISSION_GRANTED
                                && grantResult[1] == PermissionChecker.PERMISSION_GRANTED) {
                            onSingleRequestPermisson.permissionRequestResult(true);
                        } else {
                            onSingleRequestPermisson.permissionRequestResult(false);
                        }
                    } else {
                        onSingleRequestPermisson.permissionRequestResult(false);
                    }
                }
            }
        });
    }

    /**
     * Uses whatever camera tips view is set at call time, and none if it is null.
     */
    public void requestCameraPermission(Activity context, final SinglePermissionListener onSingleRequestPermisson) {
        requestCameraPermission(context, onSingleRequestPermisson,cameraTipListener);
    }

    /**
     * Uses whatever microphone tips view is set at call time, and none if it is null.
     */
    public void requestMicPhonePermission(Activity context, final SinglePermissionListener onSingleRequestPermisson) {
        requestMicPhonePermission(context, onSingleRequestPermisson,audioTipListener);
    }

    public void requestNotificationPermission(@NonNull Activity context,final SinglePermissionListener onSingleRequestPermisson) {
        if(checkNotificationPermission(context)){
            if(onSingleRequestPermisson != null){
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }
        requestPermisson(context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new PermissionResultListener() {
            @Override
            public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                if (onSingleRequestPermisson != null) {
                    // An empty or null result is reported as denied.
                    if ((grantResult != null) && (grantResult.length > 0)) {
                        onSingleRequestPermisson.permissionRequestResult(grantResult[0] == PermissionChecker.PERMISSION_GRANTED);
                    } else {
                        onSingleRequestPermisson.permissionRequestResult(false);
                    }
                }
            }
        });
    }

    public void requestPhoneStatePermission(@NonNull Activity context,final SinglePermissionListener onSingleRequestPermisson) {
        if(checkPhoneStatePermission(context)){
            if(onSingleRequestPermisson != null){
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }
        requestPermisson(context, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionResultListener() {
            @Override
            public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                if (onSingleRequestPermisson != null) {
                    if ((grantResult != null) && (grantResult.length > 0)) {
                        // Only the first code is read, because exactly one permission was
                        // requested.
                        onSingleRequestPermisson.permissionRequestResult(grantResult[0] == PermissionChecker.PERMISSION_GRANTED);
                    } else {
                        onSingleRequestPermisson.permissionRequestResult(false);
                    }
                }
            }
        });
    }

    /**
     * 申请存储权限，授权后把内部文件拷贝到持久目录
     *
     * @param activity
     * @param onSingleRequestPermisson
     */
    public void requestStoragePermission(Activity activity, final SinglePermissionListener onSingleRequestPermisson) {
        // With a storage tips view set, the three-argument version handles the whole flow,
        // including the copy after a grant.
        if (storageTipListener != null) {
            requestStoragePermission(activity, onSingleRequestPermisson, storageTipListener);
            return;
        }
        if (checkStoragePermission(activity)) {
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }
        // Starts from the pre-API-30 pair and narrows it by OS level to match what
        // checkStoragePermission tests; e.g. on API 33 it asks for the two media permissions.
        String[] finalPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            finalPermission = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            finalPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        requestPermisson(activity,
                finalPermission,
                new PermissionResultListener() {
                    @Override
                    public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                        // Rechecks the permission instead of reading grantResult, so the answer
                        // matches checkStoragePermission even when the array is empty or only
                        // partly granted.
                        if (checkStoragePermission(activity)) {
                            if (onSingleRequestPermisson != null) {
                                onSingleRequestPermisson.permissionRequestResult(true);
                            }
                            // Runs after the callback, if one was given, reports true.
                            PathManager.instance().copyInteriorFileToPersitentDir(activity); //在用户允许后拷贝数据到真实目录
                        } else if (onSingleRequestPermisson != null) {
                            onSingleRequestPermisson.permissionRequestResult(false);
                        }
                    }
                });
    }

    public void requestLocationPermission(Activity activity, final SinglePermissionListener listener) {
    }

    public void requestCameraPermission(Activity context, final SinglePermissionListener onSingleRequestPermisson, final PermissionTipsListener permissonTipsListener) {
        // Without a tips listener, the request starts at once by calling the click handler with a
        // null view. With one, the tips view gets the handler and is shown, and the callback gets
        // false right away; a grant after the click calls it again with true.
        if (checkCameraPermission(context)) {
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }

        final Activity activity = context;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchRequestPermission(PermissionHelper.this, activity, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                    @Override
                    public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                        if (onSingleRequestPermisson != null) {
                            // A missing or empty result counts as denied. The tips view is
                            // dismissed on a grant and shown again, with a request allowed, on a
                            // denial, but only when a result listener was given.
                            boolean result = (grantResult != null) && (grantResult.length > 0)
                                    && (grantResult[0] == PermissionChecker.PERMISSION_GRANTED);
                            if (result) {
                                if (permissonTipsListener != null) {
                                    permissonTipsListener.dismiss();
                                }
                            } else {
                                if (permissonTipsListener != null) {
                                    permissonTipsListener.showTips(true, true);
                                }
                            }
                            onSingleRequestPermisson.permissionRequestResult(result);
                        }
                    }
                });
            }
        };
        if (permissonTipsListener != null) {
            // shouldShowRequestPermissionRationale becomes the second showTips argument, so the
            // tips view can tell whether a system dialog is still likely to appear.
            boolean isSkipTips = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA);
            permissonTipsListener.initTipsView(activity, listener);
            permissonTipsListener.showTips(true, isSkipTips);
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(false);
            }
        } else {
            listener.onClick(null);
        }
    }

    public void requestMicPhonePermission(Activity context, final SinglePermissionListener onSingleRequestPermisson, final PermissionTipsListener permissonTipsListener) {
        if (checkMicPhonePermission(context)) {
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }

        final Activity activity = context;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchRequestPermission(PermissionHelper.this, activity, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionResultListener() {
                    @Override
                    public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                        if (onSingleRequestPermisson != null) {
                            // Same outcome as the camera handler: an empty array shows the tips
                            // view again and reports false.
                            if ((grantResult != null) && (grantResult.length > 0)) {
                                boolean result = grantResult[0] == PermissionChecker.PERMISSION_GRANTED;
                                if (!result) {
                                    if (permissonTipsListener != null) {
                                        permissonTipsListener.showTips(true, true);
                                    }
                                } else {
                                    if (permissonTipsListener != null) {
                                        permissonTipsListener.dismiss();
                                    }
                                }
                                onSingleRequestPermisson.permissionRequestResult(result);
                            } else {
                                if (permissonTipsListener != null) {
                                    permissonTipsListener.showTips(true, true);
                                }
                                onSingleRequestPermisson.permissionRequestResult(false);
                            }
                        }
                    }
                });
            }
        };
        if (permissonTipsListener != null) {
            boolean isSkipTips = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.RECORD_AUDIO);
            permissonTipsListener.initTipsView(activity, listener);
            permissonTipsListener.showTips(true, isSkipTips);
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(false);
            }
        } else {
            listener.onClick(null);
        }
    }

    public void requestStoragePermission(final Activity context, SinglePermissionListener onSingleRequestPermisson, PermissionTipsListener permissonTipsListener) {
        // Follows the camera flow, but the permission list depends on the OS level, and the result
        // is judged by rechecking checkStoragePermission.
        if (checkStoragePermission(context)) {
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(true);
            }
            return;
        }

        String[] finalPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            finalPermission = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            finalPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // Effectively final copies, so the anonymous click handler can capture them.
        final String[] finalPermission1 = finalPermission;
        final Activity activity = context;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchRequestPermission(PermissionHelper.this, context, finalPermission1,
                        new PermissionResultListener() {
                            @Override
                            public void permissionReuestResult(@NonNull String[] grantedPermissions, @NonNull int[] grantResult) {
                                if (onSingleRequestPermisson != null) {
                                    if (checkStoragePermission(activity)) {
                                        if (permissonTipsListener != null) {
                                            permissonTipsListener.dismiss();
                                        }
                                        onSingleRequestPermisson.permissionRequestResult(true);
                                        // Runs after the callback has reported true, so the
                                        // listener sees the grant before the copy into the
                                        // persistent directory starts.
                                        PathManager.instance().copyInteriorFileToPersitentDir(activity);
                                    } else {
                                        if (permissonTipsListener != null) {
                                            permissonTipsListener.showTips(true, true);
                                        }
                                        onSingleRequestPermisson.permissionRequestResult(false);
                                    }
                                } else if (checkStoragePermission(activity)) {
                                    PathManager.instance().copyInteriorFileToPersitentDir(activity);
                                }
                            }
                        });
            }
        };
        if (permissonTipsListener != null) {
            // Only the first permission in the list sets the rationale flag; e.g. below API 30
            // that is WRITE_EXTERNAL_STORAGE.
            boolean isSkipTips = ActivityCompat.shouldShowRequestPermissionRationale(context, finalPermission1[0]);
            permissonTipsListener.initTipsView(activity, listener);
            permissonTipsListener.showTips(true, isSkipTips);
            if (onSingleRequestPermisson != null) {
                onSingleRequestPermisson.permissionRequestResult(false);
            }
        } else {
            listener.onClick(null);
        }
    }

    public static void showPromptGrantDlg(Activity activity, String promptText) {
    }

    /**
     * A tips listener set here is read when a request method is called, so a request that is
     * already waiting keeps the listener it captured.
     */
    public void setAudioTipListener(PermissionTipsListener audioTipListener) {
        this.audioTipListener = audioTipListener;
    }

    public void setCameraTipListener(PermissionTipsListener cameraTipListener) {
        this.cameraTipListener = cameraTipListener;
    }

    public void setStorageTipListener(PermissionTipsListener storageTipListener) {
        this.storageTipListener = storageTipListener;
    }

    /**
     * The host forwards the system result here from onRequestPermissionsResult or from the
     * delegate. Nothing is called if no request was ever made through this helper. The stored
     * reference is not cleared after use, so calling this again notifies the same listener again.
     */
    public void permissionRequestResult(@NonNull String[] permissions, @NonNull int[] grantResult){
        if (mCurrentListener == null) {
            return;
        }
        // The referent may already have been collected, and then only
        // requestPermissionResultListener hears the result.
        PermissionHelper.PermissionResultListener listener = mCurrentListener.get();
        if (listener != null) {
            listener.permissionReuestResult(permissions, grantResult);
        }
        if(requestPermissionResultListener != null){
            requestPermissionResultListener.permissionReuestResult(permissions,grantResult);
        }
    }
}
