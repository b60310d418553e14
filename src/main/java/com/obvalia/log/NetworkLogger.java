/*
 * Turns network events reported by HttpEngine into JSON log entries written through the inherited
 * log method. DNS lookups go under one subtype, while HTTP responses, application errors and
 * connection failures share another. The constructor registers the instance as HttpEngine's logger
 * listener, so its callbacks arrive here. The four listener overrides pass a null ErrorInfo to
 * overloads that build each entry. Each HTTP overload reads and removes the call's queued
 * timestamp in HttpEngine.waitMap to report wait time. Each overload catches every exception, so a
 * bad header or missing field drops that entry instead of reaching the network code.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLogger extends BaseLogger implements HttpEngine.NetWorkLoggerListener {

    /**
     * Subtype codes passed to log. The HTTP code covers responses, app errors and connection
     * failures alike, and keys such as apperr and err tell them apart.
     */
    private static final int LOG_SUBTYPE_DNS = 1001;
    private static final int LOG_SUBTYPE_HTTP = 1003;

    private LogFacade.NetErrorReportListener mNetErrorReportListener;

    public NetworkLogger(Context context, int logType, LogConfig config,
                  File baseDir, LogCallback logCallback) {
        super(context, logType, config, baseDir, logCallback);
        // Done after super so the base logger is set up before HttpEngine can call back.
        HttpEngine.setNetWorkLoggerListener(this);
    }


    /**
     * The overrides keep the listener signatures and forward with a null ErrorInfo; the longer
     * overloads can also be called directly with one.
     */
    @Override
    public void logAppError(Call call, Response response,
                            int errResponseSize, String errMessage) {
        logAppError(call, response, errResponseSize, errMessage, null);
    }

    @Override
    public void logConnectionError(long endsendtime, Call call, Request request, Connection connection,
                                   int elapsed, IOException e) {
        logConnectionError(endsendtime, call, request, connection, elapsed, e, null);
    }

    @Override
    public void logDnsInfo(String domain, List<InetAddress> list, int elapsed, String error, String tag) {
        logDnsInfo(domain, list, elapsed, error, tag, null);
    }

    @Override
    public void logHttpInfo(Call call, Response response, Connection connection, int responsesize) {
        logHttpInfo(call, response, connection, responsesize, null);
    }

    /**
     * Logs the same fields as logHttpInfo, minus ip and port, plus apperr. A null errMessage is
     * logged as "unknown".
     */
    public void logAppError(Call call, Response response,
                            int errResponseSize, String errMessage, ErrorInfo errorInfo) {
        try {
            if (errMessage == null) {
                errMessage = "unknown";
            }

            // Sizes default to -1 when the Content-Length header is missing or empty. A
            // non-numeric header throws NumberFormatException, which the generic catch turns into
            // a log line, and no entry is written.
            String url = response.request().url().toString();
            String contentLength = response.request().header("Content-Length");
            int requestSize = -1;
            if (contentLength != null && contentLength.length() > 0) {
                requestSize = Integer.parseInt(contentLength);
            }

            contentLength = response.header("Content-Length");
            int responseSize = -1;
            if (contentLength != null && contentLength.length() > 0) {
                responseSize = Integer.parseInt(contentLength);
            }
            // A positive errResponseSize replaces the header value; zero or negative keeps it.
            if (errResponseSize > 0) {
                responseSize = errResponseSize;
            }

            int status = response.code();
            long start = response.sentRequestAtMillis();
            long end = response.receivedResponseAtMillis();
            // Both times come from the OkHttp response: sent at 1250 and received at 1480 gives
            // elapsed 230 ms.
            int elapsed = (int)(end - start);

            // The timestamp is removed once read, so a second entry for the same call carries no
            // waittime. With 1000 queued and the request sent at 1250, waittime is 250.
            long beforeSendTime = -1;
            if (HttpEngine.waitMap.containsKey(call)) {
                beforeSendTime = HttpEngine.waitMap.get(call);
                HttpEngine.waitMap.remove(call);
            }
            JSONObject obj = new JSONObject();
            // The trace id is added only when that response header is present and non-empty.
            String traceId = response.header("weldalor-trace-id");
            if (!TextUtils.isEmpty(traceId)) {
                obj.put("traceid", traceId);
            }
            obj.put("url", url);
            obj.put("requestsize", requestSize);
            obj.put("responsesize", responseSize);
            obj.put("status", status);
            obj.put("elapsed", elapsed);
            obj.put("apperr", errMessage);

            if (beforeSendTime > 0) {
                obj.put("waittime", start - beforeSendTime);
            }

            log(LOG_SUBTYPE_HTTP, obj.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e("logAppError JSONException: " + e.getMessage());
        } catch (Exception e) {
            Logger.e("logAppError Exception: " + e.getMessage());
        }
    }

    public void logConnectionError(long endsendtime, Call call, Request request, Connection connection,
                                   int elapsed, IOException e, ErrorInfo errorInfo) {
        try {
            String url = request.url().toString();
            InetAddress address = null;
            int port = 0;
            // Without a connection or socket, the entry records ip "unknown" and port 0.
            if (connection != null && connection.socket() != null) {
                address = connection.socket().getInetAddress();
                port = connection.socket().getPort();
            }
            String ip = address == null ? "unknown" : address.getHostAddress();
            String contentLength = request.header("Content-Length");
            int requestSize = -1;
            if (contentLength != null && contentLength.length() > 0) {
                requestSize = Integer.parseInt(contentLength);
            }
            // Same waitMap lookup and removal as in the other HTTP overloads.
            long beforeSendTime = -1;
            if (HttpEngine.waitMap.containsKey(call)) {
                beforeSendTime = HttpEngine.waitMap.get(call);
                HttpEngine.waitMap.remove(call);
            }
            JSONObject obj = new JSONObject();
            obj.put("url", url);
            obj.put("ip", ip);
            obj.put("port", port);
            obj.put("requestsize", requestSize);
            obj.put("elapsed", elapsed);
            // org.json drops a key put with a null value, so an IOException without a message
            // leaves out err.
            obj.put("err", e.getMessage());
            if (beforeSendTime > 0) {
                // The wait is measured up to the caller's endsendtime, because a failed call has
                // no response send time to use.
                obj.put("waittime", endsendtime - beforeSendTime);
            }
            log(LOG_SUBTYPE_HTTP, obj.toString(), errorInfo);
        } catch (JSONException e2) {
            Logger.e("logConnectionError, JSONException:" + e2.getMessage());
        } catch (Exception e2) {
            Logger.e("logConnectionError, exception:" + e2.getMessage());
        }
    }

    public void logDnsInfo(String domain, List<InetAddress> addrList,
                           int elapsed, String error, String tag, ErrorInfo errorInfo) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("domain", domain);
            // A null or empty address list omits the ip key, and null entries inside the list are
            // skipped.
            if (addrList != null && addrList.size() > 0) {
                JSONArray addrarray = new JSONArray();
                int size = addrList.size();
                for (int i = 0; i < size; i++) {
                    InetAddress ad = addrList.get(i);
                    if (ad != null) {
                        String addr = ad.getHostAddress();
                        addrarray.put(addr);
                    }
                }
                obj.put("ip", addrarray);
            }
            obj.put("elapsed", elapsed);
            // A null tag likewise leaves service out, because put removes the key for null values.
            obj.put("service", tag);
            if (error != null && error.length() > 0) {
                obj.put("err", error);
            }
            log(LOG_SUBTYPE_DNS, obj.toString(), errorInfo);
        } catch (Exception e) {
            Logger.e("logDnsInfo, exception:" + e.getMessage());
        }
    }


    public void logHttpInfo(Call call, Response response, Connection connection, int responsesize, ErrorInfo errorInfo) {
        try {
            String url = response.request().url().toString();
            InetAddress address = null;
            int port = 0;
            if (connection != null && connection.socket() != null) {
                address = connection.socket().getInetAddress();
                port = connection.socket().getPort();
            }
            String ip = address == null ? "unknown" : address.getHostAddress();
            String contentLength = response.request().header("Content-Length");
            int requestSize = -1;
            if (contentLength != null && contentLength.length() > 0) {
                requestSize = Integer.parseInt(contentLength);
            }
            contentLength = response.header("Content-Length");
            int responseSize = -1;
            if (contentLength != null && contentLength.length() > 0) {
                responseSize = Integer.parseInt(contentLength);
            }
            // As in logAppError, a positive responsesize overrides the Content-Length value.
            if (responsesize > 0) {
                responseSize = responsesize;
            }
            int status = response.code();
            long start = response.sentRequestAtMillis();
            long end = response.receivedResponseAtMillis();
            int elapsed = (int)(end - start);

            long beforeSendTime = -1;
            if (HttpEngine.waitMap.containsKey(call)) {
                beforeSendTime = HttpEngine.waitMap.get(call);
                HttpEngine.waitMap.remove(call);
            }
            JSONObject obj = new JSONObject();
            String traceId = response.header("weldalor-trace-id");
            if (!TextUtils.isEmpty(traceId)) {
                obj.put("traceid", traceId);
            }
            obj.put("url", url);
            obj.put("ip", ip);
            obj.put("port", port);
            obj.put("requestsize", requestSize);
            obj.put("responsesize", responseSize);
            obj.put("status", status);
            obj.put("elapsed", elapsed);
            if (beforeSendTime > 0) {
                obj.put("waittime", start - beforeSendTime);
            }
            // The entry is written only after every field is set; an exception anywhere above
            // skips it entirely.
            log(LOG_SUBTYPE_HTTP, obj.toString(), errorInfo);


        } catch (JSONException e2) {
            Logger.e("logHttpException: " + e2.getMessage());
        } catch (Exception e2) {
            Logger.e("logHttpException: " + e2.getMessage());
        }
    }

    public void setNetErrorReportListener(LogFacade.NetErrorReportListener netErrorReportListener) {
    }
}
