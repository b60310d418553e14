package com.obvalia.network;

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

    @Override
    protected void run() {
        m_result = m_engine.download(m_url, mSavePath, mProgressListener);
    }
}
