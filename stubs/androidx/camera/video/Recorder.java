/*
 * Stand-in for CameraX's recorder (androidx.camera, a device library no registry here serves): it
 * records one video at a time into the output that a recording is prepared with. This machine has
 * no camera, so no frames come: a recording opens its file when it starts and, when stopped, closes
 * it and finalizes with what was written and how long it ran.
 */
package androidx.camera.video;

import android.content.Context;

import androidx.annotation.NonNull;

public final class Recorder {
    private final QualitySelector mQualitySelector;
    private Recording mActive;

    private Recorder(QualitySelector qualitySelector) {
        mQualitySelector = qualitySelector;
    }

    @NonNull
    public PendingRecording prepareRecording(@NonNull Context context,
            @NonNull FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    void setActive(Recording recording) {
        if (mActive != null) {
            throw new IllegalStateException("A recording is already in progress");
        }
        mActive = recording;
    }

    void clearActive(Recording recording) {
        if (mActive == recording) {
            mActive = null;
        }
    }

    /** The camera went away: the recording in progress ends. */
    void stopActive() {
        if (mActive != null) {
            mActive.stop();
        }
    }

    public static final class Builder {
        private QualitySelector mQualitySelector = QualitySelector.from(Quality.SD);

        public Builder setQualitySelector(@NonNull QualitySelector qualitySelector) {
            mQualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(mQualitySelector);
        }
    }
}
