package com.obvalia.image;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.obvalia.utils.Logger;

public class BitmapLruCache extends LruCache<Object, Bitmap> {

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *                the maximum number of entries in the cache. For all other caches,
     *                this is the maximum sum of the sizes of the entries in this cache.
     */
    public BitmapLruCache(int maxSize) {
        super(maxSize);
        Logger.i("maxSize: " + maxSize);
    }

    /**
     * Each bitmap is weighed by BitmapHelper.getBitmapSize, so maxSize is a total in that unit,
     * not an entry count.
     */
    @Override
    protected int sizeOf(final Object key, final Bitmap value) {
        return BitmapHelper.getBitmapSize(value);
    }
}
