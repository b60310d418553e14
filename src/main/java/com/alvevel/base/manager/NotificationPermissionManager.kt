/*
 * Decides when to ask for notification permission and records each attempt in preferences as a
 * first time, a last time, a status code and a counter. shouldRequestPermission allows one request
 * per seven days and none once the status is permanently denied. requestNotificationPermission
 * asks the system directly on the first attempt; on later attempts it first goes through the
 * listener's pre-authorisation dialog. On Android 13 and above the system prompt is asynchronous,
 * so the listener waits in this object's fields until onRequestPermissionsResult delivers the
 * outcome. Below 13 the user is sent to the notification settings and the attempt is reported as
 * denied at once.
 */
package com.alvevel.base.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.alvevel.base.utils.PreferenceUtils
import com.obvalia.utils.AppContext2
import java.util.Date

/**
 * 通知权限管理类
 * 统一管理通知权限申请逻辑，包括首次申请、重试机制、7天限制等
 * 兼容Android 13以下及Android 13+系统
 */
object NotificationPermissionManager {
    private const val TAG = "NotificationPermissionManager"
    
    // SharedPreferences keys
    private const val SP_KEY_FIRST_REQUEST_TIME = "sp_notification_first_request_time"
    /**
     * A stored -1 in the time keys is read as never requested, and resetPermissionState writes
     * exactly that.
     */
    private const val SP_KEY_LAST_REQUEST_TIME = "sp_notification_last_request_time"
    private const val SP_KEY_PERMISSION_STATUS = "sp_notification_permission_status"
    private const val SP_KEY_REQUEST_COUNT = "sp_notification_request_count"
    
    // 权限状态常量
    private const val PERMISSION_STATUS_NEVER_REQUESTED = 0
    private const val PERMISSION_STATUS_GRANTED = 1
    private const val PERMISSION_STATUS_DENIED = 2
    private const val PERMISSION_STATUS_PERMANENTLY_DENIED = 3
    
    // 7天的毫秒数
    private const val SEVEN_DAYS_MILLIS = 7 * 24 * 60 * 60 * 1000L
    
    // 权限请求码
    private const val REQUEST_CODE_NOTIFICATION_PERMISSION = 1001
    
    // 权限结果监听器
    private var permissionResultListener: PermissionResultListener? = null
    /**
     * Holds, together with permissionResultListener, the state of the Android 13 request between
     * requestPermissions and onRequestPermissionsResult, so only one such request can be pending;
     * a new one overwrites the previous listener.
     */
    private var isFirstTimeRequest: Boolean = false
    
    /**
     * 权限申请结果监听器
     */
    interface PermissionResultListener {
        /**
         * isFirstTime is true only for the attempt made when no last request time was stored.
         */
        fun onPermissionResult(isGranted: Boolean, isFirstTime: Boolean)
        /**
         * Called for every attempt after the first; the implementation must invoke exactly one of
         * the two lambdas, otherwise no result is ever reported.
         */
        fun onShowPreAuthDialog(onConfirm: () -> Unit, onCancel: () -> Unit)
    }
    
    /**
     * 是否应该申请权限（距离上次申请是否满一周）
     * @return true表示应该申请权限
     */
    fun shouldRequestPermission(): Boolean {
        val context = AppContext2.getContext()
        
        // 如果已经有权限，不需要申请
        if (hasNotificationPermission(context)) {
            return false
        }
        
        // Checks run in order: already granted, never requested, permanently denied, then the
        // window. Example: a last request 3 days ago gives 259,200,000 ms elapsed, below
        // 604,800,000, so the result is false; at 7 days or more it is true.
        val currentTime = System.currentTimeMillis()
        val lastRequestTime = PreferenceUtils.getLong(SP_KEY_LAST_REQUEST_TIME)
        val permissionStatus = PreferenceUtils.getInt(SP_KEY_PERMISSION_STATUS)
        
        // 如果从未申请过，应该申请
        if (lastRequestTime == -1L) {
            return true
        }
        
        // 如果被永久拒绝，不再申请
        if (permissionStatus == PERMISSION_STATUS_PERMANENTLY_DENIED) {
            return false
        }
        
        // 检查是否满7天
        return (currentTime - lastRequestTime) >= SEVEN_DAYS_MILLIS
    }
    
