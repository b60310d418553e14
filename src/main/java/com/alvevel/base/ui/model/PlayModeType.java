/*
 * Lists play modes, each paired with a fixed int value.
 */
package com.alvevel.base.ui.model;

/**
 * 播放模式类型
 */
public enum PlayModeType {
    //音频
    SINGLE(0),//单曲
    SINGLE_LOOP(1),//单曲循环
    SEQUENCE(2);//顺序播放

    private final int value;

    private PlayModeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unmatched value, for example -1, maps to SINGLE rather than to null or an exception.
     */
    public static PlayModeType fromValue(int value) {
        for (PlayModeType item : PlayModeType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return SINGLE;
    }
}
