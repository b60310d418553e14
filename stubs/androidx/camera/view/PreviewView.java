/*
 * Stand-in for CameraX's preview view (androidx.camera, a device library no registry here serves):
 * the view a camera preview shows in. No camera streams here, so it shows nothing and has no frame
 * to give.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider mSurfaceProvider = new Preview.SurfaceProvider() { };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }

    /** The frame on show, or null while no preview is streaming. */
    @Nullable
    public Bitmap getBitmap() {
        return null;
    }
}
