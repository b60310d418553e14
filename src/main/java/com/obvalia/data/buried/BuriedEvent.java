package com.obvalia.data.buried;

/**
 * 埋点统计事件
 */
public interface BuriedEvent {

    /**
     * 事件数据的字符串形式
     */
    @Override
    String toString();

    /**
     * 获取埋点事件的事件类型
     *
     * @return 事件类型
     */
    BuriedEventType getEventType();
}
