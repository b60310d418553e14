/*
 * Stand-in for CameraX's use case (androidx.camera, a device library no registry here serves):
 * what the camera provider binds to a camera.
 */
package androidx.camera.core;

public abstract class UseCase {
    /** The camera that the provider bound this use case to; it lets go of what it ran there. */
    public void onUnbind() {
    }
}
