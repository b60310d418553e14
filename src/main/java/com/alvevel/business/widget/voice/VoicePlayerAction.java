/*
 * Four constant playback commands, declared without fields or behaviour.
 */
package com.alvevel.business.widget.voice;

/**
 * 语音播放动作
 *
 */
public enum VoicePlayerAction {
    kStart,
    kPause,
    kContinue,
    kStop
}
