/*
 * Stand-in for CameraX's recording events (androidx.camera, a device library no registry here
 * serves): a recording sends Start when it begins and Finalize when it has ended; Status, Pause and
 * Resume are the other kinds of event a listener tells apart.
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

        Finalize(RecordingStats stats, OutputResults outputResults) {
            super(stats);
            mOutputResults = outputResults;
        }

        @NonNull
        public OutputResults getOutputResults() {
            return mOutputResults;
        }
    }
}
