/*
 * Logs each lifecycle callback, tagged with the concrete subclass's simple name, and asks Android
 * to restart the service if it is killed.
 */
package cn.weldalor.push.service;

import android.app.Service;
import android.content.Intent;

public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushLogger.v("service:%s, onCreate", BaseService.this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushLogger.v("service:%s, onDestroy", BaseService.this.getClass().getSimpleName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        PushLogger.v("service:%s, onStartCommand", BaseService.this.getClass().getSimpleName());
        // With START_STICKY, Android recreates a killed service and may call onStartCommand with a
        // null intent, so subclasses must handle null.
        return START_STICKY;
    }

}
