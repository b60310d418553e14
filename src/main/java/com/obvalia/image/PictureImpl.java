/*
 * Picture implementation that resolves an image, given either a numeric id or a URI, to a disk
 * cache path, loads and shapes its bitmap, and downloads it when it is missing. getActualBitmap
 * checks the shared memory cache under mKey first. On a miss it decodes the cached file, rounds it
 * for avatar or rounded-rectangle types and stores the result back. download builds at most one
 * DownloadTask at a time and queues it on the PictureCache singleton; when the task finishes, the
 * task field is cleared and every registered listener receives the result. Removing the last
 * listener cancels a download that has not started yet.
 */
package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AssetImageLoader;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.Md5Utils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Both constructors are package-private, so instances come from PictureCache together with the key
 * it built.
 */
public class PictureImpl implements Picture, Serializable {

    public enum Type {
        kOrdinaryUri, kAvatar, kRectAvatar, kRoundRectangle
    }

    /**
     * Only the application context is kept, so holding a Picture does not keep an Activity alive.
     */
    private Context mContext;
    private Type mType;
    private long mPicId;
    /**
     * Non-null while a download is queued or running; download() returns early while it is set.
     */
    private DownloadTask mDownloadTask;
    private final HashSet<PictureDownloadListener> mListeners = new HashSet<PictureDownloadListener>();
    /**
     * Null when the picture is built from an id; mPicId stays 0 when it is built from a URI.
     */
    private String mUri;
    private String mKey;

    PictureImpl(Context context, Type type, long picId, String key) {
        mContext = context.getApplicationContext();
        mType = type;
        mPicId = picId;
        mKey = key;
    }

    PictureImpl(Context context, Type type, String uri, String key) {
        mContext = context.getApplicationContext();
        mType = type;
        mKey = key;
        if (uri.startsWith("file://")) {
            mUri = uri.substring("file://".length());
        } else {
            mUri = uri;
        }
    }

    /**
     * 调用这个方法，系统会取消等待的下载但继续当前正在下载的任务
     */
    private void cancelWaitingDownload() {

        // The task is forgotten only when it was actually cancelled. A running task keeps the
        // field set until onTaskFinish clears it.
        if (mDownloadTask != null && mDownloadTask.cancelIfWaiting()) {
            mDownloadTask = null;
        }
    }

    private int getBlurPlaceholderResId() {
        switch (mType) {
            default:
                return DrawableIds.pic_default_blur;
        }
    }

    private static String getCachePathWithName(Type type, String cacheName) {
        switch (type) {
            case kAvatar:
            case kRectAvatar:
                return PathManager.instance().pictureDir() + "avatar/" + cacheName;
            case kRoundRectangle:
            case kOrdinaryUri:
                return PathManager.instance().pictureDir() + "url/" + cacheName;
        }
        return null;
    }

    /**
     * A local URI is used directly as the path. A remote URI maps to the first 10 hex characters
     * of its MD5, placed under the directory for its type.
     */
    private static String getCachePathWithUri(Type type, String uri) {
        if (isLocalUri(uri)) {
            return uri;
        } else {
            String md5Name = Md5Utils.toMD5Hex(uri);
            md5Name = md5Name.substring(0, 10);
            return getCachePathWithName(type, md5Name);
        }
    }

