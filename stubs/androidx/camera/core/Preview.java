/*
 * Stand-in for CameraX's preview use case (androidx.camera, a device library no registry here
 * serves): it shows a camera's frames on the surface its provider gives. There is no camera here,
 * so no frames come and no surface is asked for.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Gives the preview a surface to draw on (a `PreviewView`). */
    public interface SurfaceProvider {
    }

    private final int mTargetAspectRatio;
    private SurfaceProvider mSurfaceProvider;

    private Preview(int targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private int mTargetAspectRatio;

        /** 0 is 4:3, 1 is 16:9. */
        public Builder setTargetAspectRatio(int aspectRatio) {
            mTargetAspectRatio = aspectRatio;
            return this;
        }

        public Preview build() {
            return new Preview(mTargetAspectRatio);
        }
    }
}
