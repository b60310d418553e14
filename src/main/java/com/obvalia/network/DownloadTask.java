package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Downloads a url into a file; m_result._downFilePath is the file once it succeeded.
 */
public class DownloadTask extends HttpTask {

    public interface ProgressListener {
        void onDownloadProgressUpdate(int downloaded, int total);
    }

    private final String mSavePath;
    private ProgressListener mProgressListener;

    public DownloadTask(String url, HttpEngine engine, String savePath, TaskListener listener) {
        super(url, engine, listener);
        mSavePath = savePath;
    }

    /**
     * checkContentType: the caller reads the file's type from the answer; m_result._contentType
     * is always filled, so the flag changes nothing here.
     */
    public DownloadTask(String url, HttpEngine engine, String savePath, TaskListener listener,
                        boolean checkContentType) {
        this(url, engine, savePath, listener);
    }

    /** With the progress listener given at once; the two flags change nothing here either. */
    public DownloadTask(String url, HttpEngine engine, String savePath, ProgressListener progressListener,
                        boolean checkContentType, boolean resume, TaskListener listener) {
        this(url, engine, savePath, listener);
        mProgressListener = progressListener;
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    /** The progress reaches the listener on the main thread, as the result does. */
    @Override
    protected void run() {
        ProgressListener listener = mProgressListener;
        Handler main = new Handler(Looper.getMainLooper());
        m_result = m_engine.download(m_url, mSavePath, listener == null ? null
                : (downloaded, total) -> main.post(() -> listener.onDownloadProgressUpdate(downloaded, total)));
    }
}
