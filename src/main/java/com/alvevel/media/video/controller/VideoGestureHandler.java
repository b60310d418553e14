/*
 * Turns touches on the root view into player actions: a press is held back for 300 ms so that a
 * second nearby press can toggle play/pause instead, while a drag in landscape, unlocked mode is
 * classified once by its first clear direction and then drives seeking, volume or window
 * brightness. initGesture must be called before touches arrive, since it installs the listener and
 * fetches the audio manager that the down branch reads. Each down records the start point, volume
 * and brightness, and every later move is measured from those values rather than from the previous
 * move. Cancel clears the start point and any pending tap.
 */
package com.alvevel.media.video.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvevel.media.video.ui.AbstractControlView;

// 手势处理封装
public class VideoGestureHandler{
    private Activity activity;
    private View rootView;
    private AbstractControlView vgController;
    private VideoProxy mVideoProxy;
    private TextureView videoView;
    private AudioManager mAudioManager;
    /**
     * Highest music stream index, read once in initAudioManager; it caps the volume gesture and
     * scales its step size.
     */
    private int mMaxVolume;

    // 手势相关变量
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_VOLUME = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_PROGRESS = 3;

    /**
     * Set on the first move that passes the direction test and kept until the next down, so a
     * slide that drifts sideways keeps adjusting the same setting.
     */
    private int mGestureType = GESTURE_NONE;
    private float mDownX;
    private float mDownY;

    private int mCurrentVolume;
    /**
     * Negative means not yet read; afterwards it holds the last brightness applied by a slide, so
     * later downs start from that value instead of rereading the window.
     */
    private float mBrightness = -1;
    // Position and brightness when the slide began; each move offsets these by its distance.
    private int mDownPosition;
    private float mDownBrightness;

    // 滑动状态标记
    private boolean isSliding = false;

    // 双击检测相关变量
    private float mLastClickX = -1;
    private float mLastClickY = -1;
    /**
     * Zero means no earlier press is waiting to be paired into a double click.
     */
    private long mLastClickTime = 0;

    /**
     * Milliseconds, used both as the double-click limit and as the delay before a single tap is
     * reported.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;


    public VideoGestureHandler(Activity activity, View root, AbstractControlView controller,
                               VideoProxy videoProxy, TextureView videoView) {
        this.activity = activity;
        this.rootView = root;
        this.vgController = controller;
        this.mVideoProxy = videoProxy;
        this.videoView = videoView;
    }

    // 初始化手势处理
    @SuppressLint("ClickableViewAccessibility")
    public void initGesture() {    
        // 处理全局触摸事件，而不仅仅是点击
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchEvent(event);
            }
        });
        initAudioManager();
    }

    // 初始化音频管理器
    private void initAudioManager() {
        if (activity != null) {
            // 音频管理器
            mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 处理触摸事件，包括点击、双击和滑动
     */
    private boolean handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // Used only to decide which side of the screen a vertical slide began on.
        int width = metrics.widthPixels;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 检测双击
                float currentX = event.getX();
                float currentY = event.getY();
                long currentTime = System.currentTimeMillis();

                if (mLastClickTime != 0) {
                    // Example: a press at (100,200) at t=1000 ms and another at (120,210) at
                    // t=1250 give 250 < 300 and offsets of 20 and 10, both under 50, so the second
                    // press toggles playback; the same press at t=1400 would start a new single
                    // tap.
                    if (currentTime - mLastClickTime < DOUBLE_CLICK_TIME_DELTA
                            && Math.abs(currentX - mLastClickX) < 50 && Math.abs(currentY - mLastClickY) < 50) {
                        // 检测到双击，切换播放/暂停状态
                        mIsDoubleClick = true;
                        togglePlayPause();
                        mHandler.removeCallbacks(mSingleTapRunnable);
                        // Clearing the time makes a third quick press start a new pair rather than
                        // toggle again.
                        mLastClickTime = 0;
                        return true;
                    }
                    // A press too slow or too far to pair drops the earlier pending tap, so only
                    // the newest press can report a single tap.
                    mHandler.removeCallbacks(mSingleTapRunnable);
                }

