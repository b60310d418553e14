/*
 * Contract for a progress view that shows a playback fraction and reports user drags.
 */
package com.alvevel.media.video.ui;

public interface VideoProgressController {

    void setOnDragProgressListener(PlayProgressView.DragProgressListener listener);

    void setProgress(float percent);
}
