/*
 * Adds MediaStoreProvider rows for files under the app's files dir, then opens
 * SelectLocalPicturesActivity through its open route from a plain activity. The picker is built
 * from the started intent; the test waits for the grid adapter to reach the expected tile count,
 * then taps the tile after the camera tile. The result intent's picture list must hold only the
 * tapped path, both with a one-picture limit and with a limit of 0.
 */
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
    /**
     * Adds the row to the provider's shared sRows and returns the file's path, so tests can
     * compare it with the picked picture. The third column is 1000 + id, giving 1001 and 1002 for
     * ids 1 and 2.
     */
    private static String picture(File dir, String name, long id) throws Exception {
        String path = MediaStoreProvider.file(dir, name);
        MediaStoreProvider.sRows.add(new Object[]{id, path, 1000 + id, 7, "Camera", "image/jpeg"});
        return path;
    }

    /** Opens the picker with that limit, waits for its tiles, and taps the newest picture. */
    private static SelectLocalPicturesActivity tapNewest(Activity from, int selectCount, int tiles) throws Exception {
        // No confirm step, so a tap hands the picture back at once instead of waiting for a
        // confirmation.
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = selectCount;
        option.bNeedConfirmSelect = false;
        SelectLocalPicturesActivity.open(from, option, 1000);
        // open only starts an intent from the caller. The picker is built from that intent, so it
        // receives the option and request code 1000.
        Intent opened = shadowOf(from).getNextStartedActivity();
        SelectLocalPicturesActivity picker =
                Robolectric.buildActivity(SelectLocalPicturesActivity.class, opened).setup().get();
        GridView grid = picker.findViewById(IdRes.viewPictures);
        long end = System.currentTimeMillis() + 10000;
        // The count includes the camera tile: two pictures wait for 3 tiles, one picture for 2.
        // Pictures load asynchronously, hence the looper idling until the deadline.
        while (grid.getAdapter().getCount() < tiles) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The camera tile comes first, then the pictures, newest first.
        grid.getAdapter().getView(1, null, grid).performClick();
        return picker;
    }

    private static ArrayList<LoadPictureTask.Picture> picked(SelectLocalPicturesActivity picker) {
        // An unchecked cast of the serializable extra back to the list type the picker puts there.
        return (ArrayList<LoadPictureTask.Picture>)
                shadowOf(picker).getResultIntent().getSerializableExtra(SelectLocalPicturesActivity.kKeySelectedPictures);
    }

    @Test
    public void thePickerHandsBackThePictureTapped() throws Exception {
        // The provider has to be installed before the picker opens, so that its query sees the
        // rows added below.
        MediaStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File camera = new File(from.getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        picture(camera, "a.jpg", 1);
        String newest = picture(camera, "b.jpg", 2);

        // Limit 1 with two pictures plus the camera tile gives 3 tiles.
        SelectLocalPicturesActivity picker = tapNewest(from, 1, 3);

        assertTrue(picker.isFinishing());
        // RESULT_OK together with a finishing picker shows the single tap completed the selection.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, picked(picker).size());
        assertEquals(newest, picked(picker).get(0).getPath());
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

        // A limit of 0 still hands back the one tapped picture, because no confirm step is needed.
        SelectLocalPicturesActivity picker = tapNewest(from, 0, 2);

        assertTrue(picker.isFinishing());
        assertEquals(1, picked(picker).size());
        assertEquals(only, picked(picker).get(0).getPath());
    }
}
