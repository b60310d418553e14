/*
 * Lists the kinds of app events, such as screen config changes and course clicks.
 */
package com.alvevel.business.app

/**
 * App事件类型
 *
 */
enum class EventType {
    /**
     * 屏幕设置改变，如横竖屏、分屏
     */
    SCREEN_CONFIG_CHANGE,

    CLICK_COURSE
}
