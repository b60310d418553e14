/*
 * Stand-in for CameraX's video quality (androidx.camera, a device library no registry here
 * serves).
 */
package androidx.camera.video;

public final class Quality {
    /** 480p (720 x 480 or 640 x 480). */
    public static final Quality SD = new Quality();

    private Quality() {
    }
}
