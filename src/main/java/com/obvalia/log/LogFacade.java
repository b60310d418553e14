/*
 * Static entry point that turns app events into JSON strings and hands them to the loggers held by
 * LogManager, each kind of event going to its own logger with a numeric type. init (or preInit
 * followed by delayInit) must run first: it gives LogManager a reporter whose request headers come
 * from the HTTP engine, then sets the user and device identifiers and keeps them current across
 * account changes. Every report method returns quietly when its logger is absent, and JSON errors
 * are logged or ignored, so callers never see an exception from these builders. It also zips the
 * log folder and uploads the zips.
 */
package com.obvalia.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.view.ids.ViewIds;

import com.obvalia.utils.AppState;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.SessionHolder;
import com.obvalia.utils.ChinaTimeUtils;
import com.obvalia.utils.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.BuriedParam;

public class LogFacade {

    private static final boolean DEBUG = false;

    private static final String TAG = "TKLog";

    /**
     * Kept from the last init or preInit call; only assigned here, never read in this class.
     */
    private static Context mContext;

    /**
     * Does in one call what preInit followed by delayInit does: installs the reporter first, then
     * sets identifiers and starts the deferred work. Each call registers a further user-change
     * listener, so repeated calls add listeners rather than replacing one.
     */
    public static void init(Context context, String baseUrl) {
        mContext = context;
        final LogManager logManager = LogManager.instance();
        PostHeaderEngine reportEngine = new PostHeaderEngine(context);
        reportEngine.setBaseUrl(baseUrl);
        logManager.init(context, reportEngine);
        final String deviceId = AppState.getAppHelper().deviceID();
        final UserAccount account = AppState.getAccount();
        logManager.setIdentifier(account.getUserId(), deviceId);
        logManager.delayInit();
        // The device id is captured once, but the user id is read again on every change, so a
        // login or logout re-tags later records with the new user.
        account.registerOnUserChangedListener(new UserAccount.OnUserChangedListener() {
            @Override
            public void onUserChanged() {
                logManager.setIdentifier(account.getUserId(), deviceId);
            }
        });
    }
        
    /**
     * First half of a two-step start: only the reporter and base URL are installed, with no
     * identifiers, until delayInit is called.
     */
    public static void preInit(Context context, String baseUrl) {
        mContext = context;
        LogManager logManager = LogManager.instance();
        PostHeaderEngine reportEngine = new PostHeaderEngine(context);
        reportEngine.setBaseUrl(baseUrl);
        logManager.init(context, reportEngine);
    }

    /**
     * Second half of the two-step start; relies on preInit having already passed a reporter to
     * LogManager.
     */
    public static void delayInit() {
        final LogManager logManager = LogManager.instance();
        final String deviceId = AppState.getAppHelper().deviceID();
        final UserAccount account = AppState.getAccount();
        logManager.setIdentifier(account.getUserId(), deviceId);
        logManager.delayInit();
        account.registerOnUserChangedListener(new UserAccount.OnUserChangedListener() {
            @Override
            public void onUserChanged() {
                logManager.setIdentifier(account.getUserId(), deviceId);
            }
        });
    }

    public static void behavior(String name, JsonMap param) {
        behavior(name, param, null);
    }

    /**
     * Wraps the record as {"name": name, "param": param} and logs it with type 0; a null param
     * leaves the "param" key out, while a null or empty name drops the record after a debug
     * message.
     */
    public static void behavior(String name, JsonMap param, ErrorInfo errorInfo) {
        if (name == null || name.length() == 0) {
            Logger.d("name should not be empty");
            return;
        }
        BaseLogger logger = LogManager.getBehaviorLogger();
        if (logger == null) {
            return;
        }
        JsonMap map = new JsonMap();
        map.set("name", name);
        if (param != null) {
            map.set("param", param);
        }
        String data = map.json().toString();
        logger.log(0, data, errorInfo);
    }

