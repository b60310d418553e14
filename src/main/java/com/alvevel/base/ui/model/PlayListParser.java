/*
 * Parses a JSON object string whose "playList" array holds audio entries into AudioPlayBean
 * objects, using parseAudioFromJson for each entry. Bad input gives an empty or shorter list
 * instead of an exception.
 */
package com.alvevel.base.ui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放列表解析工具类
 * 用于将JSON字符串转换为播放列表
 */
public class PlayListParser {

    /**
     * 从参数字典中解析播放列表
     * 
     * @param params 参数字典JSON字符串
     * @return 播放列表，如果解析失败返回空列表
     */
    public static List<AudioPlayBean> parsePlayListFromParams(String params) {
        List<AudioPlayBean> playList = new ArrayList<>();
        
        if (params == null || params.isEmpty()) {
            return playList;
        }
        
        // Only the JSONObject constructor can throw here. Text that is not a JSON object gives an
        // empty list, and so does a missing or non-array playList.
        try {
            JSONObject paramsJson = new JSONObject(params);
            JSONArray playListJson = paramsJson.optJSONArray("playList");
            
            if (playListJson != null) {
                for (int i = 0; i < playListJson.length(); i++) {
                    // Entries that are not JSON objects are skipped, as are entries whose parse
                    // returns null.
                    JSONObject audioJson = playListJson.optJSONObject(i);
                    if (audioJson != null) {
                        AudioPlayBean audio = parseAudioFromJson(audioJson);
                        if (audio != null) {
                            playList.add(audio);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return playList;
    }

    
    /**
     * 从JSON对象解析音频信息
     * 
     * @param audioJson 音频JSON对象
     * @return 音频对象，如果解析失败返回null
     */
    private static AudioPlayBean parseAudioFromJson(JSONObject audioJson) {
        if (audioJson == null) {
            return null;
        }
        
        try {
            // Missing keys fall back to empty strings and zero, so an entry with no url still
            // becomes a bean.
            String id = audioJson.optString("id", "");
            String url = audioJson.optString("url", "");
            String title = audioJson.optString("title", "");
            String cover = audioJson.optString("cover", "");
            int duration = audioJson.optInt("duration", 0);
            float rate = (float) audioJson.optDouble("rate", 0.0);
            
            // 解析ReportParams
            ReportParams reportParams = null;
            // If the reportParams value is not an object, optJSONObject gives null and
            // fromJSONObject then returns null.
            if (audioJson.has("reportParams")) {
                JSONObject reportParamsJson = audioJson.optJSONObject("reportParams");
                reportParams = ReportParams.fromJSONObject(reportParamsJson);
            }
            
            // 使用构造函数创建AudioPlayBean对象
            return new AudioPlayBean(id, url, title, cover, duration, rate, reportParams);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
