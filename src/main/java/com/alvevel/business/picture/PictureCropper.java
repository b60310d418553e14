/*
 * Launches the UCrop crop screen for a square crop and reads back the cropped image URI. All
 * overloads go through the five-argument method, which builds the UCrop options: theme colours, a
 * hidden bottom control bar, no crop grid or frame, and a 1:1 aspect ratio. The result comes back
 * to the activity's onActivityResult, where getResult pulls the output URI from the intent.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import app.config.ColorRes;

public class PictureCropper {
    /**
     * Callers compare onActivityResult request codes against this constant to recognise the crop
     * result.
     */
    public static final int REQUEST_CROP = 69;

    public static void openCropActivity(Activity activity, Uri src, Uri dest) {
        // Uses a rectangular dim layer and passes 0 as the max bitmap size.
        openCropActivity(activity, src, dest, false, 0);
    }

    public static void openCropActivity(Activity activity, Uri src, Uri dest, int maxBitmapSize) {
        openCropActivity(activity, src, dest, false, maxBitmapSize);
    }

    public static void openCropActivity(Activity activity, Uri src, Uri dest, boolean circleDimmedLayer, int maxBitmapSize) {
        // The theme colour is shared by the toolbar, the status bar and the active controls.
        int color = activity.getResources().getColor(ColorRes.blue_new);
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(circleDimmedLayer);
        options.setToolbarColor(color);
        options.setToolbarWidgetColor(Color.WHITE);
        options.setStatusBarColor(color);
        options.setActiveControlsWidgetColor(color);
        options.setLogoColor(Color.BLACK);
        options.setAllowedGestures(3, 3, 3);
        options.setHideBottomControls(true);
        options.setMaxBitmapSize(maxBitmapSize);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        // The crop writes to dest; src and dest are passed to UCrop unchanged.
        UCrop.of(src, dest)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(activity);
    }

    /**
     * Returns the URI UCrop placed in the result intent.
     */
    public static Uri getResult(Intent data) {
        return UCrop.getOutput(data);
    }
}