    /**
     * 检查当前是否有通知权限
     * 兼容Android 13以下及Android 13+
     *
     * @param context 上下文
     * @return true表示有权限
     */
    fun hasNotificationPermission(context: Context): Boolean {
        // On Android 13 and above the runtime permission is the gate; below that there is no
        // runtime permission, so the app-level notification switch is read instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 检查 POST_NOTIFICATIONS 权限
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 13以下检查通知开关状态
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            notificationManagerCompat.areNotificationsEnabled()
        }
    }
    
    /**
     * 发起通知权限申请
     *
     * @param activity Activity实例
     * @param listener 权限结果监听器
     */
    fun requestNotificationPermission(activity: Activity, listener: PermissionResultListener) {
        // The application context suffices for the permission check; the activity itself is still
        // needed to show the system prompt.
        val context = activity.applicationContext
        
        // 如果已经有权限，直接返回成功
        if (hasNotificationPermission(context)) {
            // Reported with isFirstTime false, and no request time or count is written.
            recordPermissionGranted()
            listener.onPermissionResult(true, false)
            return
        }
        
        val currentTime = System.currentTimeMillis()
        val lastRequestTime = PreferenceUtils.getLong(SP_KEY_LAST_REQUEST_TIME)
        val requestCount = PreferenceUtils.getInt(SP_KEY_REQUEST_COUNT)
        
        // 记录首次申请时间
        val isFirstTime = lastRequestTime == -1L
        // Only the first-ever attempt stamps the first request time; the last request time is
        // written later, when the system prompt is shown or a denial is recorded.
        if (isFirstTime) {
            PreferenceUtils.putLong(SP_KEY_FIRST_REQUEST_TIME, currentTime)
        }
        
        // 如果不是首次申请，先显示预授权弹窗
        if (!isFirstTime) {
            // Both lambdas capture currentTime from this call, so a cancel records the time the
            // dialog was opened, not when it was dismissed.
            listener.onShowPreAuthDialog(
                onConfirm = {
                    requestSystemPermission(activity, listener, isFirstTime)
                },
                onCancel = {
                    // 用户拒绝预授权，记录拒绝状态
                    recordPermissionDenied(currentTime)
                    listener.onPermissionResult(false, isFirstTime)
                }
            )
        } else {
            // 首次申请，直接请求系统权限
            requestSystemPermission(activity, listener, isFirstTime)
        }
    }
    
    /**
     * 重置权限申请状态（用于测试或特殊情况）
     */
    fun resetPermissionState() {
        // Returns the store to the never-requested state, so while permission is not held, the
        // next shouldRequestPermission returns true and the next request skips the
        // pre-authorisation dialog.
        PreferenceUtils.putLong(SP_KEY_FIRST_REQUEST_TIME, -1L)
        PreferenceUtils.putLong(SP_KEY_LAST_REQUEST_TIME, -1L)
        PreferenceUtils.putInt(SP_KEY_PERMISSION_STATUS, PERMISSION_STATUS_NEVER_REQUESTED)
        PreferenceUtils.putInt(SP_KEY_REQUEST_COUNT, 0)
    }
    
    /**
     * 获取权限申请统计信息（用于调试和分析）
     * @return 统计信息字符串
     */
    fun getPermissionStats(): String {
        val firstRequestTime = PreferenceUtils.getLong(SP_KEY_FIRST_REQUEST_TIME)
        val lastRequestTime = PreferenceUtils.getLong(SP_KEY_LAST_REQUEST_TIME)
        val requestCount = PreferenceUtils.getInt(SP_KEY_REQUEST_COUNT)
        val permissionStatus = PreferenceUtils.getInt(SP_KEY_PERMISSION_STATUS)
        
        // Uses a text label when the time is -1; otherwise Date's default toString is printed.
        val firstRequestDate = if (firstRequestTime != -1L) Date(firstRequestTime) else "未请求"
        val lastRequestDate = if (lastRequestTime != -1L) Date(lastRequestTime) else "未请求"
        val statusText = getPermissionStatusText(permissionStatus)
        val daysUntilNextRequest = getDaysUntilNextRequest()
        
        return """
            权限统计信息:
            首次请求时间: $firstRequestDate
            最后请求时间: $lastRequestDate
            请求次数: $requestCount
            权限状态: $statusText
            距离下次请求: ${daysUntilNextRequest}天
        """.trimIndent()
    }
    
    /**
     * 距离下次可申请权限的时间（毫秒）
     * @return 剩余毫秒数，0表示可以立即申请
     */
    fun getTimeUntilNextRequest(): Long {
        val lastRequestTime = PreferenceUtils.getLong(SP_KEY_LAST_REQUEST_TIME)
        if (lastRequestTime == -1L) {
            return 0L
        }
        
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastRequestTime
        // Example: a last request 2.5 days ago leaves 4.5 days, or 388,800,000 ms; after 8 days
        // the difference is negative and is clamped to 0.
        return Math.max(0L, SEVEN_DAYS_MILLIS - elapsed)
    }
    
    /**
     * 距离下次可申请权限的天数
     * @return 剩余天数（向下取整）
     */
    fun getDaysUntilNextRequest(): Int {
        val timeUntilNext = getTimeUntilNextRequest()
        // Integer division floors, so 4.5 days remaining shows as 4, and anything under one full
        // day shows as 0 even though shouldRequestPermission still returns false.
        return (timeUntilNext / (24 * 60 * 60 * 1000L)).toInt()
    }
    
    /**
     * 请求系统通知权限
     */
    private fun requestSystemPermission(activity: Activity, listener: PermissionResultListener, isFirstTime: Boolean) {
        val currentTime = System.currentTimeMillis()
        
        // Checks again here because the pre-authorisation dialog may have run between the first
        // check and this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 动态请求 POST_NOTIFICATIONS 权限
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 更新请求时间和计数
                PreferenceUtils.putLong(SP_KEY_LAST_REQUEST_TIME, currentTime)
                // The time and count are written before the prompt is shown, so the seven-day
                // window starts from the request even if no result ever arrives.
                PreferenceUtils.putInt(SP_KEY_REQUEST_COUNT, PreferenceUtils.getInt(SP_KEY_REQUEST_COUNT) + 1)
                
                // 请求权限
                activity.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_CODE_NOTIFICATION_PERMISSION
                )
                
                // 注册权限结果监听器
                registerPermissionResultListener(listener, isFirstTime)
            } else {
                // Already granted: recorded and reported synchronously, without touching the
                // request time or count.
                recordPermissionGranted()
                listener.onPermissionResult(true, isFirstTime)
            }
        } else {
            // Android 13以下引导用户开启通知
            val notificationManagerCompat = NotificationManagerCompat.from(activity)
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                // 更新请求时间和计数
                PreferenceUtils.putLong(SP_KEY_LAST_REQUEST_TIME, currentTime)
                PreferenceUtils.putInt(SP_KEY_REQUEST_COUNT, PreferenceUtils.getInt(SP_KEY_REQUEST_COUNT) + 1)
                
                // Opens the notification settings, but the user's choice there is not observed, so
                // the attempt is recorded as a denial and false is returned straight away. A later
                // hasNotificationPermission call reflects whatever the user chose.
                NotificationSettingsNavigator.requestNotify(activity)
                
                // 记录为拒绝并返回false
                recordPermissionDenied(currentTime)
                listener.onPermissionResult(false, isFirstTime)
            } else {
                recordPermissionGranted()
                listener.onPermissionResult(true, isFirstTime)
            }
        }
    }
    
    /**
     * 注册权限结果监听器
     */
    private fun registerPermissionResultListener(listener: PermissionResultListener, isFirstTime: Boolean) {
        // Replaces any listener still waiting from an earlier request.
        permissionResultListener = listener
        isFirstTimeRequest = isFirstTime
    }
    
    /**
     * 权限请求结果回调处理
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 授权结果数组
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Other request codes are ignored and leave the pending listener in place.
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            // Only the first result is read, matching the single permission requested; an empty
            // array, as for an interrupted request, counts as denied.
            val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            val currentTime = System.currentTimeMillis()
            
            if (isGranted) {
                recordPermissionGranted()
            } else {
                recordPermissionDenied(currentTime)
            }
            
            // 通知监听器结果
            permissionResultListener?.onPermissionResult(isGranted, isFirstTimeRequest)
            
            // 清理监听器
            permissionResultListener = null
        }
    }
    
    /**
     * 记录权限被拒绝
     * @param requestTime 请求时间（毫秒）
     */
    private fun recordPermissionDenied(requestTime: Long) {
        // A denial also moves the last request time, restarting the seven-day window from
        // requestTime.
        PreferenceUtils.putInt(SP_KEY_PERMISSION_STATUS, PERMISSION_STATUS_DENIED)
        PreferenceUtils.putLong(SP_KEY_LAST_REQUEST_TIME, requestTime)
    }
    
    /**
     * 记录权限已授予
     */
    private fun recordPermissionGranted() {
        // Request times stay unchanged; while the permission stays granted,
        // shouldRequestPermission returns false from the live check anyway.
        PreferenceUtils.putInt(SP_KEY_PERMISSION_STATUS, PERMISSION_STATUS_GRANTED)
    }
    
    /**
     * 获取权限状态文本描述
     * @param status 权限状态常量
     * @return 状态文本
     */
    private fun getPermissionStatusText(status: Int): String {
        // Maps stored status codes to labels for getPermissionStats; any other stored value shows
        // as unknown.
        return when (status) {
            PERMISSION_STATUS_NEVER_REQUESTED -> "从未请求"
            PERMISSION_STATUS_GRANTED -> "已授权"
            PERMISSION_STATUS_DENIED -> "已拒绝"
            PERMISSION_STATUS_PERMANENTLY_DENIED -> "永久拒绝"
            else -> "未知状态"
        }
    }
}
