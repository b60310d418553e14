/*
 * One lazily built engine wraps a shared OkHttpClient, rebuilt after interceptors change.
 * request() resolves the url and adds the extra headers for every call. Blocking calls go through
 * execute(), and async ones through enqueue(), whose results deliver() posts to the main thread.
 * parse() turns a response into a Result, while failed() and badUrl() turn I/O errors and unusable
 * urls into a failed Result. The static listeners get DNS times, connection stats and error logs,
 * and waitMap records when each call began.
 */
package com.obvalia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvalia.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The app's HTTP engine, on OkHttp. A url without a scheme is a path under the base url. POST
 * bodies are JSON: the caller's fields plus those of the PostHeaderWriter (device, user id,
 * token, ...). The server answers {"ret":1,"code":0,"msg":"","data":{...}}; ret 1 is success and
 * data becomes Result._data, any other ret is the error code.
 */
public class HttpEngine {

    public static class Result {
        /**
         * True only for a 2xx answer whose ret is 1, or for a finished download.
         */
        public boolean _succ;
        /**
         * The HTTP status was 2xx, whatever the JSON says.
         */
        public boolean isHttpSucc;
        public int _httpStatus;
        /**
         * Stays -1 unless a parsed JSON answer sets 0 for ret 1 or the server's ret otherwise.
         */
        public int _errorCode = -1;
        public JSONObject _data;
        /**
         * The whole answer as JSON; _data is its "data" object, or an empty one.
         */
        public JSONObject _obj;
        public String _respondStr;
        public String _contentType;
        public String _downFilePath;
        public Headers _headers;
        public String mUrl;
        public Exception error;
        private String mErrMsg;

        public String errMsg() {
            return mErrMsg == null ? "" : mErrMsg;
        }

        public Throwable getError() {
            return error;
        }

        /** -1: no auth failure; -12: a visitor's session failed; else the failing code. */
        public int isAuthFail() {
            // ret -11 or -12 is returned as it is; ret 5 gives -1.
            return _errorCode == -11 || _errorCode == -12 ? _errorCode : -1;
        }
    }

    public static class FilePart {
        public final File file;
        public final String name;
        public final String contentType;

        public FilePart(File file, String name) {
            // Defaults the part's type to application/octet-stream.
            this(file, name, "application/octet-stream");
        }

        public FilePart(File file, String name, String contentType) {
            this.file = file;
            this.name = name;
            this.contentType = contentType;
        }
    }

    public static class UploadFile extends FilePart {
        public UploadFile(File file, String name, String contentType) {
            super(file, name, contentType);
        }
    }

    public interface HttpCallbacks {
        interface ResponseCallback {
            void onComplete(Result result);
        }
    }

    /** Adds the common header fields to a POST body. */
    public interface PostHeaderWriter {
        void appendHeader(JSONObject header);
    }

    public interface ApplicationInterceptor extends Interceptor {
    }

    public interface LogManagerListener {
        void failure(String message);

        void updateLogReporterUrl(String url);
    }

    public interface DownloadCheckCallback {
        void failure(String message);
    }

    public interface NetStatsLoggerListener {
        void onSuccess(String protocol, String domain, String ip);

        void onFail(String protocol, String domain, String ip);

        void onSocketConnectSuccess(String protocol, String domain, String ip);

        void onSocketConnectFail(String protocol, String domain, String ip);
    }

    public interface NetWorkLoggerListener {
        void logAppError(Call call, Response response, int errResponseSize, String errMessage);

        void logConnectionError(long endsendtime, Call call, Request request, Connection connection,
                                int elapsed, IOException e);

        void logDnsInfo(String domain, List<InetAddress> list, int elapsed, String error, String tag);

        void logHttpInfo(Call call, Response response, Connection connection, int responsesize);
    }

