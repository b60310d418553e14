package com.alvevel.business.widget.voice;

/**
 * 语音播放回调
 */
public interface OnVoicePlayerActionListener {

}
