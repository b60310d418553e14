/*
 * Copies each top-level key of one JSONObject into another, replacing same-named keys; the
 * statistics classes use it to merge extra fields into their JSON output.
 */
package com.obvalia.network.statistics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static void CopyJsonObject(JSONObject src, JSONObject des) {
        if (src == null || des == null) return;

        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                des.put(key, src.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
