/*
 * Wraps one scroll offset and writes it as {"offset": value} for the SCROLL event type.
 */
package com.obvalia.data.buried;

import org.json.JSONObject;

/**
 * 埋点数据统计，采集用户浏览页面时的滚动偏移量
 */

public class ScrollEvent implements BuriedEvent {

    /**
     * 滚动偏移量
     */
    private double mOffset;

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.SCROLL;
    }

    @Override
    public String toString() {
        try {

            JSONObject values = new JSONObject();

            // JSONObject.put with a double throws for NaN or infinite values; the catch then turns
            // that into a null result.
            values.put("offset", mOffset);

            return values.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取滚动偏移量
     *
     * @return 滚动偏移量
     */
    public double getOffset() {
        return mOffset;
    }

    /**
     * 设置滚动偏移量
     *
     * @param offset 滚动偏移量
     */

    public void setOffset(double offset) {
        this.mOffset = offset;
    }
}
