/*
 * Stand-in for CameraX's pending recording (androidx.camera, a device library no registry here
 * serves): a recording prepared with its output, started with the listener of its events.
 */
package androidx.camera.video;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder mRecorder;
    private final FileOutputOptions mOptions;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        mRecorder = recorder;
        mOptions = options;
    }

    /** Starts the recording; its events reach the listener through the executor. */
    @NonNull
    public Recording start(@NonNull Executor executor, @NonNull Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(mRecorder, mOptions, executor, listener);
        mRecorder.setActive(recording);
        recording.begin();
        return recording;
    }
}
