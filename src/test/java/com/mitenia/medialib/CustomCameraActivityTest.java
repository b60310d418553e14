/*
 * Opens the custom camera screen with external storage mounted and presses the record button
 * twice, once to start a take and once to stop it. The test checks the controls during and after
 * recording, that the temp file stays the same, and where that file lives. It also checks the
 * result handed back when the finish button is pressed.
 */
package com.mitenia.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.config.IdRes;

import com.mitenia.medialib.utils.TempFileHolder;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCameraActivityTest {

    @Test
    public void aTakeStartedAndStoppedOnTheRecordButtonIsKeptForTheCaller() {
        // Marked mounted so the take can be written under the app's external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        CustomCameraActivity screen = Robolectric.buildActivity(CustomCameraActivity.class,
                new Intent(context, CustomCameraActivity.class)).setup().get();
        View record = screen.findViewById(IdRes.btn_record);
        // The button's ring runs on Choreographer frames, which idle() would run to the time limit:
        // held, a frame comes only when the clock is moved, and a few frames move it 0.1 s.
        ShadowChoreographer.setPaused(true);
        File take;
        try {
            // The first click starts recording: the switch-camera button goes invisible and the
            // finish container stays gone.
            record.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.INVISIBLE, screen.findViewById(IdRes.btn_switch_camera).getVisibility());
            assertEquals(View.GONE, screen.findViewById(IdRes.fl_finish_Container).getVisibility());
            // The file set by starting the take, compared after stopping.
            take = TempFileHolder.mTmpFile;
            record.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            assertEquals(View.VISIBLE, screen.findViewById(IdRes.fl_finish_Container).getVisibility());
            // Stopping must keep the same file, not open a new one.
            assertSame(take, TempFileHolder.mTmpFile);
        } finally {
            // In finally, so a failed assertion does not leave Choreographer paused for later
            // tests in the same process.
            ShadowChoreographer.setPaused(false);
        }
        assertTrue(take.isFile());
        // The take sits in ReadingCamp/video under the app's external files folder.
        assertEquals(new File(context.getExternalFilesDir(null), "ReadingCamp/video"), take.getParentFile());
        screen.findViewById(IdRes.btn_finish_record).performClick();
        // Finishing returns RESULT_OK with the is_from_custom_camera flag set.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("is_from_custom_camera", false));
    }
}
