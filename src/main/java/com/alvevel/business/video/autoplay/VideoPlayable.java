package com.alvevel.business.video.autoplay;

/**
 * Item views implement this; the controller uses location[1] as the video's top in window
 * coordinates.
 */
public interface VideoPlayable {
    void playVideo();   // 播放视频
    void pauseVideo();   // 暂停视频
    int getVideoWidth();   // 获得视频宽度
    int getVideoHeight();   // 获得视频高度
    /**
     * 获取视频在window中的坐标
     * @param location 用于接收x,y坐标
     */
    void getVideoLocationInWindow(int[] location);
}
