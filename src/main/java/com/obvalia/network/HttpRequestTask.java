package com.obvalia.network;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

/**
 * A multipart upload: the files as parts and the JSON object's fields as form fields.
 */
public class HttpRequestTask extends HttpTask {
    protected Collection<? extends HttpEngine.FilePart> mFiles;
    protected boolean mIsRetry;
    protected ConfigInfo mStrategy = new ConfigInfo();
    private int mTimeout;

    public HttpRequestTask(String url, HttpEngine engine, Collection<? extends HttpEngine.FilePart> files,
                           JSONObject object, TaskListener listener) {
        this(url, engine, files, object, listener, 0);
    }

    public HttpRequestTask(String url, HttpEngine engine, Collection<? extends HttpEngine.FilePart> files,
                           JSONObject object, TaskListener listener, int timeout) {
        super(url, engine, object, listener);
        mFiles = files;
        mTimeout = timeout;
    }

    public HttpRequestTask(String url, HttpEngine engine, HttpEngine.FilePart file, JSONObject object,
                           TaskListener listener) {
        this(url, engine, Collections.singletonList(file), object, listener, 0);
    }

    public HttpRequestTask(String url, HttpEngine engine, HttpEngine.FilePart file, JSONObject object,
                           TaskListener listener, int timeout) {
        this(url, engine, Collections.singletonList(file), object, listener, timeout);
    }

    /** Seconds: the one given, else the upload strategy's. */
    protected int getTimeOut() {
        return mTimeout > 0 ? mTimeout : mStrategy.getTimeout();
    }

    @Override
    protected void run() {
        m_result = m_engine.uploadFilesWithProgress(m_url, mFiles, m_object, getTimeOut(), null);
    }
}
