/*
 * Stand-in for CameraX's recording (androidx.camera, a device library no registry here serves): a
 * recording in progress into its output file. No camera is here, so nothing but the file's own
 * bytes is written; stop() closes the file and finalizes with its size and the time recorded.
 */
package androidx.camera.video;

import android.net.Uri;
import android.os.SystemClock;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class Recording {
    private final Recorder mRecorder;
    private final File mFile;
    private final Executor mExecutor;
    private final Consumer<VideoRecordEvent> mListener;
    private FileOutputStream mOut;
    private long mStartNanos;
    private boolean mStopped;

    Recording(Recorder recorder, FileOutputOptions options, Executor executor,
            Consumer<VideoRecordEvent> listener) {
        mRecorder = recorder;
        mFile = options.getFile();
        mExecutor = executor;
        mListener = listener;
    }

    void begin() {
        try {
            mOut = new FileOutputStream(mFile);
        } catch (IOException e) {
            // The output can't be written: the recording ends at once.
            mStopped = true;
            mRecorder.clearActive(this);
            send(new VideoRecordEvent.Finalize(new RecordingStats(0, 0),
                    new OutputResults(Uri.EMPTY), 1));
            return;
        }
        mStartNanos = SystemClock.elapsedRealtimeNanos();
        send(new VideoRecordEvent.Start(new RecordingStats(0, 0)));
    }

    /** Ends the recording: the file is closed and a Finalize event follows. */
    public void stop() {
        if (mStopped) {
            return;
        }
        mStopped = true;
        mRecorder.clearActive(this);
        try {
            mOut.close();
        } catch (IOException ignored) {
            // the bytes written so far are what the file holds
        }
        RecordingStats stats = new RecordingStats(
                SystemClock.elapsedRealtimeNanos() - mStartNanos, mFile.length());
        send(new VideoRecordEvent.Finalize(stats, new OutputResults(Uri.fromFile(mFile)), 0));
    }

    private void send(VideoRecordEvent event) {
        mExecutor.execute(() -> mListener.accept(event));
    }
}
