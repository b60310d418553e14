/*
 * Singleton factory that hands out one Picture per type-and-source key. Lookups go through a
 * HashMap of weak references, so a Picture stays shared while callers still hold it and is rebuilt
 * once the collector has cleared it. Each lookup first prunes cleared entries with checkReference,
 * then builds the key with keyWith, and on a miss creates and registers a PictureImpl.
 */
package com.obvalia.image;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PictureCache extends BitmapResCache {

    /**
     * volatile makes the double-checked locking in instance() publish a fully constructed object
     * to other threads.
     */
    private static volatile PictureCache mInstance;
    private final ReferenceQueue<Picture> mPicCleanQueue = new ReferenceQueue<Picture>();
    private final HashMap<String, WeakReference<Picture>> mPicCaches = new HashMap<String, WeakReference<Picture>>();

    public static PictureCache instance() {
        if (mInstance == null) {
            synchronized (PictureCache.class) {
                if (mInstance == null) {
                    mInstance = new PictureCache();
                }
            }
        }

        return mInstance;
    }

    public PictureCache() {
        super(2);
    }

    public Picture getPicture(Context context, PictureImpl.Type type, long picId) {
        checkReference(mPicCleanQueue, mPicCaches);

        String key = keyWith(type, Long.toString(picId));
        WeakReference<Picture> picRef = mPicCaches.get(key);
        Picture pic = picRef == null ? null : picRef.get();
        if (pic == null) {
            pic = new PictureImpl(context, type, picId, key);
            // Registering the reference with mPicCleanQueue lets checkReference notice the
            // collection and drop the stale key.
            mPicCaches.put(key, new WeakReference<Picture>(pic, mPicCleanQueue));
        }
        return pic;
    }


    public Picture getPicture(Context context, PictureImpl.Type type, String uri) {
        // A null uri becomes "", which gives a key such as "kOrdinaryUri-" and a Picture that
        // canDownload rejects.
        if (null == uri) {
            uri = "";
        }
        checkReference(mPicCleanQueue, mPicCaches);

        String key = keyWith(type, uri);
        WeakReference<Picture> picRef = mPicCaches.get(key);
        Picture pic = picRef == null ? null : picRef.get();

        if (pic == null) {
            pic = new PictureImpl(context, type, uri, key);
            mPicCaches.put(key, new WeakReference<Picture>(pic, mPicCleanQueue));
        }

        return pic;
    }

}
