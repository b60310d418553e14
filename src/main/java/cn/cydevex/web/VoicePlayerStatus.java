package cn.cydevex.web;

/** Where a voice player stands. */
public enum VoicePlayerStatus {
    kIdle,
    kPreparing,
    kPlaying,
    kPause
}
