/*
 * Open activity base that applies the StatusBarUtils immersive and dark status-bar modes after
 * BaseAppActivity's onCreate, and returns false from isSetReqOrientation.
 */
package com.alvevel.base.base

import android.os.Bundle
import cn.cydevex.util.StatusBarUtils

open class BasePortraitActivity : BaseAppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.immersive(this)
        StatusBarUtils.darkMode(this)
    }

    override fun isSetReqOrientation(): Boolean {
        return false
    }
}
