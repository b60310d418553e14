/*
 * Gives app activities a default layout and empty lifecycle hooks. In prepare it reads the
 * "activity_extra" bundle from the launching intent, which is null when absent, and sets isPad
 * from DeviceUtils.isOver7d5InchDevice.
 */
package com.alvevel.base.base

import android.os.Bundle
import com.alvevel.business.app.BaseActivity
import com.obvalia.utils.DeviceUtils

abstract class BaseAppActivity : BaseActivity() {

    protected var bundle: Bundle? = null
    protected var isPad: Boolean = false


    override fun getLayoutResId(): Int {
        return DEFAULT_LAYOUT_ID
    }

    override fun prepare() {
        bundle = intent.getBundleExtra("activity_extra")
        isPad = DeviceUtils.isOver7d5InchDevice(this)
    }

    override fun getViews() {}

    override fun initViews() {}

    override fun initData(): Boolean {
        return true
    }

    override fun registerListeners() {}

}
