/*
 * Wraps NotificationPermissionManager for activity callers. checkAndRequestOnAppStart either
 * reports the current permission state or starts a request, depending on whether the manager says
 * a request is due. forceRequestPermission always starts one. Both request paths forward only the
 * grant flag to the caller. They also show a PreAuthDialog whenever the manager asks for one,
 * which happens on every attempt after the first. The other methods delegate directly to the
 * manager.
 */
package com.alvevel.base.helper

import android.app.Activity
import com.alvevel.base.dialog.PreAuthDialog
import com.alvevel.base.manager.NotificationPermissionManager

/**
 * 通知权限辅助类
 * 提供权限申请、状态查询等功能
 */
object NotificationPermissionHelper {
    private const val TAG = "NotificationPermissionHelper"

    /**
     * 检查并请求通知权限
     * @param activity Activity实例
     * @param onAuthorized 授权结果回调
     */
    fun checkAndRequestOnAppStart(activity: Activity, onAuthorized: ((Boolean) -> Unit)? = null) {
        // 检查是否应该请求权限
        if (!NotificationPermissionManager.shouldRequestPermission()) {
            // When no request is due (already granted, permanently denied, or still inside the
            // seven-day window), the callback still fires with the live permission state and no
            // dialog is shown.
            val granted = NotificationPermissionManager.hasNotificationPermission(activity)
            onAuthorized?.invoke(granted)
            return
        }
        
        // 请求权限
        NotificationPermissionManager.requestNotificationPermission(
            activity,
            NullableResultPermissionListener(onAuthorized, activity)
        )
    }
    
    /**
     * 强制申请权限（忽略7天限制）
     * @param activity Activity实例
     * @param onResult 权限申请结果回调
     */
    fun forceRequestPermission(activity: Activity, onResult: (Boolean) -> Unit) {
        // Skips shouldRequestPermission, so the seven-day window is not checked. The manager still
        // reports true at once if the permission is already held.
        NotificationPermissionManager.requestNotificationPermission(
            activity,
            object : NotificationPermissionManager.PermissionResultListener {
                override fun onPermissionResult(isGranted: Boolean, isFirstTime: Boolean) {
                    onResult(isGranted)
                }
                
                override fun onShowPreAuthDialog(
                    onConfirm: () -> Unit,
                    onCancel: () -> Unit
                ) {
                    PreAuthDialog(activity, onConfirm, onCancel).show()
                }
            }
        )
    }
    
    /**
     * 获取权限申请状态信息（用于调试）
     * @return 状态信息字符串
     */
    fun getPermissionStatusInfo(): String {
        return NotificationPermissionManager.getPermissionStats()
    }
    
    /**
     * 检查通知权限是否已授权
     * @param activity Activity实例
     * @return 是否已授权
     */
    fun hasPermission(activity: Activity): Boolean {
        return NotificationPermissionManager.hasNotificationPermission(activity)
    }
    
    /**
     * 重置权限申请状态（用于测试）
     */
    fun resetPermissionStateForTesting() {
        NotificationPermissionManager.resetPermissionState()
    }
    
    /**
     * 权限结果监听器实现类
     */
    private class NullableResultPermissionListener(
        private val onResult: ((Boolean) -> Unit)?,
        private val activity: Activity
    ) : NotificationPermissionManager.PermissionResultListener {
        /**
         * isFirstTime is dropped, so callers only learn whether notifications are allowed.
         */
        override fun onPermissionResult(isGranted: Boolean, isFirstTime: Boolean) {
            onResult?.invoke(isGranted)
        }
        
        override fun onShowPreAuthDialog(
            onConfirm: () -> Unit,
            onCancel: () -> Unit
        ) {
            PreAuthDialog(activity, onConfirm, onCancel).show()
        }
    }
}
