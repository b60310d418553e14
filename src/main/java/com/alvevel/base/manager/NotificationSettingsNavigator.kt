package com.alvevel.base.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.obvalia.utils.AppContext2

/**
 * The app's notification switch: whether it is on, and the system settings page that turns it on.
 */
object NotificationSettingsNavigator {

    val pushOpen: Boolean
        get() = NotificationManagerCompat.from(AppContext2.getContext()).areNotificationsEnabled()

    /** Opens the app's notification settings, or its details page where those are not offered. */
    fun requestNotify(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)))
        }
    }
}
