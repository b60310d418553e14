package com.obvalia.account;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the small pictures of the media store's pictures and videos one after another off the main
 * thread, and hands each to its listener on the main thread under the key it was asked with.
 */
public class ThumbnailLoader {
    private static final int kThumbnailSide = 256;

    public interface ThumbnailLoadListener {
        void onThumbnailLoadFinish(Object key, Bitmap thumbnail);
    }

    private final ContentResolver mResolver;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The loads asked for and not yet done or cancelled. */
    private final Map<Object, ThumbnailLoadListener> mPending = new ConcurrentHashMap<>();
    private ExecutorService mWorker;

    public ThumbnailLoader(ContentResolver resolver) {
        mResolver = resolver;
    }

    public synchronized void start() {
        if (mWorker == null) {
            mWorker = Executors.newSingleThreadExecutor();
        }
    }

    /** Drops the loads not yet done; the loader can start again. */
    public synchronized void close() {
        mPending.clear();
        if (mWorker != null) {
            mWorker.shutdownNow();
            mWorker = null;
        }
    }

    public synchronized void load(final Object key, final boolean isImage, final long mediaId,
                                  final String path, ThumbnailLoadListener listener) {
        if (key == null || listener == null) {
            return;
        }
        start();
        final ThumbnailLoadListener request = (k, t) -> listener.onThumbnailLoadFinish(k, t);
        mPending.put(key, request);
        mWorker.execute(() -> {
            if (mPending.get(key) != request) {
                return;
            }
            final Bitmap thumbnail = isImage ? imageThumbnail(mediaId, path) : videoThumbnail(mediaId, path);
            mMainHandler.post(() -> {
                if (mPending.get(key) == request) {
                    mPending.remove(key);
                    request.onThumbnailLoadFinish(key, thumbnail);
                }
            });
        });
    }

    public void cancelLoad(Object key) {
        if (key != null) {
            mPending.remove(key);
        }
    }

    private Bitmap imageThumbnail(long mediaId, String path) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(mResolver, mediaId,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (RuntimeException ignored) {
            // no thumbnail in the store: decoded from the file below
        }
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= kThumbnailSide
                    && options.outHeight / (sample * 2) >= kThumbnailSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    private Bitmap videoThumbnail(long mediaId, String path) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(mResolver, mediaId,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (RuntimeException ignored) {
            // no thumbnail in the store: taken from the file below
        }
        if (bitmap == null && path != null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return bitmap;
    }
}