                mIsDoubleClick = false;
                mLastClickX = currentX;
                mLastClickY = currentY;
                mLastClickTime = currentTime;

                // 延迟执行单击事件，以便检测双击
                mHandler.postDelayed(mSingleTapRunnable, DOUBLE_CLICK_TIME_DELTA);

                // 保存初始位置
                mDownX = event.getX();
                mDownY = event.getY();
                mGestureType = GESTURE_NONE;
                isSliding = false;


                // 确保只在横屏状态下和非锁定状态下才处理手势
                if (!vgController.getLand() || vgController.getIsLock()) {
                    return true; // 不处理手势
                }


                // 初始化音量和亮度
                mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (mBrightness < 0) {
                    mBrightness = getScreenBrightness();
                    // A window that leaves brightness to the system reports a negative value, so
                    // 0.5 is used as the starting point.
                    if (mBrightness <= 0.00f) {
                        mBrightness = 0.5f;
                    }
                }
                mDownBrightness = mBrightness;
                break;


            case MotionEvent.ACTION_MOVE:
                 // 双击事件直接返回，不处理滑动
                if (mIsDoubleClick) {
                    return true;
                }

                // 确保只在横屏状态下和非锁定状态下才处理滑动手势
                if (!vgController.getLand() || vgController.getIsLock()) {
                    return true;
                }

                // Cancel sets the start point to -1, so moves arriving after it without a fresh
                // down are ignored.
                if (mDownX == -1 || mDownY == -1) {
                    return true;
                }

                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                float absDeltaX = Math.abs(dx);
                float absDeltaY = Math.abs(dy);

                // 确定手势类型
                if (mGestureType == GESTURE_NONE) {
                    // 检测滑动方向
                    if (absDeltaX >= 20 && absDeltaX * 2 > absDeltaY) {
                        // 水平滑动：调整进度
                        mGestureType = GESTURE_PROGRESS;
                        // Captured once, so each later move seeks relative to where the slide
                        // began.
                        mDownPosition = mVideoProxy.getCurrentPosition();
                        isSliding = true;
                        // 显示控制界面
                        showControllerView();
                    } else if (absDeltaY >= 20 && absDeltaY * 2 > absDeltaX) {
                        // 垂直滑动：根据位置确定是调整音量还是亮度

                        // 右侧区域：音量调节
                        if (mDownX > width * 0.6f) {
                            mGestureType = GESTURE_VOLUME;
                            isSliding = true;
                        }
                        // 左侧区域：亮度调节
                        else if (mDownX < width * 0.4f) {
                            mGestureType = GESTURE_BRIGHTNESS;
                            isSliding = true;
                        }
                    }
                }

                // 根据手势类型处理滑动事件
                if (mGestureType == GESTURE_PROGRESS) {
                    // 处理进度手势
                    handleProgressGesture(dx);
                } else if (mGestureType == GESTURE_VOLUME) {
                    // 处理音量手势
                    handleVolumeGesture(dy);
                } else if (mGestureType == GESTURE_BRIGHTNESS) {
                    // 处理亮度手势
                    handleBrightnessGesture(dy);
                }

                return true;