    /** When each call was handed to OkHttp, for the network log's wait times. */
    public static final Map<Call, Long> waitMap = new ConcurrentHashMap<>();

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Seconds, for connect, read and write alike.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Volatile for the double-checked creation in getInstance().
     */
    private static volatile HttpEngine sInstance;
    private static LogManagerListener sLogManagerListener;
    private static DownloadCheckCallback sDownloadCheckCallback;
    private static NetStatsLoggerListener sNetStatsLoggerListener;
    private static NetWorkLoggerListener sNetWorkLoggerListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because headers may be added while other threads build requests.
     */
    private final Map<String, String> mExtraHeaders = new ConcurrentHashMap<>();
    /**
     * Read only when the client is built, under the lock.
     */
    private final List<Interceptor> mInterceptors = new ArrayList<>();
    private Interceptor mTokenInterceptor;
    /**
     * Null means the next request builds a new client.
     */
    private volatile OkHttpClient mClient;
    private volatile String mBaseUrl;
    private PostHeaderWriter mPostHeaderWriter;

    public static HttpEngine getHttpEngine(Context context) {
        // The context is not used.
        return getInstance();
    }

    public static HttpEngine getInstance() {
        if (sInstance == null) {
            synchronized (HttpEngine.class) {
                if (sInstance == null) {
                    sInstance = new HttpEngine();
                }
            }
        }
        return sInstance;
    }

    public static boolean getPrintDebugRespose() {
        return false;
    }

    public static void setLogManagerListener(LogManagerListener listener) {
        sLogManagerListener = listener;
    }

    public static void setDownloadCheckCallback(DownloadCheckCallback callback) {
        sDownloadCheckCallback = callback;
    }

    public static void setNetStatsLoggerListener(NetStatsLoggerListener listener) {
        sNetStatsLoggerListener = listener;
    }

    public static void setNetWorkLoggerListener(NetWorkLoggerListener listener) {
        sNetWorkLoggerListener = listener;
    }

