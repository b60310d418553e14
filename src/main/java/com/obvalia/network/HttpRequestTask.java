/*
 * Uploads files plus the JSON object's fields in one request, either to the task's own url in
 * run() or to several backup urls raced against each other in startConcurrentRequest. Both paths
 * send the same files, fields and timeout, and getTimeOut falls back to the strategy object
 * whenever no positive timeout was given.
 */
package com.obvalia.network;

import com.obvalia.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A multipart upload: the files as parts and the JSON object's fields as form fields.
 */
public class HttpRequestTask extends HttpTask {
    protected Collection<? extends HttpEngine.FilePart> mFiles;
    protected boolean mIsRetry;
    /**
     * A fresh instance per task; getTimeOut and startConcurrentRequest read its timeout and max
     * concurrence.
     */
    protected ConfigInfo mStrategy = new ConfigInfo();
    private int mTimeout;

    public HttpRequestTask(String url, HttpEngine engine, Collection<? extends HttpEngine.FilePart> files,
                           JSONObject object, TaskListener listener) {
        // A timeout of 0 is not positive, so these constructors defer to the strategy's timeout.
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
        // Example: timeout 30 gives 30, while timeout 0 or -5 gives whatever
        // mStrategy.getTimeout() returns.
        return mTimeout > 0 ? mTimeout : mStrategy.getTimeout();
    }

    @Override
    protected void run() {
        m_result = m_engine.uploadFilesWithProgress(m_url, mFiles, m_object, getTimeOut(), null);
    }

    /**
     * Sends the upload to the next backup urls of urlList at once, as many as the strategy's
     * max concurrence: the first that succeeds is the result; null when all fail. Each url that
     * answers is marked good or failed.
     */
    protected HttpEngine.Result startConcurrentRequest(String failedUrl, BackupHostHelper.UrlList urlList) {
        List<String> urls = new ArrayList<>();
        // Stops at the cap or when the list runs out, and skipped urls (null or equal to
        // failedUrl) still use up list entries. Example: cap 3 and list failedUrl, b, c, d gives
        // b, c, d. A cap of 0 gives an empty list and so null.
        while (urls.size() < mStrategy.getMaxconcurrence() && urlList.hasNextUrl()) {
            String url = urlList.nextUrl();
            if (url != null && !url.equals(failedUrl)) {
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            return null;
        }
        // One thread per url, so every upload starts at once.
        ExecutorService pool = Executors.newFixedThreadPool(urls.size());
        CompletionService<HttpEngine.Result> done = new ExecutorCompletionService<>(pool);
        for (String url : urls) {
            done.submit(() -> m_engine.uploadFilesWithProgress(url, mFiles, m_object, getTimeOut(), null));
        }
        try {
            // take() yields results in finishing order, so the fastest success wins, and each url
            // is taken at most once.
            for (int i = 0; i < urls.size(); i++) {
                HttpEngine.Result result = done.take().get();
                if (result._succ) {
                    urlList.markUrlLoadSuccess(result.mUrl);
                    return result;
                }
                urlList.markUrlLoadFail(result.mUrl, result.getError());
            }
        } catch (InterruptedException | ExecutionException e) {
            Logger.e("concurrent upload: " + e);
        } finally {
            // Runs on every exit, including the early return, and interrupts uploads still in
            // flight.
            pool.shutdownNow();
        }
        return null;
    }
}
