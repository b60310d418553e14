package com.obvalia.data.buried;

/**
 * Kinds of buried (tracking) events, each with the event code the log server knows it by.
 */
public enum BuriedEventType {
    CLICK(1), SHOW(2), LAUNCH(3), LEAVE(4), SCROLL(5), SHARE(6);

    private int code;

    BuriedEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
