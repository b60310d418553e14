package com.alvevel.base.widget;

/**
 * Same constants in the same order as VoiceExoPlayer.EventType.
 */
public enum VoicePlayer$EventType {
    kStartPlay,
    kPause,
    kContinue,
    kStopPlay,
}
