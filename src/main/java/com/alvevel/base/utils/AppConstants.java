/*
 * Holds shared string keys, request and notification ids, and one mutable flag in a class that
 * cannot be instantiated from outside. The constants are compile-time values, read directly
 * through the class name. The flag lives in a static field, but its getter and setter are instance
 * methods, so callers reach it through INSTANCE and all of them share one value.
 */
package com.alvevel.base.utils;

import org.jetbrains.annotations.NotNull;

public final class AppConstants {

    /**
     * The only instance, because the constructor is private; it exists so the instance accessors
     * for useInteraction can be called.
     */
    @NotNull
    public static final AppConstants INSTANCE = new AppConstants();
    @NotNull
    public static final String MEDIA_NOTIFICATION_ID = "media_id";
    @NotNull
    public static final String MEDIA_NOTIFICATION_CHANNEL = "media_channel";
    @NotNull
    public static final String FEED_BACK_NOTIFICATION_ID = "feed_back_id";
    @NotNull
    public static final String FEED_BACK_NOTIFICATION_CHANNEL = "feed_back_channel";
    @NotNull
    public static final String COUNTRY_CODE = "countryCode";
    @NotNull
    public static final String PHONE_NUMBER = "phoneNumber";


    @NotNull
    public static final String SP_COMMON_NAME = "sp_common";
    @NotNull
    public static final String SP_LOGIN_KEY_AGREE = "login_agree_privacy";

    @NotNull
    public static final String ROUTER_FEED_BACK = "/camp/feedback";
    @NotNull
    public static final String LOGIN_VERIFYCODE_VTYPE = "login_code_vtype";

    /**
     * Kept different from FEED_BACK_NOTIFY_ID (110 vs 111), so the two ids never collide where
     * both are used.
     */
    public static final int NOTIFICATION_ID = 110;

    public static final int FEED_BACK_NOTIFY_ID = 111;

    @NotNull
    public static final String ACTIVITY_EXTRA = "activity_extra";

    @NotNull
    public static final String ACTIVITY_EXTRA_PARAMS_KEY = "activity_extra_params_key";

    @NotNull
    public static final String ACTIVITY_EXTRA_LECTURE_KEY = "activity_extra_lecture_key";

    @NotNull
    public static final String ACTIVITY_EXTRA_SERIES_KEY = "activity_extra_series_key";

    /**
     * Starts as true and stays true until setUseInteraction is called; being static, a change is
     * seen process-wide.
     */
    public static boolean useInteraction = true;

    public final boolean getUseInteraction() {
        return useInteraction;
    }

    /**
     * The parameter shadows the field, so the assignment must be qualified with the class name; a
     * bare assignment would only rewrite the parameter.
     */
    public final void setUseInteraction(boolean useInteraction) {
        AppConstants.useInteraction = useInteraction;
    }

    @NotNull
    public static final String FROM_NOTIFY = "from_notify";

    @NotNull
    public static final String IS_FROM_CUSTOM_CAMERA = "is_from_custom_camera";
    @NotNull
    public static final String ONE_KEY_LOGIN_ID = "YOUR_ONE_KEY_LOGIN_ID";
    @NotNull
    public static final String VIDEO_RECORD_TIME = "video_record_time";
    @NotNull
    public static final String SP_VIDEO_LAST_RESOLUTION = "sp_video_last_resolution";
    @NotNull
    public static final String SP_VIDEO_ERROR_POSITION = "sp_video_error_position";

    @NotNull
    public static final String CLOSE_UPDATE_TIME = "close_update_time";
    @NotNull
    public static final String CLOSE_PLAY_SCENE_ID = "closePlaySceneID";

    public static final int UPDATE_VIEW_ID = 626;

    @NotNull
    public static final String STRING_URL = "url";

    @NotNull
    public static final String STRING_UTF_8 = "utf-8";

    @NotNull
    public static final String SP_REQUEST_NOTIFICATION = "request_notification";

    @NotNull
    public static final String NEWS_ORIGINAL_AUDIO_RATE_KEY = "news_original_audio_rate_key";
    @NotNull
    public static final String NEWS_EXPLANATION_AUDIO_RATE_KEY = "news_explanation_audio_rate_key";
    @NotNull
    public static final String MRD_AUDIO_RATE_KEY = "mrd_audio_rate_key";
    @NotNull
    public static final String SING_AUDIO_RATE_KEY = "sing_audio_rate_key";

    public static final int REQUEST_CODE = 2001;

    /**
     * Private so INSTANCE remains the single object of this class.
     */
    private AppConstants() {
    }

}
