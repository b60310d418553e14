/*
 * Callback receiving a playback position and a duration, both in milliseconds.
 */
package com.alvevel.base.widget;

public interface PlayProgressCallback {

    public void onPlayProgress(int currentMills, int durationMills);
}
