/*
 * Holds the fields of a click statistics event and turns them into a JSON string with the keys
 * page_type, page_source and page_source_id. Setters fill the fields in any order. toString swaps
 * in defaults for a blank source and a zero source id and writes them back into the fields, so
 * getters called after toString return those defaults. A serialization error gives null instead of
 * a string.
 */
package com.obvalia.data.buried;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 埋点数据统计，用户点击事件
 */
public class ClickEvent implements BuriedEvent {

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
     * 页面的类型：NATIVE、H5 或 MINI_PROGRAMS
     */
    private String mPageType = PAGE_TYPE_NATIVE;

    /**
     * 页面来源，未设置时为 "0"
     */
    private String mPageSource;

    /**
     * 页面来源 id，未设置时以当前秒级时间戳代替
     */
    private long mPageSourceID;

    @Override
    public BuriedEventType getEventType() {
        // Fixed type tag, independent of the field values, used to tell click events apart from
        // the other BuriedEvent kinds.
        return BuriedEventType.CLICK;
    }

    /**
     * 获取页面来源 id
     *
     * @return 页面来源 id
     */
    public Long getPageSourceID() {
        // Returned boxed as Long; it is 0 until it is set or until toString stores its default.
        return mPageSourceID;
    }

    @Override
    public String toString() {
        try {
            // TextUtils.isEmpty treats both null and "" as unset, so either one becomes "0".
            if (TextUtils.isEmpty(mPageSource)) {
                mPageSource = "0";
            }

            if (mPageSourceID == 0) {
                // Zero means unset. A clock of 12345 ms gives 12, and that value is stored, so a
                // second toString reuses it instead of reading the time again.
                mPageSourceID = System.currentTimeMillis() / 1000;
            }

            JSONObject values = new JSONObject();
            values.put("page_type", mPageType);
            values.put("page_source", mPageSource);
            values.put("page_source_id", mPageSourceID);

            return values.toString();
        } catch (Exception e) {
            // Any JSONException from put is swallowed, so callers must handle a null string.
            return null;
        }
    }

    /**
     * 获取页面来源
     *
     * @return 页面来源
     */
    public String getPageSource() {
        return mPageSource;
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
     * 设置当前页面的页面来源
     *
     * @param pageSource 当前页面的页面来源
     */
    public void setPageSource(String pageSource) {
        this.mPageSource = pageSource;
    }

    /**
     * 设置当前页面的页面来源id
     *
     * @param pageSourceID 当前页面的页面来源id
     */
    public void setPageSourceID(long pageSourceID) {
        this.mPageSourceID = pageSourceID;
    }

    /**
     * 设置当前页面的页面类型，取 PAGE_TYPE_ 前缀的常量值
     *
     * @param pageType 当前页面的页面类型
     */
    public void setPageType(String pageType) {
        // Not checked against the PAGE_TYPE_ constants. A null value makes JSONObject.put drop the
        // page_type key.
        this.mPageType = pageType;
    }
}
