/*
 * Resolves a URL to a file in a local cache or download directory, fetching it over HTTP only when
 * the file is not already on disk. Each request is filed in mDownloadingRequests under a key; the
 * first request for a key checks disk and starts one network download, while later requests for
 * the same key only queue their callbacks. When the download ends, or at once on a disk hit, the
 * notify methods remove the key's queue and call every queued callback with its own URL and the
 * shared file URI. The singleton is created by init; instance returns null before that.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.cydevex.util.UrlSuffixUtil;

import com.obvalia.log.LogFacade;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceManager {

    private static final String TAG = "ResourceManager";

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance.
     */
    private static volatile ResourceManager sInstance;

    private Context mAppContext;
    private String mRootPath;
    private String mDownLoadPath;

    /**
     * Maps a pending key to the callbacks waiting on it: the cache key for files under the cache
     * root, the full save path for files in the download directory. An entry exists only while a
     * fetch is in flight or a cache hit is being reported.
     */
    HashMap<String, ArrayList<PendingRequest>> mDownloadingRequests = new HashMap<String, ArrayList<PendingRequest>>();

    private ResourceManager(final Context context, String rootPath) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        mAppContext = context.getApplicationContext();
        mRootPath = rootPath;

        // Only the default root is created on disk; a caller-supplied root is used as given with
        // no mkdirs, and a failed mkdirs is only logged.
        if (mRootPath == null) {
            mRootPath = PathManager.instance().fileCacheDir();
            mRootPath += "classroom" + File.separator + "webcache";

            if (!new File(mRootPath).exists()) {
                if (!new File(mRootPath).mkdirs()) {
                    logE("resource init mkdir fail: " + mRootPath);
                }
            }
        }

        // mDownLoadPath is always null here, so the download directory is resolved on every
        // construction; any exception from it is rethrown unchecked and aborts init.
        if (mDownLoadPath == null) {
            // 下载到download目录 注意下
            try {
                mDownLoadPath = PathManager.instance().fileDownDir();
                if (!new File(mDownLoadPath).exists()) {
                    if (!new File(mDownLoadPath).mkdirs()) {
                        logE("Download init mkdir fail: " + mDownLoadPath);
                    }
                }
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    /**
     * @param rootCache 用于缓存文件的根目录，如果不传，则缓存在 fileCacheDir 下的 classroom/webcache 目录
     */
    public static void init(final Context context, String rootCache) {
        // Calls after the first successful init are ignored, including their rootCache.
        if (null == sInstance) {
            synchronized (ResourceManager.class) {
                if (null == sInstance) {
                    sInstance = new ResourceManager(context, rootCache);
                }
            }
        }
    }

    public static ResourceManager instance() {
        // Returns null until init has run.
        return sInstance;
    }

    public interface DownloadCallback {
        /**
         *
         * @param fromCache 是否是从本地缓存加载的
         * @param url 加载资源的 url.
         *            注意：url 必须与调用 downloadResource(url) 方法的参数一致
         * @param resFileUri 本地资源缓存文件 uri 地址
         */
        void onSuccess(boolean fromCache, String url, String resFileUri);
        void onFail(String url, int errorCode, String errMsg);
    }

    public interface ProgressCallback {
    }

    /**
     * One waiting caller: its own URL, which may differ from other queued URLs sharing the same
     * key, and its callback.
     */
    private static class PendingRequest {
        DownloadCallback callback;
        String url;
        ProgressCallback progressCallback;

        PendingRequest(String url, DownloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        PendingRequest(String url, DownloadCallback callback, ProgressCallback progressCallback) {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * Only builds the path under the cache root; the returned file may not exist.
     */
    public File getCachedResource(String url) {
        String resPath = getCacheFilePath(getCacheKeyForUrl(url));
        return new File(resPath);
    }
    public void downloadResource(String url, DownloadCallback callback) {
        logD("downloadResource url: " + url);

        // 先去缓存寻找已经下载的资源文件
        String cacheKey = getCacheKeyForUrl(url);
        // An existing queue means a fetch or cache report for this key is already running, so this
        // caller just waits on it.
        ArrayList<PendingRequest> pendingRequests = mDownloadingRequests.get(cacheKey);
        if (pendingRequests != null) {   // 已经在下载的资源
            PendingRequest pendingRequest = new PendingRequest(url, callback);
            pendingRequests.add(pendingRequest);
        } else {                                        // 还没下载，立即开始下载
            pendingRequests = new ArrayList<>();
            PendingRequest pendingRequest = new PendingRequest(url, callback);
            pendingRequests.add(pendingRequest);
            mDownloadingRequests.put(cacheKey, pendingRequests);

            final String savePath = getCacheFilePath(cacheKey);
            // On a disk hit the callbacks run synchronously inside this call, and the queue entry
            // is removed before returning.
            if (new File(savePath).exists()) {          // 缓存中有这个资源文件
                notifyDownloadSuccess(true, cacheKey, savePath);
            } else {                                    // 缓存中没有这个文件，那就下载
                downloadFilesFromNetwork(url, savePath);
            }
        }
    }

    /**
     * 下载到download目录
     * @param filePrefix 目前没用途
     */
    public void downloadResourceDownLoads(final String url, String filePrefix, final DownloadCallback callback) {
        logD("downloadResource url: " + url);

        // 先去缓存寻找已经下载的资源文件
        String cacheKey = getCacheKeyForUrl(url);
        // Keyed by the full save path so it never joins a fetch into the cache directory.
        final String savePath = getDownLoadFilePath(cacheKey);
        ArrayList<PendingRequest> pendingRequests = mDownloadingRequests.get(savePath);
        if (pendingRequests != null) {   // 已经在下载的资源
            PendingRequest pendingRequest = new PendingRequest(url, callback);
            pendingRequests.add(pendingRequest);
        } else {
            pendingRequests = new ArrayList<>();
            PendingRequest pendingRequest = new PendingRequest(url, callback);
            pendingRequests.add(pendingRequest);
            mDownloadingRequests.put(savePath, pendingRequests);

            // Passes savePath as the pending key so notifyDownloadSuccess removes the queue
            // registered just above.
            if (new File(savePath).exists()) {
                notifyDownloadSuccess(true, savePath, savePath);
            } else {                                    // 缓存中没有这个文件，那就下载
                downloadFilesFromNetwork(url, savePath);
            }
        }
    }

    /**
     * 替换文件名开头
     * @param originFileName 原始文件名称，比如：12345.jpg
     * @param prefix  替换开头
     * @return 比如 prefix = aaaa.  加上.jpg.   最后返回：aaaa.jpg
     */
    public String replaceFileNamePrefix(String originFileName, String prefix) {
        // If either argument is null the other is returned, so two nulls give null; with no dot in
        // the name the prefix alone is returned, e.g. ("readme", "x") gives "x".
        if (originFileName == null || prefix == null) {
            return originFileName == null ? prefix : originFileName;
        }
        int index = originFileName.lastIndexOf('.');
        if (index != -1) {
            // Uses the last dot, so "a.tar.gz" with prefix "b" becomes "b.gz".
            return prefix + originFileName.substring(index);
        } else {
            return prefix;
        }
    }

    /**
     *
     * @param progressCallback  目前没用途
     */
    public void downloadResource(final String url, DownloadCallback callback,
                                 ProgressCallback progressCallback) {
        logD("downloadResource url: " + url);

        // 先去缓存寻找已经下载的资源文件
        final String cacheKey = getCacheKeyForUrl(url);
        // Shares the key space of the two-argument downloadResource, so calls through either
        // overload join one queue.
        ArrayList<PendingRequest> pendingRequests = mDownloadingRequests.get(cacheKey);
        if (pendingRequests != null) {   // 已经在下载的资源
            PendingRequest request = new PendingRequest(url, callback, progressCallback);
            pendingRequests.add(request);
        } else {                                        // 还没下载，立即开始下载
            pendingRequests = new ArrayList<>();
            PendingRequest request = new PendingRequest(url, callback, progressCallback);
            pendingRequests.add(request);
            mDownloadingRequests.put(cacheKey, pendingRequests);

            final String savePath = getCacheFilePath(cacheKey);
            if (new File(savePath).exists()) {          // 缓存中有这个资源文件
                notifyDownloadSuccess(true, cacheKey, savePath);
            } else {                                    // 缓存中没有这个文件，那就下载
                downloadFilesFromNetworkWithProgress(url, savePath);
            }
        }
    }

    private String getCacheFilePath(String cacheKeyForUrl) {
        return mRootPath + File.separator + cacheKeyForUrl;
    }

    private String getDownLoadFilePath(String cacheKeyForUrl) {

        // Avoids a doubled separator when the download directory already ends with a slash.
        if (mDownLoadPath.endsWith("/")) {
            return mDownLoadPath + cacheKeyForUrl;
        }
        return mDownLoadPath + File.separator + cacheKeyForUrl;
    }

    /**
     * Reverses the registration choice: a save path equal to the cache file path maps back to the
     * cache key, and any other path, such as one in the download directory, is its own key.
     */
    private String getPendingKey(String url, String savePath) {
        String cacheKey = getCacheKeyForUrl(url);
        return savePath.equals(getCacheFilePath(cacheKey)) ? cacheKey : savePath;
    }

    /**
     * Builds a flat file name from the URL path: the first ten hex digits of the MD5 of the path,
     * then each path segment prefixed with '_'. Example: path /a/b/c.js gives <ten hex
     * digits>_a_b_c.js. Host, query and fragment do not enter the key, and a URL with no path
     * segments is used unchanged as the key.
     */
    private String getCacheKeyForUrl(String url) {
        Uri uri = Uri.parse(url);
        if (null == uri) {
            return url;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (null == pathSegments || pathSegments.size() == 0) {
            return url;
        }

        StringBuilder builder = new StringBuilder();
        String path = uri.getPath();
        String md5string = Md5Utils.toMD5Hex(path);
        // Math.min guards against a digest string shorter than ten characters.
        String md5sim = md5string.substring(0, Math.min(10, md5string.length()));

        builder.append(md5sim);
        for (int i = 0, size = pathSegments.size(); i < size; i++) {
            builder.append('_');
            builder.append(pathSegments.get(i));
        }

        return builder.toString();
    }

    /**
     * Same key as the one-argument version, then the part before the last dot is swapped for
     * resPrefix via replaceFileNamePrefix when the prefix is non-empty.
     */
    private String getCacheKeyForUrl(String url, String resPrefix) {
        Uri uri = Uri.parse(url);
        if (null == uri) {
            return url;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (null == pathSegments || pathSegments.size() == 0) {
            return url;
        }

        StringBuilder builder = new StringBuilder();
        String path = uri.getPath();
        String md5string = Md5Utils.toMD5Hex(path);
        String md5sim = md5string.substring(0, Math.min(10, md5string.length()));

        builder.append(md5sim);
        for (int i = 0, size = pathSegments.size(); i < size; i++) {
            builder.append('_');
            builder.append(pathSegments.get(i));
        }
        if (!TextUtils.isEmpty(resPrefix)) {
            builder = new StringBuilder(replaceFileNamePrefix(builder.toString(), resPrefix));
        }
        return builder.toString();
    }

    private void downloadFilesFromNetwork(final String url, final String savePath) {
        logD("downloadingFilesFromNetwork url: " + url + "  to:  " + savePath);

        HttpEngine engine = HttpEngine.getHttpEngine(mAppContext);
        final DownloadTask task = new DownloadTask(url, engine, savePath, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Success and failure both resolve the key through getPendingKey, since this
                // method serves both the cache and the download directory.
                if (task.m_result._succ) {
                    logD("downloadingFilesFromNetwork success url: " + url + " to:  " + savePath);
                    // Recomputed from the URL and save path, matching the key the caller registered.
                    final String cacheKey = getPendingKey(url, savePath);
                    notifyDownloadSuccess(false, cacheKey, savePath);
                } else {
                    logD("downloadingFilesFromNetwork fail url: " + url + " to: " + savePath + " error: "
                            + task.m_result.errMsg());
                    notifyDownloadFail(url, getPendingKey(url, savePath), task.m_result._errorCode,
                            task.m_result.errMsg());
                }
            }
        }, !UrlSuffixUtil.hasUrlSuffix(url));
        task.execute();
    }

    private void downloadFilesFromNetworkWithProgress(final String url, final String savePath) {
        logD("downloadingFilesFromNetwork url: " + url + "  to:  " + savePath);

        HttpEngine engine = HttpEngine.getHttpEngine(mAppContext);
        final DownloadTask task = new DownloadTask(url, engine, savePath, downloadTask -> {
            if (downloadTask.m_result._succ) {
                logD("downloadingFilesFromNetwork success url: " + url + " to:  " + savePath);
                // This path is only used with a save path under the cache root, so the plain cache
                // key matches the registered queue.
                final String cacheKey = getCacheKeyForUrl(url);
                notifyDownloadSuccess(false, cacheKey, savePath);
            } else {
                logD("downloadingFilesFromNetwork fail url: " + url + " to: " + savePath + " error: "
                        + downloadTask.m_result.errMsg());
                notifyDownloadFail(url, downloadTask.m_result._errorCode, downloadTask.m_result.errMsg());
            }
        });
        // Progress looks up the queue without removing it; it never completes a request.
        task.setProgressListener(new DownloadTask.ProgressListener() {
            @Override
            public void onDownloadProgressUpdate(int curSize, int totalSize) {
                notifyDownloadProgress(url, curSize, totalSize);
            }
        });
        task.execute();
    }

    private void notifyDownloadSuccess(boolean fromCache, String cacheKey, String savePath) {
        // Removing the queue before calling back means a callback that requests the same URL again
        // starts a fresh entry, which then finds the saved file on disk.
        ArrayList<PendingRequest> requests = mDownloadingRequests.remove(cacheKey);
        if (requests == null || requests.size() == 0) {
            return;
        }

        String fileUri = Uri.fromFile(new File(savePath)).toString();
        for (PendingRequest request : requests) {
            if (request.callback != null) {
                request.callback.onSuccess(fromCache, request.url, fileUri);
            }
        }
    }

    private void notifyDownloadFail(String url, int errorCode, String errMsg) {
        // Derives the key from the URL alone, which matches only save paths under the cache root.
        notifyDownloadFail(url, getCacheKeyForUrl(url), errorCode, errMsg);
    }

    private void notifyDownloadFail(String url, String cacheKey, int errorCode, String errMsg) {
        // A missing or empty queue means nobody is waiting, and the failure is dropped.
        ArrayList<PendingRequest> requests = mDownloadingRequests.remove(cacheKey);
        if (requests == null || requests.size() == 0) {
            return;
        }

        for (PendingRequest request : requests) {
            if (request.callback != null) {
                request.callback.onFail(request.url, errorCode, errMsg);
            }
        }
    }

    private void notifyDownloadProgress(String url, int curSize, int totalSize) {
        if (mDownloadingRequests != null) {
            final String cacheKey = getCacheKeyForUrl(url);
            // Uses get rather than remove, so the queue stays for the final success or failure
            // notice.
            ArrayList<PendingRequest> requests = mDownloadingRequests.get(cacheKey);
            if (requests == null || requests.size() == 0) {
                return;
            }

            for (PendingRequest request : requests) {
                // ProgressCallback 没有回调方法，进度不会通知给调用方
            }
        }
    }

    private void logD(String message) {
        Log.d(TAG, message);
    }

    /**
     * Errors go through LogFacade while debug messages use android.util.Log directly.
     */
    private void logE(String message) {
        LogFacade.e(TAG, message);
    }
}
