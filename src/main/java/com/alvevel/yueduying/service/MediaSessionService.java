/*
 * Runs a media browser service that owns one MediaSessionCompat and mirrors playback pushed in by
 * a bound client into session state, session metadata and a media notification. A client binds for
 * LocalBinder, registers a PlaybackCallback, then calls updateMetadata and the updatePlaybackState
 * or progress methods. Each change reaches updateNotification, which builds either a standard
 * MediaStyle notification or a custom RemoteViews layout. User input from the session, media
 * buttons or notification buttons flows back through MediaSessionCallback or
 * handleCustomNotificationAction into the registered callback. Shared fields hold position,
 * duration, a seek window, a progress throttle and a metadata version that drops stale cover
 * loads.
 */
package com.alvevel.yueduying.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvevel.base.ui.model.AudioPlayBean;
import com.weldalor.tongchuangxuetang.R;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionService extends MediaBrowserServiceCompat {
    private static final String TAG = "MediaSessionService";
    /**
     * One id serves the placeholder notification from onStartCommand and every later notification,
     * so each post replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Must match the channel created in createNotificationChannel; on Android 8.0 and later,
     * notifications posted to a channel that does not exist are not shown.
     */
    private static final String CHANNEL_ID = "media_session_playback_channel";
    /**
     * Returned by onGetRoot and compared in onLoadChildren, so both places must keep using this
     * constant.
     */
    private static final String MEDIA_ROOT_ID = "media_root_id";

    private MediaSessionCompat mediaSession;
    private NotificationManager notificationManager;
    /**
     * Set only after startForeground succeeds and cleared by stopForegroundService. It stops
     * onStartCommand from posting the placeholder twice and lets paused notifications be posted
     * only while the service is in the foreground.
     */
    private boolean isServiceStarted = false;
    /**
     * Receives every user action. While it is null, session callbacks and notification button
     * presses are dropped.
     */
    private PlaybackCallback playbackCallback;

    // 用于跟踪用户交互状态
    private boolean isUserSeeking = false;
    /**
     * Compared with the current time in updatePlaybackState to decide whether a player update
     * falls inside the post-seek window.
     */
    private long lastSeekTime = 0;
    private long seekPosition = 0;

    // 进度条相关变量
    private long currentPosition = 0;
    /**
     * In milliseconds, set by updateMetadata or the progress methods. Zero or less makes
     * updateProgressViews show an empty bar and 00:00.
     */
    private long totalDuration = 0;
    /**
     * When true, the custom layout and progress refreshes are used on any device, not only on
     * manufacturers matched by substring.
     */
    private boolean useCustomNotification = false;
    
    // 节流机制相关变量
    private long lastProgressUpdateTime = 0;
    /**
     * A value of -1 never equals a computed percent, so the next throttled progress call always
     * refreshes.
     */
    private int lastProgressPercent = -1;

    // 元数据版本号，用于丢弃过期的封面加载结果
    private int metadataVersion = 0;

    // 点击通知时跳转的Activity类型
    private Class<?> targetActivityClass = null; // 可选的目标Activity类型

    // 使用LocalBinder
    public class LocalBinder extends Binder {
        /**
         * Bound clients cast the IBinder from onBind to LocalBinder and call this to reach the
         * public setters directly.
         */
        public MediaSessionService getService() {
            return MediaSessionService.this;
        }
    }

    // MediaSession回调
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Each transport callback forwards only when a PlaybackCallback is registered; otherwise
         * the request is dropped.
         */
        @Override
        public void onPlay() {
            if (playbackCallback != null) {
                playbackCallback.onPlay();
            }
        }

        @Override
        public void onPause() {
            if (playbackCallback != null) {
                playbackCallback.onPause();
            }
        }

        @Override
        public void onSkipToNext() {
            if (playbackCallback != null) {
                playbackCallback.onSkipToNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (playbackCallback != null) {
                playbackCallback.onSkipToPrevious();
            }
        }

        @Override
        public void onStop() {
            if (playbackCallback != null) {
                playbackCallback.onStop();
            }
            stopForegroundService();
        }

        /**
         * Publishes the new position at once, keeping the current state and speed, so the
         * notification bar does not jump back before the player reports. It also opens a short
         * window in which updatePlaybackState ignores player updates.
         */
        @Override
        public void onSeekTo(long pos) {
            Log.d(TAG, "用户拖拽通知栏进度条到: " + (pos / 1000) + "s");
            
            // 标记用户正在拖动
            isUserSeeking = true;
            lastSeekTime = System.currentTimeMillis();
            seekPosition = pos;
            
            // 获取当前的PlaybackState信息
            PlaybackStateCompat currentState = mediaSession.getController().getPlaybackState();
            // Without a stored state the seek is treated as paused at speed 1.0, so PLAY is
            // offered rather than PAUSE.
            int currentPlaybackState = currentState != null ?
                    currentState.getState() : PlaybackStateCompat.STATE_PAUSED;
            float playbackSpeed = currentState != null ?
                    currentState.getPlaybackSpeed() : 1.0f;
            
            Log.d(TAG, "当前播放状态: " + (currentPlaybackState == PlaybackStateCompat.STATE_PLAYING ? "播放" : "暂停"));
            
            // 更新PlaybackState以保持当前的播放状态
            PlaybackStateCompat newState = new PlaybackStateCompat.Builder()
                    .setActions(
                            currentPlaybackState == PlaybackStateCompat.STATE_PLAYING ?
                                    PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | 
                                            PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | 
                                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS :
                                    PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SEEK_TO | 
                                            PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | 
                                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                    .setState(currentPlaybackState, pos, playbackSpeed)
                    .build();
            
            // The action set built here mirrors the one in updatePlaybackState, so a change to
            // either should be made in both.
            mediaSession.setPlaybackState(newState);
            
            if (playbackCallback != null) {
                playbackCallback.onSeekTo(pos);
            }
            
            // 延迟重置用户拖动状态
            new Handler().postDelayed(new Runnable() {
                // Runs 1000 ms after the seek, which is earlier than the 2000 ms limit in
                // updatePlaybackState. The flag therefore closes the window at about 1 s unless a
                // newer seek has reset lastSeekTime.
                @Override
                public void run() {
                    isUserSeeking = false; // 重置用户拖动状态
                    Log.d(TAG, "拖拽状态重置");
                }
            }, 1000); // 1秒
        }
    }

    // 播放回调接口
    public interface PlaybackCallback {
        /**
         * Implemented by the bound client. Calls arrive from session callbacks and from
         * notification button intents handled in onStartCommand.
         */
        void onPlay();

        void onPause();

        void onSkipToNext();

        void onSkipToPrevious();

        void onStop();

        void onSeekTo(long position);
    }

    /**
     * A single binder instance is returned for every non-browser bind.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Order matters here: the session token must be set before browser clients connect, and the
     * channel must exist before any notification is posted. The final STATE_NONE update stores
     * position 0 but does not activate the session.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Names the media button receiver so that button presses can be routed to this session
        // when the app is not running.
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);

        // 创建 MediaSession
        mediaSession = new MediaSessionCompat(this, "MediaSessionService", mediaButtonReceiver, null);

        // 设置回调
        mediaSession.setCallback(new MediaSessionCallback());

        // 设置媒体按钮和传输控制标志
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // 设置会话令牌
        setSessionToken(mediaSession.getSessionToken());

        // 初始化通知管理器
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建通知渠道
        createNotificationChannel();

        // 初始化状态
        updatePlaybackState(PlaybackStateCompat.STATE_NONE);
    }

    /**
     * Releases the session last. After release no further state or metadata updates can be
     * published.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    /**
     * Returns a root for every client package, so any media browser may connect and list the
     * single item from onLoadChildren.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        Log.d(TAG, "MediaBrowser连接请求，客户端: " + clientPackageName);
        return new BrowserRoot(MEDIA_ROOT_ID, null);
    }

    /**
     * The root id yields exactly one playable placeholder item; any other parent id yields an
     * empty list.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        Log.d(TAG, "加载媒体项目，父ID: " + parentId);
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        // The icon URI is built from the package name and a drawable resource path, so renaming
        // that drawable breaks the icon.
        if (MEDIA_ROOT_ID.equals(parentId)) {
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId("current_audio")
                    .setTitle("当前播放")
                    .setSubtitle("星河书屋")
                    .setIconUri(Uri.parse("android.resource://" + getPackageName() + "/drawable/ic_music_note"))
                    .build();
            
            mediaItems.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            Log.d(TAG, "返回媒体项目数量: " + mediaItems.size());
        }

        result.sendResult(mediaItems);
    }

    /**
     * On Android 8.0 and later a service started with startForegroundService must call
     * startForeground soon, so a placeholder notification is posted on the first start and
     * replaced later by updateNotification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 对于Android 8.0+，需要立即启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isServiceStarted) {
            Log.d(TAG, "Android 8.0+，立即启动前台服务");
            // If startForeground throws, isServiceStarted stays false, so the next start command
            // tries again.
            try {
                startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("音频播放")
                        .setContentText("正在准备...")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .setShowWhen(false)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .build());
                isServiceStarted = true;
            } catch (Exception e) {
                Log.e(TAG, "启动前台服务失败: " + e.getClass().getSimpleName() + " - " + e.getMessage());
            }
        }

        // Routes ACTION_MEDIA_BUTTON intents to MediaSessionCallback. The plain action strings
        // used by notification buttons are handled separately just below and go straight to the
        // callback.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        // 处理来自通知栏按钮的点击事件
        if (intent != null && intent.getAction() != null) {
            handleCustomNotificationAction(intent.getAction());
        }

        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY; // 避免系统重建服务
    }

    /**
     * Swiping the app away removes the foreground notification, deactivates and releases the
     * session, then stops the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // 当应用被清除时，停止前台服务
        stopForegroundService();

        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        stopSelf();
    }

    /**
     * Browser clients binding with SERVICE_INTERFACE get the MediaBrowserServiceCompat binder; any
     * other intent, including null, gets LocalBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && MediaBrowserServiceCompat.SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    /**
     * 更新播放状态
     */
    public void updatePlaybackState(int state) {
        // Resets position to 0 and speed to 1.0, so callers that know the current position should
        // use the longer overloads.
        updatePlaybackState(state, 0L);
    }

    /**
     * 更新播放状态 (带位置信息)
     */
    public void updatePlaybackState(int state, long position) {
        // Delegates with speed 1.0.
        updatePlaybackState(state, position, 1.0f);
    }

    /**
     * 更新播放状态 (带位置和速度信息)
     */
    public void updatePlaybackState(int state, long position, float playbackSpeed) {
        // Guards calls that arrive before onCreate or after the session field was cleared.
        if (mediaSession == null) {
            return;
        }

        // 如果用户正在拖动进度条，忽略播放器状态的更新
        if (isUserSeeking && System.currentTimeMillis() - lastSeekTime < 2000) {
            // Drops player reports that would snap the bar back to the old position while the seek
            // settles. currentPosition is also left unchanged.
            Log.d(TAG, "用户拖拽中，跳过播放状态更新");
            return;
        }

        // 保存当前位置
        currentPosition = position;

        // 设置可执行的操作
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_SEEK_TO;

        // Only one of PLAY or PAUSE is offered, matching the current state, so the system toggle
        // shows the correct icon.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }

        // 创建播放状态
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, position, playbackSpeed)
                .build();

        // The notification builder reads this state back through the controller, so it must be set
        // before updateNotification runs.
        mediaSession.setPlaybackState(playbackState);

        // 确保MediaSession被激活
        if (state != PlaybackStateCompat.STATE_NONE && !mediaSession.isActive()) {
            // Activation happens once, on the first state other than NONE. Without it, system
            // media controls may not treat this session as the current one.
            mediaSession.setActive(true);
            Log.d(TAG, "OPPO兼容性：激活MediaSession");
        }

        // 更新通知
        updateNotification();
    }

    /**
     * 更新媒体元数据
     */
    public void updateMetadata(AudioPlayBean audioPlayBean) {
        // Passing -1 makes the longer overload fall back to the duration stored in the bean.
        updateMetadata(audioPlayBean, -1);
    }

    /**
     * 更新媒体元数据 (带实际时长)
     */
    public void updateMetadata(AudioPlayBean audioPlayBean, long actualDuration) {
        // A null bean leaves the previous metadata, duration and version unchanged.
        if (mediaSession == null || audioPlayBean == null) {
            return;
        }

        // Any failure here is rethrown unchecked, so the caller's thread sees the exception.
        try {
            // 获取实际时长，优先使用传入的值，其次使用AudioPlayBean中的值
            long duration = actualDuration > 0 ? actualDuration : (long) audioPlayBean.getDuration() * 1000;
            
            // 保存总时长
            totalDuration = duration;
            // Bumping the version before the cover load starts makes every Glide result from an
            // earlier call fail its version check and be discarded.
            metadataVersion++;
            
            Log.d("MediaSession", "更新元数据 - 标题: " + audioPlayBean.getTitle() + ", 时长: " + (duration / 1000) + "s");

            // The fallback duration treats the bean value as seconds: 180 becomes 180000 ms. An
            // actualDuration above zero, for example 183456, is used as it is.
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioPlayBean.getId())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioPlayBean.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "星河书屋") // 歌手信息
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);

            // 异步加载封面图片
            if (!TextUtils.isEmpty(audioPlayBean.getCover())) {
                // The builder is handed over and kept by the async load, which later overwrites
                // its album-art key and publishes it again.
                loadAlbumArt(audioPlayBean.getCover(), metadataBuilder);
            } else {
                // 使用默认封面
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultBitmap);
                mediaSession.setMetadata(metadataBuilder.build());
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 异步加载封面图片
     */
    private void loadAlbumArt(String coverUrl, MediaMetadataCompat.Builder metadataBuilder) {
        // Publishes metadata with the launcher icon first, so controllers show something while the
        // network load is pending or if it fails.
        try {
            // 首先设置默认图片，确保有内容显示
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultBitmap);
            mediaSession.setMetadata(metadataBuilder.build());
            // Captures the version current at request time; onResourceReady compares it with the
            // field when the bitmap arrives.
            final int version = metadataVersion;

            // The request is tied to the service context and allows at most 5000 ms. A failure
            // leaves the default art published by the step above.
            Glide.with(this)
                    .asBitmap()
                    .load(coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .timeout(5000) // 5秒超时
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                // A newer updateMetadata call has changed the version, so this
                                // bitmap belongs to an older track and is ignored.
                                if (version != metadataVersion) {
                                    return;
                                }
                                // The downloaded bitmap is stored unscaled; processAlbumArt is not
                                // applied on this path.
                                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);

                                // 立即更新MediaSession
                                mediaSession.setMetadata(metadataBuilder.build());

                                // 更新通知以显示新封面
                                updateNotification();
                                
                            } catch (Exception e) {
                                Log.e(TAG, "更新封面图片失败", e);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Log.w(TAG, "图片加载失败，已使用默认图片: " + coverUrl);
                            // 不需要额外操作，因为已经设置了默认图片
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        } catch (Exception e) {
            // Reached only if setup or starting the request throws. A synchronous failure still
            // falls back to the launcher icon.
            Log.e(TAG, "加载封面图片异常", e);
            // 确保至少有默认图片
            try {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultBitmap);
                mediaSession.setMetadata(metadataBuilder.build());
            } catch (Exception ex) {
                Log.e(TAG, "设置默认图片失败", ex);
            }
        }
    }

    /**
     * 处理封面图片，缩放并居中裁剪为512x512
     */
    private Bitmap processAlbumArt(Bitmap original) {
        // Center-crops to 512x512. A null input returns null, and an image already 512x512 is
        // returned as the same object.
        if (original == null) return null;

        // 确保图片尺寸合适

        int size = 512;
        if (original.getWidth() == size && original.getHeight() == size) {
            return original;
        }

        // On any drawing failure the original bitmap is returned, so callers always get a usable
        // image when given one.
        try {
            // 创建512x512的正方形Bitmap
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            
            // 设置透明背景
            canvas.drawColor(android.graphics.Color.TRANSPARENT);
            
            // 计算缩放比例，保持宽高比
            float scaleX = (float) size / original.getWidth();
            float scaleY = (float) size / original.getHeight();
            // Taking the larger factor fills the square and crops the overflow. A 1024x768 image
            // gives 0.5 and about 0.667, uses 0.667, and scales to about 683x512.
            float scale = Math.max(scaleX, scaleY);
            
            float scaledWidth = original.getWidth() * scale;
            float scaledHeight = original.getHeight() * scale;
            
            // 居中绘制
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Shifts the scaled image so the crop is centered. In the example above x moves by
            // (512 - 683) / 2, about -85 px, and y by 0.
            matrix.postTranslate((size - scaledWidth) / 2, (size - scaledHeight) / 2);
            
            // 绘制原始图片
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawBitmap(original, matrix, paint);
            
            Log.d(TAG, "处理封面图片 " + original.getWidth() + "x" + original.getHeight() + " -> " + size + "x" + size + ", 缩放比例: " + scale);
            
            return result;
            
        } catch (Exception e) {
            Log.e(TAG, "处理封面图片失败", e);
            return original; // 返回原图作为后备
        }
    }

    /**
     * 停止前台服务
     */
    public void stopForegroundService() {
        // Passing true also removes the notification; isServiceStarted is cleared so
        // updateNotification will not post it again while paused.
        stopForeground(true);
        isServiceStarted = false;
    }

    /**
     * 设置播放回调
     */
    public void setPlaybackCallback(PlaybackCallback callback) {
        // Replaces any earlier callback; passing null disables forwarding of all user actions.
        this.playbackCallback = callback;
    }

    /**
     * Low importance keeps the channel silent. Public lockscreen visibility lets controls appear
     * on the lock screen. On versions before 8.0 nothing is created.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "音频播放",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("音频播放控制");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Needs both metadata and a playback state; until updateMetadata and a state update have each
     * run once, no notification is built.
     */
    private void updateNotification() {
        if (mediaSession == null) {
            return;
        }

        try {
            MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
            PlaybackStateCompat playbackState = mediaSession.getController().getPlaybackState();

            if (metadata == null || playbackState == null) {
                return;
            }

            int state = playbackState.getState();
            boolean isPlaying = state == PlaybackStateCompat.STATE_PLAYING;

            // 检测设备厂商并决定使用哪种通知样式
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // A device gets the custom layout when its lowercase manufacturer contains one of four
            // fixed substrings, or when the manual flag is set.
            boolean useCustomLayout = manufacturer.contains("huawei") || 
                                     manufacturer.contains("honor") || 
                                     manufacturer.contains("vivo") ||
                                     manufacturer.contains("iflytek") || 
                                     useCustomNotification; // 允许手动设置使用自定义通知

            Log.d(TAG, "设备厂商: " + manufacturer + ", 使用自定义布局: " + useCustomLayout);

            Notification notification;
            if (useCustomLayout) {
                notification = createCustomNotification(metadata, isPlaying);
            } else {
                notification = createStandardNotification(metadata, isPlaying);
            }

            // Playing promotes the service to the foreground. If that throws, the same
            // notification is posted normally so the controls still appear.
            if (isPlaying) {
                try {
                    startForeground(NOTIFICATION_ID, notification);
                    isServiceStarted = true;
                } catch (Exception e) {
                    // 降级为普通通知
                    Log.e(TAG, "无法启动前台服务，降级为普通通知: " + e.getClass().getSimpleName() + " - " + e.getMessage());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }
            } else {
                // When paused or stopped the notification is only refreshed, never created, and
                // only while the service is still marked as foreground.
                if (isServiceStarted) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "更新通知失败: " + e.getMessage(), e);
        }
    }

    /**
     * 创建标准通知样式（适用于大多数设备）
     */
    @NonNull
    private Notification createStandardNotification(MediaMetadataCompat metadata, boolean isPlaying) {
        try {
            // Any builder failure is rethrown unchecked and then caught and logged by
            // updateNotification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setContentText("星河书屋")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false);

            // 设置专辑封面
            Bitmap albumArt = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
            if (albumArt != null) {
                builder.setLargeIcon(albumArt);
            }

            // 设置点击通知时的意图
            // Without a target activity a tap brings the app up the way its launcher icon does.
            Intent intent = targetActivityClass != null ? new Intent(this, targetActivityClass) : launchIntent();
            // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a
            // new one. Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any earlier
            // tap intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(
                    PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // 添加媒体控制
            MediaStyle mediaStyle = new MediaStyle()
                    .setMediaSession(mediaSession.getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2);
            // The compact indices 0, 1 and 2 refer to the previous, play/pause and next actions,
            // in the order addNotificationActions adds them; adding an action before them shifts
            // which buttons show.
            builder.setStyle(mediaStyle);

            // 添加播放控制按钮
            addNotificationActions(builder, isPlaying);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each button is a service intent carrying a plain action string that onStartCommand sends to
     * handleCustomNotificationAction. Request codes 0, 1 and 2 keep the three PendingIntents
     * apart.
     */
    private void addNotificationActions(NotificationCompat.Builder builder, boolean isPlaying) {
        // 上一首 Intent
        Intent prevIntent = new Intent(this, MediaSessionService.class);
        prevIntent.setAction("ACTION_PREVIOUS");
        PendingIntent prevPendingIntent = PendingIntent.getService(this, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_skip_previous, "上一首", prevPendingIntent));

        // 播放/暂停 Intent
        Intent playPauseIntent = new Intent(this, MediaSessionService.class);
        if (isPlaying) {
            playPauseIntent.setAction("ACTION_PAUSE");
            // Play and pause share request code 1, and FLAG_UPDATE_CURRENT swaps the action string
            // in place on each rebuild, so only the current toggle is live.
            PendingIntent pausePendingIntent = PendingIntent.getService(this, 1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_pause, "暂停", pausePendingIntent));
        } else {
            playPauseIntent.setAction("ACTION_PLAY");
            PendingIntent playPendingIntent = PendingIntent.getService(this, 1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_play_arrow, "播放", playPendingIntent));
        }

        // 下一首 Intent
        Intent nextIntent = new Intent(this, MediaSessionService.class);
        nextIntent.setAction("ACTION_NEXT");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_skip_next, "下一首", nextPendingIntent));
    }

    /**
     * 创建自定义通知布局（用于华为、荣耀、vivo、iFlytek等设备）
     */
    @NonNull
    private Notification createCustomNotification(MediaMetadataCompat metadata, boolean isPlaying) {
        // Builds two RemoteViews: a compact one with title, art, progress and play/pause, and an
        // expanded one that adds the artist line, time text and previous and next buttons.
        try {
            String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            Bitmap albumArt = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // 显示在锁屏
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setPriority(NotificationCompat.PRIORITY_LOW); // 添加低优先级

            // 设置点击通知时的意图
            // Same launch target and flags as the standard notification.
            Intent intent = targetActivityClass != null ? new Intent(this, targetActivityClass) : launchIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(
                    PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // 创建自定义RemoteViews
            RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notification_media_custom);
            // Both layouts must define the view ids used below; a missing id makes the
            // notification fail to render.
            RemoteViews compactView = new RemoteViews(getPackageName(), R.layout.notification_media_compact);

            // 设置标题和艺术家
            String safeTitle = title != null ? title : "未知歌曲";
            String artistText = "星河书屋";

            // 设置标题和艺术家
            customView.setTextViewText(R.id.notification_title, safeTitle);
            customView.setTextViewText(R.id.notification_artist, artistText);

            compactView.setTextViewText(R.id.notification_title, safeTitle);

            customView.setTextViewText(R.id.notification_title, safeTitle);
            compactView.setTextViewText(R.id.notification_title, safeTitle);

            // 设置专辑封面（圆角处理）
            if (albumArt != null) {
                try {
                    // 创建圆角Bitmap
                    Bitmap roundedBitmap = createRoundedBitmap(albumArt, 20 * getResources().getDisplayMetrics().density); // 20dp圆角

                    // A null result from createRoundedBitmap falls back to the unrounded art for
                    // both views and the large icon.
                    if (roundedBitmap != null) {
                        // 清除之前可能存在的资源引用
                        customView.setImageViewResource(R.id.notification_album_art, 0);
                        // Clearing the resource first removes any icon an earlier build set on
                        // this view before the bitmap is applied.
                        customView.setImageViewBitmap(R.id.notification_album_art, roundedBitmap);

                        compactView.setImageViewResource(R.id.notification_album_art, 0);
                        compactView.setImageViewBitmap(R.id.notification_album_art, roundedBitmap);

                        // 设置大图标
                        builder.setLargeIcon(roundedBitmap);

                        Log.d(TAG, "成功设置圆角专辑封面到通知");
                    } else {
                        // 如果圆角处理失败，使用原始图片
                        customView.setImageViewBitmap(R.id.notification_album_art, albumArt);
                        compactView.setImageViewBitmap(R.id.notification_album_art, albumArt);
                        builder.setLargeIcon(albumArt);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "设置圆角专辑封面失败", e);
                    // 降级处理：直接使用原始图片
                    customView.setImageViewBitmap(R.id.notification_album_art, albumArt);
                    compactView.setImageViewBitmap(R.id.notification_album_art, albumArt);
                    builder.setLargeIcon(albumArt);
                }
            } else {
                // 如果没有封面，使用默认图标
                customView.setImageViewResource(R.id.notification_album_art, R.mipmap.ic_launcher);
                compactView.setImageViewResource(R.id.notification_album_art, R.mipmap.ic_launcher);

            }

            // 设置进度条
            updateProgressViews(customView, compactView);

            // 设置播放/暂停按钮状态
            int playPauseIcon = isPlaying ? R.drawable.ic_pause : R.drawable.ic_play_arrow;
            // The icon follows the isPlaying value taken from the same state that
            // setupCustomNotificationActions reads, so the icon and the click action stay matched.
            customView.setImageViewResource(R.id.notification_play_pause, playPauseIcon);
            compactView.setImageViewResource(R.id.notification_play_pause, playPauseIcon);

            // 设置按钮点击事件
            setupCustomNotificationActions(customView, compactView);

            // 设置自定义布局
            builder.setCustomContentView(compactView);
            // The compact layout is used for the collapsed notification and the custom layout for
            // the expanded one.
            builder.setCustomBigContentView(customView);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 更新通知中的进度条和时间文本
     */
    private void updateProgressViews(RemoteViews customView, RemoteViews compactView) {
        // Uses the values stored by the update methods, not the session state. A duration of zero
        // or less avoids a division by zero.
        if (totalDuration > 0) {
            // Clamped to 0 to 100. For example, 45000 ms of 180000 ms gives 25, and a position
            // past the end still shows 100.
            int progressPercent = Math.max(0, Math.min(100, (int) (currentPosition * 100 / totalDuration)));
            customView.setProgressBar(R.id.notification_progress, 100, progressPercent, false);
            compactView.setProgressBar(R.id.notification_progress, 100, progressPercent, false);

            String currentTimeText = formatTime(currentPosition);
            String totalTimeText = formatTime(totalDuration);
            customView.setTextViewText(R.id.notification_current_time, currentTimeText);
            customView.setTextViewText(R.id.notification_total_time, totalTimeText);

            Log.d(TAG, "进度条视图更新 - 原始位置: " + currentPosition + "ms (" + (currentPosition / 1000) + "s), 总时长: "
                    + totalDuration + "ms (" + (totalDuration / 1000) + "s), 进度百分比: " + progressPercent
                    + "%, 显示时间: " + currentTimeText + "/" + totalTimeText);
        } else {
            // Only the expanded view has time text; the compact view gets just the empty bar.
            customView.setProgressBar(R.id.notification_progress, 100, 0, false);
            compactView.setProgressBar(R.id.notification_progress, 100, 0, false);
            customView.setTextViewText(R.id.notification_current_time, "00:00");
            customView.setTextViewText(R.id.notification_total_time, "00:00");
            Log.d(TAG, "进度条视图更新 - 无时长信息，设置为0");
        }
    }

    /**
     * 将毫秒格式化为 mm:ss
     */
    private String formatTime(long millis) {
        // Whole seconds only, and minutes do not wrap into hours: 125000 ms gives 02:05 and
        // 3725000 ms gives 62:05.
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Returns a new bitmap of the same size with rounded corners, or null on a recycled or empty
     * input, an exception or out of memory.
     */
    private Bitmap createRoundedBitmap(Bitmap original, float cornerRadius) {
        if (original == null || original.isRecycled()) {
            Log.w(TAG, "输入Bitmap为null或已回收");
            return null;
        }
        
        try {
            // 检查Bitmap的基本信息
            int width = original.getWidth();
            int height = original.getHeight();
            
            // Zero sizes would make createBitmap throw, so they return null early.
            if (width <= 0 || height <= 0) {
                Log.w(TAG, "Bitmap尺寸无效: " + width + "x" + height);
                return null;
            }
            
            // 创建新的Bitmap
            Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            
            // 清除画布，设置透明背景
            canvas.drawColor(android.graphics.Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(android.graphics.Color.WHITE);
            
            // 绘制圆角矩形作为遮罩
            RectF rect = new RectF(0, 0, width, height);
            // The white rounded rectangle acts only as a mask; its alpha decides where the image
            // survives.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            
            // 设置混合模式并绘制原始图片
            Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps source pixels only where the mask is opaque, which cuts the corners.
            // With density 3, the 20 dp radius from the caller becomes 60 px.
            imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(original, 0, 0, imagePaint);

            Log.d(TAG, "成功创建圆角Bitmap: " + width + "x" + height + ", 圆角: " + cornerRadius + "px");
            return rounded;
            
        } catch (Exception e) {
            Log.e(TAG, "创建圆角Bitmap失败", e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "创建圆角Bitmap内存不足", e);
            return null;
        }
    }

    /**
     * 更新播放进度（当没有播放状态变化时）
     */
    public void updatePlaybackProgress(long position, long duration) {
        // Always stores position and duration. A notification refresh happens only when the device
        // list or the manual flag applies, because only the custom layout shows a progress bar.
        long now = System.currentTimeMillis();
        Log.d(TAG, "updatePlaybackProgress调用 - position: " + (position / 1000) + "s, duration: " + (duration / 1000) + "s");
        
        // 保存当前位置和总时长
        currentPosition = position;
        totalDuration = duration;

        // 检测设备厂商，只对有问题的厂商进行特殊处理
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // Checks its own manufacturer substring list together with the manual flag; on other
        // devices the stored values are used the next time the notification is rebuilt.
        boolean needSpecialHandling = manufacturer.contains("huawei") || 
                                    manufacturer.contains("honor") || 
                                    manufacturer.contains("vivo") ||
                                    useCustomNotification; // 允许手动设置使用自定义通知

        if (needSpecialHandling) {
            // 计算进度百分比
            int progressPercent = totalDuration > 0 ? (int) (currentPosition * 100 / totalDuration) : 0;
            
            // 节流机制：仅在进度百分比变化或距离上次更新超过500ms时才更新通知
            boolean shouldUpdate = (lastProgressUpdateTime == 0) || 
                                   (progressPercent != lastProgressPercent) || 
                                   ((now - lastProgressUpdateTime) >= 500);
            
            // A refresh runs on the first call, on a change in whole percent, or after at least
            // 500 ms. For example, 25% then 25% 200 ms later is skipped, while 26% is refreshed at
            // once.
            Log.d(TAG, "进度更新检查 - 当前进度: " + progressPercent + "%, 上次进度: " + lastProgressPercent + 
                  "%, 时间间隔: " + (now - lastProgressUpdateTime) + "ms, 是否更新: " + shouldUpdate);

            // Both throttle fields are recorded before the rebuild, so a rebuild that fails is not
            // retried until the next change.
            if (shouldUpdate) {
                lastProgressUpdateTime = now;
                lastProgressPercent = progressPercent;
                updateNotification();
            }
        }
    }

    /**
     * 强制更新进度条（跳过节流）
     */
    public void forceUpdateProgress(long position, long duration) {
        // Clearing the throttle also makes the next updatePlaybackProgress call refresh, whatever
        // its percent.
        Log.d(TAG, "强制更新进度 - position: " + (position / 1000) + "s, duration: " + (duration / 1000) + "s");
        
        currentPosition = position;
        totalDuration = duration;

        // 重置节流状态，强制更新
        lastProgressUpdateTime = 0;
        // Setting -1 guarantees a mismatch with any real percent.
        lastProgressPercent = -1;

        // 仅对需要特殊处理的设备更新通知
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // The notification is rebuilt here only for devices that show the custom progress bar, or
        // when the manual flag is set.
        boolean needSpecialHandling = manufacturer.contains("huawei") || 
                                    manufacturer.contains("honor") || 
                                    manufacturer.contains("vivo") ||
                                    useCustomNotification;

        if (needSpecialHandling) {
            updateNotification();
        }
    }

    /**
     * 获取进度条相关信息（用于调试）
     */
    public String getProgressInfo() {
        // Returns a text summary with the same unclamped percent that the throttle uses.
        int progressPercent = totalDuration > 0 ? (int) (currentPosition * 100 / totalDuration) : 0;
        long timeSinceLastUpdate = System.currentTimeMillis() - lastProgressUpdateTime;
        
        return String.format("当前位置: %ds, 总时长: %ds, 进度: %d%%, 上次更新: %dms前", 
                currentPosition / 1000, totalDuration / 1000, progressPercent, timeSinceLastUpdate);
    }

    /**
     * 重置进度更新状态
     */
    public void resetProgressState() {
        // Clears position, duration and throttle, so the next custom notification shows an empty
        // bar and 00:00 until new progress arrives.
        Log.d(TAG, "重置进度更新状态");
        lastProgressUpdateTime = 0;
        lastProgressPercent = -1;
        currentPosition = 0;
        totalDuration = 0;
    }

    /**
     * Falls back to an empty Intent when the package has no launcher entry.
     */
    private Intent launchIntent() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        return intent != null ? intent : new Intent();
    }

    /**
     * 设置媒体播放通知所点击跳转的Activity
     * @param activityClass 要跳转到的Activity类
     */
    public void setTargetActivityClass(Class<?> activityClass) {
        // Rebuilds the notification so its tap intent uses the new class. Passing null returns to
        // the app's launch activity.
        this.targetActivityClass = activityClass;
        // 更新通知意图
        updateNotification();
    }

    /**
     * 设置通知动作，处理来自通知栏按钮的事件
     */
    private void setupCustomNotificationActions(RemoteViews customView, RemoteViews compactView) {
        // 上一首
        Intent prevIntent = new Intent(this, MediaSessionService.class);
        // The expanded view is the only one that gets previous and next click targets.
        prevIntent.setAction("ACTION_PREVIOUS");
        PendingIntent prevPendingIntent = PendingIntent.getService(this, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        customView.setOnClickPendingIntent(R.id.notification_prev, prevPendingIntent);

        // 播放/暂停
        Intent playPauseIntent = new Intent(this, MediaSessionService.class);
        // Reads the session state directly. This is safe only because updateNotification has
        // already returned when that state is null.
        boolean isPlaying = mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
        playPauseIntent.setAction(isPlaying ? "ACTION_PAUSE" : "ACTION_PLAY");
        PendingIntent playPausePendingIntent = PendingIntent.getService(this, 1, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        customView.setOnClickPendingIntent(R.id.notification_play_pause, playPausePendingIntent);
        // Both views share one PendingIntent, so a tap in either layout sends the same action.
        compactView.setOnClickPendingIntent(R.id.notification_play_pause, playPausePendingIntent);

        // 下一首
        Intent nextIntent = new Intent(this, MediaSessionService.class);
        nextIntent.setAction("ACTION_NEXT");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Uses the same request codes as addNotificationActions, so both notification styles
        // update the same three PendingIntents.
        customView.setOnClickPendingIntent(R.id.notification_next, nextPendingIntent);
    }

    /**
     * 设置是否使用自定义通知布局
     */
    public void setUseCustomNotification(boolean useCustom) {
        // Rebuilds right away, so the flag switches the layout without waiting for the next state
        // or progress update.
        this.useCustomNotification = useCustom;
        Log.d(TAG, "设置自定义通知布局: " + useCustom);
        updateNotification(); // 立即更新通知
    }

    /**
     * 获取当前是否使用自定义通知布局
     */
    public boolean isUsingCustomNotification() {
        // Returns only the manual flag; a device chosen by manufacturer may use the custom layout
        // even when this returns false.
        return useCustomNotification;
    }

    /**
     * 创建跑马灯文本（简化实现）
     */
    private String createMarqueeText(String originalText) {
        // 用分隔符将文本重复三次
        String result = originalText + "  •  " + originalText + "  •  " + originalText;
        // Repeats the text three times with a bullet separator, so a short title still becomes
        // long enough to scroll.
        Log.d(TAG, "创建跑马灯文本: " + originalText + " -> 长度: " + result.length());
        return result;
    }

    /**
     * 处理自定义通知按钮点击
     */
    private void handleCustomNotificationAction(String action) {
        // Reached from onStartCommand for any intent that has an action, so unrelated actions end
        // in the default branch.
        Log.d(TAG, "处理通知栏按钮点击: " + action);
        
        // Without a registered callback the button press is lost; nothing is queued for later.
        if (playbackCallback == null) {
            Log.w(TAG, "PlaybackCallback为空，无法处理按钮点击");
            return;
        }

        // The action strings must match the ones set in addNotificationActions and
        // setupCustomNotificationActions; these presses bypass the session callback and change no
        // session state.
        switch (action) {
            case "ACTION_PREVIOUS":
                Log.d(TAG, "执行上一曲操作");
                playbackCallback.onSkipToPrevious();
                break;
            case "ACTION_PLAY":
                Log.d(TAG, "执行播放操作");
                playbackCallback.onPlay();
                break;
            case "ACTION_PAUSE":
                Log.d(TAG, "执行暂停操作");
                playbackCallback.onPause();
                break;
            case "ACTION_NEXT":
                Log.d(TAG, "执行下一曲操作");
                playbackCallback.onSkipToNext();
                break;
            default:
                Log.d(TAG, "未知操作: " + action);
                break;
        }
    }
}
