/*
 * Maps each VideoRecordEvent subtype to a short label for logs and status text, and any other
 * subtype to "Error(Unknown)".
 */
package com.mitenia.medialib

import androidx.camera.video.VideoRecordEvent

fun VideoRecordEvent.getName(): String {
    return when (this) {
        is VideoRecordEvent.Status -> "Status"
        is VideoRecordEvent.Start -> "Started"
        is VideoRecordEvent.Finalize -> "Finalized"
        is VideoRecordEvent.Pause -> "Paused"
        is VideoRecordEvent.Resume -> "Resumed"
        else -> "Error(Unknown)"
    }
}
