/*
 * Builds log items and either sends them at once through mReporter or appends them to the
 * strategy-0 local store. Every log variant posts its work to sPool. Item creation, including the
 * device fields and the SdkReporter.reportLog call, therefore runs off the caller's thread, after
 * log has already returned. The shorter overloads funnel into the six-argument log, which
 * substitutes a no-op listener when none is given. The class also uploads crash files as multipart
 * HTTP requests. It holds static FPS and CPU thresholds that setAdditionalInfo can raise or lower.
 */
package com.obvalia.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.HttpRequestTask;
import com.obvalia.utils.Logger;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import approle.UserRoleHelper;

public class ReportLogger extends BaseLogger {

    /**
     * These thresholds are static, so they are shared by every instance. They stay at 40 and 70
     * until setAdditionalInfo sees a positive override.
     */
    private static int LOW_FPS = 40;
    private static int HIGH_CPU = 70;

    public ReportLogger(Context context, int logType, LogConfig config, File logFile, LogCallback callback) {
        super(context, logType, config, logFile, callback);
    }

    @Override
    public void setAdditionalInfo(Map<String, Object> additionalInfo) {
        super.setAdditionalInfo(additionalInfo);
        if (additionalInfo.containsKey("cpu")) {
            // Values are unboxed from Integer. Zero or negative leaves the threshold unchanged, so
            // cpu 85 sets HIGH_CPU to 85 while cpu 0 keeps the old value.
            int cpu = (Integer) additionalInfo.get("cpu");
            if (cpu > 0) {
                setHighCpu(cpu);
            }
        }
        if (additionalInfo.containsKey("fps")) {
            int fps = (Integer) additionalInfo.get("fps");
            if (fps > 0) {
                setLowFps(fps);
            }
        }
    }

    /**
     * 上报日志
     *
     * @param logType 日志子类型
     * @param content 日志内容
     * @param alertKey 提示内容
     * @param alertType 提示类型
     */
    public void log(final int logType, final String content, final String alertKey, final int alertType) {
        log(logType, content, alertKey, alertType, (LogReporter.ReportListener) null, null);
    }

