/*
 * Reads per-type playback speeds from a JSON object stored under the "audioSpeed" preference,
 * falling back to 1.0 whenever the value is missing or unreadable.
 */
package com.alvevel.base.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * 音频速度工具类
 */
public class AudioSpeedUtil {
    
    /**
     * 获取音频速度设置
     * @param type 音频类型：explanation-讲解, original-原文
     * @return 播放速度，默认1.0
     */
    public static float getAudioSpeedByType(String type) {
        try {
            String speedJson = PreferenceUtils.getString("audioSpeed");
            if (TextUtils.isEmpty(speedJson)) {
                return 1.0f;
            }
            
            // With a stored value of {"explanation":1.5}, getExplanationAudioSpeed returns 1.5 and
            // getOriginalAudioSpeed returns 1.0.
            JSONObject speedObj = new JSONObject(speedJson);
            if (speedObj.has(type)) {
                // optDouble returns the 1.0 fallback when the entry cannot be read as a number.
                return (float) speedObj.optDouble(type, 1.0);
            }
        } catch (Exception e) {
            // Malformed JSON is logged and treated as the default speed.
            Log.e("AudioSpeed", "解析音频速度JSON失败: " + e.getMessage());
        }
        
        return 1.0f;
    }
    
    /**
     * 获取讲解音频速度
     * @return 讲解音频播放速度
     */
    public static float getExplanationAudioSpeed() {
        return getAudioSpeedByType("explanation");
    }
    
    /**
     * 获取原文音频速度
     * @return 原文音频播放速度
     */
    public static float getOriginalAudioSpeed() {
        return getAudioSpeedByType("original");
    }
}
