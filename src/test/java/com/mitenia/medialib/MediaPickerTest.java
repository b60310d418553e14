/*
 * Tests the picker that opens the multi-image album. Both tests install a MediaStore provider
 * backed by rows the test adds, have MediaPicker jump from a plain activity, and start the album
 * from the intent it fires. They then click grid cells after laying the RecyclerView out by hand.
 * One test selects past the maximum and commits. The other takes a photo through the camera cell
 * and recreates the album while the camera is out, so the result goes to the new instance.
 */
package com.mitenia.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.config.IdRes;

import com.alvevel.yueduying.MediaStoreProvider;
import com.mitenia.medialib.utils.MediaPicker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    /**
     * Creates the file in dir and adds a matching row to the provider: id, path, name, and 1000 -
     * id as the fourth column, so larger ids give smaller values there.
     */
    private static String picture(File dir, String name, long id) throws Exception {
        String path = MediaStoreProvider.file(dir, name);
        MediaStoreProvider.sRows.add(new Object[]{id, path, name, 1000 - id});
        return path;
    }

    @Test
    public void theAlbumListsTheStoresPicturesAndHandsBackTheMarkedOnesUpToTheMaximum() throws Exception {
        // Installed before the album queries the store.
        MediaStoreProvider.install();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File camera = new File(page.getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        String first = picture(camera, "a.jpg", 1);
        String second = picture(camera, "b.jpg", 2);
        picture(camera, "c.jpg", 3);
        List<List<String>> answers = new ArrayList<>();

        // With the camera cell hidden, grid positions 0 to 2 are the three pictures.
        MediaPicker.get(page).showCamera(false).setSelectMode(1).setMaxCount(2).setMediaType(1)
                .setListener(answers::add).jump();
        // jump starts the album from page; the test takes that intent and builds the album from
        // it.
        Intent opened = shadowOf(page).getNextStartedActivity();
        MultiImageSelectorActivity album =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, opened).setup().get();
        RecyclerView grid = album.findViewById(IdRes.rv_grid);
        long end = System.currentTimeMillis() + 10000;
        // The album loads its rows asynchronously, so the loop waits until all three reach the
        // adapter.
        while (grid.getAdapter().getItemCount() < 3) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 3; i++) {
            // Without a layout pass no view holder exists at the position, and
            // findViewHolderForAdapterPosition returns null, so each round measures and lays out
            // again.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 2000);
            // The third click goes past the maximum of 2, which produces the toast checked below
            // and leaves the count at 2/2.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多只能选择 2 张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) album.findViewById(IdRes.commit)).getText().toString());
        album.findViewById(IdRes.commit).performClick();

        // A single answer, in click order: a.jpg, then b.jpg.
        assertEquals(Arrays.asList(Arrays.asList(first, second)), answers);
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheAlbumWasRecreatedIsHandedBack() throws Exception {
        MediaStoreProvider.install();
        // FileProvider keeps the roots it first read for the process: here another test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<String>> answers = new ArrayList<>();
        // With the camera cell shown, position 0 is the camera, and clicking it starts a capture
        // for a result.
        MediaPicker.get(page).showCamera(true).setSelectMode(0).setMaxCount(1).setMediaType(1)
                .setListener(answers::add).jump();
        ActivityController<MultiImageSelectorActivity> album =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        RecyclerView grid = album.get().findViewById(IdRes.rv_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The capture intent carries EXTRA_OUTPUT, the uri the camera is to write into.
        ShadowActivity.IntentForResult capture = shadowOf(album.get()).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The album is recreated while the camera is open; then the camera writes the photo.
        album.recreate();
        // Creates an empty file in the cache folder under the uri's last path segment, where the
        // camera would have written the photo.
        File photo = new File(page.getCacheDir(), output.getLastPathSegment());
        assertTrue(photo.createNewFile());
        // The result goes to the new instance with null data, so it can only find the photo
        // through the output it carried over.
        album.get().onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

        // Handed back as a one-element list holding the photo's absolute path.
        assertEquals(Collections.singletonList(Collections.singletonList(photo.getAbsolutePath())), answers);
        assertTrue(album.get().isFinishing());
    }
}
