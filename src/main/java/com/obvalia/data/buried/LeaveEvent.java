/*
 * Records a user leaving a page: the page type, entry and exit timestamps and stay duration, which
 * toString writes to JSON. The duration is stored on its own and never computed from the
 * timestamps, so callers must set all three to match. For example, start 1000 and end 4000 do not
 * by themselves fill in duration 3000. Unset numbers are written as 0, and the page type defaults
 * to NATIVE.
 */
package com.obvalia.data.buried;

import org.json.JSONObject;

/**
 * 用户离开某个页面的事件
 */
public class LeaveEvent implements BuriedEvent {

    /**
     * 该页面为原生页面
     */
    public static final String PAGE_TYPE_NATIVE = "NATIVE";

    /**
     * 该页面为 H5 页面
     */
    public static final String PAGE_TYPE_H5 = "H5";

    /**
     * 该页面为小程序页面
     */
    public static final String PAGE_TYPE_MINI_PROGRAMS = "MINI_PROGRAMS";

    /**
     * 进入页面的时间戳
     */
    private long mStartTs;

    /**
     * 离开页面的时间戳
     */
    private long mEndTs;

    /**
     * 用户停留在当前页面的时长
     */
    private long mDuration;
    /**
     * 页面类型，取 PAGE_TYPE_ 前缀的常量值
     */
    private String mPageType = PAGE_TYPE_NATIVE;

    @Override
    public BuriedEventType getEventType() {
        // Constant LEAVE tag, independent of the field values.
        return BuriedEventType.LEAVE;
    }

    @Override
    public String toString() {
        try {

            JSONObject values = new JSONObject();
            // A null page type from setPageType removes this key from the JSON rather than writing
            // null.
            values.put("page_type", mPageType);
            values.put("start_ts", mStartTs);
            values.put("end_ts", mEndTs);
            // Written exactly as set, even when it differs from end_ts minus start_ts.
            values.put("duration", mDuration);

            return values.toString();
        } catch (Exception e) {
            // A serialization error gives null, which callers must check for.
            return null;
        }
    }

    /**
     * 获取用户停留在页面的时长
     *
     * @return 用户停留在页面的时长
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * 获取离开页面的时间戳
     *
     * @return 页面结束时间戳
     */
    public long getEndTs() {
        return mEndTs;
    }

    /**
     * 获取当前页面的页面类型
     *
     * @return 当前页面的页面类型
     */
    public String getPageType() {
        return mPageType;
    }

    /**
     * 获取用户进入页面的时间戳
     *
     * @return 页面开始时间戳
     */
    public long getStartTs() {
        return mStartTs;
    }

    /**
     * 设置用户停留在页面的时长
     *
     * @param duration 停留时长
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * 设置用户离开页面的时间戳
     *
     * @param endTs 页面结束时间戳
     */
    public void setEndTs(long endTs) {
        this.mEndTs = endTs;
    }

    /**
     * 设置当前页面的页面类型，取 PAGE_TYPE_ 前缀的常量值
     *
     * @param pageType 当前页面的页面类型
     */
    public void setPageType(String pageType) {
        // Not validated against the PAGE_TYPE_ constants.
        this.mPageType = pageType;
    }

    /**
     * 设置页面开始时间戳
     *
     * @param startTs 页面开始时间戳
     */
    public void setStartTs(long startTs) {
        this.mStartTs = startTs;
    }
}
