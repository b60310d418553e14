/*
 * Collects where and how the app was launched and how long it took, and toString writes the six
 * fields to JSON under snake_case keys. Each field is set by its own plain setter and has no
 * default, so unset strings stay null and the time cost stays 0. A serialization failure returns
 * null rather than throwing.
 */
package com.obvalia.data.buried;

import org.json.JSONObject;

/**
 * 埋点数据统计，用户从哪儿进入app 的事件
 */

public class LaunchEvent implements BuriedEvent {

    /**
     * 从 App 启动
     */
    public static String LAUNCH_SOURCE_APP = "APP";

    /**
     * 从其他 App 启动
     */
    public static String LAUNCH_SOURCE_OTHER_APP = "OTHER_APP";

    /**
     * 从推送启动
     */
    public static String LAUNCH_SOURCE_PUSH = "PUSH";

    /**
     * 从 url 启动
     */
    public static String LAUNCH_SOURCE_URL = "URL";

    /**
     * 以冷启动的方式启动
     */
    public static String LAUNCH_MODE_CODE = "COLD_START";

    /**
     * 以热启动的方式启动
     */
    public static String LAUNCH_MODE_WARM = "WARM_START";

    /**
     * 未知类型
     */
    public static String LAUNCH_UNKNOWN = "UNKNOWN";

    /**
     * 启动耗时
     */
    private long mTimeCost;


    /**
     * 启动来源，取 LAUNCH_SOURCE_ 前缀的常量值
     */
    private String mSource;

    /**
     * 启动源 url
     */
    private String mSourceUrl;

    /**
     * 启动目标 url
     */
    private String mTargetUrl;

    /**
     * 启动方式：COLD_START 或 WARM_START
     */
    private String mMode;

    /**
     * 推送消息的 id
     */
    private String mPushId;

    public long getTimeCost() {
        return mTimeCost;
    }

    public String getSource() {
        return mSource;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public String getMode() {
        return mMode;
    }

    public String getPushId() {
        return mPushId;
    }

    public void setTimeCost(long timeCost) {
        this.mTimeCost = timeCost;
    }

    /**
     * Stored unchecked; the LAUNCH_SOURCE_ constants are offered but not enforced.
     */
    public void setSource(String source) {
        this.mSource = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.mSourceUrl = sourceUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    /**
     * Also unchecked; the mode constants and LAUNCH_UNKNOWN are offered, but any string is kept.
     */
    public void setMode(String mode) {
        this.mMode = mode;
    }

    public void setPushId(String pushId) {
        this.mPushId = pushId;
    }

    @Override
    public String toString() {
        try {
            JSONObject values = new JSONObject();
            // Android's JSONObject drops a key whose value is null, so an unset string field is
            // absent from the output rather than written as null.
            values.put("source", mSource);
            // Written as a number; 0 when setTimeCost was never called.
            values.put("time_cost", mTimeCost);
            values.put("mode", mMode);
            values.put("source_url", mSourceUrl);
            values.put("target_url", mTargetUrl);
            values.put("push_id", mPushId);

            return values.toString();
        } catch (Exception e) {
            // If any put fails, callers get null, not a partial JSON string.
            return null;
        }
    }

    @Override
    public BuriedEventType getEventType() {
        // Constant tag; callers route on this rather than on the JSON content.
        return BuriedEventType.LAUNCH;
    }
}
