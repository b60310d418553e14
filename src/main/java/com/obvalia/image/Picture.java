package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvalia.network.DownloadTask;

/**
 * One picture, known by an id or a URI: where its file is cached, how it is downloaded and decoded,
 * and who is told when a download ends. PictureCache hands out the shared instances.
 */
public interface Picture {

    interface PictureDownloadListener {
        void onPictureDownloadFinish(Picture picture, boolean success, int code, String msg);
    }

    String cachePath();

    boolean canDownload();

    void download(Context context, boolean needCancelWaiting);

    void download(Context context, boolean needCancelWaiting, DownloadTask.ProgressListener progressListener);

    String downloadUrl();

    Bitmap getActualBitmap();

    long getPictureID();

    Enum getType();

    Bitmap getBlurPlaceholderBitmap();

    Bitmap getPlaceholderBitmap();

    boolean hasLocalFile();

    void registerPictureDownloadListener(PictureDownloadListener listener);

    void unregisterPictureDownloadListener(PictureDownloadListener listener);
}
