/*
 * Static entry points that turn crash, ANR, jank, CPU, FPS, memory-leak, LMK and SDK-error events
 * into payloads and hand them to a ReportLogger obtained from LogManager. The short overloads
 * forward to full variants with a null ErrorInfo, or for e, a null alert key. Each full variant
 * first drops invalid input. It then fetches the exception, performance or error logger and
 * returns silently if that logger is null, so calls made before the loggers exist do nothing. JSON
 * reports to the exception logger use alertType 2, while performance and SDK-error reports use
 * alertType 1. Exceptions raised while building or sending are caught and only logged, so callers
 * never see a failure.
 */
package com.obvalia.log;

import android.text.TextUtils;

import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import approle.UserRoleHelper;

public class LogReporter2 {

    /**
     * 上报ANR日志
     *
     * @param alert ANR内容
     */
    public static void anr(String alert) {
        // A null ErrorInfo means createLog adds no "index" field to the item.
        anr(alert, null);
    }

    /**
     * 上报卡顿日志
     * @param block 卡顿的时间
     * @param tag 卡得地方的标识，方便查看
     */
    public static void block(long block, String tag)
    {
        block(block, tag, null);
    }

    /**
     * 上报cpu过高日志
     */
    public static void cpu(int cpu, String tag)
    {
        cpu(cpu, tag, null);
    }

    /**
     * 上报崩溃日志
     *
     * @param explain 提示内容
     * @param logs 崩溃日志的json数组
     * @param reportId 报表ID
     * @param listener 回调，不能为null
     */
    public static void javaCrash(String explain, JSONArray logs, String reportId, LogReporter.ReportListener listener) {
        // The listener is required: the full variant drops the report without calling back if it
        // is null.
        javaCrash(explain, logs, reportId, listener, null);
    }

    /**
     * 上报内存泄露日志
     *
     * @param alertKey 提示内容
     */
    public static void memoryLeak(String alertKey) {
        memoryLeak(alertKey, null);
    }

