/*
 * Holds per-log-type reporting settings: strategy (delayed, immediate or record only), allowed
 * network, sample rate, storage limit, per-upload size and delay. These are parsed from and
 * written to JSON under short keys. fromJsonArray builds a list from a JSON array. getConfig picks
 * the entry matching a type; otherwise it takes a copy of the last type-0 entry or of a fresh
 * default, and applies a built-in strategy and delay for that type. A static shared default
 * instance and a static immediate size limit sit beside the per-instance fields. The three
 * threshold fields are only copied, never read from or written to JSON.
 */
package com.obvalia.log;

import java.util.ArrayList;
import java.util.List;

import com.obvalia.utils.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {
    public static final boolean DEBUG = false;

    public static final int LOG_TYPE_ALL = 0;       //  所有通知
    public static final int LOG_TYPE_NETWORK = 1;   //  网络
    public static final int LOG_TYPE_DEBUG = 2;     //  debug
    public static final int LOG_TYPE_ERROR = 3;     //  error
    public static final int LOG_TYPE_BEHAVIOR = 4;  //  用户行为
    public static final int LOG_TYPE_PERFORMANCE = 5;//   性能日志
    public static final int LOG_TYPE_EXCEPTION = 6; //  异常
    public static final int LOG_TYPE_ACTION = 7; //  click_event
    public static final int LOG_TYPE_RTC_SDK = 8;  // rtc sdk log
    public static final int LOG_TYPE_CLASSROOM = 9; // classroom log
    public static final int LOG_TYPE_PING = 10; // ping log
    public static final int LOG_TYPE_NET = 11; // 网络库日志
    public static final int LOG_TYPE_WEBVIEW = 12;// webview log

    public static final int LOG_TYPE_BUSINESS = 15;// 业务埋点日志
    public static final int LOG_TYPE_BURIED_IMMEDIATELY = 16;// 立即上传的埋点日志
    public static final int LOG_TYPE_BURIED_DELAYED = 17;// 延迟上传的埋点日志


    private static final String LOG_TYPE = "logtype";

    public static final int LOG_REPORT_STRATEGY_DELAYED     = 0;//  紧急但不重要的, 会累积起来上传
    public static final int LOG_REPORT_STRATEGY_IMMEDIATELY = 1;//  会立即上传到后台
    public static final int LOG_REPORT_STRATEGY_RECORD      = 2;//  仅保存到日志文件

    public static final int LOG_REPORT_NET_CONTROL_MOBILE   = 1;//  移动网络下允许上传
    public static final int LOG_REPORT_NET_CONTROL_WIFI     = 2;//  WIFI下允许上传

    private static final String STRATEGY = "strategy";
    private static final String NET_CONTROL = "netcontrol";
    private static final String RATE = "rate";
    private static final String SAVE_SIZE = "savesize";
    private static final String REPORT_SIZE = "reportsize";
    private static final String REPORT_DELAY = "reportdelay";

    /**
     * Static, so it is shared by every instance and read and changed only through the static
     * getter and setter. 150 * 1024 * 1024 = 157,286,400 bytes.
     */
    private static int sImmediateSizeLimit = 150 * 1024 * 1024;

    /**
     * 默认配置
     */
    private static LogConfig sDefaultConfig = new LogConfig();

    /**
     * log 类型
     */
    private int mType = 0; //  log 类型

    /**
     *  上传策略, 如立即或延迟等,
     *  即当Type类型相同时, 紧急但不重要的日志会累积起来并最后一起上传, 而重要的会立即上传
     */
    private int mReportStrategy = LOG_REPORT_STRATEGY_RECORD;

    /**
     *  上传时的网络环境限制
     */
    private int mReportNetControl = LOG_REPORT_NET_CONTROL_WIFI;

    /**
     *  前端采样率配置，整数1-100
     */
    private int mReportRate = 100;

    /**
     *  最大保存内存/磁盘空间
     *  Unit  byte
     *
     *  默认 25M
     */
    private int mSizeLimit = 25 * 1024 * 1024;

    /**
     *  单次上传的最大空间
     *
     *  Unit  byte
     *
     *  默认 300K
     */
    private int mReportSize = 300 * 1024;

    /**
     *  单次上传的延迟时间
     *
     *  默认 5分钟,  单位 秒
     */
    private int mReportDelay = 5 * 60;

    /**
     *  卡顿阈值，单位ms
     */
    private int mBlockThreshold;

    /**
     *  FPS阈值
     */
    private int mFpsThreshold;

    /**
     * CPU占比阈值
     */
    private int mCpuThreshold;

    /**
     *  Json文件解析接口, 遇到解析异常时停止解析并返回已解析的部分
     */
    public static List<LogConfig> fromJsonArray(JSONArray array) {

        List<LogConfig> result = new ArrayList<>();

        // A null array yields an empty list rather than null.
        if(null == array)
            return result;

        // For example, if entries 0 and 1 are valid and entry 2 lacks "rate", the result is a
        // two-item list and later entries are never read.
        for(int i=0; i<array.length(); ++i) {
            try{
                result.add(LogConfig.fromJsonObject(array.getJSONObject(i)));
            }catch (JSONException e){
                Logger.e(e.getMessage());
                break;
            }
        }

        return result;
    }

    /**
     * logtype, strategy, netcontrol and rate are required, and getInt throws JSONException when
     * any is absent or not numeric. savesize, reportsize and reportdelay fall back to the field
     * defaults: 26,214,400 bytes, 307,200 bytes and 300 seconds. The threshold fields stay 0.
     */
    public static LogConfig fromJsonObject(JSONObject jsonObject) throws JSONException{
        LogConfig config = new LogConfig();
        config.mType = jsonObject.getInt(LOG_TYPE);
        config.mReportStrategy =jsonObject.getInt(STRATEGY);
        config.mReportNetControl = jsonObject.getInt(NET_CONTROL);
        config.mReportRate = jsonObject.getInt(RATE);
        config.mSizeLimit = jsonObject.optInt(SAVE_SIZE, config.mSizeLimit);
        config.mReportSize = jsonObject.optInt(REPORT_SIZE, config.mReportSize);
        config.mReportDelay = jsonObject.optInt(REPORT_DELAY, config.mReportDelay);

        return config;
    }

    /**
     *  查询指定Type的配置信息， 如果没有则返回通用配置或默认配置
     */
    public static LogConfig getConfig(List<LogConfig> array, int type) {

        // Starts from a fresh instance so the fallback carries the field defaults when the list
        // has no type-0 entry.
        LogConfig defaultConfig = new LogConfig();
        LogConfig result = null;

        if(null != array && 0 < array.size()) {
            // The first entry whose type equals the requested one wins and ends the scan. Type-0
            // entries met before that overwrite the fallback, so the last one seen is kept. Asking
            // for type 0 returns the first type-0 entry directly.
            for(int i=0, size = array.size(); i<size; ++i){
                LogConfig current = array.get(i);
                if(type == current.mType){
                    result = current;
                    break;
                }
                else if(0 == current.mType) {
                    defaultConfig = current;
                }
            }
        }

        // A matched entry is returned as the list's own instance, not a copy, so changes to it
        // show up in the list.
        if(null != result) {
            return result;
        }

        // 未获取到对应类型的配置, 使用通用配置或默认配置
        result = copyOf(defaultConfig);
        //  下面做兼容，当未请求log配置时，设置log事件上传的默认配置
        switch (type) {
            // The fallback was copied before these overrides so the list's type-0 entry and the
            // defaults are not modified, and the copy's type stays 0. Types without a case here,
            // such as 0 and 5, keep the fallback values as they are. For example, with a list of
            // [type 0 with strategy 1, type 3], a request for type 4 returns a copy with strategy
            // RECORD and delay 300.
            case LOG_TYPE_NETWORK:
                result.mReportStrategy = LOG_REPORT_STRATEGY_RECORD;
                break;
            case LOG_TYPE_DEBUG:
                result.mReportStrategy = LOG_REPORT_STRATEGY_RECORD;
                break;
            // Only the strategy changes for this type; the delay stays whatever the fallback had.
            case LOG_TYPE_ERROR:
                result.mReportStrategy = LOG_REPORT_STRATEGY_IMMEDIATELY;
                break;
            case LOG_TYPE_BEHAVIOR:
                result.mReportStrategy = LOG_REPORT_STRATEGY_RECORD;
                // 5 * 60 = 300 seconds, which equals the field default but also overrides any
                // other delay that a type-0 entry from JSON brought in.
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_EXCEPTION:
                result.mReportStrategy = LOG_REPORT_STRATEGY_DELAYED;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_ACTION:
                result.mReportStrategy = LOG_REPORT_STRATEGY_DELAYED;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_RTC_SDK:
                result.mReportStrategy = LOG_REPORT_STRATEGY_IMMEDIATELY;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_CLASSROOM:
                result.mReportStrategy = LOG_REPORT_STRATEGY_IMMEDIATELY;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_PING:
                result.mReportStrategy = LOG_REPORT_STRATEGY_IMMEDIATELY;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_WEBVIEW:
                result.mReportStrategy = LOG_REPORT_STRATEGY_DELAYED;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_NET:
                result.mReportStrategy = LOG_REPORT_STRATEGY_IMMEDIATELY;
                break;
            case LOG_TYPE_BUSINESS:
                result.mReportStrategy = LOG_REPORT_STRATEGY_DELAYED;
                result.mReportDelay = 5 * 60;
                break;
            case LOG_TYPE_BURIED_IMMEDIATELY:
                result.mReportStrategy = LOG_REPORT_STRATEGY_IMMEDIATELY;
                break;
            case LOG_TYPE_BURIED_DELAYED:
                result.mReportStrategy = LOG_REPORT_STRATEGY_DELAYED;
                result.mReportDelay = 5 * 60;
                break;
        }
        return result;
    }

    /**
     * Writes the seven JSON-backed fields under the same keys fromJsonObject reads, so the output
     * parses back into an equal config apart from the thresholds. If a put fails, the object keeps
     * only the keys added before it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LOG_TYPE, mType);
            jsonObject.put(STRATEGY, mReportStrategy);
            jsonObject.put(NET_CONTROL, mReportNetControl);
            jsonObject.put(RATE, mReportRate);
            jsonObject.put(SAVE_SIZE, mSizeLimit);
            jsonObject.put(REPORT_SIZE, mReportSize);
            jsonObject.put(REPORT_DELAY, mReportDelay);
        }catch (JSONException e) {
            Logger.e(e.getMessage());
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }

    public LogConfig() {}

    /**
     * Copies every field, including the thresholds that JSON does not carry, so getConfig can
     * change the copy's strategy and delay without touching the source.
     */
    private static LogConfig copyOf(LogConfig source) {
        LogConfig copy = new LogConfig();
        copy.mType = source.mType;
        copy.mReportStrategy = source.mReportStrategy;
        copy.mReportNetControl = source.mReportNetControl;
        copy.mReportRate = source.mReportRate;
        copy.mSizeLimit = source.mSizeLimit;
        copy.mReportSize = source.mReportSize;
        copy.mReportDelay = source.mReportDelay;
        copy.mBlockThreshold = source.mBlockThreshold;
        copy.mFpsThreshold = source.mFpsThreshold;
        copy.mCpuThreshold = source.mCpuThreshold;
        return copy;
    }

    /**
     * Returns the one static instance, not a copy, so setters called on it change it for every
     * caller.
     */
    public static LogConfig defaultConfig() {
        return sDefaultConfig;
    }

    public static int getImmediateSizeLimit() {
        return sImmediateSizeLimit;
    }

    public static void setImmediateSizeLimit(int immediateSizeLimit) {
        sImmediateSizeLimit = immediateSizeLimit;
    }

    /**
     * In seconds, as read from reportdelay or set by the getConfig overrides.
     */
    public int getReportDelay() {
        return mReportDelay;
    }

    public int getReportNetControl() {
        return mReportNetControl;
    }

    public int getReportRate() {
        return mReportRate;
    }

    public int getReportSize() {
        return mReportSize;
    }

    public int getSizeLimit() {
        return mSizeLimit;
    }

    public int getStrategy() {
        return mReportStrategy;
    }

    public int getType() {
        return mType;
    }

    /**
     * 延迟标准，单位秒 {@link #mReportDelay}
     */
    public void setReportDelay(int reportDelay) {
        mReportDelay = reportDelay;
    }

    /**
     * 控制条件
     */
    public void setReportNetControl(int reportNetControl) {
        mReportNetControl = reportNetControl;
    }

    public void setReportRate(int reportRate) {
        mReportRate = reportRate;
    }

    public void setReportSize(int reportSize) {
        mReportSize = reportSize;
    }

    /**
     * {@link #LOG_REPORT_STRATEGY_DELAYED}
     * {@link #LOG_REPORT_STRATEGY_IMMEDIATELY}
     * {@link #LOG_REPORT_STRATEGY_RECORD}
     */
    public void setReportStrategy(int reportStrategy) {
        mReportStrategy = reportStrategy;
    }

    /**
     * 缓存限制 {@link #mSizeLimit}
     */
    public void setSizeLimit(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    /**
     * {@link #LOG_TYPE_ALL} 等类型
     */
    public void setType(int logType) {
        this.mType = logType;
    }


}
