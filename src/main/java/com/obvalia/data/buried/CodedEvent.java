package com.obvalia.data.buried;

/**
 * 以自定义事件码上报的埋点事件
 */

public class CodedEvent implements BuriedEvent {
    /**
     * Null until setEventType is called, so getEventType returns null before then.
     */
    BuriedEventType eventType;
    /**
     * The event's own code, kept here so that the shared CLICK constant keeps its code.
     */
    int code;

    public void setEventType(int code) {
        eventType = BuriedEventType.CLICK;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public BuriedEventType getEventType() {
        return eventType;
    }
}
