/*
 * Stand-in for CameraX's recording events (androidx.camera, a device library no registry here
 * serves): a recording sends Start when it begins and Finalize when it has ended; Status, Pause and
 * Resume are the other kinds of event a listener tells apart. A Finalize tells whether the take
 * ended in an error.
 */
package androidx.camera.video;

import androidx.annotation.NonNull;

public abstract class VideoRecordEvent {
    private final RecordingStats mRecordingStats;

    VideoRecordEvent(RecordingStats recordingStats) {
        mRecordingStats = recordingStats;
    }

    @NonNull
    public RecordingStats getRecordingStats() {
        return mRecordingStats;
    }

    public static final class Start extends VideoRecordEvent {
        Start(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Status extends VideoRecordEvent {
        Status(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Pause extends VideoRecordEvent {
        Pause(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Resume extends VideoRecordEvent {
        Resume(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        private final OutputResults mOutputResults;
        private final int mError;

        /** error is 0 when the take was saved, else the cause that ended it. */
        Finalize(RecordingStats stats, OutputResults outputResults, int error) {
            super(stats);
            mOutputResults = outputResults;
            mError = error;
        }

        public boolean hasError() {
            return mError != 0;
        }

        public int getError() {
            return mError;
        }

        @NonNull
        public OutputResults getOutputResults() {
            return mOutputResults;
        }
    }
}
