package com.alvevel.media.video.controller;

// 视频播放器回调
public interface PlayerControlListener {
    /**
     * Lock changes arrive as one callback whose flag carries the lock state, not as separate lock
     * and unlock methods.
     */
    void onLockScreen(boolean isLock);//锁屏

    void onClose();//关闭

    void onLandScreen();//横屏

    // 倍速播放
    void onSpeed(float speed);

    // 快进
    void onFast();

    // 快退
    void onSlow();

    // 进度调整
    void onDrag(float pos);

    // 截屏
    void onScreenCapture();

    // 全屏
    void onFullScreen();

    void onClickPauseOrPlay(boolean ispause);
    // 设置清晰度播放
    void onResolution(String url);

    void onPicInPicture();
    }
