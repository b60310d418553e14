/*
 * Stand-in for CameraX's output results (androidx.camera, a device library no registry here
 * serves): where a finalized recording was written.
 */
package androidx.camera.video;

import android.net.Uri;

import androidx.annotation.NonNull;

public final class OutputResults {
    private final Uri mOutputUri;

    OutputResults(Uri outputUri) {
        mOutputUri = outputUri;
    }

    @NonNull
    public Uri getOutputUri() {
        return mOutputUri;
    }
}
