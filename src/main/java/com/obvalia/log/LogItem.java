/*
 * Stores a log entry as a flat map of JSON values, with the id under "id" and a client timestamp
 * under "clientts", and converts it to and from JSON object text. fromJson copies each top-level
 * key of a parsed object into a new map, and toJson rebuilds an object from the map. The map is
 * created on the first put, so get tolerates its absence, while time and toJson need a put or a
 * successful fromJson first.
 */
package com.obvalia.log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.obvalia.utils.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * log structure for local cache and report
 */
public class LogItem {

    private Map<String, Object> keyValuePairs;

    /**
     * fromJson must find these same key strings in the input for getId and time to see its values.
     */
    final private String strCLIENTTTS = "clientts";
    final private String strID = "id";

    public LogItem() {}

    /**
     * Null or empty input returns null without parsing, and malformed JSON is logged and also
     * returns null. Nested objects and arrays are kept as org.json objects, not flattened.
     */
    public static LogItem fromJson(String json) {
        if (json == null || json.length() == 0) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            LogItem logItem = new LogItem();
            Map<String, Object> m = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                m.put(key,jsonObject.get(key));
            }
            logItem.keyValuePairs = m;
            return logItem;
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }

        return null;
    }

    public Object get(String key) {
        if (keyValuePairs == null) return null;
        return keyValuePairs.get(key);
    }

    public String getId() {
        // Casts the stored value, so a non-string id, such as a number parsed from JSON, throws
        // ClassCastException.
        return (String) get(strID);
    }

    public void put(String key, Object value) {
        if (keyValuePairs == null) {
            keyValuePairs = new HashMap<>();
        }
        keyValuePairs.put(key, value);
    }

    public void setId(String id) {
        this.put(strID, id);
    }

    public void setTime(long time) {
        this.put(strCLIENTTTS, time);
    }

    /**
     * get the create time, by ms
     */
    public long time() {
        // Small numbers parsed from JSON come back as Integer, while setTime stores a Long. For
        // example, "clientts":1000 read by fromJson returns 1000. A missing key gives 0, but the
        // map itself must exist.
        Object obj = keyValuePairs.get(strCLIENTTTS);
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        Long v = ((Long) keyValuePairs.get(strCLIENTTTS));
        return v == null ? 0 : v.longValue();
    }

    /**
     * Needs the map to exist, after a put or fromJson. Only JSONException is caught, in which case
     * the method logs and returns null.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            Set<String> keys = keyValuePairs.keySet();
            for (String k : keys) {
                jsonObject.put(k, keyValuePairs.get(k));
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }

        return null;
    }

    @Override
    public String toString() {
        return this.toJson();
    }
}
