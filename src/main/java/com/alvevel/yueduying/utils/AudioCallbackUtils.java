/*
 * Builds JSON event messages about playback and hands each one to the callback that
 * MediaVideoBridge holds for the given activity. Every public method first returns quietly when
 * that activity has no callback. Otherwise it fills a JsonMap with a "type" string and an "ext"
 * JSONObject of details. Six of the ten events also attach a snapshot of the AudioPlayBean, built
 * by getCurrentPlayObject. No state is kept between calls, and any exception inside a method's try
 * block is rethrown as a RuntimeException.
 */
package com.alvevel.yueduying.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvevel.base.ui.model.AudioPlayBean;
import com.alvevel.base.ui.web.MediaVideoBridge;
import com.alvevel.yueduying.manager.AnalyticsKeys;
import com.obvalia.log.JsonMap;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioCallbackUtils {

    /**
     * Sends progress with both values rounded to three decimals, half up. For example, a position
     * of 12.3456f becomes 12.346.
     */
    public static void playingCallBack(float position, float totalDuration, AudioPlayBean playBean, Activity activity) {
        // Checked outside the try block, so an activity with no callback costs nothing: no JSON is
        // built and nothing is thrown.
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "playing");
            JSONObject ext = new JSONObject();
            // new BigDecimal(float) takes the exact binary value, so 0.1f (0.1000000014...)
            // becomes 0.100 after setScale. A NaN or infinite position makes the constructor throw
            // NumberFormatException, which ends up as a RuntimeException.
            ext.put("pos", new BigDecimal(position).setScale(3, RoundingMode.HALF_UP));
            ext.put("duration", new BigDecimal(totalDuration).setScale(3, RoundingMode.HALF_UP));
            if (playBean != null) {
                ext.put("object", getCurrentPlayObject(playBean));
            }
            jsonMap.set("ext", ext);
            // The callback is looked up again at send time rather than reused from the guard, so
            // the payload goes to whatever callback is registered for the activity at that moment.
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            // JSONException and any failure from success() surface to the caller as an unchecked
            // exception; nothing is swallowed.
            throw new RuntimeException(e);
        }
    }

    public static void fullScreenCallBack(boolean isFullScreen, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "fullscreen_status");
            JSONObject ext = new JSONObject();
            ext.put("is_fullscreen", isFullScreen);
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same "playing" type as playingCallBack but sends the floats unrounded, so listeners
     * cannot tell the two apart by type.
     */
    public static void playingVideoCallBack(float position, float totalDuration, AudioPlayBean playBean, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "playing");
            JSONObject ext = new JSONObject();
            // The float widens to double. JSONObject.put(String, double) throws JSONException for
            // NaN or infinity, which the catch turns into a RuntimeException.
            ext.put("pos", position);
            ext.put("duration", totalDuration);
            if (playBean != null) {
                ext.put("object", getCurrentPlayObject(playBean));
            }
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The pause reason is reduced to two values: "user" when isUser is true, and "system" for
     * every other pause.
     */
    public static void pausedCallBack(boolean isUser, AudioPlayBean playBean, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "paused");
            JSONObject ext = new JSONObject();
            ext.put("reason", isUser ? "user" : "system");
            if (playBean != null) {
                ext.put("object", getCurrentPlayObject(playBean));
            }
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * auto_shutdown is always present, even when both reason strings are dropped.
     */
    public static void stopCallBack(String reason, String failReason, boolean autoShutDown, AudioPlayBean playBean, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "stopped");
            JSONObject ext = new JSONObject();
            // A null reason or failReason leaves its key out, because org.json put removes the
            // key on null.
            ext.put("reason", reason);
            ext.put("fail_reason", failReason);
            ext.put("auto_shutdown", autoShutDown);
            if (playBean != null) {
                ext.put("object", getCurrentPlayObject(playBean));
            }
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * With a null bean the event still goes out, carrying an empty ext object.
     */
    public static void bufferingCallBack(AudioPlayBean playBean, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "buffering");
            JSONObject ext = new JSONObject();
            if (playBean != null) {
                ext.put("object", getCurrentPlayObject(playBean));
            }
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The inner "type" key inside ext is separate from the outer event type "loop_type". For
     * example, isLoop=true gives ext {"type":"single_loop"}.
     */
    public static void loopTypeCallBack(boolean isLoop, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "loop_type");
            JSONObject ext = new JSONObject();
            ext.put("type", isLoop ? "single_loop" : "normal");
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The rate is rounded to two decimals, half up. For example, 1.5f is sent as 1.50 and 0.75f as
     * 0.75.
     */
    public static void rateChangeCallBack(float rate, AudioPlayBean playBean, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "rate_change");
            JSONObject ext = new JSONObject();
            ext.put("rate", new BigDecimal(rate).setScale(2, RoundingMode.HALF_UP));
            if (playBean != null) {
                ext.put("object", getCurrentPlayObject(playBean));
            }
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike the other events, this one sends flat id fields instead of the object snapshot. It
     * goes out only when the bean, its report params and a non-empty audio type are all present.
     */
    public static void currentPlayingCallBack(AudioPlayBean playBean, boolean isShowLoginActivity, Activity activity) {
        if (MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        // The emptiness check also guarantees that getAudio_type() is non-null before the equals
        // call below.
        if (playBean == null || playBean.getReportParams() == null || TextUtils.isEmpty(playBean.getReportParams().getAudio_type())) {
            return;
        }

        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "currentAudio");
            JSONObject ext = new JSONObject();
            ext.put("newsId", playBean.getReportParams().getNews_id());
            // 1 when the audio type equals AnalyticsKeys.ORIGINAL; any other non-empty value maps
            // to 2.
            int audioType = playBean.getReportParams().getAudio_type().equals(AnalyticsKeys.ORIGINAL) ? 1 : 2;
            ext.put("audioType", audioType);
            ext.put("levelId", playBean.getReportParams().getLevel());
            ext.put("freeAuditionEnd", isShowLoginActivity);
            jsonMap.set("ext", ext);
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Any JSONException is left to propagate to the calling event method, whose catch rethrows it.
     */
    private static JSONObject getCurrentPlayObject(AudioPlayBean playBean) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", playBean.getId());
        object.put("url", playBean.getUrl());
        object.put("title", playBean.getTitle());
        object.put("cover", playBean.getCover());
        object.put("duration", playBean.getDuration());
        // reportParams is serialized through its own toJSONObject and included only when present;
        // otherwise the key is absent.
        if (playBean.getReportParams() != null) {
            object.put("reportParams", playBean.getReportParams().toJSONObject());
        }
        return object;
    }

    /**
     * Requires a non-empty type code. The code is translated into a label by getJsonObject.
     */
    public static void shutDownCallBack(String type, Activity activity) {
        // The isEmpty check also keeps a null type out of the string switch, which would otherwise
        // throw NullPointerException.
        if (TextUtils.isEmpty(type) || MediaVideoBridge.getCallbackForActivity(activity) == null) {
            return;
        }
        try {
            JsonMap jsonMap = new JsonMap();
            jsonMap.set("type", "auto_shutdown");
            jsonMap.set("ext", getJsonObject(type));
            if (MediaVideoBridge.getCallbackForActivity(activity) != null) {
                MediaVideoBridge.getCallbackForActivity(activity).success(jsonMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    private static JSONObject getJsonObject(String type) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String result = "";
        switch (type) {
            case "0":
                result = "none";
                break;
            case "1":
                result = "current";
                break;
            case "15":
                result = "15min";
                break;
            case "30":
                result = "30min";
                break;
            case "60":
                result = "60min";
                break;
            case "90":
                result = "90min";
                break;
        }
        jsonObject.put("type", result);
        return jsonObject;
    }
}
