/*
 * An HttpTask whose run posts the request synchronously and, on failure, retries after a pause
 * until its retry budget runs out. A Builder collects URL, engine, body, headers, listener,
 * per-attempt timeout, retry count and pause, and its package-level static getters pass them to
 * the private constructor. When network checking is on, a connectivity listener restarts the task
 * with a full budget once the network returns after a run has used up its budget; the first
 * success unregisters it.
 */
package com.obvalia.network;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.obvalia.utils.Logger;

/**
 * HttpTask 的可重启任务
 */

public class RetryTask extends HttpTask {
    private int mTimeOut = 15;
    private int mRetryCount = 0;

    private boolean checkNetworkChange = true;
    private volatile int mRetry = 0;
    /**
     * Starts true, so the network listener stays idle until a run has used up its retries.
     */
    private volatile boolean isReTrying = true;
    private int mInterval = 0;
    private NetworkReceiver.NetworkChangeListener mNetWorkChange;

    public static class Builder {
        private String url = null;

        private HttpEngine engine = null;

        private int timeout = 15;

        private int retryCount = 3;

        private boolean checkNetworkChange = true;

        private int interval = 3;

        private JSONObject object = null;

        private TaskListener listener = null;

        private LinkedHashMap<String, String> mHeaders = null;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCheckNetworkChange(boolean checkNetwork) {
            checkNetworkChange = checkNetwork;
            return this;
        }

        public Builder setEngine(HttpEngine engine) {
            this.engine = engine;
            return this;
        }

        public Builder setTimeOut(int time) {
            this.timeout = time;
            return this;
        }

        public Builder setRetryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public Builder setJsonObject(JSONObject object) {
            this.object = object;
            return this;
        }

        public Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInterval(int sec) {
            this.interval = sec;
            return this;
        }

        public RetryTask build() {
            return new RetryTask(this);
        }

        public Builder setHeader(LinkedHashMap<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        static String getUrl(Builder builder) {
            return builder.url;
        }

        static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        static JSONObject getJsonObject(Builder builder) {
            return builder.object;
        }

        static TaskListener getListener(Builder builder) {
            return builder.listener;
        }

        static HttpEngine getEngine(Builder builder) {
            return builder.engine;
        }

        static boolean isCheckNetworkChange(Builder builder) {
            return builder.checkNetworkChange;
        }

        static int getInterval(Builder builder) {
            return builder.interval;
        }

        static LinkedHashMap getHeaders(Builder builder) {
            return builder.mHeaders;
        }
    }

    private RetryTask(Builder builder) {
        super(Builder.getUrl(builder), Builder.getEngine(builder), Builder.getJsonObject(builder), Builder.getListener(builder));

        mTimeOut = Builder.getTimeout(builder);
        mRetryCount = Builder.getRetryCount(builder);
        checkNetworkChange = Builder.isCheckNetworkChange(builder);
        mInterval = Builder.getInterval(builder);
        // mRetry is the remaining budget; mRetryCount keeps the configured value for resets.
        mRetry = mRetryCount;
        m_headers = Builder.getHeaders(builder);

        if (checkNetworkChange) {
            mNetWorkChange = new NetworkReceiver.NetworkChangeListener() {
                @Override
                public void onNetworkChange(boolean isAvailable, int networkType, int subType) {
                    // Restarts only after a run has ended with its budget spent; execute starts no
                    // second worker while one is pending.
                    if (isAvailable && checkNetworkChange && !isReTrying) {
                        Logger.d("network change to retry");
                        isReTrying = true;
                        mRetry = mRetryCount;
                        execute();
                    }
                }
            };
            NetworkReceiver.registerNetworkChangeListener(mNetWorkChange);
        }
    }

    private void startRetryTask() {
        m_result = m_engine.httpPost(m_url, m_object, mTimeOut, m_headers);

        // A null result leaves the retry budget and flags unchanged.
        if (null == m_result)
            return;

        if (m_result._succ) {
            Logger.d("retry sucess ");
            mRetry = 0;
            // Clearing the flag and unregistering keep later network changes from re-running a
            // request that already succeeded.
            checkNetworkChange = false;
            if (mNetWorkChange != null) {
                NetworkReceiver.unRegisterNetworkChangeListener(mNetWorkChange);
            }
            return;
        } else {
            // Example with retryCount 3 and interval 3: failures take mRetry 3, 2, 1, 0 over four
            // attempts, with a 3-second pause before each of the three retries, and the fourth
            // failure finds 0 and stops. Each retry recurses, adding one stack frame per attempt.
            if (mRetry > 0) {
                --mRetry;
                Logger.d("retry url " + url() + "  mRetry " + mRetry);
                if (mInterval != 0) {
                    try {
                        Logger.d("sleep " + mInterval + " s");
                        // The interval is in seconds, and 0 skips the pause; the sleep blocks the
                        // worker running this task.
                        Thread.sleep(mInterval * 1000);
                    } catch (Exception r) {
                        // do nothing, should not happen
                    }
                }
                startRetryTask();
            }
            // Reached in each frame as the recursion unwinds; once the budget is 0, the network
            // listener may restart the task.
            if (mRetry == 0)
                isReTrying = false;
        }
    }

    @Override
    protected void run() {
        startRetryTask();
    }
}
