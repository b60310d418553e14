package com.obvalia.utils;

/**
 * An EventBus event: a type and the data that goes with it.
 */
public class EventMessage<T> {
    private final T mType;
    private Object mData;

    public EventMessage(T type) {
        mType = type;
    }

    public T getEventType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
