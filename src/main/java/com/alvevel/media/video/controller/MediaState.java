package com.alvevel.media.video.controller;

/**
 * The player's states, as VideoProxy tracks them. The index follows the order a source goes
 * through, from IDEL to PLAYBACKCOMPLETED; ERROR and END lie below every other state, so a failed
 * or released player counts neither as set up nor as prepared.
 */
public enum MediaState {
    IDEL(0), INITIALIZED(1), PREPARIING(2), PREPARED(3), STRARED(4), PAUSED(5), STOPPED(6),
    PLAYBACKCOMPLETED(7), ERROR(-1), END(-2);

    private final int index;

    MediaState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