    public static void rtc(int type, JsonMap param) {
        log(type, param, LogManager.getRtcLogger());
    }

    public static void rtc(int type, JsonMap param, ErrorInfo errorInfo) {
        log(type, param, LogManager.getRtcLogger(), errorInfo);
    }

    public static void classroom(int type, JsonMap param) {
        log(type, param, LogManager.getClassroomLogger());
    }

    public static void classroom(int type, JsonMap param, ErrorInfo errorInfo) {
        log(type, param, LogManager.getClassroomLogger(), errorInfo);
    }

    public static void ping(int type, JsonMap param) {
        log(type, param, LogManager.getPingLogger());
    }

    public static void ping(int type, JsonMap param, ErrorInfo errorInfo) {
        log(type, param, LogManager.getPingLogger(), errorInfo);
    }

    public static void reportLmkInfo(String jsonString, ErrorInfo errorInfo) {
        LogReporter2.reportLMKInfo(jsonString, errorInfo);
    }

    /**
     * Shared path for the rtc, classroom and ping reporters; unlike behavior, a null param drops
     * the record entirely.
     */
    private static void log(int type, JsonMap param, BaseLogger logger) {
        log(type, param, logger, null);
    }

    private static void log(int type, JsonMap param, BaseLogger logger, ErrorInfo errorInfo) {
        if (param != null && logger != null) {
            logger.log(type, param.json().toString(), errorInfo);
        }
    }

    public static void reportCrash(int source, String appname, String appversion, String content) {
        LogReporter2.crashReport(source, appname, appversion, content, null, null);
    }

    public static void reportCrash(int source, String appname, String appversion,
                                   String content, ErrorInfo errorInfo) {
        LogReporter2.crashReport(source, appname, appversion, content, null, errorInfo);
    }

    public static void e(String apiCall, String url) {
        LogReporter2.e(apiCall, url);
    }


    public static void e(String apiCall, String url, String detailInfo) {
        LogReporter2.e(apiCall, url, detailInfo);
    }

    public static void e(String apiCall, String url, String detailInfo, ErrorInfo errorInfo) {
        LogReporter2.e(apiCall, url, detailInfo, errorInfo);
    }

    /**
     * Sets a static flag on BaseLogger, so it applies to every logger at once; setBuriedTestMode
     * also overwrites it.
     */
    public static void isRealTimeLog(boolean isRealTimeLog) {
        BaseLogger.isRealTime = isRealTimeLog;
    }


    public static void reportEvent(String event, String tag) {
        reportEvent(event, tag, null, null);
    }

    public static void reportEvent(String event, String tag, Map<String, String> otherParamsMap) {
        reportEvent(event, tag, otherParamsMap, null);
    }

