/*
 * Keeps one process-wide registry of loggers, one per integer log type. Each logger is created on
 * first request with its stored config, its own directory under the log root and a shared map of
 * extra fields. init has to run first: it sets the context and log root, reloads the saved config
 * file and builds a few loggers at once. After 500 ms on the main looper it asks the server for
 * configs and starts a report loop that repeats every 60 seconds. Configs and extra fields
 * returned by a config fetch or a batch upload replace the current ones, are written to disk and
 * are pushed into every cached logger.
 */
package com.obvalia.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.Logger;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager implements HttpEngine.LogManagerListener, HttpEngine.DownloadCheckCallback {

  /**
   * Key for the client address in server additions and in the saved config file; in the shared map
   * the same value is kept under "localip".
   */
  public static final String CLIENTIP = "clientip";

  public static final String FPS = "fps";

  public static final String CPU = "cpu";

  public static final String BLOCK = "block";

  public static final String CONFIGS = "configs";

  public static final String CONFIG = "config";

  private static final boolean DEBUG = false;

  /**
   * Volatile so that the double-checked locking in instance never hands out a partly built object.
   */
  private static volatile LogManager sInstance;

  private volatile Context mAppContext;
  /**
   * Server-supplied per-type configs; null until restoreConfigs or a server reply fills it, and
   * always replaced as a whole list rather than edited in place.
   */
  private volatile List<LogConfig> mConfigs;

  public static final String UTF_8 = "utf-8";
  private LogFacade.NetErrorReportListener mNetErrorReportListener;

  public boolean isOptimizeLog() {
    return optimizeLog;
  }

  public void setOptimizeLog(boolean optimizeLog) {
    this.optimizeLog = optimizeLog;
  }

  /**
   * Volatile so a value set on one thread is seen by readers on other threads.
   */
  private volatile boolean optimizeLog = false;

  public File getLogPath() {
    return mLogPath;
  }

  private File mLogPath;
  /**
   * Cache of created loggers keyed by log type; entries are added only under the lock in getLogger
   * and never removed. The report loop and the broadcast methods walk only these cached entries.
   */
  private Map<Integer, BaseLogger> mLoggers = new ConcurrentHashMap<>();
  private LogReporter mLogReporter;
  private Handler mHandler;
  /**
   * Extra fields given to every logger: "localip", cpu, fps and block once a positive value is
   * known, and uid and did after setIdentifier.
   */
  private Map<String, Object> mAdditionalInfo = new HashMap<>();
  private ArrayList<String> mBanyuReportHost = new ArrayList<>();

  /**
   * Seeds the address so saveConfigs has a value to write before any server reply arrives.
   */
  private LogManager() {
    mAdditionalInfo.put("localip", "unknown");
  }

  public static BaseLogger getActionLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_ACTION);
  }

  public static BaseLogger getBehaviorLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_BEHAVIOR);
  }

  public static BaseLogger getBuriedDelayedLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_BURIED_DELAYED);
  }

  public static BaseLogger getBuriedImmediatelyLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_BURIED_IMMEDIATELY);
  }

  public static BaseLogger getBusinessLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_BUSINESS);
  }

  public static BaseLogger getClassroomLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_CLASSROOM);
  }

  public static BaseLogger getDebugLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_DEBUG);
  }

  public static BaseLogger getErrorLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_ERROR);
  }

  public static BaseLogger getExceptionLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_EXCEPTION);
  }

  /**
   * The cast holds because initLoggerForType builds a NetStatsLogger for LOG_TYPE_NET;
   * getNetworkLogger relies on the same pairing for NetworkLogger.
   */
  public static NetStatsLogger getNetStatsLogger() {
    return (NetStatsLogger)instance().getLogger(LogConfig.LOG_TYPE_NET);
  }

  public static NetworkLogger getNetworkLogger() {
    return (NetworkLogger)instance().getLogger(LogConfig.LOG_TYPE_NETWORK);
  }

  public static BaseLogger getPerformanceLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_PERFORMANCE);
  }

  public static BaseLogger getPingLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_PING);
  }

  public static BaseLogger getRtcLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_RTC_SDK);
  }

  public static BaseLogger getWebViewLogger() {
    return instance().getLogger(LogConfig.LOG_TYPE_WEBVIEW);
  }

  /**
   * Picks the logger class by type and hands it the config found in mConfigs, its directory and
   * the mReporter callback. A type with no case returns null, which getLogger does not cache, so
   * that type is retried on every call.
   */
  private BaseLogger initLoggerForType(int type) {
    LogConfig config = LogConfig.getConfig(mConfigs, type);
    File logPath = logStoreForType(type);
    BaseLogger logger = null;
    switch (type) {
      case LogConfig.LOG_TYPE_NETWORK: {
        NetworkLogger networkLogger = new NetworkLogger(mAppContext, type, config, logPath, mReporter);
        networkLogger.setNetErrorReportListener(null);
        logger = networkLogger;
        break;
      }
      case LogConfig.LOG_TYPE_DEBUG:
      case LogConfig.LOG_TYPE_BEHAVIOR:
      case LogConfig.LOG_TYPE_ACTION:
      case LogConfig.LOG_TYPE_RTC_SDK:
      case LogConfig.LOG_TYPE_CLASSROOM:
      case LogConfig.LOG_TYPE_PING:
      case LogConfig.LOG_TYPE_WEBVIEW:
      case LogConfig.LOG_TYPE_BURIED_IMMEDIATELY: // buried immediately
      case LogConfig.LOG_TYPE_BURIED_DELAYED: // buried delayed
        logger = new BaseLogger(mAppContext, type, config, logPath, mReporter);
        break;
      case LogConfig.LOG_TYPE_ERROR:
      case LogConfig.LOG_TYPE_PERFORMANCE:
      case LogConfig.LOG_TYPE_EXCEPTION:
      case LogConfig.LOG_TYPE_BUSINESS:
        logger = new ReportLogger(mAppContext, type, config, logPath, mReporter);
        break;
      case LogConfig.LOG_TYPE_NET:
        // Obtained through a factory method rather than a constructor, unlike the other cases.
        logger = NetStatsLogger.getInstance(mAppContext, type, config, logPath, mReporter);
        break;
    }

    if (null != logger) {
      // Passes the shared map; notifyLoggersConfigChanged passes it again whenever configs change.
      logger.setAdditionalInfo(mAdditionalInfo);
    }

    return logger;
  }

  /**
   * Double-checked locking: the outer check keeps later calls lock-free, and the second check
   * inside the lock stops two racing threads from each building an instance.
   */
  public static LogManager instance() {
    if (null == sInstance) {
      synchronized (LogManager.class) {
        if (null == sInstance) {
          sInstance = new LogManager();
        }
      }
    }

    return sInstance;
  }

  /**
   * Both buried types are mapped to the action type, so their files go to the action logger's
   * directory; every other type gets a folder named by its number under the log root.
   */
  private File logStoreForType(int type) {
    if (type == LogConfig.LOG_TYPE_BURIED_IMMEDIATELY || type == LogConfig.LOG_TYPE_BURIED_DELAYED) {
      type = LogConfig.LOG_TYPE_ACTION;
    }
    return new File(mLogPath, String.valueOf(type));
  }

  /**
   * Re-sends the shared map and the current config for its type to each cached logger; loggers not
   * yet created pick up the same values when initLoggerForType builds them.
   */
  private void notifyLoggersConfigChanged() {
    for (Integer key : mLoggers.keySet()) {
      BaseLogger logger = mLoggers.get(key);
      logger.setAdditionalInfo(mAdditionalInfo);
      logger.setConfig(LogConfig.getConfig(mConfigs, key));
    }
  }

  /**
   * Merges a server reply: a non-null client address replaces "localip", and cpu, fps and block
   * are stored only when above zero. A reply without performance data, which LogReporter fills
   * with 0, therefore keeps earlier values; e.g. cpu 0 leaves a stored cpu 4 as it is. The new
   * configs then replace mConfigs, are saved, and are pushed to the loggers, in that order.
   */
  private void processReportSuccess(List<LogConfig> configs, Map<String, Object> additions) {
    String clientIp = (String) additions.get(CLIENTIP);
    if (clientIp != null) {
      mAdditionalInfo.put("localip", clientIp);
    }

    int cpu = (Integer) additions.get(CPU);
    if (cpu > 0) {
      mAdditionalInfo.put(CPU, cpu);
    }

    int fps = (Integer) additions.get(FPS);
    if (fps > 0) {
      mAdditionalInfo.put(FPS, fps);
    }

    int block = (Integer) additions.get(BLOCK);
    if (block > 0) {
      mAdditionalInfo.put(BLOCK, block);
    }

    mConfigs = configs;
    saveConfigs();
    notifyLoggersConfigChanged();
  }

  /**
   * Reads the file saveConfigs writes: a 4-byte big-endian length, then that many bytes of UTF-8
   * JSON. A missing file leaves state unchanged. A missing clientip or configs key throws
   * JSONException before anything is assigned, so the whole restore is dropped and only logged.
   */
  private void restoreConfigs() {
    try {
      File file = new File(mLogPath, CONFIG);
      if (!file.exists()) {
        return;
      }

      RandomAccessFile accessFile = new RandomAccessFile(file, "r");
      int length;
      byte[] bytes;
      try {
        length = accessFile.readInt();
        bytes = new byte[length];
        accessFile.readFully(bytes);
      } finally {
        accessFile.close();
      }

      String string = new String(bytes, UTF_8);
      JSONObject jsonObject = new JSONObject(string);

      String clientip = jsonObject.getString(CLIENTIP);
      int cpu = jsonObject.optInt(CPU);
      int fps = jsonObject.optInt(FPS);
      int block = jsonObject.optInt(BLOCK);
      JSONArray configs = jsonObject.getJSONArray(CONFIGS);
      List<LogConfig> list = new ArrayList<>();
      length = configs.length();
      for (int i = 0; i < length; ++i) {
        list.add(LogConfig.fromJsonObject(configs.getJSONObject(i)));
      }

      mConfigs = list;

      mAdditionalInfo.put("localip", clientip);
      // Same positive-only rule as processReportSuccess, since optInt yields 0 for a key that was
      // never saved.
      if (cpu > 0) {
        mAdditionalInfo.put(CPU, cpu);
      }
      if (fps > 0) {
        mAdditionalInfo.put(FPS, fps);
      }
      if (block > 0) {
        mAdditionalInfo.put(BLOCK, block);
      }
    } catch (IOException e) {
      Logger.e("restoreConfigs io exception: " + e);
    } catch (JSONException e) {
      Logger.e("restoreConfigs json exception: " + e);
    }
  }

  /**
   * Writes mConfigs as a "configs" array (empty when mConfigs is null), together with the address
   * and whichever of cpu, fps and block the shared map holds. It uses the length-prefixed form
   * restoreConfigs reads; errors are only logged.
   */
  private void saveConfigs() {
    try {
      JSONObject dst = new JSONObject();
      JSONArray configs = new JSONArray();
      int src_size = (mConfigs == null ? 0 : mConfigs.size());
      for (int i = 0; i < src_size; ++i) {
        configs.put(mConfigs.get(i).toJson());
      }
      dst.put(CONFIGS, configs);
      dst.put(CLIENTIP, mAdditionalInfo.get("localip"));

      if (mAdditionalInfo.containsKey(CPU)) {
        dst.put(CPU, mAdditionalInfo.get(CPU));
      }

      if (mAdditionalInfo.containsKey(FPS)) {
        dst.put(FPS, mAdditionalInfo.get(FPS));
      }

      if (mAdditionalInfo.containsKey(BLOCK)) {
        dst.put(BLOCK, mAdditionalInfo.get(BLOCK));
      }

      File src = new File(mLogPath, CONFIG);
      // RandomAccessFile in "rw" mode does not truncate, so deleting first keeps the file to
      // exactly the new prefix and payload.
      if (src.exists()) {
        src.delete();
      }
      RandomAccessFile accessFile = new RandomAccessFile(src, "rw");

      try {
        byte[] bytes = dst.toString().getBytes(UTF_8);
        accessFile.writeInt(bytes.length);
        accessFile.write(bytes);
      } finally {
        accessFile.close();
      }
    } catch (JSONException e) {
      Logger.e("saveConfigs json exception: " + e);
    } catch (IOException e) {
      Logger.e("saveConfigs io exception: " + e);
    }
  }

  /**
   * Removing the pending run first keeps at most one report pass queued, however often this is
   * called; in test mode nothing is queued, which ends the loop.
   */
  private void schedulePeriodicallyReport() {
    mHandler.removeCallbacks(mReportDelayLogsRunnable);
    if (!LogSchema.instance().isTestMode()) {
      mHandler.postDelayed(mReportDelayLogsRunnable, 60 * 1000);
    }
  }

  public void delayInit() {
    LogSchema.instance().init();
  }

  @Override
  public void failure(String message) {
    LogFacade.error("download", message);
  }

  LogConfig getLogConfig(int type) {
    return LogConfig.getConfig(mConfigs, type);
  }

  /**
   * Check and create happen under the lock so that two threads asking for the same new type share
   * one logger rather than getting two. Returns null for a type initLoggerForType cannot build.
   */
  @Nullable
  public BaseLogger getLogger(int type) {
    BaseLogger logger = null;
    synchronized (this) {
      logger = mLoggers.get(type);
      if (null == logger) {
        logger = initLoggerForType(type);
        if (null != logger) {
          mLoggers.put(type, logger);
        }
      }
    }
    return logger;
  }

  /**
   * Order matters. The action logger is built before configs are restored, so
   * notifyLoggersConfigChanged has to follow restoreConfigs to give it the restored config.
   * mHandler must exist before the delayed task calls schedulePeriodicallyReport.
   */
  public void init(Context context, LogReporter reporter) {
    HttpEngine.setLogManagerListener(this);
    HttpEngine.setDownloadCheckCallback(this);
    mAppContext = context.getApplicationContext();

    mLogPath = new File(PathManager.instance().compatDataDir() + "logs");
    if (!mLogPath.exists()) {
      mLogPath.mkdir();
    }

    BaseLogger logger = getLogger(LogConfig.LOG_TYPE_ACTION);
    if (null != logger) {
      logger.startLogFileCheck();
    }

    mLogReporter = reporter;
    restoreConfigs();
    notifyLoggersConfigChanged();
    getNetworkLogger(); // init NetworkLogger here
    getNetStatsLogger(); // init NetStatsLogger here
    getExceptionLogger();// init ExceptionLogger here

    mHandler = new Handler(Looper.getMainLooper());

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // A failed config fetch is ignored: the loop below still starts, and later batch uploads
        // can still deliver configs through mReporter.
        mLogReporter.getLogConfigs(new LogReporter.ReportListener() {
          @Override
          public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
            processReportSuccess(configs, additions);
          }

          @Override
          public void onFailure(String msg) {

          }
        });
        schedulePeriodicallyReport();
      }
    }, 500);
  }

  /**
   * For LOG_TYPE_ALL only loggers already in the cache are flushed, while a single type is created
   * first if needed.
   */
  public void reportAllLogsImmediately(int type) {
    // type 0 reports every logger
    if (type == LogConfig.LOG_TYPE_ALL) {
      Logger.d("report all log");
      for(Integer key:mLoggers.keySet()) {
        BaseLogger baseLogger = mLoggers.get(key);
        baseLogger.reportAllLogsImmediately();
      }
    }
    else {
      Logger.d("report logType:" + type);
      BaseLogger baseLogger = getLogger(type);
      if (baseLogger != null) {
        baseLogger.reportAllLogsImmediately();
      }
    }
  }

  public void setIdentifier(long passportId, String did) {
    synchronized (mAdditionalInfo) {
      mAdditionalInfo.put("uid", passportId);
      mAdditionalInfo.put("did", did);
    }
  }

  @Override
  public void updateLogReporterUrl(String url) {

  }

  /**
   * Forwards to LogReporter.updateHost, so init must already have set mLogReporter.
   */
  public void updateReportHost(String host) {
    mLogReporter.updateHost(host);
  }

  /**
   * Returns the live map itself, so a caller's changes affect what loggers are given.
   */
  public Map<String, Object> getAdditionalInfo() {
    return mAdditionalInfo;
  }

  public Context getAppContext() {
    return mAppContext;
  }

  /**
   * Callback given to every logger. A batch upload passes its outcome to the caller's listener
   * first and, on success, then merges the returned configs via processReportSuccess. A real-time
   * upload only forwards the outcome and never changes configs.
   */
  private BaseLogger.LogCallback mReporter = new BaseLogger.LogCallback() {
    @Override
    public void reportLogs(final int logtype, final List<LogItem> items, final LogReporter.ReportListener listener) {
          mLogReporter.reportLogs(logtype, items, new LogReporter.ReportListener() {
                @Override
                public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
                  if (listener != null) {
                    listener.onSuccess(configs, additions);
                  }
                  processReportSuccess(configs, additions);
                }

                @Override
                public void onFailure(String error) {
                  if (listener != null) {
                    listener.onFailure(error);
                  }
                }
              });
          }

    @Override
    public void reportRealTimeLogs(final int logtype, final LogItem item, final LogReporter.ReportListener listener, final String traceId) {
          mLogReporter.reportRealTimeLogs(logtype, item, new LogReporter.ReportListener() {
                        @Override
                        public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
                          if (listener != null) {
                            listener.onSuccess(configs, additions);
                          }
                        }

                        @Override
                        public void onFailure(String error) {
                          if (listener != null) {
                            listener.onFailure(error);
                          }
                        }
                      }, traceId);
    }
  };

  public ArrayList<String> getBanyuReportHost() {
    return mBanyuReportHost;
  }

  public void setBanyuReportHost(ArrayList<String> banyuReportHost) {
    mBanyuReportHost = banyuReportHost;
  }

  public void setNetErrorReportListener(LogFacade.NetErrorReportListener netErrorReportListener){
  }

  /**
   * One pass of the periodic loop: each cached logger may send its delayed logs, immediate
   * reporting is scheduled, and the next pass is queued 60 seconds out unless test mode is on.
   */
  private Runnable mReportDelayLogsRunnable = new Runnable() {
    @Override
    public void run() {
      for (Integer key : mLoggers.keySet()) {
        BaseLogger baseLogger = mLoggers.get(key);
        baseLogger.tryReportDelayLogs();
      }
      BaseLogger.scheduleImmediatelyReport();
      schedulePeriodicallyReport();
    }
  };
}
