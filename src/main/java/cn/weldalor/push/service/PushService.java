/*
 * Runs the push connection as an Android service. Once PushManager is initialized, onCreate starts
 * a PushThread on a shared executor, registers for heartbeat and connectivity broadcasts, creates
 * the data folders and schedules an alarm that starts the service every five minutes. Clients bind
 * and drive it through the PushCommand binder, whose start and stop set mStarted and forward to
 * the thread. mStarted gates every reconnect in tryStartPush and decides whether onDestroy starts
 * the service again. The receiver handles heartbeat and network-change broadcasts by checking the
 * link or dropping a stale socket, then trying to reconnect.
 */
package cn.weldalor.push.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.weldalor.push.PushThread;
import cn.weldalor.push.client.PushManager;
import cn.weldalor.push.interfaces.PushCommand;
import cn.weldalor.push.interfaces.TalkParcelable;

import com.obvalia.network.AsyncWorker;
import com.obvalia.utils.NotificationUtils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 推送Service进程，做为推送服务被调起的入口
 *
 * @see PushManager
 */
public class PushService extends BaseService {
  Context mContext = null;
  /**
   * Null until onCreate runs with PushManager initialized; each use below is guarded against null.
   */
  PushThread mMessageThread;
  public static final String ACTION_HEARTBEAT = "cn.xc_common.push.heartbeat";
  /**
   * Boolean extra on ACTION_HEARTBEAT; in this file only the binder's checkHeartbeat sets it, to
   * true.
   */
  private static final String PARAM_ACTION_HEARTBEAT_FORCE = "force";
  /**
   * Action of the app-wide broadcast sent by sendLog, which carries the text in the log extra.
   */
  public static final String ACTION_LOG = "cn.xc_common.push.log";
  AlarmManager mAlarmManager;
  /**
   * PendingIntent that starts this service; built in onCreate and rescheduled on each creation.
   */
  PendingIntent mRestartIntent;


