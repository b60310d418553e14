package com.obvalia.data.buried;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 埋点数据统计，采集用户访问某个页面的信息
 */
public class ShowEvent implements BuriedEvent {

    /**
     * 进入页面
     */
    public static final String ACTION_ENTER = "ENTER";

    /**
     * 离开页面
     */
    public static final String ACTION_LEAVE = "LEAVE";

    /**
     * 恢复页面
     */
    public static final String ACTION_RESUME = "RESUME";

    /**
     * 未定义的行为
     */
    public static final String ACTION_UNKOWN = "UNKOWN";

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
     * 统计对象为页面
     */
    public static final String SHOW_TYPE_PAGE = "PAGE";

    /**
     * 统计对象为页面元素
     */
    public static final String SHOW_TYPE_ELEMENT = "ELEMENT";

    /**
     * 耗时
     */
    private long mTimeCost;

    /**
     * 停留时长
     */
    private long mStayLength;

    /**
     * 行为类型，取 ACTION_ 前缀的常量值
     */
    private String mAction = ACTION_UNKOWN;

    /**
     * 统计类型，描述该页面是 PAGE 还是 ELEMENT
     */
    private String mShowType = SHOW_TYPE_ELEMENT;

    /**
     * 页面类型，取 PAGE_TYPE_ 前缀的常量值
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

    /**
     * 获取页面来源 id
     *
     * @return 页面来源 id
     */
    public long getPageSourceID() {
        // Returns 0 until it is set or until toString has filled it in.
        return mPageSourceID;
    }

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.SHOW;
    }

    /**
     * Serializes all page fields as JSON and returns null if building the object throws. Defaults
     * are written back into the fields, so getPageSource and getPageSourceID change after the
     * first call.
     */
    @Override
    public String toString() {
        try {
            // An empty or null source is reported as "0".
            if (TextUtils.isEmpty(mPageSource)) {
                mPageSource = "0";
            }

            // Zero means unset. The id is taken from the current time once and then kept.
            if (mPageSourceID == 0) {
                mPageSourceID = System.currentTimeMillis() / 1000;
            }

            JSONObject values = new JSONObject();
            // action, show_type and page_type start as UNKOWN, ELEMENT and NATIVE, so they are
            // present even when never set. Passing null to their setters removes the key.
            values.put("action", mAction);
            values.put("time_cost", mTimeCost);
            values.put("stay_length", mStayLength);
            values.put("show_type", mShowType);
            values.put("page_type", mPageType);
            values.put("page_source", mPageSource);
            values.put("page_source_id", mPageSourceID);

            return values.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取耗时
     *
     * @return 耗时
     */
    public long getTimeCost() {
        return mTimeCost;
    }

    /**
     * 获取停留时长
     *
     * @return 停留时长
     */
    public long getStayLength() {
        return mStayLength;
    }

    /**
     * 获取行为类型
     *
     * @return 行为类型
     */
    public String getAction() {
        return mAction;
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
     * 获取统计类型，描述该页面是 PAGE 还是 ELEMENT
     *
     * @return 统计类型，取 SHOW_TYPE_ 前缀的常量值
     */
    public String getShowType() {
        return mShowType;
    }

    /**
     * 设置行为类型
     *
     * @param action 行为类型，取 ACTION_ 前缀的常量值
     */
    public void setAction(String action) {
        this.mAction = action;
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
     * 设置当前页面页面来源id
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
        this.mPageType = pageType;
    }

    /**
     * 设置当前页面的统计类型，一般取该类中已定义了的常量值
     *
     * @param showType 设置当前页面的统计类型，一般取该类中已定义了的常量值
     */
    public void setShowType(String showType) {
        // Any string is accepted; nothing restricts it to PAGE or ELEMENT.
        this.mShowType = showType;
    }

    /**
     * 设置停留时长
     *
     * @param stayTimes 停留时长
     */
    public void setStayLength(long stayTimes) {
        this.mStayLength = stayTimes;
    }

    /**
     * 设置耗时
     *
     * @param timeCost 耗时
     */
    public void setTimeCost(long timeCost) {
        this.mTimeCost = timeCost;
    }
}
