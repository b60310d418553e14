package com.obvalia.data.buried;

/**
 * 以自定义事件码上报的埋点事件
 */

public class CodedEvent implements BuriedEvent {
    /**
     * Null until setEventType is called, so getEventType returns null before then.
     */
    BuriedEventType eventType;

    public void setEventType(int code) {
        eventType = BuriedEventType.CLICK;
        eventType.setCode(code);
    }

    @Override
    public BuriedEventType getEventType() {
        return eventType;
    }
}
