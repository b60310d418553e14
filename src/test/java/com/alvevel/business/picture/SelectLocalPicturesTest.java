package com.alvevel.business.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import app.config.IdRes;

import com.alvevel.yueduying.MediaStoreProvider;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local picture picker: opened by its route with an option (one picture, no confirm step, as
 * the avatar screen asks), it lists the media store's pictures and hands back the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLocalPicturesTest {
    private static String picture(File dir, String name, long id) throws Exception {
        String path = MediaStoreProvider.file(dir, name);
        MediaStoreProvider.sRows.add(new Object[]{id, path, 1000 + id, 7, "Camera", "image/jpeg"});
        return path;
    }

    @Test
    public void thePickerHandsBackThePictureTapped() throws Exception {
        MediaStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File camera = new File(from.getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        picture(camera, "a.jpg", 1);
        String newest = picture(camera, "b.jpg", 2);

        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = 1;
        option.bNeedConfirmSelect = false;
        SelectLocalPicturesActivity.open(from, option, 1000);
        Intent opened = shadowOf(from).getNextStartedActivity();
        SelectLocalPicturesActivity picker =
                Robolectric.buildActivity(SelectLocalPicturesActivity.class, opened).setup().get();
        GridView grid = picker.findViewById(IdRes.viewPictures);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getCount() < 3) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The camera tile comes first, then the pictures, newest first.
        grid.getAdapter().getView(1, null, grid).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<LoadPictureTask.Picture> picked = (ArrayList<LoadPictureTask.Picture>)
                shadowOf(picker).getResultIntent().getSerializableExtra(SelectLocalPicturesActivity.kKeySelectedPictures);
        assertEquals(1, picked.size());
        assertEquals(newest, picked.get(0).getPath());
    }

    @Test
    public void withoutALimitThePickerHandsBackThePictureTapped() throws Exception {
        MediaStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File camera = new File(from.getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        String only = picture(camera, "a.jpg", 1);

        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = 0;
        option.bNeedConfirmSelect = false;
        SelectLocalPicturesActivity.open(from, option, 1000);
        Intent opened = shadowOf(from).getNextStartedActivity();
        SelectLocalPicturesActivity picker =
                Robolectric.buildActivity(SelectLocalPicturesActivity.class, opened).setup().get();
        GridView grid = picker.findViewById(IdRes.viewPictures);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getCount() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        grid.getAdapter().getView(1, null, grid).performClick();

        assertTrue(picker.isFinishing());
        ArrayList<LoadPictureTask.Picture> picked = (ArrayList<LoadPictureTask.Picture>)
                shadowOf(picker).getResultIntent().getSerializableExtra(SelectLocalPicturesActivity.kKeySelectedPictures);
        assertEquals(1, picked.size());
        assertEquals(only, picked.get(0).getPath());
    }
}
