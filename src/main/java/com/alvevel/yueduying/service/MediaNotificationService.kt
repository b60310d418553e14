/*
 * Runs a started, unbound foreground service that keeps a playback notification up and reacts to
 * EventBus events. onStartCommand registers the service, builds the notification builder and
 * promotes the service to the foreground. A background event later retitles that same
 * notification, and a close event or task removal takes it down and stops the service. The
 * handlers read the lateinit builder, which onStartCommand sets right after registering on the
 * main thread; since events are delivered on the main thread, the builder is assigned before any
 * handler runs.
 */
package com.alvevel.yueduying.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.alvevel.base.utils.AppConstants
import com.weldalor.tongchuangxuetang.R
import com.obvalia.utils.NotificationUtils
import event.CloseNotifyEvent
import events.BackgroundEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaNotificationService : Service() {

    private lateinit var notificationBuilder: NotificationCompat.Builder

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * On Android 8+ a notification needs a channel, so the media channel is created the first time
     * and reused after that; older versions use a builder with no channel.
     */
    private fun createNotificationBuilder(context: Context): NotificationCompat.Builder {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notificationBuilder: NotificationCompat.Builder? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = notificationManager.getNotificationChannel("media_id")
            if (channel == null) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val newChannel = NotificationChannel("media_id", "media_channel", importance)
                newChannel.enableVibration(true)

                notificationManager.createNotificationChannel(newChannel)
            }
            notificationBuilder = NotificationCompat.Builder(context, "media_id")
        } else {
            notificationBuilder = NotificationCompat.Builder(context)
        }

        // A tap brings the app up the way its launcher icon does.
        val notificationIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        // FLAG_UPDATE_CURRENT makes a matching pending intent the system already holds take this
        // intent's extras instead of keeping the old ones.
        val pendingIntent = NotificationUtils.getActivity(
            context, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        notificationBuilder.apply {
            setContentTitle("音频播放中...")
            setSmallIcon(R.mipmap.ic_launcher)
            setContentIntent(pendingIntent)
            setDefaults(Notification.DEFAULT_ALL)
            setAutoCancel(true)//点击后立即消失
        }
        return notificationBuilder
    }


    /**
     * 移除前台通知并停止服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseNotify(entity: CloseNotifyEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BackgroundEvent) {
        notificationBuilder.setContentTitle("后台播放中...")
        val notification = notificationBuilder.build()
        // Using the same id updates the notification already shown instead of adding a second one.
        startForeground(AppConstants.NOTIFICATION_ID, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // onStartCommand runs on every start request, and EventBus rejects registering the same
        // subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        notificationBuilder = createNotificationBuilder(applicationContext)
        val notification = notificationBuilder.build()
        /**
         * 把 Service 标记为前台 Service，并在通知栏显示一个常驻通知。
         */
        startForeground(AppConstants.NOTIFICATION_ID, notification)
        // If the system kills the service, it isn't recreated until something starts it again.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app away from recents takes the notification down, unsubscribes and stops
        // the service, the same way a close event does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        stopSelf()
    }
}
