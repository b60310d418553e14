/*
 * Stand-in for CameraX's quality selector (androidx.camera, a device library no registry here
 * serves): the quality a recorder asks the camera for.
 */
package androidx.camera.video;

public final class QualitySelector {
    private final Quality mQuality;

    private QualitySelector(Quality quality) {
        mQuality = quality;
    }

    public static QualitySelector from(Quality quality) {
        return new QualitySelector(quality);
    }
}
