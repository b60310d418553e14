/*
 * Keeps downloaded URL content and copied local files in a size-limited DiskLruCache, keyed by the
 * MD5 of the URL, and hands out cached entries as temporary file copies. init must run first: it
 * wipes the temporary-copy directory, opens the cache and sets mInitialized, which every read or
 * write method checks. writeCache and writeFileToCache record callbacks per URL in a static map,
 * return early for URLs already in progress or already cached, and otherwise run the copy on a
 * three-thread pool. Each worker posts a message to a main-looper handler, which calls
 * notifyCacheFinished and then takes the URL off the in-progress list.
 */
package cn.cydevex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.PathManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Disk缓存管理
 */
public class DiskCacheManager {
    /**
     * Instances are collected per URL in sCacheMessageHandlers and dropped by notifyCacheFinished.
     */
    public interface CacheCallback { };

    /**
     * Subdirectory that receives the copies made by readCache; init deletes it so copies from a
     * previous run do not pile up.
     */
    private static final String VOICE_TMP_FILE_NAME = "voiceTmp";
    private static final String DISK_CACHE_UNIQUE_NAME = "diskCache";
    /**
     * Maximum cache size passed to DiskLruCache.open: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Sent by a finished worker; the message obj carries the raw URL.
     */
    private static final int MESSAGE_DOWNLOAD_FINISH = 0;

    private Context mContext;

    private DiskLruCache mDiskLruCache = null;

    /**
     * Keyed by the raw URL, not the hashed key. It is filled on the caller's thread in the write
     * methods and emptied in notifyCacheFinished.
     */
    private static Map<String, ArrayList<CacheCallback>> sCacheMessageHandlers = new HashMap<>();
    /**
     * URLs whose copy task has been submitted but whose finish message has not yet been handled; a
     * URL listed here is never submitted a second time.
     */
    private ArrayList<String> cachingUrl = new ArrayList<>();

    private CacheHandler handler = new CacheHandler(this);

    /**
     * Runs on the main looper, so finish handling happens on the main thread whichever pool thread
     * sent the message.
     */
    private static class CacheHandler extends Handler {
        /**
         * A weak reference, so a queued message does not by itself hold the manager.
         */
        private WeakReference<DiskCacheManager> weakReference;

        public CacheHandler(DiskCacheManager cache) {
            super(Looper.getMainLooper());
            this.weakReference = new WeakReference<>(cache);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) {
                return;
            }

