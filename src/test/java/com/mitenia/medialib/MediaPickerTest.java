package com.mitenia.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.IdRes;

import com.mitenia.medialib.utils.MediaPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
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
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                for (Object[] row : sRows) {
                    cursor.addRow(row);
                }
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
        MediaStoreProvider.sRows.add(new Object[]{id, file.getAbsolutePath(), name, 1000 - id});
        return file.getAbsolutePath();
    }

    @Test
    public void theAlbumListsTheStoresPicturesAndHandsBackTheMarkedOnesUpToTheMaximum() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File camera = new File(page.getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        String first = picture(camera, "a.jpg", 1);
        String second = picture(camera, "b.jpg", 2);
        picture(camera, "c.jpg", 3);
        List<List<String>> answers = new ArrayList<>();

        MediaPicker.get(page).showCamera(false).setSelectMode(1).setMaxCount(2).setMediaType(1)
                .setListener(answers::add).jump();
        Intent opened = shadowOf(page).getNextStartedActivity();
        MultiImageSelectorActivity album =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, opened).setup().get();
        RecyclerView grid = album.findViewById(IdRes.rv_grid);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() < 3) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 3; i++) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 2000);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多只能选择 2 张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) album.findViewById(IdRes.commit)).getText().toString());
        album.findViewById(IdRes.commit).performClick();

        assertEquals(Arrays.asList(Arrays.asList(first, second)), answers);
        assertTrue(album.isFinishing());
    }
}
