package com.mitenia.medialib.utils;

import android.app.Activity;
import android.content.Intent;

import com.mitenia.medialib.MultiImageSelectorActivity;

import java.util.List;

/**
 * Opens the album picker: pictures (and videos) from the device's media store, chosen one at a time
 * or several up to a count; the listener receives the chosen files' paths.
 */
public class MediaPicker {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int MEDIA_TYPE_IMAGE = 1;

    public interface OnPickListener {
        void onPicked(List<String> paths);
    }

    /** The listener of the picker on screen; a listener can't travel in an intent. */
    private static OnPickListener sListener;

    private final Activity mActivity;
    private boolean mShowCamera;
    private int mSelectMode = MODE_MULTI;
    private int mMaxCount = 9;
    private int mMediaType = MEDIA_TYPE_IMAGE;
    private OnPickListener mListener;

    private MediaPicker(Activity activity) {
        mActivity = activity;
    }

    public static MediaPicker get(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public MediaPicker setSelectMode(int selectMode) {
        mSelectMode = selectMode;
        return this;
    }

    public MediaPicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public MediaPicker setMediaType(int mediaType) {
        mMediaType = mediaType;
        return this;
    }

    public MediaPicker setListener(OnPickListener listener) {
        mListener = listener;
        return this;
    }

    public void jump() {
        sListener = mListener;
        mActivity.startActivity(new Intent(mActivity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mSelectMode)
                .putExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, mMaxCount)
                .putExtra(MultiImageSelectorActivity.EXTRA_MEDIA_TYPE, mMediaType));
    }

    /** The picker's answer goes to the listener that opened it, once. */
    public static void deliver(List<String> paths) {
        OnPickListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onPicked(paths);
        }
    }
}
