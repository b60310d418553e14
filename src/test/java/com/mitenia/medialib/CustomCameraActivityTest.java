package com.mitenia.medialib;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCameraActivityTest {

    @Test
    public void aTakeStartedAndStoppedOnTheRecordButtonIsKeptForTheCaller() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        CustomCameraActivity screen = Robolectric.buildActivity(CustomCameraActivity.class,
                new Intent(context, CustomCameraActivity.class)).setup().get();
        View record = screen.findViewById(IdRes.btn_record);

        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, screen.findViewById(IdRes.btn_switch_camera).getVisibility());
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.findViewById(IdRes.fl_finish_Container).getVisibility());
        File take = TempFileHolder.mTmpFile;
        assertTrue(take.isFile());
        assertEquals(new File(context.getExternalFilesDir(null), "ReadingCamp/video"), take.getParentFile());
        screen.findViewById(IdRes.btn_finish_record).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("is_from_custom_camera", false));
    }
}
