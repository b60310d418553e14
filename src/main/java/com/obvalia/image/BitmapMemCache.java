/*
 * Process-wide bitmap memory cache: one lazily created instance wraps a BitmapLruCache and
 * forwards string-keyed get, put and clear calls to it.
 */
package com.obvalia.image;

import android.graphics.Bitmap;

public class BitmapMemCache {
    private static BitmapMemCache sBitmapCache;
    private BitmapLruCache mBitmapCache;

    private BitmapMemCache() {
        // Passes one thirty-second of the VM heap ceiling in bytes, e.g. 268435456 / 32 = 8388608.
        mBitmapCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 32));
    }

    /**
     * The instance is created on the first call; every later call returns that same object.
     */
    public static BitmapMemCache instance() {
        if (sBitmapCache == null) {
            sBitmapCache = new BitmapMemCache();
        }
        return sBitmapCache;
    }

    public void clearCache() {
        mBitmapCache.evictAll();
    }

    public Bitmap getBitmap(String key) {
        return mBitmapCache.get(key);
    }

    public void putBitmap(String key, Bitmap bmp) {
        mBitmapCache.put(key, bmp);
    }

}
