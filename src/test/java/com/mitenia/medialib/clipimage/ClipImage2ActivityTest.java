/*
 * Writes a 1600×900 PNG to the cache, opens the crop screen on it, presses commit, and waits for
 * the screen to finish. The output path in the result intent must decode to a bitmap as wide as
 * 85% of the screen width, with a height three quarters of that width.
 */
package com.mitenia.medialib.clipimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import app.config.IdRes;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipImage2ActivityTest {

    @Test
    public void commitHandsBackThePictureInsideTheFrameAtTheFramesSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ClipImage2Activity.class)
                .putExtra(ClipImage2Activity.TEMP_FILE_PATH, file.getPath());
        ClipImage2Activity screen = Robolectric.buildActivity(ClipImage2Activity.class, intent).setup().get();
        // Runs the main looper's posted tasks before commit is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(IdRes.commit).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Cropping finishes asynchronously, so the loop polls until the screen is finishing.
        while (!screen.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bitmap crop = BitmapFactory.decodeFile(
                shadowOf(screen).getResultIntent().getStringExtra(ClipImage2Activity.OUTPUT_PATH));
        // The float product is cut to an int. On a 320 px wide screen, 0.85 × 320 gives 272, and
        // the height check then expects 272 × 3 / 4 = 204.
        int width = (int) (0.85F * context.getResources().getDisplayMetrics().widthPixels);
        assertEquals(width, crop.getWidth());
        assertEquals((int) (width * 3.0F / 4.0F), crop.getHeight());
    }
}
