/*
 * Holds the ids and the audio_type label attached to a played audio for reporting, and is
 * Serializable. Instances come from fromJSONObject, fromMap or fromObject, which dispatches to the
 * first two by runtime type, and are written out through toJSONObject. Every int field uses 0 for
 * unset and audio_type uses null: a missing input key leaves the default, and output drops zero
 * and empty values, so an explicit 0 never appears as a key.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报参数类
 * 包含ID、等级、类型等int参数以及字符串类型的音频类型
 */
public class ReportParams implements Serializable {
    // 适配ID
    private int adaptation_id;
    // 水平等级
    private int level;
    // 音频类型
    private String audio_type;
    // 组ID
    private int group_id;
    // 类型
    private int type;
    // 新闻ID
    private int news_id;

    /**
     * course_id and chapter_id are read by both factories and written by toJSONObject in the same
     * way as the other ids.
     */
    private int course_id;

    private int chapter_id;


    
    /**
     * 从JSONObject创建参数对象
     * @param jsonObject 包含参数的JSONObject
     * @return ReportParams对象，如果输入无效则返回null
     */
    public static ReportParams fromJSONObject(JSONObject jsonObject) {
        // An object with none of the keys still returns a params object with every field at its
        // default.
        if (jsonObject == null) {
            return null;
        }

        ReportParams params = new ReportParams();

        // 解析各个字段
        if (jsonObject.has("adaptation_id")) {
            // has() checks only that the key is present. A present value that is not numeric ends
            // up as 0, and a numeric string such as "7" is coerced to 7.
            params.setAdaptation_id(jsonObject.optInt("adaptation_id", 0));
        }

        if (jsonObject.has("level")) {
            params.setLevel(jsonObject.optInt("level", 0));
        }

        if (jsonObject.has("group_id")) {
            params.setGroup_id(jsonObject.optInt("group_id", 0));
        }

        if (jsonObject.has("audio_type")) {
            params.setAudio_type(jsonObject.optString("audio_type", ""));
        }

        if (jsonObject.has("type")) {
            params.setType(jsonObject.optInt("type", 0));
        }

        if (jsonObject.has("news_id")) {
            params.setNews_id(jsonObject.optInt("news_id", 0));
        }

        if (jsonObject.has("course_id")) {
            params.setCourse_id(jsonObject.optInt("course_id", 0));
        }

        if (jsonObject.has("chapter_id")) {
            params.setChapter_id(jsonObject.optInt("chapter_id", 0));
        }

        return params;
    }

    /**
     * 从Map创建参数对象
     * @param paramsMap 包含参数的Map
     * @return ReportParams对象，如果输入无效则返回null
     */
    public static ReportParams fromMap(Map<String, Object> paramsMap) {
        if (paramsMap == null) {
            return null;
        }

        ReportParams params = new ReportParams();

        // 解析各个字段
        if (paramsMap.get("adaptation_id") != null) {
            params.setAdaptation_id(getIntValue(paramsMap.get("adaptation_id")));
        }

        if (paramsMap.get("level") != null) {
            params.setLevel(getIntValue(paramsMap.get("level")));
        }

        if (paramsMap.get("group_id") != null) {
            params.setGroup_id(getIntValue(paramsMap.get("group_id")));
        }

        if (paramsMap.get("audio_type") != null) {
            params.setAudio_type(getStringValue(paramsMap.get("audio_type")));
        }

        if (paramsMap.get("type") != null) {
            params.setType(getIntValue(paramsMap.get("type")));
        }

        if (paramsMap.get("news_id") != null) {
            params.setNews_id(getIntValue(paramsMap.get("news_id")));
        }

        if (paramsMap.get("course_id") != null) {
            params.setCourse_id(getIntValue(paramsMap.get("course_id")));
        }

        if (paramsMap.get("chapter_id") != null) {
            params.setChapter_id(getIntValue(paramsMap.get("chapter_id")));
        }

        return params;
    }
    
    /**
     * 从Object创建参数对象
     * @param paramsObj 包含参数的Object，可以是JSONObject、Map或其他可转换为JSONObject的对象
     * @return ReportParams对象，如果输入无效则返回null
     */
    public static ReportParams fromObject(Object paramsObj) {
        if (paramsObj == null) {
            return null;
        }
        
        // 如果已经是ReportParams类型，直接返回
        if (paramsObj instanceof ReportParams) {
            return (ReportParams) paramsObj;
        }
        
        // 如果是Map类型，使用fromMap方法处理
        if (paramsObj instanceof Map) {
            // The cast is unchecked. Only get with String keys is used, so keys of any other type
            // are never found.
            return fromMap((Map<String, Object>) paramsObj);
        }
        
        // 尝试转换为JSONObject并处理
        try {
            if (paramsObj instanceof JSONObject) {
                return fromJSONObject((JSONObject) paramsObj);
            } else {
                // 尝试将对象解析为JSON
                String jsonString = paramsObj.toString();
                JSONObject jsonObject = new JSONObject(jsonString);
                return fromJSONObject(jsonObject);
            }
        } catch (Exception e) {
            // 转换失败，返回null
            return null;
        }
    }
    
    /**
     * 安全转换为int类型
     */
    private static int getIntValue(Object obj) {
        // Integer is read directly, and other Numbers are truncated by intValue: 2.9 gives 2, and
        // a Long of 4294967297 wraps to 1. Anything else is parsed from its toString text, so "12"
        // gives 12 while "2.5" or "abc" gives 0.
        if (obj == null) {
            return 0;
        }
        
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else {
            try {
                return Integer.parseInt(obj.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
    
    /**
     * 安全转换为String类型
     */
    private static String getStringValue(Object obj) {
        // Non-string values become their toString text, e.g. 5 becomes "5".
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }
    
    /**
     * 将ReportParams对象转换为JSONObject
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 只添加非默认值的字段
            if (adaptation_id != 0) {
                jsonObject.put("adaptation_id", adaptation_id);
            }
            if (level != 0) {
                jsonObject.put("level", level);
            }
            if (group_id != 0) {
                jsonObject.put("group_id", group_id);
            }
            if (audio_type != null && !audio_type.isEmpty()) {
                jsonObject.put("audio_type", audio_type);
            }
            if (type != 0) {
                jsonObject.put("type", type);
            }
            if (news_id != 0) {
                jsonObject.put("news_id", news_id);
            }

            if (course_id != 0) {
                jsonObject.put("course_id", course_id);
            }

            if (chapter_id != 0) {
                jsonObject.put("chapter_id", chapter_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    @Override
    public String toString() {
        // Unlike toJSONObject, this prints every field including zeros, and an unset audio_type
        // appears as 'null'.
        return "ReportParams{" +
                "adaptation_id=" + adaptation_id +
                ", level=" + level +
                ", group_id=" + group_id +
                ", audio_type='" + audio_type + '\'' +
                ", type=" + type +
                ", news_id=" + news_id +
                ", course_id=" + course_id +
                ", chapter_id=" + chapter_id +
                '}';
    }
    
    // Getters and Setters
    public int getAdaptation_id() {
        return adaptation_id;
    }
    
    public void setAdaptation_id(int adaptation_id) {
        this.adaptation_id = adaptation_id;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public int getGroup_id() {
        return group_id;
    }
    
    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
    
    public String getAudio_type() {
        return audio_type;
    }
    
    public void setAudio_type(String audio_type) {
        this.audio_type = audio_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }
}
