/*
 * Names four playback events: start, pause, continue and stop.
 */
package com.alvevel.base.widget;

public enum EventType {
    kStartPlay,
    kPause,
    kContinue,
    kStopPlay,
}