            case MotionEvent.ACTION_CANCEL:
                mDownX = -1;
                mDownY = -1;
                mLastClickTime = 0;
                mHandler.removeCallbacks(mSingleTapRunnable);
                return false;
            default:
                break;
        }
        return true;
    }

    // 切换播放/暂停状态
    private void togglePlayPause() {
        // Double clicks in portrait or locked mode are consumed but change nothing.
        if (mVideoProxy != null && mVideoProxy.isPrepared()) {
            // 确保只在横屏模式下才能双击暂停/播放
            if (vgController.getLand() && !vgController.getIsLock()) {
                if (mVideoProxy.isPlaying()) {
                    mVideoProxy.pause();
                } else {
                    mVideoProxy.start();
                }
            }
        }
    }

    // 处理进度手势
    private void handleProgressGesture(float dx) {
        // Horizontal slides are ignored while the video is paused.
        if (mVideoProxy == null || !mVideoProxy.isPrepared() || !mVideoProxy.isPlaying()) {
            return;
        }

        // Example: duration 600000 ms, view width 1000 px and dx=200 give 200*600000/1000/25 =
        // 4800 ms added to the start position, clamped to 0..600000.
        int totalDuration = mVideoProxy.getDuration();
        int currentPosition = mVideoProxy.getCurrentPosition();

        // 计算手势可以调整的时长：屏幕宽度对应视频总时长的1/25，根据手势移动比例快进或者快退
        // 这里可以根据实际需要调整比例
        float gestureDuration = dx * totalDuration / videoView.getWidth() / 25f;

        // 计算目标位置
        int targetPosition = (int) gestureDuration + mDownPosition;
        // 确保目标位置在有效范围内
        targetPosition = Math.max(0, Math.min(totalDuration, targetPosition));

        // Seeking only on a jump of more than a second keeps small finger jitter from issuing a
        // stream of seeks.
        if (Math.abs(targetPosition - currentPosition) > 1000) { // 至少要调整1秒才执行
            mVideoProxy.seekTo(targetPosition);
        }
    }

    // 处理音量手势
    private void handleVolumeGesture(float dy) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // 根据手指移动的相对屏幕比例计算音量变化
        float volumePercent = -dy / metrics.heightPixels;
        // Example: height 1000 px, max 15, start volume 5, upward slide dy=-100: 0.1*15*3 = 4.5,
        // truncated to 4, gives 9; a third of the screen height spans the full range.
        int newVolume = mCurrentVolume + (int) (volumePercent * mMaxVolume * 3);

        // 确保音量在有效范围内
        newVolume = Math.min(mMaxVolume, newVolume);
        newVolume = Math.max(0, newVolume);

        // 设置新的音量
        if (newVolume != mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        }
    }

    // 处理亮度手势
    private void handleBrightnessGesture(float dy) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        // 根据手指移动的相对屏幕比例计算亮度变化
        float brightnessPercent = -dy / metrics.heightPixels;
        // A slide over the full screen height changes brightness by 1.0 from the level at the
        // down.
        float newBrightness = mDownBrightness + brightnessPercent;

        // 确保亮度在有效范围内
        newBrightness = Math.min(1.0f, newBrightness);
        // The floor of 0.01 keeps a slide from dimming the window to zero.
        newBrightness = Math.max(0.01f, newBrightness);

        // 只有当亮度变化足够大时才设置新的亮度，避免频繁调用
        if (Math.abs(newBrightness - mBrightness) > 0.01f) {
            mBrightness = newBrightness;
            setScreenBrightness(newBrightness);
        }
    }

    // 显示控制界面
    private void showControllerView() {
        if (!vgController.getIsLock() && vgController.getLand()) {
            vgController.hideOrShowSeekBar(AbstractControlView.SEEK_BAR_SHOW); // 显示控制条
        }
    }

    // 获取屏幕亮度
    private float getScreenBrightness() {
        if (activity == null) {
            return 0.5f;
        }
        return activity.getWindow().getAttributes().screenBrightness;
    }

    // 设置屏幕亮度
    private void setScreenBrightness(float brightness) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // Editing the layout params alone has no effect; setAttributes is what applies the new
        // brightness to the window.
        window.setAttributes(lp);
    }

    // 处理手势事件的Handler
    private Handler mHandler = new Handler();
    private boolean mIsDoubleClick = false;

    // 单击事件Runnable
    private Runnable mSingleTapRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 300 ms after a press, and is skipped if a slide began in the meantime or the
            // press turned into a double click.
            if (vgController != null && !mIsDoubleClick && !isSliding) {
                vgController.onVideoClick();
            }
        }
    };
}
