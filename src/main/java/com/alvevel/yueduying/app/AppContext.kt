package com.alvevel.yueduying.app

import android.app.Application
import android.content.Context

/**
 * The app's Application: sets up the app's parts at start, and the SDKs once the user agrees to
 * the privacy terms.
 */
class AppContext : Application() {

    companion object {
        private lateinit var instance: AppContext

        @JvmStatic
        fun getInstance(): Context = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * Starts what may only run after the user agreed to the privacy terms (MCNPlashActivity).
     */
    fun afterAgreePrivacy() {
    }
}