    /**
     * 上报崩溃日志，写入本地存储
     * @param crashType 崩溃类型
     * @param module 错误类型
     * @param msg 错误描述
     * @param postMsg 错误堆栈
     */
    public static void crashReport(int crashType, String module, String msg,String postMsg,
                                   LogReporter.ReportListener listener,ErrorInfo index) {
        // Unlike javaCrash, no input is checked here. With org.json, a null module, msg or postMsg
        // simply leaves that key out of the payload.
        ReportLogger exceptionLogger = (ReportLogger) LogManager.getExceptionLogger();
        if (exceptionLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("crashType", crashType);
            object.put("errorType", module);
            object.put("errorMessage", msg);
            object.put("errorStack", postMsg);
            object.put("product", AppContext2.getContext().getPackageName() + "_android");
            // The item goes to the local store through logToStore instead of being sent at once.
            // It uses subtype 9102, the same subtype anr uses, with an empty alert key and
            // alertType 2.
            exceptionLogger.logToStore(9102, object.toString(), "", 2, listener,index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报SDK错误日志
     *
     * @param module 错误的模块
     * @param msg 错误的描述
     */
    public static void e(String module, String msg) {
        e(module, msg, null);
    }

    /**
     * fps上报
     */
    public static void fps(int fps, String tag) {
        fps(fps, tag, null);
    }

    /**
     * 上报崩溃日志
     *
     * @param explain 提示内容
     * @param logs 崩溃日志的json数组
     * @param reportId 报表ID
     * @param listener 回调，不能为null
     * @param indexParam index参数，附加值
     */
    public static void javaCrash(String explain, JSONArray logs, String reportId, final LogReporter.ReportListener listener, ErrorInfo indexParam) {
        // All four arguments are required. An empty explain or reportId, null logs or a null
        // listener drops the report without any callback.
        if (TextUtils.isEmpty(explain) || listener == null || logs == null || TextUtils.isEmpty(reportId)) {
            return;
        }
        ReportLogger exceptionLogger = (ReportLogger) LogManager.getExceptionLogger();
        if (exceptionLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("alertvalue", explain);
            object.put("otherinfo", logs);
            object.put("reportId", reportId);
            // vid comes from UserRoleHelper.getApp(), the same value the file uploads send as the
            // user id.
            object.put("vid", UserRoleHelper.getApp());
            object.put("product", AppContext2.getContext().getPackageName() + "_android");
            object.put("cver", AppUtils.getAppVersionName(AppContext2.getContext()));
            // Because a listener is passed, ReportLogger sends the item immediately through
            // reportImmediately, and the listener receives that send's outcome.
            exceptionLogger.log(9101, object.toString(), "", 2, listener, indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报SDK错误日志
     *
     * @param module 错误的模块
     * @param msg 错误的描述
     * @param alerKey 提示key
     */
    public static void e(String module, String msg, String alerKey) {
        // Forwards with no ErrorInfo. The four-argument e then falls back to module as the alert
        // key if alerKey is empty.
        e(module, msg, alerKey, null);
    }

    /**
     * SDK FPS指标
     *
     * @param fps 当前fps
     * @param alertKey 上报提示key
     */
    public static void fps(int fps, String alertKey, ErrorInfo indexParam) {
        // Zero is a valid FPS and is reported, while a negative value such as -1 is dropped. The
        // alert key is required because it names where the measurement came from.
        if (TextUtils.isEmpty(alertKey) || fps < 0) {
            return;
        }
        ReportLogger performanceLogger = (ReportLogger) LogManager.getPerformanceLogger();
        if (performanceLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("alertvalue", fps);
            // The payload holds only the number. The alert key travels separately, and the
            // no-listener log overload sends the item immediately with a no-op callback.
            performanceLogger.log(9001, object.toString(), alertKey, 1, indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报卡顿日志
     * @param block 卡顿的时间
     * @param alertKey 卡得地方的标识，方便查看
     * @param indexParam 索引参数
     */
    public static void block(long block, String alertKey, ErrorInfo indexParam)
    {
        // A pause must be strictly positive, so a block of 0 ms is dropped along with negatives.
        if (TextUtils.isEmpty(alertKey) || block <= 0) {
            return;
        }
        ReportLogger performanceLogger = (ReportLogger) LogManager.getPerformanceLogger();
        if (performanceLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("alertvalue", block);
            performanceLogger.log(9003, object.toString(), alertKey, 1, indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报cpu过高
     * @param cpu cpu值
     * @param alertKey 提示key
     * @param errorInfo 错误索引信息
     */
    public static void cpu(int cpu, String alertKey, ErrorInfo errorInfo)
    {
        // Only percentages from 0 to 100 inclusive pass. For example, 100 is reported and 101 is
        // dropped.
        if (TextUtils.isEmpty(alertKey) || cpu < 0 || cpu > 100) {
            return;
        }
        ReportLogger performanceLogger = (ReportLogger) LogManager.getPerformanceLogger();
        if (performanceLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("alertvalue", cpu);
            performanceLogger.log(9002, object.toString(), alertKey, 1, errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报内存泄露日志
     *
     * @param alertKey key
     * @param indexParam 索引参数
     */
    public static void memoryLeak(String alertKey, ErrorInfo indexParam) {
        if (TextUtils.isEmpty(alertKey)) {
            return;
        }
        ReportLogger performanceLogger = (ReportLogger) LogManager.getPerformanceLogger();
        if (performanceLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // No value is measured for a leak, so alertvalue is an empty string and the alert key
            // alone identifies the leak.
            object.put("alertvalue", "");
            performanceLogger.log(9004, object.toString(), alertKey, 1, indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Native crash文件
     *
     * @param filePath 文件
     * @param logMarker 可不填
     */
    public static void uploadNativeCrashFile(String filePath, LogMarker logMarker) {
        // An empty path returns early. A path that does not exist is handled later by
        // ReportLogger, which also returns silently.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ReportLogger exceptionLogger = (ReportLogger) LogManager.getExceptionLogger();
        if (exceptionLogger == null) {
            return;
        }
        try {
            // Any exception from the upload setup is caught here, so a bad file never reaches the
            // caller.
            exceptionLogger.uploadNativeCrashFile(filePath, UserRoleHelper.getApp(), logMarker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Java crash文件
     *
     * @param javaCrashDirectory java crash文件路径
     */
    public static void uploadJavaCrashFile(String javaCrashDirectory, LogMarker logMarker) {
        // Same flow as the native upload, but ReportLogger sends this as file type 2 without the
        // zip flag.
        if (TextUtils.isEmpty(javaCrashDirectory)) {
            return;
        }
        ReportLogger exceptionLogger = (ReportLogger) LogManager.getExceptionLogger();
        if (exceptionLogger == null) {
            return;
        }
        try {
            exceptionLogger.uploadJavaCrashFile(javaCrashDirectory, UserRoleHelper.getApp(), logMarker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报LMK危险信息
     *
     * @param stack stack堆栈
     * @param indexParam 索引参数
     */
    public static void reportLMKInfo(String stack, ErrorInfo indexParam) {
        // The logger is fetched before the stack is checked, so with no exception logger nothing
        // happens even for a valid stack.
        ReportLogger exceptionLogger = (ReportLogger) LogManager.getExceptionLogger();
        if (exceptionLogger == null) {
            return;
        }
        if (!TextUtils.isEmpty(stack)) {
            // The three-argument log stores the raw stack text, not JSON, in the local store. It
            // passes no alert key and alertType -1, so createLog omits both fields.
            exceptionLogger.log(121311, stack, indexParam);
        }
    }

    /**
     * 上报SDK错误日志
     *
     * @param module 错误的模块
     * @param msg 错误的描述
     * @param alerKey 提示key
     * @param indexParam index参数，附加内容
     */
    public static void e(String module, String msg, String alerKey, ErrorInfo indexParam) {
        // Only null is rejected; empty strings for module or msg still get reported.
        if (module == null || msg == null) {
            Logger.d("module and msg should not be null");
            return;
        }
        ReportLogger errorLogger = (ReportLogger) LogManager.getErrorLogger();
        if (errorLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("m", module);
            object.put("msg", msg);
            // An empty alerKey falls back to module. For example, e("net", "timeout", null) is
            // logged under alert key "net".
            errorLogger.log(0, object.toString(), TextUtils.isEmpty(alerKey) ? module : alerKey, 1,indexParam);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", msg);
            if (!TextUtils.isEmpty(alerKey)) {
                jsonObject.put("alterkey", alerKey);
            }
            // The same error is also sent to SdkReporter with msg and, when present, the key under
            // "alterkey". The index string is passed only when indexParam is non-null.
            SdkReporter.reportError(module, jsonObject.toString(), indexParam == null ? null : indexParam.getIndexString());
        } catch (JSONException e) {
            // If building the JSON throws, the error is logged and the remaining steps, including
            // the SdkReporter call, are skipped.
            Logger.e(e.getMessage());
        }
    }

    /**
     * 上报ANR日志
     *
     * @param alert ANR内容
     * @param indexParam index参数，附加内容
     */
    public static void anr(String alert, ErrorInfo indexParam) {
        // An empty alert is dropped. The report uses subtype 9102 with alertType 2 and is sent
        // immediately, because the no-listener overload supplies a no-op callback.
        if (TextUtils.isEmpty(alert)) {
            return;
        }
        ReportLogger exceptionLogger = (ReportLogger) LogManager.getExceptionLogger();
        if (exceptionLogger == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("alertvalue", alert);
            exceptionLogger.log(9102, object.toString(), "", 2, indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