  /**
   * Registered through LocalBroadcastManager for the heartbeat checks, and with the service itself
   * for the network's changes, a system broadcast. Every action is ignored until PushManager is
   * initialized.
   */
  BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!PushManager.isInited()) {
        return;
      }

      String action = intent.getAction();
      PushLogger.info("action:%s", action);
      if (ACTION_HEARTBEAT.equals(action)) {
        // 主动check心跳
        if(mMessageThread != null){
          // Without the extra, the heartbeat check is not forced.
          boolean force = intent.getBooleanExtra(PARAM_ACTION_HEARTBEAT_FORCE, false);
          mMessageThread.checkHeartbeat(force);
          //如果发现链接不正常，就需要尝试重新链接或者重新启动PushThread进行链接
          if (!mMessageThread.mIsPushReady){
            // Once the check has run, a link that is not ready triggers a reconnect, which still
            // happens only if push was started and the network is up.
            tryStartPush(action);
          }
        }
      }
      else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

        // 如果当前正在使用的IP不在的话，则需要主动关闭当前与服务器的链接，等待心跳重连
        String sokcetIP = "";
        // A missing thread, socket or local address leaves the IP empty, which skips the close
        // below.
        if (mMessageThread != null && mMessageThread.mSocket != null
                && mMessageThread.mSocket.getLocalAddress() != null) {
          sokcetIP = mMessageThread.mSocket.getLocalAddress().getHostAddress();
        }

        ArrayList<String> localIPArray = NetworkUtils.getLocalIPAddressArrayPriorityWIFI();
        if (!TextUtils.isEmpty(sokcetIP) && !localIPArray.isEmpty() &&
                !localIPArray.contains(sokcetIP))
        {
          NetworkUtils.closeSocket(mMessageThread.mSocket);
        }

        PushLogger.info("PushService.onReceive,sokcetIP=%s,localIPArray=%s", sokcetIP, localIPArray.toString());

        if (NetworkUtils.isNetworkAvailable(context)) {
          tryStartPush(action);
        }
      }

    }

  };

  private Notification mNotification;

  /**
   * Built once and cached: a silent channel with no importance and a minimum-priority notification
   * with empty text, used by startForeground on API levels 27 to 30.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private Notification getNotification() {
    if (mNotification == null){
      String channelId = "default-id";
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel channel = new NotificationChannel(channelId, "default", NotificationManager.IMPORTANCE_NONE);
      notificationManager.createNotificationChannel(channel);
      mNotification = new NotificationCompat.Builder(this, channelId)
              .setAutoCancel(true)
              .setContentTitle("")
              .setContentText("")
              .setWhen(System.currentTimeMillis())
              .setPriority(Notification.PRIORITY_MIN)
              .build();
    }

    return mNotification;
  }

  public static void sendLog(String log){
    // Needs PushManager.sApp to be set; the broadcast goes app-wide through the context, not
    // through LocalBroadcastManager.
    PushManager.sApp.sendBroadcast(new Intent(ACTION_LOG).putExtra("log", log));
  }

  @Override
  public void onCreate() {
    super.onCreate();

    mContext = this;

    // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
    if (!PushManager.isInited()) {
      return;
    }

    mMessageThread = new PushThread(mContext);
    // The thread's run loop executes on the shared executor, off the main thread.
    AsyncWorker.getExecuterService().execute(mMessageThread);


    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_HEARTBEAT);
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // The local registration hears heartbeat requests; the context registration below is the one
    // that receives the system's connectivity changes.
    LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    File baseFolderFile = new File(PushConstants.BASE_FOLDER);
    if (!baseFolderFile.exists() && !baseFolderFile.mkdirs()) {
      PushLogger.info("error in create folder:%s", baseFolderFile.getAbsolutePath());
    }

    // This folder sits directly under the data directory, beside BASE_FOLDER rather than inside
    // it.
    File msgIdDir = new File(PathManager.instance().dataDir(), PushConstants.MSG_ID_DIR);
    if (!msgIdDir.exists()) {
      msgIdDir.mkdir();
    }

    //定时任务拉活Service
    mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    mRestartIntent = NotificationUtils.getForegroundService(this, 1, new Intent(this, PushService.class),
            PendingIntent.FLAG_UPDATE_CURRENT);
    // Cancelling first clears any schedule left by an earlier creation for the same PendingIntent
    // before it is set again.
    mAlarmManager.cancel(mRestartIntent);
    try {
      // The first run is immediate, then every 300,000 ms; any failure to schedule is ignored.
      mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
              TimeUnit.SECONDS.toMillis(5 * 60), mRestartIntent);
    }catch (Exception e){

    }

    // A persisted started state resumes push through the same start path a bound client uses,
    // called here as a plain method.
    if (PushManager.getStatusFromSp()) {
      try {
        mPushCommandStub.start();
      } catch (RemoteException e) {
        PushLogger.exception(e);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
    if (!PushManager.isInited()) {
      return;
    }
    // The receivers were registered only where the thread was created, so the same null check
    // guards unregistering them.
    if (mMessageThread != null){
      mMessageThread.close();
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
      unregisterReceiver(mReceiver);
    }

    // A service still marked started asks to be started again as it is destroyed; API levels 27 to
    // 30 use startForegroundService, others startService, and any refusal is swallowed.
    if (mStarted) {
      try {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
          startForegroundService(new Intent(this, PushService.class));
        } else {
          startService(new Intent(this, PushService.class));
        }
      } catch ( java.lang.Exception ignored) {

      }
		}
    PushLogger.info("PushService onDestroy,mStarted=%b", mStarted);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Every start request retries the connection, which tryStartPush ignores until push has been
    // started.
    tryStartPush("onStartCommand");
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      // Covers the same API range in which onDestroy restarts the service with
      // startForegroundService, reusing the cached notification.
      startForeground(1, getNotification());
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Called by the receiver and onStartCommand; the event name only labels the log line. It does
   * nothing before init, before start or without a network.
   */
  public void tryStartPush(String event) {
    // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
    if (!PushManager.isInited()) {
      return;
    }

    if (!mStarted) {
      return;
    }

    if (NetworkUtils.isNetworkAvailable(mContext)) {
      PushLogger.info("start begin: %s", event);
      if (mMessageThread != null){
        mMessageThread.startPush();
      }
    }

  }

  /**
   * Set and cleared only by the binder's start and stop; read by tryStartPush, hasStarted and
   * onDestroy. Each new instance begins false, so after a restart only the persisted status
   * checked in onCreate sets it again.
   */
  boolean mStarted = false;

  @Override
  public IBinder onBind(Intent intent) {
    return mPushCommandStub;
  }

  PushCommand.Stub mPushCommandStub = new PushCommand.Stub() {
    @Override
    public boolean hasStarted() throws RemoteException {
      // True only when started and the thread also reports that it needs pushing.
      return mStarted && mMessageThread != null && mMessageThread.needPushing();
    }

    @Override
    public void start() throws RemoteException {
      // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
      if (!PushManager.isInited()) {
        return;
      }
      if (mStarted) {
        return;
      }

      // Set before the broadcast and startPush, so a repeated start returns at the guard above.
      mStarted = true;

      PushLogger.info("send BEGIN. Push Command : start");
      // Announces the start app-wide, with the action id under the aid extra.
      PushManager.sApp.sendBroadcast(new Intent(PushManager.getActionStart())
          .putExtra("aid", PushManager.getActionId()));
      if (mMessageThread != null){
        mMessageThread.startPush();
      }
    }

    @Override
    public void stop() throws RemoteException {
      // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
      if (!PushManager.isInited()) {
        return;
      }
      if (!mStarted) {
        return;
      }

      // Once cleared, heartbeats and network changes no longer reconnect, and onDestroy no longer
      // restarts the service.
      mStarted = false;

      PushLogger.info("send END. Push Command : end");
      PushManager.sApp.sendBroadcast(new Intent(PushManager.getActionStop())
          .putExtra("aid", PushManager.getActionId()));
      if (mMessageThread != null) {
        mMessageThread.stopPush();
      }
    }

    // Returns false when no thread exists, otherwise the result of writing the message's data
    // through the thread.
    @Override
    public boolean sendMessage(TalkParcelable message) throws RemoteException {
      // 多线程，在PushThread被销毁时，访问PushThread中的Socket，这里可能为null
      return mMessageThread != null && mMessageThread.write(message.getData());
    }

    @Override
    public void startForeground(int id, Notification notification) throws RemoteException {
      // 多线程，导致可能在PushManager没有初始化时就被拉起来的可能性
      if (!PushManager.isInited()) {
        return;
      }
      // Lets a bound client promote this service to the foreground with its own notification.
      PushService.this.startForeground(id, notification);
    }

    @Override
    public void stopForeground(boolean removeNotification) throws RemoteException {
      // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
      if (!PushManager.isInited()) {
        return;
      }
      PushService.this.stopForeground(removeNotification);
    }

    @Override
    public void checkHeartbeat() throws RemoteException {
      // 多进程，导致可能在PushManager没有初始化时就被拉起来的可能性
      if (!PushManager.isInited()) {
        return;
      }
      // Routes through the local broadcast so the forced check runs in the receiver, which also
      // reconnects if the link is not ready.
      LocalBroadcastManager.getInstance(PushManager.sApp).sendBroadcast(
          new Intent(PushService.ACTION_HEARTBEAT).putExtra(PARAM_ACTION_HEARTBEAT_FORCE, true));
    }

  };

}