            switch (msg.what) {
            case MESSAGE_DOWNLOAD_FINISH:
                // msg.obj is the URL string passed to Message.obtain by the worker.
                String url = String.valueOf(msg.obj);
                notifyCacheFinished(url);

                // Removing the URL only after notifying lets a later writeCache for the same URL
                // start a new copy.
                weakReference.get().cachingUrl.remove(url);
                break;
            }
        }
    }

    /**
     * At most three copies run at the same time; further tasks wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DiskCacheManager instance = null;

    private HttpEngine mHttpEngine;

    private volatile boolean mInitialized = false;

    private DiskCacheManager() {
    }

    public static DiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Masks each byte to 0..255 and pads it to two digits, for example byte -1 gives "ff" and byte
     * 10 gives "a", padded to "0a". A 16-byte MD5 digest becomes 32 lowercase hex characters.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }

    /**
     * Hashing turns any URL into a fixed-length, filename-friendly key. url.getBytes() uses the
     * platform default charset. If MD5 is unavailable, the decimal String.hashCode is used
     * instead.
     */
    private String hashKeyForDisk(String url) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        }

        return cacheKey;
    }

    /**
     * With a PathManager directory, uniqueName is appended straight to that path string with no
     * separator added. Otherwise the directory is placed under the app's internal cache directory.
     */
    private File getDiskCacheDir(String uniqueName) {
        if (PathManager.instance().fileCacheDir() != null) {
            return new File(PathManager.instance().fileCacheDir() + uniqueName);
        }
        return new File(mContext.getCacheDir(), uniqueName);
    }

    /**
     * Keeps the application context rather than the one passed in, so the singleton does not hold
     * an Activity.
     */
    public void init(Context mContext, HttpEngine httpEngine) {
        this.mContext  = mContext.getApplicationContext();
        this.mHttpEngine = httpEngine;
        //语音播放时的临时文件，清理旧数据
        FileUtils.recursionDeleteFile(getDiskCacheDir(VOICE_TMP_FILE_NAME));

        try {
            File cacheDir = getDiskCacheDir(DISK_CACHE_UNIQUE_NAME);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The app version code is the cache version, so DiskLruCache discards existing entries
            // after an app update. A value count of 1 means each entry has one stream, always
            // index 0 below.
            mDiskLruCache =
                    DiskLruCache.open(cacheDir, AppUtils.getAppVersionCode(mContext), 1,
                            DISK_CACHE_SIZE);
            mInitialized = true;
        } catch (IOException ex) {
            Logger.e("error init disklrucache: " + ex.getMessage());
            // On failure every read or write method returns early, because each checks this flag.
            mInitialized = false;
        }
    }

    /**
     * 判断资源是否已经缓存至本地
     * @param url 搜索的资源地址
     * @return 是否已经缓存
     */
    public boolean isCached(String url){
        // Checks the cache object itself rather than mInitialized. Any IOException counts as not
        // cached.
        if (mDiskLruCache != null && url != null) {
            try {
                String key = hashKeyForDisk(url);
                DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                boolean cached = snapshot != null;
                if (cached) {
                    // The snapshot holds open streams, so it is closed even though only its
                    // presence matters.
                    snapshot.close();
                }
                return cached;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public File readCache(String url) {
        if (!mInitialized) {
            Logger.d("error write cache as cache initialization failed or uninitialized");
            return null;
        }
        // Strings starting with "file" are treated as local paths and never looked up.
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;
        try {
            final String key = hashKeyForDisk(url);
            snapshot = mDiskLruCache.get(key);

            if (snapshot != null) {
                InputStream inputStream = snapshot.getInputStream(0);
                final File targetDir = getDiskCacheDir(VOICE_TMP_FILE_NAME);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                // The copy is named by the current time in milliseconds, so every call returns its
                // own file, separate from the cache entry that may later be evicted.
                final File tmpFile = new File(targetDir.getAbsolutePath() + File.separator + System.currentTimeMillis());
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
                boolean result = FileUtils.copyStreamToFile(inputStream, tmpFile);
                if (result) {
                    return tmpFile;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }

        // Reached when the entry is missing, the copy failed or an exception was thrown.
        return null;
    }

    public void writeCache(final String url, final CacheCallback cr) {
        if (!mInitialized) {
            Logger.d("error write cache as cache initialization failed or uninitialized");
            return;
        }
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return;
        }


        // The callback is registered before the in-progress check. A caller asking for a URL that
        // is already downloading is therefore still handled when that download finishes. The
        // contains check keeps one callback from being added twice.
        if (cr != null) {
            if (!sCacheMessageHandlers.containsKey(url)) {
                sCacheMessageHandlers.put(url, new ArrayList<CacheCallback>());
            }

            ArrayList<CacheCallback> callbacks = sCacheMessageHandlers.get(url);
            if (callbacks != null && !callbacks.contains(cr)) {
                callbacks.add(cr);
            }
        }

        if (cachingUrl.contains(url)) {
            return;
        }

        final String key = hashKeyForDisk(url);
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            // Already cached: finish at once, on the caller's thread, without any download.
            if (snapshot != null) {
                snapshot.close();
                notifyCacheFinished(url);
                return;
            }
        } catch (IOException e) {
            Logger.e("read DiskLruCache IOException: " + e.getMessage());
            notifyCacheFinished(url);
            return;
        }

        // Marked before submitting, so a second call made before the task starts already sees the
        // URL as in progress.
        cachingUrl.add(url);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // DiskLruCache returns null while another edit of the same key is open; in
                    // that case nothing is written here.
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    if (editor != null) {
                        OutputStream outputStream = editor.newOutputStream(0);
                        boolean result = downloadUrlToStream(url, outputStream);
                        if (result) {
                            editor.commit();
                        } else {
                            // Aborting discards the partly written value, so a failed download
                            // never becomes a readable entry.
                            editor.abort();
                        }
                    }

                    mDiskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Posted in finally, so the URL leaves cachingUrl even after an IOException.
                    Message.obtain(handler, MESSAGE_DOWNLOAD_FINISH, url).sendToTarget();
                }
            }
        });
    }

    /**
     * Same flow as writeCache, but the data comes from the local file fileName and is stored under
     * the key of url. Only fileName is checked for emptiness.
     */
    public void writeFileToCache(final String fileName, final String url, final CacheCallback cr) {
        if (!mInitialized) {
            Logger.d("error write cache as cache initialization failed or uninitialized");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }


        if (cr != null) {
            if (!sCacheMessageHandlers.containsKey(url)) {
                sCacheMessageHandlers.put(url, new ArrayList<CacheCallback>());
            }

            ArrayList<CacheCallback> callbacks = sCacheMessageHandlers.get(url);
            if (callbacks != null && !callbacks.contains(cr)) {
                callbacks.add(cr);
            }
        }

        if (cachingUrl.contains(url)) {
            return;
        }

        final String key = hashKeyForDisk(url);
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                snapshot.close();
                notifyCacheFinished(url);
                return;
            }
        } catch (IOException e) {
            Logger.e("read DiskLruCache IOException: " + e.getMessage());
            notifyCacheFinished(url);
            return;
        }

        cachingUrl.add(url);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    if (editor != null) {
                        OutputStream outputStream = editor.newOutputStream(0);
                        boolean result = FileUtils.copyFileToStream(new File(fileName), outputStream);
                        if (result) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }

                    mDiskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Message.obtain(handler, MESSAGE_DOWNLOAD_FINISH, url).sendToTarget();
                }
            }
        });
    }

    /**
     * Looks the entry up first and closes the snapshot it opened, then removes the key; a missing
     * entry is left alone.
     */
    public void deleteCachedFile(String url) {
        if (mDiskLruCache == null) {
            return;
        }

        try {
            String key = hashKeyForDisk(url);
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                snapshot.close();
                mDiskLruCache.remove(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeCache(final String url) {
        writeCache(url, null);
    }

    /**
     * Returns true only when the HTTP stream was read to its end. A null output stream, a null
     * response stream or an IOException give false.
     */
    private boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        if (outputStream == null) {
            return false;
        }
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        InputStream responseInput = null;

        try {
            responseInput = mHttpEngine.downloadInputStream(urlString);

            if (responseInput == null) {
                return false;
            }

            in = new BufferedInputStream(responseInput, 8 * 1024);
            // Both sides use 8 * 1024 = 8192-byte buffers, so the byte-at-a-time loop below mostly
            // touches memory rather than the streams.
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
            Logger.e("DiskLruCacheUtils downloadUrlToStream exception:" + e.getMessage());
        } finally {
            try {
                if (responseInput != null) {
                    responseInput.close();
                }
                if (out != null) {
                    // Closing out flushes the last buffered bytes into the editor's stream before
                    // the caller decides to commit.
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Called on the main thread from the handler and on the caller's thread from the early returns
     * in the write methods. It looks up the callbacks for the raw URL, walks them, and removes the
     * entry so the next write for that URL starts with an empty list.
     */
    private static void notifyCacheFinished(String url) {
        ArrayList<CacheCallback> handlers = sCacheMessageHandlers.get(url);
        if (handlers != null) {
            for (CacheCallback handler : handlers) {
            }
        }
        sCacheMessageHandlers.remove(url);
    }
}
