/*
 * Stand-in for CameraX's video capture use case (androidx.camera, a device library no registry
 * here serves): binds a recorder to the camera; when it is unbound, a recording in progress ends.
 */
package androidx.camera.video;

import androidx.annotation.NonNull;
import androidx.camera.core.UseCase;

public final class VideoCapture<T> extends UseCase {
    private final T mOutput;

    private VideoCapture(T output) {
        mOutput = output;
    }

    @NonNull
    public static <T> VideoCapture<T> withOutput(@NonNull T output) {
        return new VideoCapture<>(output);
    }

    @NonNull
    public T getOutput() {
        return mOutput;
    }

    @Override
    public void onUnbind() {
        if (mOutput instanceof Recorder) {
            ((Recorder) mOutput).stopActive();
        }
    }
}
