/*
 * Stand-in for CameraX's file output options (androidx.camera, a device library no registry here
 * serves): the file a recording is written to.
 */
package androidx.camera.video;

import androidx.annotation.NonNull;

import java.io.File;

public final class FileOutputOptions {
    private final File mFile;

    private FileOutputOptions(File file) {
        mFile = file;
    }

    @NonNull
    public File getFile() {
        return mFile;
    }

    public static final class Builder {
        private final File mFile;

        public Builder(@NonNull File file) {
            mFile = file;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(mFile);
        }
    }
}
