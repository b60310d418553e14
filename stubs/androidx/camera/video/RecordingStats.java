/*
 * Stand-in for CameraX's recording statistics (androidx.camera, a device library no registry here
 * serves).
 */
package androidx.camera.video;

public final class RecordingStats {
    private final long mRecordedDurationNanos;
    private final long mNumBytesRecorded;

    RecordingStats(long recordedDurationNanos, long numBytesRecorded) {
        mRecordedDurationNanos = recordedDurationNanos;
        mNumBytesRecorded = numBytesRecorded;
    }

    public long getRecordedDurationNanos() {
        return mRecordedDurationNanos;
    }

    public long getNumBytesRecorded() {
        return mNumBytesRecorded;
    }
}