    /**
     * 创建日志并写入本地存储
     *
     * @param logType 日志子类型
     * @param content 日志内容
     * @param alertKey 提示内容
     * @param alertType 提示类型
     */
    public void logToStore(final int logType, final String content, final String alertKey,
                           final int alertType, final LogReporter.ReportListener listener, final ErrorInfo indexParam) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // mAdditionalInfo is read when the task runs, not when logToStore is called. A
                // setAdditionalInfo call in between therefore changes the item's uid, did and
                // localip.
                LogItem logItem = newLog(mAppContext, mType, logType, content, alertKey, alertType, mAdditionalInfo,indexParam);
                Logger.d("create log: " + logItem.toJson());
                getStoreForStrategy(0)
                        .appendLog(logItem);
            }
        };
        sPool.execute(runnable);
    }

    /**
     * 上报日志
     *
     * @param logType 日志子类型
     * @param content 日志内容
     * @param alertKey 提示内容
     * @param alertType 提示类型
     * @param indexParam index参数，附带参数必须以索引方式
     */
    public void log(final int logType, final String content, final String alertKey,
                    final int alertType, ErrorInfo indexParam) {
        // Sends immediately with no caller callback; the six-argument log supplies the no-op
        // listener.
        log(logType, content, alertKey, alertType, null, indexParam);
    }

    /**
     * 上报日志
     *
     * @param logType 日志子类型
     * @param content 日志内容
     * @param alertKey 提示内容
     * @param alertType 提示类型
     * @param listener 回调
     */
    public void log(int logType, String content, String alertKey,
                    int alertType, LogReporter.ReportListener listener) {
        log(logType, content, alertKey, alertType, listener, null);
    }

    /**
     * 上报日志
     *
     * @param logType 日志子类型
     * @param content 日志内容
     * @param alertKey 提示内容
     * @param alertType 提示类型
     * @param indexParam index参数，附带参数必须以索引方式
     * @param listener 回调
     */
    public void log(final int logType, final String content, final String alertKey,
                    final int alertType, final LogReporter.ReportListener listener, final ErrorInfo indexParam) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                LogItem logItem = newLog(mAppContext, mType, logType, content, alertKey, alertType, mAdditionalInfo,indexParam);
                Logger.d("create log: " + logItem.toJson());
                // A null listener is replaced with a no-op, so scheduleImmediatelyReport never
                // receives null.
                if (listener == null) {
                    reportImmediately(ReportLogger.this, logItem, new LogReporter.ReportListener() {
                        @Override
                        public void onSuccess(List<LogConfig> configurations, Map<String, Object> additionalInfo) {
                            // nothing
                        }

                        @Override
                        public void onFailure(String alertKey) {
                            // nothing
                        }
                    });
                } else {
                    // The caller's listener gets the outcome of sending this single item.
                    reportImmediately(ReportLogger.this, logItem, listener);
                }
            }
        };
        sPool.execute(runnable);
    }

    /**
     * 创建日志并写入本地存储
     *
     * @param logType 日志子类型
     * @param content 日志内容
     * @param indexParam index参数，附带参数必须以索引方式
     */
    @Override
    public void log(final int logType, final String content, final ErrorInfo indexParam) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // A null alert key and alertType -1 are the values createLog treats as absent, so
                // neither field is written.
                LogItem logItem = newLog(mAppContext, mType, logType, content, null, -1, mAdditionalInfo,indexParam);
                getStoreForStrategy(0)
                        .appendLog(logItem);
            }
        };
        sPool.execute(runnable);
    }

    /**
     * 上报Native crash文件
     *
     * @param filePath 文件
     * @param userid 用户ID
     * @param logMarker 可不填
     */
    public void uploadNativeCrashFile(String filePath, String userid, LogMarker logMarker) {
        // Native crash files are sent as file type 1 with zip 1; Java crash files use file type 2
        // and zip 0.
        uploadCrashFile(filePath, 1, 1, userid, logMarker);
    }

    /**
     * 上报java crash文件
     *
     * @param filePath java crash文件路径
     */
    public void uploadJavaCrashFile(String filePath,String userid, LogMarker logMarker) {
        uploadCrashFile(filePath, 2, 0, userid, logMarker);
    }

    private void uploadCrashFile(String filePathString, int fileType, int zip, String uid, LogMarker marker) {
        File file = new File(filePathString);
        // A missing file returns silently, with no upload and no callback.
        if (!file.exists()) {
            return;
        }
        // 文件所在目录名即为版本号
        String cver = file.getParentFile().getName();
        HttpEngine httpEngine = HttpEngine.getHttpEngine(mAppContext);
        HttpEngine.FilePart filepart = new HttpEngine.FilePart(file, "data");
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("filetype", fileType);
            JSONObject headerJsonObject = new JSONObject();
            // HttpEngine fills its standard request headers into a separate object, which is
            // nested under "header" in the post body.
            httpEngine.appendPostHeaders(headerJsonObject);
            postObject.put("header", headerJsonObject);
            postObject.put("vid", uid);
            postObject.put("zip", zip);
            postObject.put("cver", cver);
            postObject.put("product", com.obvalia.utils.AppContext2.getContext().getPackageName() + "_android");
            postObject.put("osver", String.valueOf(Build.VERSION.SDK_INT));
            postObject.put("model", Build.MODEL);
            postObject.put("fileformat", 1);
            // The file goes as multipart part "data" to the crash-file endpoint. The listener only
            // reads the task's success flag.
            this.uploadCrashFile(httpEngine, "/upload/base/report/crashfile", Collections.singleton(filepart), postObject, new HttpTask.TaskListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    boolean succ = task.m_result._succ;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private HttpTask uploadCrashFile(HttpEngine httpEngine, String urlpath, Collection<HttpEngine.FilePart> needUploadFileList,
                                     JSONObject postObj, HttpTask.TaskListener listener) {
        HttpTask task = new HttpRequestTask(urlpath, httpEngine, needUploadFileList, postObj, listener);
        try {
            // If the executor rejects the task, the upload is dropped with a printed trace. The
            // task object is returned either way.
            task.execute();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
        return task;
    }

    private static LogItem createLog(Context context, int logType,
                                     int subType, String content, String alertKey, int alertType, Map<String, Object> additionalInfo) {
        return createLog(context, logType, subType, content, alertKey, alertType, additionalInfo, null);
    }

    /**
     * 创建一条日志
     *
     * @param context 应用上下文
     * @param logType 日志类型
     * @param subType 日志子类型
     * @param content 日志内容
     * @param alertKey 提示内容
     * @param alertType 提示类型
     * @param additionalInfo 其他一些日志信息（如 用户uid、设备did等日志信息）
     * @param indexParam 索引参数
     * @return LogItem
     */
    private static LogItem createLog(Context context, int logType,
                                     int subType, String content, String alertKey, int alertType, Map<String, Object> additionalInfo, ErrorInfo indexParam) {
        LogItem item = new LogItem();
        // Each item gets a new id from generateId and is stamped with the current time in
        // milliseconds.
        item.setId(String.valueOf(generateId()));
        item.setTime(System.currentTimeMillis());
        // uid, did and localip come from the additional-info map, so it must be non-null. Missing
        // keys yield null values.
        item.put("uid", additionalInfo.get("uid"));
        item.put("did", additionalInfo.get("did"));
        item.put("localip", additionalInfo.get("localip"));
        // appver and buildver both carry sAppVersion.
        item.put("appver", sAppVersion);
        item.put("buildver", sAppVersion);
        item.put("pf", 0);
        item.put("osver", sOsVersion);
        item.put("model", Build.MODEL);
        item.put("logtype", logType);
        item.put("subtype", subType);
        item.put("nettype", netType(context));
        item.put("content", content);
        item.put("source", UserRoleHelper.sAppType);
        // Memory figures are added to the item by setMemoryInfo before the optional fields.
        ReportLogger.setMemoryInfo(context, item);
        if (!TextUtils.isEmpty(alertKey)) {
            item.put("alertKey", alertKey);
        }
        if (alertType != -1) {
            item.put("alertType", alertType);
        }
        if (indexParam != null) {
            item.put("index", indexParam.getIndexString());
        }
        // Every created item is passed as text to SdkReporter.reportLog before it is returned,
        // whether it is later stored or sent.
        SdkReporter.reportLog(item.toString());
        return item;
    }

    /**
     * Package-visible entry used by the log tasks; it accepts a raw Map and passes it straight
     * through.
     */
    static LogItem newLog(Context context, int logType,
                          int subType, String content, String alertKey, int alertType, Map additionalInfo, ErrorInfo indexParam) {
        return createLog(context, logType, subType, content, alertKey, alertType, additionalInfo, indexParam);
    }

    private void scheduleImmediatelyReport(LogItem logItem, LogReporter.ReportListener listener) {
        // The single item is wrapped in a one-element list because reportLogs takes a batch.
        mReporter.reportLogs(mType, Collections.singletonList(logItem), listener);
    }

    /**
     * Static helper that lets the anonymous Runnable call the private schedule method on the given
     * logger.
     */
    static void reportImmediately(ReportLogger logger, LogItem logItem, LogReporter.ReportListener listener) {
        logger.scheduleImmediatelyReport(logItem, listener);
    }

    public static int getLowFps() {
        return LOW_FPS;
    }

    public static void setLowFps(int lowFps) {
        LOW_FPS = lowFps;
    }

    public static int getHighCpu() {
        return HIGH_CPU;
    }

    public static void setHighCpu(int highCpu) {
        HIGH_CPU = highCpu;
    }
}
