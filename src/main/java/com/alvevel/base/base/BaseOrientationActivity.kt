/*
 * Adds orientation control on top of BaseAppActivity by handing every action and query to
 * OrientationHelper. It applies the subclass's allowScreenRotation choice in onCreate, after super
 * has run. Configuration changes are forwarded as the new orientation int to onOrientationChanged.
 * Android calls onConfigurationChanged only when the activity handles that change itself instead
 * of being recreated.
 */
package com.alvevel.base.base

import android.content.res.Configuration
import android.os.Bundle
import app.ui.orientation.OrientationHelper

abstract class BaseOrientationActivity : BaseAppActivity() {

    /**
     * 启用或禁用屏幕旋转
     */
    protected open fun allowScreenRotation(): Boolean = true

    protected fun switchToPortrait() {
        OrientationHelper.forcePortrait(this)
    }

    /**
     * 强制切换到横屏模式
     */
    protected fun switchToLandscape() {
        OrientationHelper.forceLandscape(this)
    }

    /**
     * 启用自动旋转
     */
    protected fun enableAutoRotation() {
        OrientationHelper.enableAutoRotation(this)
    }

    /**
     * 检查当前屏幕方向
     */
    protected fun isCurrentPortrait(): Boolean = OrientationHelper.isPortrait(this)

    protected fun isCurrentLandscape(): Boolean = OrientationHelper.isLandscape(this)

    protected fun isCurrentTablet(): Boolean = OrientationHelper.isTablet(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onOrientationChanged(newConfig.orientation)
    }

    /**
     * Receives Configuration.orientation values such as ORIENTATION_PORTRAIT or
     * ORIENTATION_LANDSCAPE, and does nothing by default.
     */
    protected open fun onOrientationChanged(newOrientation: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 配置Activity方向
        OrientationHelper.setupOrientation(this, allowScreenRotation())
    }
}
