/*
 * Bridges app code to MediaSessionService, which owns the media session. The helper binds to the
 * service through serviceConnection, and until onServiceConnected fires it buffers work: only the
 * latest metadata is kept, while playing and paused updates queue up as Runnables. On connection
 * it first pushes the playback callback and target activity class, then the cached metadata, then
 * the queued operations in order. Stopped and buffering updates are dropped while unconnected.
 * startService ignores calls within one second of the last one, and it only binds when the app is
 * in the background or starting fails.
 */
package com.alvevel.yueduying.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.yueduying.service.MediaSessionService;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionHelper {
    private static final String TAG = "MediaSessionHelper";

    /**
     * Holds the application context only, so the helper keeps no Activity alive.
     */
    private Context context;
    private MediaSessionService mediaSessionService;
    /**
     * Turns true only in onServiceConnected. isServiceBound() also requires mediaSessionService to
     * be non-null.
     */
    private boolean isServiceBound = false;
    private MediaSessionService.PlaybackCallback playbackCallback;
    /**
     * Stored so that a later connection can apply it, even if it was set before binding.
     */
    private Class<?> targetActivityClass = null;
    /**
     * Grows while there is no connection; it is run in insertion order and then cleared once the
     * service connects.
     */
    private List<Runnable> pendingOperations = new ArrayList<>();
    /**
     * A second update before connection replaces the first, so only the newest bean and duration
     * reach the service.
     */
    private AudioPlayBean pendingMetadata = null;
    private long pendingDurationMs = -1;
    /**
     * Records that bindService was called, separately from isServiceBound. This lets unbindService
     * unbind a pending or dropped connection.
     */
    private boolean bindRequested = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "MediaSession服务连接成功");
            
            // 检查 IBinder 是否为 null（服务可能已异常退出）
            if (service == null) {
                Log.e(TAG, "onServiceConnected: IBinder 为 null，可能服务已异常退出");
                return;
            }
            
            // 检查 IBinder 类型是否正确
            if (!(service instanceof MediaSessionService.LocalBinder)) {
                Log.e(TAG, "onServiceConnected: 非预期的 Binder 类型: " + service.getClass().getName());
                return;
            }
            
            MediaSessionService.LocalBinder binder = (MediaSessionService.LocalBinder) service;
            mediaSessionService = binder.getService();
            isServiceBound = true;

            // 设置播放回调
            if (playbackCallback != null) {
                mediaSessionService.setPlaybackCallback(playbackCallback);
            }

            // 设置目标Activity类
            if (targetActivityClass != null) {
                mediaSessionService.setTargetActivityClass(targetActivityClass);
            }

            // 执行待处理的元数据更新
            if (pendingMetadata != null) {
                Log.d(TAG, "执行待处理的元数据更新: " + pendingMetadata.getTitle());
                mediaSessionService.updateMetadata(pendingMetadata, pendingDurationMs);
                // Only the bean is cleared. pendingDurationMs is always rewritten together with it
                // the next time metadata is cached.
                pendingMetadata = null;
            }

            // 执行待处理的操作
            for (Runnable operation : pendingOperations) {
                operation.run();
            }
            pendingOperations.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "MediaSession服务连接断开");
            // bindRequested is left set, so unbindService still releases the binding.
            mediaSessionService = null;
            isServiceBound = false;
        }
    };

    public MediaSessionHelper(Context context) {
        // The Activity, if one is passed, is used only to read its class.
        this.context = context.getApplicationContext();

        // 自动检测并设置当前Activity为目标Activity
        if (context instanceof Activity) {
            this.targetActivityClass = context.getClass();
            Log.d(TAG, "自动设置目标Activity: " + targetActivityClass.getSimpleName());
        }
    }

    public void bindService() {
        // isServiceBound stays false until the connection arrives, so a second call before then
        // binds again with the same connection.
        if (!isServiceBound) {
            Log.d(TAG, "开始绑定MediaSession服务");
            Intent intent = new Intent(context, MediaSessionService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bindRequested = true;
        }
    }

    /**
     * Delegates to startService, so its one-second throttle and background check apply here too.
     */
    public void ensureServiceAvailable() {
        if (!isServiceBound || mediaSessionService == null) {
            Log.d(TAG, "服务不可用，尝试启动/绑定服务");
            startService();
        }
    }

    public void setPlaybackCallback(MediaSessionService.PlaybackCallback callback) {
        // Kept for the next connection and also forwarded right away if already connected.
        // setTargetActivityClass follows the same pattern.
        this.playbackCallback = callback;
        if (mediaSessionService != null) {
            mediaSessionService.setPlaybackCallback(callback);
        }
    }

    public void setTargetActivityClass(Class<?> activityClass) {
        this.targetActivityClass = activityClass;
        if (mediaSessionService != null) {
            mediaSessionService.setTargetActivityClass(activityClass);
        }
    }

    private long lastStartServiceTime = 0;
    private static final long START_SERVICE_INTERVAL = 1000; // 1秒内不重复启动

    /**
     * Finds the process whose name equals the package name and treats only IMPORTANCE_FOREGROUND
     * as foreground. Missing data or any exception yields false, which makes startService bind
     * without starting.
     */
    private boolean isAppInForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null || processes.isEmpty()) {
                return false;
            }
            
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    boolean isForeground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    Log.d(TAG, "应用前台状态: " + isForeground + ", importance: " + process.importance);
                    return isForeground;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "检查应用前台状态失败: " + e.getMessage());
            return false;
        }
    }

    public void startService() {
        // 防止短时间内重复启动服务
        long currentTime = System.currentTimeMillis();
        // For example, a call at 5000 ms after one at 4500 ms sees a 500 ms gap, which is under
        // 1000, so it is skipped. The timestamp is stored before the bound check, so even a call
        // that does nothing opens a new window.
        if (currentTime - lastStartServiceTime < START_SERVICE_INTERVAL) {
            Log.d(TAG, "服务启动请求过于频繁，跳过");
            return;
        }
        lastStartServiceTime = currentTime;

        // 如果服务已经绑定，不需要再次启动
        if (isServiceBound && mediaSessionService != null) {
            Log.d(TAG, "服务已绑定，无需重复启动");
            return;
        }

        // 在Android 8.0+上，如果应用在后台，避免调用startForegroundService
        // 因为可能会触发IllegalStateException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only checked on API 26 and above; older versions always go on to startService.
            boolean isInForeground = isAppInForeground();
            
            if (!isInForeground) {
                Log.d(TAG, "应用在后台，直接绑定服务而不启动");
                bindService();
                return;
            }
        }

        // 在主线程启动并绑定服务
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(context, MediaSessionService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.d(TAG, "使用 startForegroundService 启动服务");
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                    // Bound only after the start call, so the binding attaches to a started
                    // service.
                    bindService();
                } catch (IllegalStateException e) {
                    // 应用在后台，无法启动前台服务（Android 8.0+）
                    Log.w(TAG, "无法启动服务（应用可能在后台），尝试只绑定服务: " + e.getMessage());
                    bindService();
                } catch (SecurityException e) {
                    // 权限不足，无法启动服务
                    Log.w(TAG, "权限不足，无法启动服务，尝试只绑定服务: " + e.getMessage());
                    bindService();
                } catch (Exception e) {
                    // 捕获其他可能的异常
                    String errorMsg = e.getClass().getSimpleName() + " - " + e.getMessage();
                    Log.e(TAG, "启动MediaSession服务失败: " + errorMsg);
                    // Every failure path still falls back to binding, so queued updates can run
                    // once a connection arrives.
                    bindService();
                }
            }
        });
    }

    /**
     * Does nothing while unconnected; the request is not queued.
     */
    public void stopForegroundService() {
        if (mediaSessionService != null) {
            mediaSessionService.stopForegroundService();
        }
    }

    public void stopService() {
        Intent intent = new Intent(context, MediaSessionService.class);
        // Ends only the started state. While a BIND_AUTO_CREATE binding remains, Android keeps the
        // service running until unbindService.
        context.stopService(intent);
    }

    public void unbindService() {
        // Unbinds whenever a bind was requested, even if no connection was reported or the
        // service has since disconnected.
        if (bindRequested) {
            context.unbindService(serviceConnection);
            bindRequested = false;
            // Cleared here because Android calls onServiceDisconnected only when a connection is
            // lost, not on an explicit unbind.
            isServiceBound = false;
            mediaSessionService = null;
        }
    }

    public void updateMetadata(AudioPlayBean bean) {
        // -1 stands for a duration that was not given; it is passed through unchanged.
        updateMetadata(bean, -1);
    }

    public void updateMetadata(AudioPlayBean bean, long durationMs) {
        // A null bean is ignored and leaves any cached metadata in place.
        if (bean == null) {
            return;
        }

        try {
            if (mediaSessionService != null) {
                Log.d(TAG, "立即更新元数据: " + bean.getTitle() + ", 时长: " + durationMs / 1000 + "s");
                mediaSessionService.updateMetadata(bean, durationMs);
            } else {
                // 服务未连接，缓存元数据
                Log.d(TAG, "服务未连接，缓存元数据: " + bean.getTitle());
                pendingMetadata = bean;
                pendingDurationMs = durationMs;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void updatePlaybackStatePlaying(long position) {
        // Defaults to normal speed, 1.0.
        updatePlaybackStatePlaying(position, 1.0f);
    }

    public void updatePlaybackStatePlaying(long position, float speed) {
        if (mediaSessionService != null) {
            mediaSessionService.updatePlaybackState(PlaybackState.STATE_PLAYING, position, speed);
        } else {
            // 服务未连接，缓存状态更新
            Log.d(TAG, "服务未连接，缓存播放状态操作");
            // The lambda captures position and speed as they are now, so replaying a
            // play-then-pause sequence applies both in call order with their original positions.
            pendingOperations.add(() -> {
                if (mediaSessionService != null) {
                    mediaSessionService.updatePlaybackState(PlaybackState.STATE_PLAYING, position, speed);
                }
            });
        }
    }

    public void updatePlaybackStatePaused(long position) {
        if (mediaSessionService != null) {
            Log.d(TAG, "立即更新播放状态为暂停");
            mediaSessionService.updatePlaybackState(PlaybackState.STATE_PAUSED, position);
        } else {
            // 服务未连接，缓存状态更新
            Log.d(TAG, "服务未连接，缓存暂停状态操作");
            pendingOperations.add(() -> {
                if (mediaSessionService != null) {
                    mediaSessionService.updatePlaybackState(PlaybackState.STATE_PAUSED, position);
                }
            });
        }
    }

    /**
     * Unlike playing and paused, stopped and buffering updates are discarded when no service is
     * connected. Stopped always reports position 0.
     */
    public void updatePlaybackStateStopped() {
        if (mediaSessionService != null) {
            mediaSessionService.updatePlaybackState(PlaybackState.STATE_STOPPED, 0);
        }
    }

    public void updatePlaybackStateBuffering(long position) {
        if (mediaSessionService != null) {
            mediaSessionService.updatePlaybackState(PlaybackState.STATE_BUFFERING, position);
        }
    }

    public MediaSessionService getMediaSessionService() {
        return mediaSessionService;
    }

    public boolean isServiceBound() {
        return isServiceBound && mediaSessionService != null;
    }
}
