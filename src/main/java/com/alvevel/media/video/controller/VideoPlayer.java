package com.alvevel.media.video.controller;

/**
 * 定义视频播放器接口
 */
public interface VideoPlayer {
    /**
     * 开始或恢复播放。如果已经在播放，就别无作为。
     */
    void start();

    /**
     * 暂停播放。如果已经暂停，就别无作为。
     */
    void pause();

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();

    /**
     * 获取视频的总体时长
     */
    int getDuration();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 拖动到指定位置
     */
    void seekTo(int position);

}
