/*
 * Contract for a control that takes a progress value and reports drags to a listener.
 */
package com.alvevel.media.video.ui;

public interface PlayProgressControl {
    void setProgress(float progress);

    void setOnDragProgressListener(PlayProgressView.DragProgressListener listener);
}
