/*
 * Lists playback content kinds, each paired with a fixed int value.
 */
package com.alvevel.base.ui.model;

/**
 * 播放内容类型
 */
public enum PlayContentType {
    //音频
    ORIGINAL(0),//原版
    EXPLANATION(1),//讲解
    ORIGINAL_AND_EXPLANATION(2);//原版+讲解

    private final int value;

    private PlayContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order; an unmatched value such as 5 falls back to
     * ORIGINAL instead of throwing.
     */
    public static PlayContentType fromValue(int value) {
        for (PlayContentType item : PlayContentType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return ORIGINAL;
    }
}
