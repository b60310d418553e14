/*
 * Declares the playback commands a video controller forwards to its player: play, pause, seek,
 * rate, loop mode, playlist, visibility, snapshot and fullscreen, with video data passed as
 * JsonMap.
 */
package com.alvevel.media.video.controller;

import com.obvalia.log.JsonMap;

public interface VideoControlCallback {
    void setPlayContent(int subjectId);

    void setNewsId(int subjectID, int time);

    void setSkipStart(boolean show);

    void setNewsLevel(JsonMap jsonVideos);

    void onShowVideo(JsonMap jsonVideo);

    void onHiddenPlay(boolean isPreClick);

    void onHideVideo(boolean isHide);

    void onResumeVideo();

    void onPlayVideo(JsonMap jsonVideo);

    void onPauseVideo();

    void onSeekVideo(float offset);

    void onSetPlaylist(JsonMap jsonVideos);

    void onSetRateVideo(float rate);

    /**
     * Takes a mode together with a current value, so an implementation gets both in one call.
     */
    void onSetLoopMode(int mode, int current);

    void onSnapshotVideo();

    void onEnterFullscreenVideo();

    void onExitFullscreenVideo();
}
