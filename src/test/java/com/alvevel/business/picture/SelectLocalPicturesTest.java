package com.alvevel.business.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import app.config.IdRes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
    /** The device's media store, holding the pictures the test puts on the device. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> sRows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                sRows.forEach(cursor::addRow);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(File dir, String name, long id) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        MediaStoreProvider.sRows.add(
                new Object[]{id, file.getAbsolutePath(), 1000 + id, 7, "Camera", "image/jpeg"});
        return file.getAbsolutePath();
    }

    @Test
    public void thePickerHandsBackThePictureTapped() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.sRows.clear();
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
}
