/*
 * Displays one media file given by its path. open() starts the screen with the path as an extra,
 * and onCreate reads it back and guesses a MIME type from the file extension. A video type hands
 * the path to the Jzvd player; anything else loads it into the zooming image view. Videos are
 * released whenever the screen pauses.
 */
package com.mitenia.medialib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.mitenia.medialib.databinding.ActivityMediaPhotoPreviewBinding;

/**
 * Shows one picked picture (zoomable) or plays one picked video.
 */
public class PhotoPreviewActivity extends Activity {
    private static final String EXTRA_PATH = "path";

    public static void open(Activity activity, String path) {
        activity.startActivity(new Intent(activity, PhotoPreviewActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMediaPhotoPreviewBinding binding = ActivityMediaPhotoPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.buttonBack.setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // The extension maps to a type, for example "b.mp4" gives "mp4" and then "video/mp4". An
        // extension the map doesn't know gives null, and the path is then shown as a picture.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        if (type != null && type.startsWith("video/")) {
            binding.imageViewPreview.setVisibility(View.GONE);
            binding.videoplayer.setVisibility(View.VISIBLE);
            binding.videoplayer.setUp(path, "");
        } else {
            binding.imageViewPreview.setImage(ImageSource.uri(path));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cn.jzvd.Jzvd.releaseAllVideos();
    }
}
