/*
 * onCreate reads the extras and queries the media store on a background thread, then show builds
 * the folder map on the main thread. mShown is the list the grid displays and mSelected the picked
 * paths; the grid, the folder popup and the done button read both. commit hands paths to
 * MediaPicker.deliver and finishes. The camera's output file survives recreation through the saved
 * state.
 */
package com.mitenia.medialib;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitenia.medialib.bean.Image;
import com.mitenia.medialib.databinding.ActivityMediaMultiSelectorBinding;
import com.mitenia.medialib.databinding.FragmentMediaMultiSelectorBinding;
import com.mitenia.medialib.databinding.ItemMediaCameraBinding;
import com.mitenia.medialib.databinding.ItemMediaFolderBinding;
import com.mitenia.medialib.utils.MediaPicker;
import com.obvalia.utils.PathManager;
import com.weldalor.tongchuangxuetang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album picker: the media store's pictures (and, unless only pictures are asked for, videos),
 * newest first, in a grid that a folder list filters; a tap picks one, or in multi mode marks up to
 * the maximum, which "done" hands to MediaPicker's listener.
 */
public class MultiImageSelectorActivity extends FragmentActivity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    private static final int REQUEST_CAMERA = 100;
    /**
     * Saved-state key for the camera's output file, so the photo can be found when the activity
     * was recreated while the camera ran.
     */
    private static final String KEY_CAMERA_FILE = "camera_file";

    private ActivityMediaMultiSelectorBinding mBinding;
    private FragmentMediaMultiSelectorBinding mGrid;
    private boolean mShowCamera;
    private int mSelectMode;
    private int mMaxCount;
    private int mMediaType;
    /** Folder name to its media; the first entry, all media, under the "all" label. */
    private final Map<String, List<Image>> mFolders = new LinkedHashMap<>();
    /**
     * Either the all-media list or one folder's list, the same object stored in mFolders, which
     * the folder popup compares by identity.
     */
    private List<Image> mShown = new ArrayList<>();
    /**
     * Picked paths in tap order; a path's index plus one is the number on its grid mark.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private final GridAdapter mAdapter = new GridAdapter();
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMediaMultiSelectorBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mGrid = FragmentMediaMultiSelectorBinding.inflate(getLayoutInflater(), mBinding.imageGrid, true);
        mShowCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        // Without extras: multi mode, up to 9 items, pictures only and no camera cell.
        mSelectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MediaPicker.MODE_MULTI);
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        mMediaType = getIntent().getIntExtra(EXTRA_MEDIA_TYPE, MediaPicker.MEDIA_TYPE_IMAGE);
        // Restores the camera file path so onActivityResult can still check for the photo after
        // recreation.
        String cameraPath = savedInstanceState == null ? null : savedInstanceState.getString(KEY_CAMERA_FILE);
        if (cameraPath != null) {
            mCameraFile = new File(cameraPath);
        }

        mBinding.btnBack.setOnClickListener(v -> finish());
        // Only multi mode shows the done button; single mode commits on the first tap.
        mBinding.commit.setVisibility(mSelectMode == MediaPicker.MODE_MULTI ? View.VISIBLE : View.GONE);
        mBinding.commit.setOnClickListener(v -> commit(mSelected));
        // Three columns, matching the cell side of a third of the screen width in GridAdapter.
        mGrid.rvGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mGrid.rvGrid.setAdapter(mAdapter);
        mGrid.categoryBtn.setOnClickListener(v -> showFolders());
        // onMediaClick enables the preview only while something is selected, so mSelected has a
        // first path here.
        mGrid.preview.setOnClickListener(v -> PhotoPreviewActivity.open(this, mSelected.get(0)));
        // The queries run off the main thread on a one-off executor; shutdown after submitting
        // lets the task finish and the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<Image> media = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Each query is sorted on its own, so with videos the merged list is sorted again
            // newest first: images at times 50 and 30 plus a video at 40 give 50, 40, 30.
            if (mMediaType != MediaPicker.MEDIA_TYPE_IMAGE) {
                media.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
                Collections.sort(media, (a, b) -> Long.compare(b.time, a.time));
            }
            // mFolders and the adapter are touched only on the main thread.
            runOnUiThread(() -> show(media));
        });
        executor.shutdown();
    }

    /**
     * Reads one media table, newest first, into Image entries.
     */
    private List<Image> query(Uri uri) {
        List<Image> media = new ArrayList<>();
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED};
        // try-with-resources closes the cursor; a null cursor yields an empty list.
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow columns: 0 id, 1 file path, 2 display name, 3 date added.
                String path = cursor.getString(1);
                // Rows with no path or a missing file are skipped, so each entry names a file that
                // existed at query time.
                if (path != null && new File(path).exists()) {
                    media.add(new Image(path, cursor.getString(2), cursor.getLong(3), path, cursor.getInt(0), 0));
                }
            }
        }
        return media;
    }

    private void show(List<Image> media) {
        // Put first so the LinkedHashMap keeps the all-media entry at the top of the folder popup.
        mFolders.put(getString(R.string.media_all_images), media);
        for (Image image : media) {
            // Folders are keyed by the parent directory's name alone, so same-named directories in
            // different places share one entry.
            String folder = new File(image.path).getParentFile().getName();
            if (!mFolders.containsKey(folder)) {
                mFolders.put(folder, new ArrayList<>());
            }
            mFolders.get(folder).add(image);
        }
        // The grid starts on all media.
        mShown = media;
        mAdapter.notifyDataSetChanged();
    }

    private void showFolders() {
        // Names are copied once so popup positions stay matched to folders while it is open.
        final List<String> names = new ArrayList<>(mFolders.keySet());
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAnchorView(mGrid.footer);
        popup.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemMediaFolderBinding row = ItemMediaFolderBinding.inflate(getLayoutInflater(), parent, false);
                List<Image> media = mFolders.get(names.get(position));
                row.name.setText(names.get(position));
                row.size.setText(String.valueOf(media.size()));
                // The indicator marks the folder whose list is the one shown, by identity.
                row.indicator.setVisibility(media == mShown ? View.VISIBLE : View.INVISIBLE);
                // Only the all-media list can be empty (nothing found); every other folder holds
                // at least one item.
                if (!media.isEmpty()) {
                    Glide.with(row.cover).load(new File(media.get(0).path)).centerCrop().into(row.cover);
                }
                return row.getRoot();
            }
        });
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The selection is kept across folder switches, since mSelected holds paths, not
            // positions.
            mShown = mFolders.get(names.get(position));
            mGrid.categoryBtn.setText(names.get(position));
            mAdapter.notifyDataSetChanged();
            popup.dismiss();
        });
        popup.show();
    }

    private void onMediaClick(Image image) {
        if (mSelectMode != MediaPicker.MODE_MULTI) {
            commit(Collections.singletonList(image.path));
            return;
        }
        // Tapping a picked item unpicks it, even at the limit.
        if (mSelected.contains(image.path)) {
            mSelected.remove(image.path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, getString(R.string.media_max_count, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(image.path);
        }
        mBinding.commit.setEnabled(!mSelected.isEmpty());
        // Example: 3 picked of 9 shows the count text with 3 and 9; none picked goes back to the
        // plain label and disables the button.
        mBinding.commit.setText(mSelected.isEmpty() ? getString(R.string.media_commit)
                : getString(R.string.media_commit_count, mSelected.size(), mMaxCount));
        mGrid.preview.setEnabled(!mSelected.isEmpty());
        // The whole grid refreshes because unpicking one renumbers the rest: with A, B, C picked,
        // unpicking A makes B 1 and C 2.
        mAdapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // A timestamped file in the app's cache dir, passed to the camera as a FileProvider uri
        // under the package name plus ".provider", with write permission granted.
        mCameraFile = new File(PathManager.instance().fileCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".provider", mCameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result whose file exists commits; the photo is delivered alone, apart
        // from any selection.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            commit(Collections.singletonList(mCameraFile.getAbsolutePath()));
        }
    }

    private void commit(List<String> paths) {
        // Delivered as a new ArrayList, separate from mSelected and mutable even when a
        // singletonList came in.
        MediaPicker.deliver(new ArrayList<>(paths));
        finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_MEDIA = 1;

        @Override
        public int getItemViewType(int position) {
            // The camera cell sits at position 0 only when mShowCamera is set.
            return mShowCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
        }

        @Override
        public int getItemCount() {
            // One extra position for the camera cell when it shows.
            return mShown.size() + (mShowCamera ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_CAMERA) {
                View camera = ItemMediaCameraBinding.inflate(getLayoutInflater(), parent, false).getRoot();
                camera.setOnClickListener(v -> openCamera());
                return new RecyclerView.ViewHolder(camera) {
                };
            }
            // Square cells a third of the screen wide: 1080 px gives 360 px cells and a 90 px
            // mark.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
            ImageView picture = new ImageView(parent.getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(picture, new FrameLayout.LayoutParams(side, side));
            TextView mark = new TextView(parent.getContext());
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0xFFFF5005);
            int markSide = side / 4;
            cell.addView(mark, new FrameLayout.LayoutParams(markSide, markSide, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The camera cell gets its click listener when created and needs no binding.
            if (getItemViewType(position) == TYPE_CAMERA) {
                return;
            }
            // Positions shift by one past the camera cell: with the camera shown, position 1 is
            // mShown's first item.
            final Image image = mShown.get(position - (mShowCamera ? 1 : 0));
            FrameLayout cell = (FrameLayout) holder.itemView;
            // Children are read in the order onCreateViewHolder added them: picture first, then
            // mark.
            ImageView picture = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            Glide.with(picture).load(new File(image.path)).centerCrop().into(picture);
            int index = mSelected.indexOf(image.path);
            // An unpicked item has index -1 and hides its mark; the third pick shows "3".
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(String.valueOf(index + 1));
            // Set on every bind, since a recycled cell may now show another item.
            cell.setOnClickListener(v -> onMediaClick(image));
        }
    }
}
