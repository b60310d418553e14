/*
 * Maps a CameraX video recording event to a short display label, with a fallback label for
 * unlisted event types.
 */
package com.mitenia.medialib

import androidx.camera.video.VideoRecordEvent

fun VideoRecordEvent.getName(): String {
    // Any other event subclass, including unlisted ones, falls through to the "Error(Unknown)"
    // label.
    return when (this) {
        is VideoRecordEvent.Status -> "Status"
        is VideoRecordEvent.Start -> "Started"
        is VideoRecordEvent.Finalize -> "Finalized"
        is VideoRecordEvent.Pause -> "Paused"
        is VideoRecordEvent.Resume -> "Resumed"
        else -> "Error(Unknown)"
    }
}