    /**
     * Logged with type 3 on the action logger as {"param": {"event", "tag"}} plus any extra
     * top-level string pairs. Example: extras {"param":"x","page":"home","k":""} give
     * {"param":{"event":e,"tag":t},"page":"home"}, since "param" is removed and "k" has an empty
     * value.
     */
    public static void reportEvent(String event, String tag, Map<String, String> otherParamsMap, ErrorInfo errorInfo) {

        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject paramObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", event);
            jsonObject.put("tag", tag);
            paramObject.put("param", jsonObject);

            // extra entries must not overwrite "param"
            if (otherParamsMap != null && otherParamsMap.size() > 0) {
                String key = "param";
                // This removes the key from the caller's own map, not from a copy.
                otherParamsMap.remove(key);

                if (otherParamsMap.size() > 0) {
                    for (String k : otherParamsMap.keySet()) {
                        String v = otherParamsMap.get(k);
                        // Pairs with an empty or null key or value are skipped rather than written
                        // as empty strings.
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            paramObject.put(k, v);
                        }
                    }
                }
            }
            logger.log(3, paramObject.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    public static void reportBusiness(String module, String message) {
        reportBusiness(module, message, null);
    }

    /**
     * Requires both module and message; the record {"m", "msg"} goes to the business logger with
     * type 2001, and that logger is cast to ReportLogger.
     */
    public static void reportBusiness(String module, String message, ErrorInfo errorInfo) {
        if (module == null || message == null) {
            Logger.d("module and msg should not be null");
            return;
        }
        ReportLogger logger = (ReportLogger) LogManager.getBusinessLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", module);
            jsonObject.put("msg", message);
            logger.log(2001, jsonObject.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    public static void d(String module, String message) {
        d(module, message, null);
    }

    /**
     * Same {"m", "msg"} shape as reportBusiness but sent to the debug logger with type 0, and null
     * input is dropped without the debug message.
     */
    public static void d(String module, String message, ErrorInfo errorInfo) {
        if (module == null || message == null) {
            return;
        }

        BaseLogger logger = LogManager.getDebugLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", module);
            jsonObject.put("msg", message);
            logger.log(0, jsonObject.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * An error record of a module, sent at once by the error logger.
     */
    public static void error(String module, String message) {
        LogReporter2.e(module, message);
    }

    /**
     * Fixes spmType at 2; otherwise identical to the six-argument reportEventBuried.
     */
    public static void reportEventBuried(boolean delayReport, int eventType, String eventObject,
                                         String eventContent, BuriedParam[] spmPoints) {

        reportEventBuried(delayReport, eventType, 2,
                eventObject, eventContent, spmPoints);
    }

    /**
     * Lets the caller choose spmType, unlike the two reportEventBuried forms that pass 2.
     */
    public static void reportCustomBuried(boolean delayReport, int eventType, int spmType,
                                          String eventObject, String eventContent, BuriedParam[] spmPoints) {
        reportEventBuried(delayReport, eventType, spmType,
                eventObject, eventContent, spmPoints);
    }

    /**
     * First writes diagnostic records to the action logger (one if spmPoints is null, one per
     * illegal point otherwise), then always sends the event itself to a buried logger. Any
     * exception while writing a diagnostic record is swallowed, so the event is still sent.
     */
    public static void reportEventBuried(boolean delayReport, int eventType, int spmType,
                                         String eventObject, String eventContent, BuriedParam[] spmPoints) {

        if (spmPoints == null) {

            try {
                BaseLogger logger = LogManager.getActionLogger();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", eventType);
                if (!TextUtils.isEmpty(eventContent)) {
                    jsonObject.put("eventContent", eventContent);
                }
                if (!TextUtils.isEmpty(eventObject)) {
                    jsonObject.put("eventObject", eventObject);
                }
                // Record carries eventType and, when non-empty, eventContent and eventObject, so
                // the missing points can be matched to their event.
                jsonObject.put("spminfo", "spm is null");
                logger.log(jsonObject.toString());

            } catch (Exception e) {

            }

        } else {

            for (BuriedParam spm : spmPoints) {
                if (spm.isIllegal()) {
                    try {
                        BaseLogger logger = LogManager.getActionLogger();

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("eventType", eventType);
                        if (!TextUtils.isEmpty(eventContent)) {
                            jsonObject.put("eventContent", eventContent);
                        }
                        if (!TextUtils.isEmpty(eventObject)) {
                            jsonObject.put("eventObject", eventObject);
                        }
                        jsonObject.put("spminfo", "spm is illegal");
                        // The point's toString is attached so the bad entry can be identified
                        // among the others.
                        jsonObject.put("spm_error", spm.toString());
                        logger.log(jsonObject.toString());
                    } catch (Exception e) {

                    }
                }
            }
        }


        BaseLogger logger;

        // Test mode overrides the caller's choice. Example: delayReport true with test mode off
        // uses the delayed logger; the same call with test mode on uses the immediate one, as does
        // any call with delayReport false.
        if (LogSchema.instance().isTestMode() || !delayReport) {

            logger = LogManager.getBuriedImmediatelyLogger();

        } else {

            logger = LogManager.getBuriedDelayedLogger();
        }

        if (logger == null) {
            return;
        }

        // spmPoints is passed on unchanged, including null or points already flagged as illegal
        // above.
        logger.log(eventType, spmType, eventObject, eventContent, spmPoints);
    }


    /**
     * The list is passed raw to LogManager; its element type is not checked here.
     */
    public static void setLogReportHost(ArrayList hosts) {

        LogManager.instance().setBanyuReportHost(hosts);
    }

    /**
     * Goes to the deprecated form, which sends type 7 under "installations", not the type 700002
     * "friends" form of reportInstallInfoNew.
     */
    public static void reportInstallInfo(String installations) {
        reportInstallInfo(installations, null);
    }

    /**
     * Sends {"param": {"friends": installations}} on the action logger with type 700002.
     */
    public static void reportInstallInfoNew(String installations, ErrorInfo errorInfo) {
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject headers = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("friends", installations);
            headers.put("param", body);
            logger.log(700002, headers.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 已经废弃
     *
     * @param installations
     */
    @Deprecated
    public static void reportInstallInfo(String installations, ErrorInfo callback) {
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject headers = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("installations", installations);
            headers.put("param", body);
            logger.log(7, headers.toString(), callback);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Takes an already-formed JSON string. In test mode it must parse as a JSON object, or it is
     * dropped; the test JSON from LogSchema is added under "test" and the immediate logger is
     * used. Outside test mode the string is sent unparsed, to the immediate logger for eventType
     * 16 and to the delayed logger for any other type.
     */
    public static void reportBuriedForBirdge(int eventType, String msg) {
        BaseLogger logger;
        if (LogSchema.instance().isTestMode()) {
            logger = LogManager.getBuriedImmediatelyLogger();
            if (logger == null) {
                return;
            }
            try {
                JSONObject data = new JSONObject(msg);
                JSONObject testParms = LogSchema.instance().getTestJson();
                if (testParms != null) {
                    data.put("test", testParms);
                }
                msg = data.toString();
            } catch (Exception e) {
                return;
            }
        } else {
            if (eventType == 16) {
                logger = LogManager.getBuriedImmediatelyLogger();
            } else {
                logger = LogManager.getBuriedDelayedLogger();
            }

            if (logger == null) {
                return;
            }
        }
        logger.log(msg);
    }

    /**
     * Both flush methods go through reportAllLogsImmediately and differ only in the type constant
     * from LogConfig.
     */
    public static void reportAllLogs() {
        LogManager.instance().reportAllLogsImmediately(LogConfig.LOG_TYPE_ALL);
    }

    public static void reportBehavior() {
        LogManager.instance().reportAllLogsImmediately(LogConfig.LOG_TYPE_BEHAVIOR);
    }

    /**
     * Written into SdkReporter's static flag, which reportSDKMessage checks before doing anything.
     */
    public static void setSDKInfoCollectStatus(boolean autoCollectSDKInfo) {
        SdkReporter.REPORT_ENABLE_FLAG = autoCollectSDKInfo;
    }

    public static void setNetErrorReportListener(NetErrorReportListener listener) {
        LogManager.instance().setNetErrorReportListener(listener);
    }

    public interface NetErrorReportListener {
    }

    static void netStats(Map<NetStatsLogger.ConnectKey, NetStatsLogger.ConnectStats> netstats, long end) {
        netStats(netstats, end, null);
    }

    /**
     * Each map entry becomes one object with protocol, domain, ip and success and fail counts;
     * entries whose stats are null are skipped. The batch goes to the net-stats logger with type
     * 11001.
     */
    static void netStats(Map<NetStatsLogger.ConnectKey, NetStatsLogger.ConnectStats> netstats, long end, ErrorInfo errorInfo) {
        BaseLogger netStatsLogger = LogManager.getNetStatsLogger();
        if (netStatsLogger == null) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            // stats cover the last minute before end
            data.put("begints", end - 60000L);
            // Example: end = 1,000,000 gives begints 940,000 and endts 1,000,000.
            data.put("endts", end);
            JSONArray array = new JSONArray();
            JSONObject json;
            NetStatsLogger.ConnectStats stats;
            for (NetStatsLogger.ConnectKey key : netstats.keySet()) {
                stats = netstats.get(key);
                if (stats == null) {
                    continue;
                }
                json = new JSONObject();
                json.put("protocol", key.getProtocol());
                json.put("domain", key.getDomain());
                json.put("ip", key.getIp());
                json.put("succcount", stats.getSuccessCount());
                json.put("failcount", stats.getFailCount());
                array.put(json);
            }
            data.put("netstats", array);
            netStatsLogger.log(11001, data.toString(),errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void pushClick(long id) {
        pushClick(id, null);
    }

    /**
     * An id of 0 is treated as no id and nothing is logged; other ids go out as {"obj": id} with
     * type 6.
     */
    public static void pushClick(long id, ErrorInfo errorInfo) {
        if (id == 0) return;

        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("obj", id);
            logger.log(6, jsonObject.toString(), errorInfo);
        } catch (JSONException e) {

        }
    }

    public static void buttonClick(String refobj, String obj) {
        buttonClick(refobj, obj, null);
    }

    /**
     * Both refobj and obj must be non-empty; the current SessionHolder session id is added and the
     * record is logged with type 4.
     */
    public static void buttonClick(String refobj, String obj, ErrorInfo errorInfo) {
        if (TextUtils.isEmpty(refobj) || TextUtils.isEmpty(obj)) {
            return;
        }
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("obj", obj);
            jsonObject.put("refobj", refobj);
            jsonObject.put("session", SessionHolder.sessionId);
            logger.log(4, jsonObject.toString(), errorInfo);
        } catch (JSONException e) {

        }
    }

    public static void appFront(String method) {
        appFront(method, null);
    }

    /**
     * Logged with type 5 like appStart, but its inner "param" object carries type 2 and the method
     * is placed at the top level as "refobj".
     */
    public static void appFront(String method, ErrorInfo errorInfo) {
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject type = new JSONObject();
            type.put("type", 2);
            JSONObject headers = new JSONObject();
            headers.put("refobj", method);
            headers.put("param", type);
            logger.log(5, headers.toString(), errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void appStart() {
        appStart(null);
    }

    /**
     * Device and build details are nested under "param" with type 1 and logged with type 5, the
     * same outer type that appFront uses.
     */
    public static void appStart(ErrorInfo errorInfo) {
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject headers = new JSONObject();
            headers.put("type", 1);
            headers.put("product-name", Build.PRODUCT);
            headers.put("product-board", Build.BOARD);
            headers.put("product-brand", Build.BRAND);
            headers.put("product-device", Build.DEVICE);
            headers.put("product-manufacturer", Build.MANUFACTURER);
            headers.put("os", "Android");
            headers.put("dpi", DeviceInfo.getDpi());
            headers.put("is_jailbreak", DeviceInfo.isRootSystem());
            headers.put("carrier", DeviceInfo.getCarrier());
            headers.put("package", DeviceInfo.getPackageName());
            // SUPPORTED_ABIS is an array, so it is joined into one string by
            // DeviceInfo.arrayToString before being stored.
            headers.put("cpu_type", DeviceInfo.arrayToString(Build.SUPPORTED_ABIS));
            JSONObject body = new JSONObject();
            body.put("param", headers);
            logger.log(5, body.toString(), errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void activityEnter(String from, String to) {
        activityEnter(from, to, null);
    }

    /**
     * Logged with type 1 along with the current session id.
     */
    public static void activityEnter(String from, String to, ErrorInfo errorInfo) {
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject headers = new JSONObject();
            // An empty or null value is stored as "", so the "refobj" and "obj" keys are always
            // present; JSONObject.put with a null value would remove the key instead.
            headers.put("refobj", TextUtils.isEmpty(from) ? "" : from);
            headers.put("obj", TextUtils.isEmpty(to) ? "" : to);
            headers.put("session", SessionHolder.sessionId);
            logger.log(1, headers.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    public static void activityLeave(String page, int seconds) {
        activityLeave(page, seconds, null);
    }

    /**
     * Records the page and time spent with type 2; an empty page name drops the record, while any
     * seconds value, including 0 or negative, is accepted.
     */
    public static void activityLeave(String page, int seconds, ErrorInfo errorInfo) {
        if (TextUtils.isEmpty(page)) {
            return;
        }

        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject headers = new JSONObject();
            headers.put("obj", page);
            headers.put("stayseconds", seconds);
            headers.put("session", SessionHolder.sessionId);
            logger.log(2, headers.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    public static void reportPopup(String name, String action) {
        reportPopup(name, action, null);
    }

    /**
     * No input checks: a null name or action is not written, since JSONObject.put with null
     * removes the key, but the record is still logged with type 8.
     */
    public static void reportPopup(String name, String action, ErrorInfo errorInfo) {
        BaseLogger logger = LogManager.getActionLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject headers = new JSONObject();
            headers.put("name", name);
            headers.put("action", action);
            logger.log(8, headers.toString(), errorInfo);
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    public static void webviewStatics(String url, long timestamp,
                                      int errorCode, String description, long loadTime) {
        webviewStatics(url, timestamp, errorCode, description, loadTime, null);
    }

    /**
     * Sent to the WebView logger with type 1210; both "type" and "resourceType" are fixed to
     * "container".
     */
    public static void webviewStatics(String url, long timestamp,
                                      int errorCode, String description, long loadTime, ErrorInfo errorInfo) {

        BaseLogger logger = LogManager.getWebViewLogger();

        if (logger == null) {
            return;
        }

        // An empty URL or a negative load time drops the record; a load time of 0 is still
        // reported.
        if (TextUtils.isEmpty(url) || loadTime < 0) {
            return;
        }

        try {
            JSONObject content = new JSONObject();
            content.put("url", url);
            content.put("timestamp", timestamp);
            content.put("type", "container");
            content.put("responseCode", errorCode);
            content.put("responseError", description);
            content.put("resourceType", "container");
            content.put("responseTime", loadTime);


            logger.log(1210, content.toString(), errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isTestMode() {
        return LogSchema.instance().isTestMode();
    }

    /**
     * Same as the five-argument reportEventBuried: spmType is fixed at 2.
     */
    public static void reportCustomBuried(boolean delayReport, int eventType, String eventObject,
                                          String eventContent, BuriedParam[] spmPoints) {
        reportEventBuried(delayReport, eventType, 2,
                eventObject, eventContent, spmPoints);
    }

    public static NetworkLogger networkLogger() {
        return LogManager.getNetworkLogger();
    }

    /**
     * Switches buried reporting into or out of test mode under the given operator, sets the delay
     * to 1500, clears logs kept so far and sets real-time logging to the opposite of test mode.
     * The report host is changed only when a non-empty URL is given.
     */
    public static void setBuriedTestMode(boolean useTestMode, String operator, String url) {
        LogSchema.instance().setTestMode(useTestMode, operator);
        setDelayTime(1500L);
        BaseLogger.clearHistoryLog();
        BaseLogger.isRealTime = !useTestMode;
        if (!TextUtils.isEmpty(url)) {
            LogManager.instance().updateReportHost(url);
        }
    }

    /**
     * Zero or negative values are ignored, so the delay already set stays in place.
     */
    public static void setDelayTime(long delayTime) {
        if (delayTime > 0) {
            BaseLogger.mDelayTime = delayTime;
        }
    }

    /**
     * These three getters return view ids from ViewIds, to be used as view tag keys.
     */
    public static int getReportViewTag() {
        return ViewIds.auto_customer_report_tag;
    }

    public static int getScrollViewTag() {
        return ViewIds.auto_report_scroll;
    }

    public static int getScrollViewPostionTag() {
        return ViewIds.auto_report_scroll_item_postion;
    }

    /**
     * Builds the path by simple concatenation onto fileCacheDir, so it assumes that directory
     * string already ends with a separator; the folder is created if missing.
     */
    private static String getZipFileDir() {
        String filePath = PathManager.instance().fileCacheDir() + "zip_log_files" + File.separator;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * Zips the whole log folder into the zip directory and requests an upload of the zip; the raw
     * log folder is emptied only after a successful zip, and the zip is deleted only after a
     * successful upload.
     */
    public static void uploadLogFilesInZip() {
        File logFile = LogManager.instance().getLogPath();

        if (logFile == null || !logFile.exists()) {
            return;
        }

        // Name is the Beijing-time string for now, then "__", then the current user id, then
        // ".zip".
        String uniqName = ChinaTimeUtils.INSTANCE.generateBeiJingTime(System.currentTimeMillis()) + "__" + AppState.getAccount().getUserId() + ".zip";

        String zipFilePath =  getZipFileDir() + uniqName;

        boolean success = FileUtils.zipFolder(logFile.getAbsolutePath(), zipFilePath);
        if (success) {
            FileUtils.deleteFolder(logFile.getAbsolutePath(), false);
        }

        final String finalZipFilePath = zipFilePath;
        // The upload is requested whatever the zip result; the third argument is 10 * 1024 * 1024
        // = 10,485,760.
        LogUploader.INSTANCE.uploadLogFile(zipFilePath, uniqName,
                10 * 1024 * 1024, "android_app_log", "application/zip",
                new LogUploader.UploadListener() {
                    @Override
                    public void onUploadSuccess() {
                        File fileTimed = new File(finalZipFilePath);
                        if (fileTimed != null && fileTimed.exists()) {
                            boolean res = fileTimed.delete();

                        }
                    }

                    @Override
                    public void onUploadFailed(String reason) {
                    }
                });
    }

    /**
     * Uploads every entry of the zip directory, including zips left by earlier failed uploads;
     * each success deletes its file, so files still present are tried again on the next call.
     */
    public static void uploadRemainingZips() {
        String filePath = getZipFileDir();
        File fileEntry = new File(filePath);
        if (!fileEntry.exists()) {
            return;
        }
        if (!fileEntry.isDirectory()) {
            return;
        }
        String[] files = fileEntry.list();
        if (files == null) {
           return;
        }
        for (String f:
             files) {
            File remaining = new File(filePath + f);
            uploadZip(remaining);
        }
    }

    /**
     * Skips anything that is not an existing regular file; nothing is done on failure, so the file
     * stays for a later call.
     */
    private static void uploadZip(final File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return;
        }
        LogUploader.INSTANCE.uploadLogFile(file.getAbsolutePath(), file.getName(),
                10 * 1024 * 1024, "android_app_log", "application/zip",
                new LogUploader.UploadListener() {
                    @Override
                    public void onUploadSuccess() {
                        file.delete();
                    }

                    @Override
                    public void onUploadFailed(String reason) {
                    }
                });
    }

    /**
     * Reporter whose headers() returns a fresh JSON object on each call, filled by the HTTP
     * engine's appendPostHeaders.
     */
    private static class PostHeaderEngine extends LogReporter {
        PostHeaderEngine(Context context) {
            super(context);
        }

        @Override
        protected JSONObject headers() {
            JSONObject object = new JSONObject();
            getHttpEngine().appendPostHeaders(object);
            return object;
        }
    }

}
