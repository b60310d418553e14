/*
 * Sends log data and config requests through HttpEngine to three endpoints under a base URL, with
 * asynchronous callbacks. A batch upload is serialized to JSON, gzipped and tagged with a fresh
 * trace id. A real-time upload carries one item uncompressed and reuses the caller's trace id, and
 * a config fetch posts just the base fields. Every reply passes through processResponse, which
 * turns it into configs plus a map of extra values for the listener, and failures along the way
 * are themselves reported through SdkReporter by reportLogInfo. setBaseUrl must be called before
 * any request, since each URL is built by appending to mBaseUrl.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppState;
import com.obvalia.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {
  private HttpEngine mEngine;
  /**
   * Scheme, host and path prefix for all endpoints; set by setBaseUrl and rewritten by updateHost.
   */
  private String mBaseUrl;

  private static final String CLIENT_IP = "clientip";
  private static final String FPS = "fps";
  private static final String CPU = "cpu";
  private static final String BLOCK = "block";
  private static final String TRACE_ID = "trace_id";

  public LogReporter(Context context) {
    mEngine = HttpEngine.getHttpEngine(context);
  }

  /**
   * The body is a copy of headers() or an empty object, and the reply goes to processResponse with
   * an empty trace id.
   */
  public void getLogConfigs(final ReportListener listener) {
    final String url = mBaseUrl + "/report/log/config";
    JSONObject jsonObject = null;
    try {
      JSONObject header = headers();
      if (header != null)
        jsonObject = new JSONObject(header.toString());
      else
        jsonObject = new JSONObject();
    } catch (JSONException e) {
      reportLogInfo("/report/log/config", "getLogConfigs JSONException: " + e.getMessage());
      Logger.e(e.getMessage());
    }
    mEngine.httpPostAsync(url, jsonObject, new HttpEngine.HttpCallbacks.ResponseCallback() {
      @Override
      public void onComplete(HttpEngine.Result res) {
        Logger.d("get config completed");
        processResponse(res, listener, url, "");
      }
    });
  }

  /**
   * Builds an error record for the "Log"/"Reporter" module with the time, message, user id and,
   * when given, the URL, and hands it to SdkReporter. Any exception, including one from reading
   * the account, is swallowed so error reporting cannot throw into the send path.
   */
  void reportLogInfo(String url, String method) {
    try {
      ErrorInfo info = new ErrorInfo();
      info.setModule("Log");
      info.setBizdomain("Reporter");
      JSONObject customJson = new JSONObject();
      customJson.put("current_time", System.currentTimeMillis());
      customJson.put("content", method);
      customJson.put("usrid", AppState.getAccount().getUserId());

      if(!TextUtils.isEmpty(url))
        customJson.put("url", url);
      info.setCustom(customJson.toString());
      SdkReporter.reportSDKMessage(info);
    } catch (Exception e) {

    }
  }


  /**
   * A null list returns at once without calling the listener.
   */
  public void reportLogs(final int logtype, final List<LogItem> items, final ReportListener listener) {
    if(items == null)
      return;

    final String url = mBaseUrl + "/report/log/data";
    Logger.d("reportLogs type: " + logtype + " size: " + (items == null ? 0 : items.size()) + " url " + url);
    JSONObject jsonObject = null;
    try {
      JSONObject fixedHeaderObj = headers();
      // Copied through a string so that the puts below do not change the object headers()
      // returned.
      if (fixedHeaderObj != null) jsonObject = new JSONObject(fixedHeaderObj.toString());
      else jsonObject = new JSONObject();

      jsonObject.put("logtype", logtype);

      JSONArray array = new JSONArray();
      int size = items.size();
      for (int i = 0; i < size; ++i) {
        array.put(items.get(i).toJson());
      }
      jsonObject.put("data", array);

      JSONObject headerObj = new JSONObject();
      // HttpEngine's own post headers are also embedded in the body under "header".
      mEngine.appendPostHeaders(headerObj);

      jsonObject.put("header", headerObj);

    } catch (JSONException e) {
      reportLogInfo("/report/log/data", "reportLogs JSONException: " + e.getMessage());
      Logger.e(e.getMessage());
      return;
    }
    String string = null;
    byte[] bytes = null;
    try {
      string = jsonObject.toString();
      bytes = string.getBytes("utf-8");
    } catch (UnsupportedEncodingException e) {
      reportLogInfo("/report/log/data", "reportLogs UnsupportedEncodingException: " + e.getMessage());
      Logger.e(e.getMessage());
      return;
    } catch (OutOfMemoryError e) {
      reportLogInfo("/report/log/data", "reportLogs OutOfMemoryError: " + e.getMessage());
      return;
    }

    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Closing the gzip stream writes its trailer, so toByteArray must come after close.
      OutputStream os = new GZIPOutputStream(out);
      os.write(bytes);
      os.close();
      bytes = out.toByteArray();
    } catch (IOException e) {
      reportLogInfo("/report/log/data", "reportLogs IOException: " + e.getMessage());
      Logger.e(e.getMessage());
      return;
    }

    LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    // A random UUID plus the current millisecond time, sent as a header and also passed to
    // processResponse so error reports carry it.
    String traceID = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
    headers.put("pfl-trace-id", traceID);

    mEngine.httpPostAsync(url, bytes, new HttpEngine.HttpCallbacks.ResponseCallback() {
      @Override
      public void onComplete(HttpEngine.Result res) {
        Logger.d("report completed");
        processResponse(res, listener, url, traceID);
      }
    }, 60, headers);
  }

  /**
   * Same body layout as reportLogs but with a single item and no gzip; a null item returns without
   * calling the listener.
   */
  public void reportRealTimeLogs(final int logtype, final LogItem item, final ReportListener listener, final String traceId) {
    if(item == null)
      return;

    final String url = mBaseUrl + "/report/realtime/log/data";
    Logger.d("reportLogs type: " + logtype + " url " + url);
    JSONObject jsonObject = null;
    try {
      JSONObject fixedHeaderObj = headers();
      if (fixedHeaderObj != null) jsonObject = new JSONObject(fixedHeaderObj.toString());
      else jsonObject = new JSONObject();

      jsonObject.put("logtype", logtype);

      JSONArray array = new JSONArray();
      array.put(item.toJson());
      jsonObject.put("data", array);

      JSONObject headerObj = new JSONObject();
      mEngine.appendPostHeaders(headerObj);

      jsonObject.put("header", headerObj);

    } catch (JSONException e) {
      reportLogInfo("", "reportRealTimeLogs json error: " + e.getMessage());
      Logger.e(e.getMessage());
      return;
    }
    byte[] bytes = null;
    try {
      bytes = jsonObject.toString().getBytes("utf-8");
    } catch (UnsupportedEncodingException e) {
      reportLogInfo("", "reportRealTimeLogs UnsupportedEncodingException: " + e.getMessage());
      Logger.e(e.getMessage());
      return;
    } catch (OutOfMemoryError e) {
      reportLogInfo("", "reportRealTimeLogs OutOfMemoryError: " + e.getMessage());
      return;
    }

    LinkedHashMap<String, String> headers = null;
    // Underscores in the caller's trace id become hyphens, e.g. a_b becomes a-b; with an empty id
    // no header map is sent.
    if (!TextUtils.isEmpty(traceId)) {
      headers = new LinkedHashMap<>();
      headers.put("pfl-trace-id", traceId.replaceAll("_", "-"));
    }

    mEngine.httpPostAsync(url, bytes, new HttpEngine.HttpCallbacks.ResponseCallback() {
      @Override
      public void onComplete(HttpEngine.Result res) {
        processResponse(res, listener, url, TextUtils.isEmpty(traceId) ? "" : traceId.replaceAll("_", "-"));
      }
    }, 2, headers);
  }

  /**
   * Keeps the protocol and path of the current base URL and swaps in the new host, dropping the
   * old port and any query. Nothing changes while no base URL is set, and a parse error leaves
   * mBaseUrl as it was.
   */
  public void updateHost(String host) {
    if (!TextUtils.isEmpty(mBaseUrl)) {
      URL url;
      try {
        url = new URL(mBaseUrl);
        mBaseUrl = url.getProtocol().toString() + "://" + host
                + url.getPath().toString();
        Logger.d("update base url " + mBaseUrl);
      }
      catch (Exception ex) {
        reportLogInfo("", "processResponse updateHost: " + host + " /n " + ex.getMessage());
      }
    }
  }

  /**
   * On failure the error code, message, raw response and trace id are reported, and the listener
   * gets onFailure. On success fps, cpu and block default to 0 when "performance" is absent, and
   * the "ent" items become configs. An "immediate" config, if present, is appended after it also
   * sets the global immediate size limit.
   */
  private void processResponse(HttpEngine.Result res, final ReportListener listener, String url, String traceId) {
    if (!res._succ) {
      Logger.d("process response error : " + res.errMsg());
      reportLogInfo(url, "process response error code: " + res._errorCode
              + "/n Message: " + res.errMsg() + " response: " + res._respondStr + " trace id " + traceId);
      if (listener != null) listener.onFailure(res.errMsg());
      return;
    }

    int fps = 0, cpu = 0, block = 0;
    JSONObject data = res._data;
    JSONObject performance = data.optJSONObject("performance");
    if (performance != null) {
      fps = performance.optInt(FPS);
      cpu = performance.optInt(CPU);
      block = performance.optInt(BLOCK);
    }

    JSONObject ent = data.optJSONObject("ent");
    JSONArray configs = ent.optJSONArray("items");
    Logger.d("process response : " + configs);
    List<LogConfig> logConfigs = LogConfig.fromJsonArray(configs);

    // The size limit is set even when listener is null, while the parsed configs and extras reach
    // nobody in that case.
    JSONObject immediate = ent.optJSONObject("immediate");
    if (immediate != null) {
      try {
        LogConfig logConfig = LogConfig.fromJsonObject(immediate);
        LogConfig.setImmediateSizeLimit(logConfig.getSizeLimit());
        logConfigs.add(logConfig);
      } catch (JSONException e) {
        reportLogInfo("", "processResponse JSONException: " + e.getMessage());
        e.printStackTrace();
      }

    }

    // optString gives an empty string when either key is missing.
    String clientIP = ent.optString(CLIENT_IP);
    String trace_id = ent.optString(TRACE_ID);
    if (listener != null) {
      Map<String, Object> additions = new HashMap<>();
      if (clientIP != null) additions.put(CLIENT_IP, clientIP);
      additions.put(FPS, fps);
      additions.put(CPU, cpu);
      additions.put(BLOCK, block);
      additions.put(TRACE_ID, trace_id);

      listener.onSuccess(logConfigs, additions);
    }
  }

  /**
   * Base fields copied into every request body; null here, so bodies start empty unless a subclass
   * overrides it.
   */
  protected JSONObject headers() {
    return null;
  }

  public HttpEngine getHttpEngine() {
    return mEngine;
  }

  public void setBaseUrl(String baseUrl) {
    mBaseUrl = baseUrl;
  }

  /**
   * Callers get onSuccess with the parsed configs and a map keyed clientip, fps, cpu, block and
   * trace_id, or onFailure with the engine's error message.
   */
  public interface ReportListener {
    void onSuccess(List<LogConfig> configs, Map<String, Object> additions);

    void onFailure(String error);
  }
}
