/*
 * Posts a feedback notification built from a NotifyModel, starts a media notification service, and
 * asks for that service to close through an event. createFeedBackNotify makes sure the channel
 * exists on API 26+, then picks the tap target with isAppInForegroundOrHomePressed. It wraps the
 * model into the intent and posts under one fixed id. cancelNotifyService does not touch the
 * service directly; it only posts CloseNotifyEvent on the default EventBus and leaves the reaction
 * to subscribers.
 */
package com.alvevel.yueduying.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.alvevel.base.app.ActivityTracker
import com.alvevel.base.service.model.NotifyModel
import com.alvevel.base.utils.AppConstants
import com.alvevel.yueduying.service.MediaNotificationService
import com.alvevel.yueduying.uimcn.MCNMainTabActivity
import com.alvevel.yueduying.uimcn.MCNPlashActivity
import com.weldalor.tongchuangxuetang.R
import com.obvalia.utils.NotificationUtils

import org.greenrobot.eventbus.EventBus
import event.CloseNotifyEvent

object AppNotificationHelper {
    private val FEED_BACK_CHANNEL_ID: String = "feed_back_id"
    private val FEED_BACK_CHANNEL_NAME: String = "feed_back_channel"

    fun createFeedBackNotify(context: Context, notifyModel: NotifyModel) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 检查是否存在此渠道 ID 的 NotificationChannel
            val channel = notificationManager.getNotificationChannel(FEED_BACK_CHANNEL_ID)
            // The channel is created only when it is missing, so changing the importance or
            // vibration below affects only installs where this channel id does not exist yet.
            if (channel == null) {
                // 如果不存在，则创建新的 NotificationChannel
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val newChannel =
                    NotificationChannel(FEED_BACK_CHANNEL_ID, FEED_BACK_CHANNEL_NAME, importance)
                newChannel.enableVibration(true)
                notificationManager.createNotificationChannel(newChannel)
            }
            builder = NotificationCompat.Builder(context, FEED_BACK_CHANNEL_ID)
        } else {
            // 对于API level 26以下的版本，直接创建NotificationCompat.Builder
            builder = NotificationCompat.Builder(context)
        }
        val notifyIntent = Intent()
        // If a top activity is tracked, the tap returns to MCNMainTabActivity and clears the
        // activities above an existing instance. Otherwise the task is rebuilt from scratch,
        // starting at MCNPlashActivity.
        if (isAppInForegroundOrHomePressed()) {
            notifyIntent.setClass(context, MCNMainTabActivity::class.java)
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            notifyIntent.setClass(context, MCNPlashActivity::class.java)
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        val bundle = Bundle()
        // The model is nested twice, under "activity_extra_params_key" inside a Bundle stored as
        // "activity_extra". A receiver must read both keys in that order.
        bundle.putSerializable("activity_extra_params_key", notifyModel)
        notifyIntent.putExtra("activity_extra", bundle)
        val pendingIntent: PendingIntent
        // From API 31 a mutability flag is mandatory for PendingIntent. Request code 0 with
        // FLAG_UPDATE_CURRENT means a newer notification overwrites the extras of the earlier
        // matching pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = NotificationUtils.getActivity(
                context,
                0,
                notifyIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            pendingIntent = NotificationUtils.getActivity(
                context,
                0,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        builder.setContentTitle(notifyModel.title)
            .setContentText(notifyModel.notifyInfo?.alert?.body)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
        val notify = builder.build()
        // Using one fixed id means each new feedback notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(AppConstants.FEED_BACK_NOTIFY_ID, notify)

    }

    fun createNotifyService(activity: Activity) {
        // On API 26+ the platform expects MediaNotificationService to call startForeground soon
        // after this start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(Intent(activity, MediaNotificationService::class.java))
        } else {
            activity.startService(Intent(activity, MediaNotificationService::class.java))
        }
    }

    fun cancelNotifyService() {
        EventBus.getDefault().post(CloseNotifyEvent())
    }

    //当前是否存在栈顶Activity
    fun isAppInForegroundOrHomePressed(): Boolean {
        // The result depends only on whether ActivityTracker yields an activity. Nothing here
        // checks visibility or whether the home key was pressed.
        val currentActivity = ActivityTracker.mTopActivity?.get() as Activity?
        return currentActivity != null
    }
}
