package com.alvevel.media.video.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;

/**
 * Screenshots of the video screen: the window with the current video frame drawn where the video
 * shows, turned to the screen's orientation, saved into the gallery.
 */
public final class ScreenCaptureUtil {
    private ScreenCaptureUtil() {
    }

    public interface CaptureCallback {
        void onCaptureComplete(Bitmap bitmap);

        void onCaptureFailed(String error);
    }

    /**
     * Captures on the window's next turn, once it is laid out. A window's drawing leaves the video
     * out, so the video's own frame is drawn over its place; no frame yet is a failure.
     */
    public static void captureActivityWithVideoAsync(Activity activity, final TextureView videoView,
                                                     final CaptureCallback callback) {
        if (activity == null || videoView == null) {
            callback.onCaptureFailed("no activity or video view");
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = videoView.isAvailable() ? videoView.getBitmap() : null;
                if (frame == null || decorView.getWidth() == 0 || decorView.getHeight() == 0) {
                    callback.onCaptureFailed("no video frame");
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                decorView.draw(canvas);
                int[] videoAt = new int[2];
                int[] windowAt = new int[2];
                videoView.getLocationInWindow(videoAt);
                decorView.getLocationInWindow(windowAt);
                canvas.drawBitmap(frame, videoAt[0] - windowAt[0], videoAt[1] - windowAt[1], null);
                frame.recycle();
                callback.onCaptureComplete(bitmap);
            }
        });
    }

    /**
     * A portrait picture taken while the screen is in landscape is turned a quarter; any other is
     * given back as it is.
     */
    public static Bitmap ensureCorrectOrientation(Activity activity, Bitmap bitmap) {
        boolean land = activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (!land || bitmap.getHeight() <= bitmap.getWidth()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Adds the picture to the gallery under the given name; false if the gallery took none. */
    public static boolean saveBitmapToGallery(Activity activity, Bitmap bitmap, String fileName) {
        if (activity == null) {
            return false;
        }
        try {
            return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    fileName, null) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
