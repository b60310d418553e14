/*
 * Holds analytics event tags and key strings shared across the app, along with two mutable
 * statics: an int timer type and a long holding the remaining playback time. None of the fields is
 * final, so they act as process-wide shared state that any code can change.
 */
package com.alvevel.yueduying.manager;

public class AnalyticsKeys {
    public static int TimerType;
    public static String ORIGINAL = "original";       //原文
    public static String EXPLANATION = "explanation"; //解释
    public static String PRACTICE_EARS = "practice_ears"; //练耳
    public static String NEWS_TAG = "获取时文播放列表";
    public static String GET_STUDY_TAG = "获取学习进度";
    public static String COLLECT_TAG = "大师讲书收藏";
    public static String LOGIN_SUCCESS_TAG = "登陆成功";
    public static String TRY_LISTEN_TAG = "试听";
    public static String CHANGE_LEVEL_TAG = "切换时文级别";
    public static String NEWS_TAG_PLAY_TYPE = "时文播放方式";
    public static String NEWS_TAG_CONDITION = "时文播放条件";
    public static String NEWS_TAG_CHANGE = "时文播放切换";
    public static long remainingMillis; // 剩余播放时间
    public static String NEWS_TAG_CONDITION_PLAY_LIST = "设置播放列表";
    public static String NEWS_LIKE = "news_like";
    public static String PUBLISH_DATE = "publish_date";
}
