package com.alvevel.business.widget.voice;

/**
 * 控制语音播放功能监听
 */
public interface VoiceActionListener {
    /**
     * 控制语音播放
     *
     * @param voiceItem            控制播放的播放项目
     * @param voicePlayerAction    控制播放的播放行为
     */
    void onAction(VoiceItem voiceItem, VoicePlayerAction voicePlayerAction);
}