    /**
     * Both branches end up testing the path that cachePath() returns; on a hit, the file's
     * modification time is set to now.
     */
    private File getLocalFile() {
        if (mUri != null) {
            String path = getCachePathWithUri(mType, mUri);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                    return file;
                }
            }
        } else {
            String path = cachePath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                    return file;
                }
            }
        }
        return null;
    }

    private int getPlaceholderResId() {
        switch (mType) {
            case kAvatar:
                return DrawableIds.default_avatar;
            default:
                return DrawableIds.pic_default;
        }
    }

    private static boolean isLocalUri(String uri) {
        return !(uri.indexOf("http") == 0);
    }

    /**
     * Width limit handed to BitmapHelper.loadImage: 200 for kAvatar, and the screen width for the
     * other types.
     */
    private int maxWidth() {
        switch (mType) {
            case kAvatar:
                return 200;
            default:
                return DeviceUtils.getDeviceScreenWidth(mContext);
        }
    }

    /**
     * Static accessors used by the anonymous task listener in download().
     */
    static DownloadTask getDownloadTask(PictureImpl picture) {
        return picture.mDownloadTask;
    }

    static void setDownloadTask(PictureImpl picture, DownloadTask task) {
        picture.mDownloadTask = task;
    }

    private void notifyPictureDownloadFinish(boolean success, int code,
                                             String msg) {
        // Iterates over a copy so a listener may register or unregister during the callback
        // without causing ConcurrentModificationException.
        for (PictureDownloadListener listener : new ArrayList<PictureDownloadListener>(mListeners)) {
            listener.onPictureDownloadFinish(this, success, code, msg);
        }
    }

    static void dispatchDownloadFinish(PictureImpl picture, boolean success,
                                       int code, String msg) {
        picture.notifyPictureDownloadFinish(success, code, msg);
    }

    @Override
    public String cachePath() {
        if (mUri != null) {
            return getCachePathWithUri(mType, mUri);
        }
        return getCachePathWithName(mType, Long.toString(mPicId));
    }

    @Override
    public boolean canDownload() {
        return mPicId > 0 || (!TextUtils.isEmpty(mUri) && !isLocalUri(mUri));
    }

    @Override
    public void download(Context context, boolean needCancelWaiting) {
        // A download already in flight is reused; when it finishes it notifies all listeners,
        // including any added since it started.
        if (mDownloadTask != null) {
            return;
        }
        if (!canDownload()) {
            // The failure, with code 1, is posted to the calling thread's Looper, so listeners
            // receive it after download() returns, just as with a real task.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchDownloadFinish(PictureImpl.this, false, 1,
                            "不能下载本地图片");
                }
            });
            return;
        }

        String path = cachePath();
        String url = downloadUrl();

        HttpEngine httpEngine = HttpEngine.getHttpEngine(context.getApplicationContext());

        mDownloadTask = new DownloadTask(url, httpEngine, path,
                new HttpTask.TaskListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // The task field is cleared before dispatch so a listener may start a new
                        // download from inside its callback.
                        getDownloadTask(PictureImpl.this).setProgressListener(null);
                        setDownloadTask(PictureImpl.this, null);
                        dispatchDownloadFinish(PictureImpl.this, task.m_result._succ,
                                task.m_result._errorCode, task.m_result.errMsg());
                    }
                });

        // needCancelWaiting is passed unchanged to the task queue on the PictureCache singleton.
        PictureCache.instance().addTask(mDownloadTask, needCancelWaiting);
    }

    @Override
    public void download(Context context, boolean needCancelWaiting, DownloadTask.ProgressListener progressListener) {
        download(context, needCancelWaiting);
        // The progress listener attaches either to the new task or to one already in flight. When
        // canDownload fails, no task exists and the listener is dropped.
        if (this.mDownloadTask != null) {
            this.mDownloadTask.setProgressListener(progressListener);
        }
    }

    @Override
    public String downloadUrl() {
        if (mUri != null) {
            return mUri;
        }

        return null;
    }

    @Override
    public Bitmap getActualBitmap() {
        // The memory cache is checked first. Its entries are already shaped for the type, so the
        // rounding is not repeated.
        Bitmap bmp = PictureCache.instance().getBitmap(mKey);
        if (bmp != null) {
            return bmp;
        }

        File file = getLocalFile();
        if (file != null) {
            bmp = BitmapHelper.loadImage(file.getPath(), maxWidth());
            // An undecodable downloaded file under 10 * 1024 = 10240 bytes is deleted, so
            // hasLocalFile() reports false afterwards. Larger undecodable files and local files are kept.
            if (bmp == null && file.length() < (10 * 1024) && (mUri == null || !isLocalUri(mUri))) {
                // may be an error file when download pic
                Logger.d("loadImage fail may be download error file, path: " + file.getPath());
                file.delete();
            }

            // Shaping happens before caching, so later memory hits return the rounded bitmap.
            if (Type.kAvatar == mType) {
                bmp = BitmapHelper.toRoundBitmap(bmp, true);
            } else if (Type.kRoundRectangle == mType) {
                bmp = AssetImageLoader.getRoundedCornerBitmap(bmp, DeviceUtils.dpToPx(4.0F, mContext));
            }

            // Only non-null results are cached, so a failed decode is retried on the next call.
            if (bmp != null) {
                PictureCache.instance().putBitmap(mKey, bmp);
            }
        }

        return bmp;
    }

    @Override
    public long getPictureID() {
        return mPicId;
    }

    @Override
    public Enum getType() {
        return mType;
    }


    @Override
    public Bitmap getBlurPlaceholderBitmap() {
        return PictureCache.instance().getResBitmap(mContext, getBlurPlaceholderResId());
    }

    @Override
    public Bitmap getPlaceholderBitmap() {
        return PictureCache.instance().getResBitmap(mContext, getPlaceholderResId());
    }

    @Override
    public boolean hasLocalFile() {
        String path = cachePath();
        // Unlike getLocalFile, this only tests whether the file exists and leaves its modification
        // time alone.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public void registerPictureDownloadListener(PictureDownloadListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void unregisterPictureDownloadListener(PictureDownloadListener listener) {
        mListeners.remove(listener);

        // Once no listener remains, a queued download is cancelled, but one that is already
        // running continues.
        if (mListeners.isEmpty()) {
            cancelWaitingDownload();
        }
    }


}
