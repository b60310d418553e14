/*
 * Builds and posts Android system notifications. On Android O and later, createChannel must run
 * before any notification, because it sets the static channel ids that getNotificationBuilder
 * passes to Notification.Builder; until then both ids are "". The sendSystemNotify overloads fill
 * in defaults (no large icon, forceSound false) and end in getNotification, which sets title,
 * ticker, sound, vibration and lights, followed by NotificationManager.notify. The imageUrl
 * variant first downloads a large icon through ResourceManager. A separate overload posts a
 * RemoteViews layout, and getSystemProperty runs getprop for the device check.
 */
package cn.weldalor.im.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.cydevex.webview.ResourceManager;

import com.obvalia.image.BitmapHelper;
import com.obvalia.utils.AppUtils;
import cn.cydevex.util.DeviceUtil;
import com.obvalia.utils.Logger;
import com.obvalia.utils.RoleChecker;
import com.weldalor.tongchuangxuetang.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NotificationHelper {
    /**
     * Thin alias that cancels the system notification with this id.
     */
    public static void cancelNotify(Context context, int id) {
        cancelSystemNotify(context, id);
    }

    public static void cancelSystemNotify(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    /**
     * The property lookup runs first and starts a getprop process on each call; the uppercased
     * manufacturer decides only when that lookup comes back null or empty.
     */
    private static boolean checkOppo() {
        String brand = android.os.Build.MANUFACTURER.toUpperCase();
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            return true;
        }
        return brand.equals("OPPO");
    }

    /**
     * Runs getprop as a child process and returns the first line of its output, which is null if
     * the process prints nothing. It also returns null when the command cannot be run or read. The
     * finally block closes the reader and destroys the process on every path, including the early
     * return.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Logger.e("Unable to read sysprop " + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.e("Exception while closing InputStream");
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }
    /**
     * Does nothing below Android O, where builders take no channel. Otherwise the ids wrap
     * channelKey: "im" gives "d.im.d" and "h.im.h", and two channels named app_name plus a suffix
     * are created at low and high importance. When checkOppo() holds and the package name matches
     * the fixed one, fixed channel ids replace these and four channels are created. In that case
     * the high-importance id points at a channel of default importance.
     */
    public static void createChannel(Context context, String channelKey, String app_name) {
        if (DeviceUtil.isBuildVersionCompatibleWith(Build.VERSION_CODES.O)) {
            sChannelID = "d." + channelKey + ".d";
            sHighImportanceChannelId = "h." + channelKey + ".h";
            if (checkOppo() && context.getPackageName().equals("com.rendavel.reading.camp")) {
                sChannelID = "chat_msg_chan";
                sHighImportanceChannelId = "pmsg_app_notice";
                NotificationChannel dChannel = new NotificationChannel("chat_msg_chan", context.getString(R.string.notify_channel_chat_msg_chan), NotificationManager.IMPORTANCE_LOW);
                NotificationChannel interactChannel = new NotificationChannel("pmsg_interact", context.getString(R.string.notify_channel_pmsg_interact), NotificationManager.IMPORTANCE_LOW);
                NotificationChannel appNoticeChannel = new NotificationChannel("pmsg_app_notice", context.getString(R.string.notify_channel_pmsg_app_notice), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationChannel operateChannel = new NotificationChannel("pmsg_operate", context.getString(R.string.notify_channel_pmsg_operate), NotificationManager.IMPORTANCE_MIN);

                // Lights and badges are turned off on every channel created here.
                dChannel.enableLights(false);
                dChannel.setShowBadge(false);
                dChannel.setDescription(context.getString(R.string.notify_channel_chat_msg_chan_desc));

                appNoticeChannel.enableLights(false);
                appNoticeChannel.setShowBadge(false);
                appNoticeChannel.setDescription(context.getString(R.string.notify_channel_pmsg_app_notice_desc));

                operateChannel.enableLights(false);
                operateChannel.setShowBadge(false);
                operateChannel.setDescription(context.getString(R.string.notify_channel_pmsg_operate_notice_desc));

                interactChannel.enableLights(false);
                interactChannel.setShowBadge(false);
                interactChannel.setDescription(context.getString(R.string.notify_channel_pmsg_interact_desc));

                // getNotificationBuilder reaches only "chat_msg_chan" and "pmsg_app_notice" of
                // these four, through sChannelID and sHighImportanceChannelId.
                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(dChannel);
                notificationManager.createNotificationChannel(appNoticeChannel);
                notificationManager.createNotificationChannel(operateChannel);
                notificationManager.createNotificationChannel(interactChannel);
            } else {
                NotificationChannel dChannel = new NotificationChannel(sChannelID, app_name + "低级", NotificationManager.IMPORTANCE_LOW);
                NotificationChannel highChannel = new NotificationChannel(sHighImportanceChannelId, app_name + "高级", NotificationManager.IMPORTANCE_HIGH);
                dChannel.enableLights(false);
                dChannel.setShowBadge(false);
                highChannel.enableLights(false);
                highChannel.setShowBadge(false);

                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(dChannel);
                notificationManager.createNotificationChannel(highChannel);
            }
        }
    }

    /**
     * Same as the full getNotification with no large icon.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Notification getNotification(Context context , int smallIcon ,
                                               String title , String content ,
                                               PendingIntent pendingIntent ,
                                               String overrideTitle , String tickerText ,
                                               boolean hasSound , boolean forceSound, boolean highImportance) {
        return getNotification(context, smallIcon, null, title, content, pendingIntent, overrideTitle, tickerText, hasSound, forceSound, highImportance);
    }

    public static void sendSystemNotify(Context context , int smallIcon ,
                                        String title , int id ,
                                        String content , PendingIntent pendingIntent ,
                                        String overrideTitle , String tickerText ,
                                        boolean hasSound, boolean highImportance) {
        // Forwards with forceSound set to false.
        sendSystemNotify(context, smallIcon, title, id, content, pendingIntent, overrideTitle, tickerText, hasSound, false, highImportance);
    }

    public static void sendSystemNotify(Context context , int smallIcon ,
                                        String title , int id ,
                                        String content , PendingIntent pendingIntent ,
                                        String overrideTitle , String tickerText ,
                                        boolean hasSound ,
                                        boolean forceSound, boolean highImportance) {
        // Forwards with no large icon, keeping the caller's forceSound.
        sendSystemNotify(context , smallIcon , null , title, id, content, pendingIntent,
                overrideTitle, tickerText, hasSound, forceSound, highImportance);
    }

    /**
     * A non-empty overrideTitle wins over title, and an empty ticker falls back to content.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Notification getNotification(Context context , int smallIcon , Bitmap largeIcon , String title ,
                                               String content , PendingIntent pendingIntent ,
                                               String overrideTitle , String tickerText,
                                               boolean hasSound , boolean forceSound, boolean highImportance) {
        String realTitle;
        if (!TextUtils.isEmpty(overrideTitle)) {
            realTitle = overrideTitle;
        } else {
            realTitle = title;
        }

        if (TextUtils.isEmpty(tickerText)) {
            tickerText = content;
        }

        Notification.Builder builder = getNotificationBuilder(context, highImportance);
        builder.setContentTitle(realTitle);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(smallIcon);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setTicker(tickerText);
        builder.setWhen(System.currentTimeMillis());
        if (DeviceUtil.isBuildVersionCompatibleWith(Build.VERSION_CODES.JELLY_BEAN_MR1))
            builder.setShowWhen(true);
        // getNotification() on the builder yields the built notification; the fields below are
        // then edited directly on that result.
        Notification base = builder.getNotification();

        // Unless forceSound is set, a true AppUtils.currentTimeIs23_08() clears every default, so
        // the notification has no default sound, vibration or lights. Otherwise vibration follows
        // the "vibrate_settings" preference (true when absent), and sound is added only when
        // hasSound is set. For example, forceSound=true, hasSound=false and no stored preference
        // give DEFAULT_VIBRATE alone.
        if (!forceSound && AppUtils.currentTimeIs23_08()) {
            base.defaults = 0;
        } else {
            SharedPreferences prefer = new RoleChecker(context).getCommonPreferences();
            boolean shock = prefer.getBoolean("vibrate_settings", true);
            if (shock) {
                base.defaults = base.defaults | Notification.DEFAULT_VIBRATE;
            } else {
                base.defaults &= ~Notification.DEFAULT_VIBRATE;
            }
            if (hasSound) {
                base.defaults = base.defaults | Notification.DEFAULT_SOUND;
            }
        }

        // The flags are assigned rather than OR-ed in, so this pair is the full flag set; the LED
        // timing is 500 ms on and 1000 ms off.
        base.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        base.ledARGB = 0xff00ff00;
        base.ledOnMS = 500;
        base.ledOffMS = 1000;
        // From Android O the channel's importance governs, so the priority field is raised only on
        // older releases and only for highImportance.
        if (!DeviceUtil.isBuildVersionCompatibleWith(Build.VERSION_CODES.O)) {
            if (highImportance) {
                try {
                    base.priority = 4;
                } catch (NoSuchFieldError ignored) {
                }
            }
        }
        return base;
    }

    /**
     * Large-icon variant with forceSound false.
     */
    public static void sendSystemNotify(Context context , int smallIcon , Bitmap largeIcon , String title , int id ,
                                        String content , PendingIntent pendingIntent ,
                                        String overrideTitle , String tickerText,
                                        boolean hasSound, boolean highImportance) {
        sendSystemNotify(context , smallIcon , largeIcon , title , id, content, pendingIntent, overrideTitle, tickerText, hasSound, false, highImportance);
    }

    /**
     * Posting with an id that is already shown replaces that notification rather than adding
     * another.
     */
    public static void sendSystemNotify(Context context , int smallIcon , Bitmap largeIcon , String title , int id ,
                                        String content , PendingIntent pendingIntent ,
                                        String overrideTitle , String tickerText,
                                        boolean hasSound, boolean forceSound, boolean highImportance) {
        Notification base = getNotification(context, smallIcon, largeIcon, title, content, pendingIntent, overrideTitle, tickerText, hasSound, forceSound, highImportance);

        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, base);
    }

    /**
     * Image-URL variant with forceSound false.
     */
    public static void sendSystemNotify(final Context context , String imageUrl, final int smallIcon , final String title , final int id ,
                                        final String content , final PendingIntent pendingIntent ,
                                        final String overrideTitle , final String tickerText,
                                        final boolean hasSound, boolean highImportance) {
        sendSystemNotify(context, imageUrl, smallIcon, title, id, content, pendingIntent, overrideTitle, tickerText, hasSound, false, highImportance);
    }

    /**
     * Parameter names shift here: appName is passed on as the title and title as overrideTitle, so
     * a non-empty title replaces appName in the shown notification. With an empty imageUrl the
     * notification goes out at once; otherwise it waits for the download. Every callback branch
     * still posts, with the decoded image as the large icon, or with none when the file is empty,
     * undecodable or the download fails.
     */
    public static void sendSystemNotify(final Context context , String imageUrl, final int smallIcon , final String appName , final int notifyID ,
                                        final String content , final PendingIntent pendingIntent ,
                                        final String title , final String tickerText,
                                        final boolean sound, boolean forceSound, boolean highImportance) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ResourceManager.instance().downloadResource(imageUrl, new ResourceManager.DownloadCallback() {

                @Override
                public void onSuccess(boolean isCache, String url, String file) {
                    if (!TextUtils.isEmpty(file)) {
                        if (file.startsWith("file://")) {
                            file = file.substring(7);
                        }
                        Bitmap bitmap = BitmapHelper.decodeFileUnthrow(file, new BitmapFactory.Options());
                        if (bitmap != null) {
                            Logger.d("load bitmap success");
                            sendSystemNotify(context, smallIcon, bitmap, appName, notifyID, content, pendingIntent, title, tickerText, sound, forceSound, highImportance);
                        } else {
                            Logger.d("load bitmap error");
                            sendSystemNotify(context, smallIcon, null, appName, notifyID, content, pendingIntent, title, tickerText, sound, forceSound, highImportance);
                        }
                    } else {
                        sendSystemNotify(context, smallIcon, null, appName, notifyID, content, pendingIntent, title, tickerText, sound, forceSound, highImportance);
                    }
                }

                @Override
                public void onFail(String url, int err, String errmsg) {
                    sendSystemNotify(context, smallIcon, null, appName, notifyID, content, pendingIntent, title, tickerText, sound, forceSound, highImportance);
                }

            });
        } else {
            sendSystemNotify(context, smallIcon, null, appName, notifyID, content, pendingIntent, title, tickerText, sound, forceSound, highImportance);
        }
    }

    /**
     * Posts a custom-layout notification on the low-importance channel. From Android N the layout
     * goes through setCustomContentView, and before that through setContent. A positive flag
     * replaces every flag on the built notification, while 0 or a negative value keeps the
     * builder's own.
     */
    public static void sendSystemNotify(Context context , int smallIcon , String tickerText , int notifyId , int flag,
                                        RemoteViews remoteView) {
        Notification.Builder builder = getNotificationBuilder(context, false);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(tickerText);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            builder.setCustomContentView(remoteView);
        else
            builder.setContent(remoteView);
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.getNotification();

        if (flag > 0) {
            notification.flags = flag;
        }

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
    }

    /**
     * From Android O the builder is tied to the high or low channel id stored by createChannel,
     * which is "" if that never ran. Older releases get a builder without a channel.
     */
    public static Notification.Builder getNotificationBuilder(Context context, boolean highImportance) {
        if (DeviceUtil.isBuildVersionCompatibleWith(Build.VERSION_CODES.O)) {
            if (highImportance) {
                return new Notification.Builder(context, sHighImportanceChannelId);
            } else {
                return new Notification.Builder(context, sChannelID);
            }
        } else {
            return new Notification.Builder(context);
        }
    }

    /**
     * Written only by createChannel and read by getNotificationBuilder.
     */
    static private String sHighImportanceChannelId = "";
    static private String sChannelID = "";
    public static final int sPushServiceNotifyId = 1440816149;
    public static final int sCallServiceNotifyId = 1441120616;
    public static final int sIncomingCallNotifyId = 1470016305;
}