    /** True when the system routes HTTP through a proxy. */
    public static boolean detectIfProxyExist() {
        // Looks only at the http.proxyHost system property.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** The server that paths without a scheme go to, e.g. "https://host/base". */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String absoluteUrl(String url) {
        // A url with a scheme, a null url, or any url while no base is set is returned as is.
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || mBaseUrl == null) {
            return url;
        }
        return mBaseUrl + url;
    }

    public void setPostHeaderWriter(PostHeaderWriter writer) {
        mPostHeaderWriter = writer;
    }

    public void appendPostHeaders(JSONObject header) {
        // Read once, so a writer swapped meanwhile is not half used.
        PostHeaderWriter writer = mPostHeaderWriter;
        if (writer != null) {
            writer.appendHeader(header);
        }
    }

    /** HTTP headers sent with every request. */
    public void addExtraHeaders(Map<String, String> headers) {
        // A later value replaces an earlier one of the same name; per-call headers are applied
        // after these and win.
        mExtraHeaders.putAll(headers);
    }

    public synchronized void addApplicationInterceptor(ApplicationInterceptor interceptor) {
        mInterceptors.add(interceptor);
        // Calls already made keep the old client; the next request builds one with this
        // interceptor.
        mClient = null;
    }

    /**
     * The interceptor that renews a refused token and sends the request again; it comes after the
     * application interceptors, and a later one takes its place.
     */
    public synchronized void addTokenInterceptor(Interceptor interceptor) {
        mTokenInterceptor = interceptor;
        mClient = null;
    }

    private OkHttpClient client() {
        OkHttpClient client = mClient;
        if (client == null) {
            synchronized (this) {
                if (mClient == null) {
                    // Every client built here uses these timeouts and logs each DNS lookup through
                    // LoggingDns.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .dns(new LoggingDns());
                    // Application interceptors run in the order added, and the token interceptor
                    // comes last.
                    for (Interceptor interceptor : mInterceptors) {
                        builder.addInterceptor(interceptor);
                    }
                    if (mTokenInterceptor != null) {
                        builder.addInterceptor(mTokenInterceptor);
                    }
                    mClient = builder.build();
                }
                client = mClient;
            }
        }
        return client;
    }

    private OkHttpClient client(int timeoutSec) {
        // A timeout of 0 or less, or 15, shares the cached client.
        if (timeoutSec <= 0 || timeoutSec == DEFAULT_TIMEOUT) {
            return client();
        }
        // Any other timeout gets a derived client per call, sharing the base client's pool and
        // dispatcher; only read and write use it, while connect stays 15 s.
        return client().newBuilder().readTimeout(timeoutSec, TimeUnit.SECONDS)
                .writeTimeout(timeoutSec, TimeUnit.SECONDS).build();
    }

    // ---------------------------------------------------------------- requests

    public Result httpPost(String url, JSONObject object) {
        // Default timeout and no extra per-call headers.
        return httpPost(url, object, 0, null);
    }

    public Result httpPost(String url, JSONObject object, int timeoutSec, LinkedHashMap<String, String> headers) {
        try {
            return execute(jsonRequest(url, object, headers), timeoutSec);
        } catch (IllegalArgumentException e) {
            // Request.Builder.url() throws this for a url it can't parse, such as a bare path
            // while no base url is set.
            return badUrl(url, e);
        }
    }

    public void httpPostAsync(String url, JSONObject object, HttpCallbacks.ResponseCallback callback) {
        try {
            enqueue(jsonRequest(url, object, null), 0, callback);
        } catch (IllegalArgumentException e) {
            // Even this error reaches the callback on the main thread.
            deliver(callback, badUrl(url, e));
        }
    }

    /** Posts a gzipped JSON body as it is. */
    public void httpPostAsync(String url, byte[] gzipBody, HttpCallbacks.ResponseCallback callback,
                              int timeoutSec, LinkedHashMap<String, String> headers) {
        try {
            // The body is sent as given, labelled JSON and gzip; no common header fields are
            // added, as request() is used rather than jsonRequest().
            enqueue(request(url, headers).header("Content-Encoding", "gzip")
                    .post(RequestBody.create(gzipBody, JSON)).build(), timeoutSec, callback);
        } catch (IllegalArgumentException e) {
            deliver(callback, badUrl(url, e));
        }
    }

    public Result uploadFile(String url, FilePart file, JSONObject form) {
        List<FilePart> files = new ArrayList<>();
        files.add(file);
        // One file, default timeout and no progress.
        return uploadFilesWithProgress(url, files, form, 0, null);
    }

    /** Uploads one block of a file as the part fieldName. */
    public Result uploadBlock(String url, String fieldName, byte[] data, JSONObject form) {
        MultipartBody.Builder body = multipart(form);
        // The part's file name is the field name itself.
        body.addFormDataPart(fieldName, fieldName, RequestBody.create(data, MediaType.get("application/octet-stream")));
        try {
            return execute(request(url, null).post(body.build()).build(), 0);
        } catch (IllegalArgumentException e) {
            return badUrl(url, e);
        }
    }

    /** Uploads files as multipart parts, with the form's fields and the common header fields. */
    public Result uploadFilesWithProgress(String url, Collection<? extends FilePart> files, JSONObject form,
                                          int timeoutSec, Object progress) {
        MultipartBody.Builder body = multipart(form);
        for (FilePart part : files) {
            // Each file goes as a part named part.name, under the file's own name.
            body.addFormDataPart(part.name, part.file.getName(),
                    RequestBody.create(part.file, MediaType.parse(part.contentType)));
        }
        try {
            return execute(request(url, null).post(body.build()).build(), timeoutSec);
        } catch (IllegalArgumentException e) {
            return badUrl(url, e);
        }
    }

    /** Downloads url into savePath; the result's _downFilePath is the file. */
    public Result download(String url, String savePath, DownloadTask.ProgressListener progress) {
        Result result = new Result();
        result.mUrl = absoluteUrl(url);
        // Uses the default client and goes through neither waitMap nor the network logger.
        try (Response response = client().newCall(request(url, null).build()).execute()) {
            result._httpStatus = response.code();
            result._headers = response.headers();
            result.isHttpSucc = response.isSuccessful();
            if (!response.isSuccessful()) {
                // Thrown so a non-2xx answer takes the same failure path as an I/O error.
                throw new IOException("http status " + response.code());
            }
            ResponseBody body = response.body();
            result._contentType = String.valueOf(body.contentType());
            // -1 when the server sends no length, and the listener gets that as its total.
            int total = (int) body.contentLength();
            File file = new File(savePath);
            // Written to the .tmp file first so the target path appears only once the body is
            // complete.
            File tmp = new File(savePath + ".tmp");
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                int done = 0;
                // Progress is reported after each chunk of up to 8192 bytes, on this thread.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (progress != null) {
                        progress.onDownloadProgressUpdate(done, total);
                    }
                }
            }
            // A failed rename counts as a failed download.
            if (!tmp.renameTo(file)) {
                throw new IOException("can't write " + savePath);
            }
            result._succ = true;
            result._errorCode = 0;
            result._downFilePath = savePath;
        } catch (Exception e) {
            fail(result, e);
            // Bad urls land here too, since every Exception is caught.
            if (sDownloadCheckCallback != null) {
                sDownloadCheckCallback.failure(result.mUrl + ": " + e.getMessage());
            }
        }
        return result;
    }

    public InputStream downloadInputStream(String url) {
        try {
            // Null on an I/O error, a bad url or a non-2xx status.
            return downloadInputStreamWithException(url);
        } catch (IOException e) {
            Logger.e("download " + url + ": " + e);
            return null;
        }
    }

    public InputStream downloadInputStreamWithException(String url) throws IOException {
        Response response;
        try {
            response = client().newCall(request(url, null).build()).execute();
        } catch (IllegalArgumentException e) {
            throw new IOException("bad url " + url, e);
        }
        if (!response.isSuccessful()) {
            // Closed here on error; on success the body stream stays open, and the caller must
            // close it to free the connection.
            response.close();
            throw new IOException("http status " + response.code() + " for " + url);
        }
        return response.body().byteStream();
    }

    // ---------------------------------------------------------------- internals

    private Request.Builder request(String url, Map<String, String> headers) {
        // Extra headers first, then the per-call ones, which replace any of the same name.
        Request.Builder builder = new Request.Builder().url(absoluteUrl(url));
        for (Map.Entry<String, String> header : mExtraHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private Request jsonRequest(String url, JSONObject object, Map<String, String> headers) {
        // A copy of the top-level keys, so the common fields are added to the copy and the
        // caller's object is left as it is.
        JSONObject body = new JSONObject();
        try {
            if (object != null) {
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, object.get(key));
                }
            }
        } catch (Exception e) {
            // The body is still sent, with the keys copied so far.
            Logger.e("post body: " + e);
        }
        // Added after the caller's keys, so a common field replaces a caller key of the same name.
        appendPostHeaders(body);
        return request(url, headers).post(RequestBody.create(body.toString(), JSON)).build();
    }

    private MultipartBody.Builder multipart(JSONObject form) {
        JSONObject fields = new JSONObject();
        appendPostHeaders(fields);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Common fields first, then the form; the same name in both gives two parts, and nested
        // values go as their JSON text.
        for (JSONObject object : new JSONObject[]{fields, form}) {
            if (object == null) {
                continue;
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.addFormDataPart(key, String.valueOf(object.opt(key)));
            }
        }
        return body;
    }

    private Result execute(Request request, int timeoutSec) {
        Call call = client(timeoutSec).newCall(request);
        // Start time recorded before the call is sent.
        waitMap.put(call, System.currentTimeMillis());
        long start = System.currentTimeMillis();
        // Closed once parse() has read the body.
        try (Response response = call.execute()) {
            return parse(call, response);
        } catch (IOException e) {
            return failed(call, request, start, e);
        }
    }

    private void enqueue(Request request, int timeoutSec, final HttpCallbacks.ResponseCallback callback) {
        final Call call = client(timeoutSec).newCall(request);
        waitMap.put(call, System.currentTimeMillis());
        final long start = System.currentTimeMillis();
        // OkHttp calls these on its own threads; deliver() moves the result to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, failed(call, call.request(), start, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    deliver(callback, parse(call, r));
                } catch (IOException e) {
                    // An error while reading the body becomes a failure, like a connection error.
                    deliver(callback, failed(call, call.request(), start, e));
                }
            }
        });
    }

    private void deliver(final HttpCallbacks.ResponseCallback callback, final Result result) {
        // A null callback just drops the result.
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(result);
                }
            });
        }
    }

    private Result parse(Call call, Response response) throws IOException {
        if (sNetWorkLoggerListener == null) {
            waitMap.remove(call);
        }
        Result result = new Result();
        Request request = response.request();
        result.mUrl = request.url().toString();
        result._httpStatus = response.code();
        result._headers = response.headers();
        result.isHttpSucc = response.isSuccessful();
        ResponseBody body = response.body();
        result._contentType = body == null || body.contentType() == null ? null : body.contentType().toString();
        // The whole body is read as text; no body gives "".
        result._respondStr = body == null ? "" : body.string();
        if (sNetStatsLoggerListener != null) {
            // The ip is passed as "".
            sNetStatsLoggerListener.onSuccess(request.url().scheme(), request.url().host(), "");
        }
        if (!result.isHttpSucc) {
            result.mErrMsg = "http status " + response.code();
            if (sNetWorkLoggerListener != null) {
                sNetWorkLoggerListener.logAppError(call, response, result._respondStr.length(), result.mErrMsg);
            }
            // A non-2xx answer returns here with _obj null and _errorCode -1.
            return result;
        }
        if (sNetWorkLoggerListener != null) {
            sNetWorkLoggerListener.logHttpInfo(call, response, null, result._respondStr.length());
        }
        try {
            result._obj = new JSONObject(result._respondStr);
        } catch (Exception e) {
            result.error = e;
            result.mErrMsg = "not json: " + result._respondStr;
            // A 2xx answer that isn't JSON fails with _errorCode still -1.
            return result;
        }
        // A missing ret reads as -1; {"ret":0,"msg":"x"} gives _errorCode 0 with _succ false.
        int ret = result._obj.optInt("ret", -1);
        result.mErrMsg = result._obj.optString("msg", "");
        result._data = result._obj.optJSONObject("data");
        if (result._data == null) {
            // Never null, so callers can read _data without a check.
            result._data = new JSONObject();
        }
        if (ret == 1) {
            result._succ = true;
            result._errorCode = 0;
        } else {
            result._errorCode = ret;
            if (sNetWorkLoggerListener != null) {
                sNetWorkLoggerListener.logAppError(call, response, result._respondStr.length(), result.mErrMsg);
            }
        }
        return result;
    }

    private Result failed(Call call, Request request, long start, IOException e) {
        if (sNetWorkLoggerListener == null) {
            waitMap.remove(call);
        }
        Result result = new Result();
        result.mUrl = request.url().toString();
        fail(result, e);
        if (sNetStatsLoggerListener != null) {
            sNetStatsLoggerListener.onFail(request.url().scheme(), request.url().host(), "");
        }
        if (sNetWorkLoggerListener != null) {
            long end = System.currentTimeMillis();
            // Elapsed ms since just before the call was sent.
            sNetWorkLoggerListener.logConnectionError(end, call, request, null, (int) (end - start), e);
        }
        return result;
    }

    /** A url that can't be requested, such as a path before the base url is set. */
    private Result badUrl(String url, IllegalArgumentException e) {
        Result result = new Result();
        // The same resolution request() applied, so the result shows the url it tried.
        result.mUrl = absoluteUrl(url);
        fail(result, e);
        return result;
    }

    private static void fail(Result result, Exception e) {
        result._succ = false;
        result.error = e;
        // Falls back to toString() when the exception has no message.
        result.mErrMsg = e.getMessage() == null ? e.toString() : e.getMessage();
    }

    /** The system lookup, with each lookup written to the network log. */
    private static class LoggingDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            long start = System.currentTimeMillis();
            try {
                // The system lookup, timed in ms; on failure the error is logged with a null list,
                // then rethrown to OkHttp.
                List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
                log(hostname, list, start, null);
                return list;
            } catch (UnknownHostException e) {
                log(hostname, null, start, e.getMessage());
                throw e;
            }
        }

        private static void log(String host, List<InetAddress> list, long start, String error) {
            if (sNetWorkLoggerListener != null) {
                sNetWorkLoggerListener.logDnsInfo(host, list, (int) (System.currentTimeMillis() - start), error, "system");
            }
        }
    }
}
