/*
 * Sets an activity's requested orientation from a screen-size check: devices accepted by
 * DeviceUtils.isOver7d5InchDevice may rotate or be locked to their current orientation, and all
 * others are held in portrait. The setters write requestedOrientation directly, so each call
 * replaces the previous request, while the query methods only read the current configuration.
 */
package app.ui.orientation

import android.app.Activity
import android.content.pm.ActivityInfo
import com.obvalia.utils.DeviceUtils

/**
 * 方向管理工具类
 * 根据设备类型自动管理横竖屏设置
 */
object OrientationHelper {
    
    /**
     * 配置Activity的方向
     * 7.5寸以上为iPad类型，支持横竖屏自动旋转
     * 7.5寸以下固定为竖屏（最大支持竖屏）
     *
     * @param activity 需要配置的Activity
     * @param autoRotate 7.5寸以上设备是否允许自动旋转，默认true（允许）
     */
    fun setupOrientation(activity: Activity, autoRotate: Boolean = true) {
        val isIPad = DeviceUtils.isOver7d5InchDevice(activity)
        
        if (isIPad) {
            if (autoRotate) {
                // iPad类型设备且允许自动旋转，支持横竖屏自动调整
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                // iPad类型设备但不允许自动旋转，固定为当前方向
                activity.requestedOrientation = if (activity.resources.configuration.orientation == 
                    android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    // The lock uses the configuration at call time, so a large device held in
                    // landscape stays landscape; any other value, including undefined, gives
                    // portrait.
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            // 7.5寸以下设备，固定为竖屏（最大支持竖屏）
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    
    /**
     * 强制设置为横屏
     * 如果设备不支持横屏（7.5寸以下），则不做任何操作
     */
    fun forceLandscape(activity: Activity) {
        // On smaller devices nothing is written and the current request is left unchanged.
        if (DeviceUtils.isOver7d5InchDevice(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
    
    /**
     * 强制设置为竖屏
     * 7.5寸以下设备应该使用此方法确保为竖屏
     */
    fun forcePortrait(activity: Activity) {
        // Unlike the other setters this has no size check, so it also locks large devices to
        // portrait.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    
    /**
     * 启用自动旋转
     * 只对7.5寸以上为iPad类型的设备有效
     */
    fun enableAutoRotation(activity: Activity) {
        // UNSPECIFIED lets the system choose, as in setupOrientation's default path.
        if (DeviceUtils.isOver7d5InchDevice(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
    
    /**
     * 判断当前是否为横屏
     */
    fun isLandscape(activity: Activity): Boolean {
        // isLandscape and isPortrait can both be false when the orientation is undefined.
        return activity.resources.configuration.orientation == 
            android.content.res.Configuration.ORIENTATION_LANDSCAPE
    }
    
    /**
     * 判断当前是否为竖屏
     */
    fun isPortrait(activity: Activity): Boolean {
        return activity.resources.configuration.orientation == 
            android.content.res.Configuration.ORIENTATION_PORTRAIT
    }
    
    /**
     * 判断当前设备是否为iPad类型（7.5寸以上）
     */
    fun isTablet(activity: Activity): Boolean {
        return DeviceUtils.isOver7d5InchDevice(activity)
    }
}
