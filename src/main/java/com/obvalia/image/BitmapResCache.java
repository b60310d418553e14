/*
 * Adds bitmap caching to the TaskManager base. Bitmaps stored under string keys go to the shared
 * BitmapMemCache singleton. Bitmaps decoded from resource ids are kept in a SparseArray of soft
 * references, so the collector may reclaim them under memory pressure. keyWith builds the string
 * keys from an enum constant and an identifier. The static checkReference helper lets subclasses
 * prune maps of references whose referents were collected. Every instance shares the same
 * BitmapMemCache, so clearCache on one empties it for all of them.
 */
package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.obvalia.network.TaskManager;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BitmapResCache extends TaskManager {
    /**
     * Removes map entries whose Reference has been cleared, and runs the full scan only when the
     * queue held at least one enqueued reference. Every map value must be a Reference, or the cast
     * throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected static void checkReference(ReferenceQueue<?> collectedQueue, HashMap map) {
        if (collectedQueue.poll() == null) {
            return;
        }
        // Drains the rest of the queue so references already seen do not trigger another scan on
        // the next call.
        while (collectedQueue.poll() != null) {
            ;
        }

        // Keys are gathered first and removed afterwards, because removing from a HashMap while
        // iterating its entry set throws ConcurrentModificationException.
        ArrayList<Object> collectedKeys = new ArrayList<Object>();
        for (Map.Entry e : ((Set<Map.Entry>) map.entrySet())) {
            if (((Reference) e.getValue()).get() == null) {
                collectedKeys.add(e.getKey());
            }
        }

        for (Object key : collectedKeys) {
            map.remove(key);
        }
    }

    private BitmapMemCache mBitmapMemCache;
    /**
     * Maps a resource id to a soft-referenced bitmap. An entry may hold a cleared reference, which
     * getResBitmap treats as a miss and overwrites.
     */
    private final SparseArray<SoftReference<Bitmap>> mResBitmaps = new SparseArray<SoftReference<Bitmap>>();

    public BitmapResCache(int max) {
        super(max);
        mBitmapMemCache = BitmapMemCache.instance();
    }

    public void clearCache() {
        mBitmapMemCache.clearCache();
    }

    /**
     * Joins the constant's name and the id with a dash, e.g. kAvatar and "42" give "kAvatar-42".
     */
    public static String keyWith(Enum c, String sessionId) {
        return new StringBuilder(c.name()).append('-').append(sessionId).toString();
    }

    public Bitmap getBitmap(String key) {
        return mBitmapMemCache.getBitmap(key);
    }

    public Bitmap getResBitmap(Context context, int resId) {
        SoftReference<Bitmap> bmpRef = mResBitmaps.get(resId);
        Bitmap bmp = bmpRef == null ? null : bmpRef.get();

        if (bmp == null) {
            // Id 0 is never decoded and yields null. A failed decode is not stored, so the next
            // call retries it.
            if (resId != 0) {
                bmp = BitmapFactory.decodeResource(context.getResources(), resId);
                if (bmp != null) {
                    mResBitmaps.put(resId, new SoftReference<Bitmap>(bmp));
                }
            }
        }

        return bmp;
    }

    public void putBitmap(String key, Bitmap bmp) {
        mBitmapMemCache.putBitmap(key, bmp);
    }

}
