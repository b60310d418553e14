package com.alvevel.base.manager

import android.content.Context

/**
 * The installed app's own information.
 */
object AppInfoManager {
    fun getAppName(context: Context): CharSequence {
        return context.applicationInfo.loadLabel(context.packageManager)
    }
}
