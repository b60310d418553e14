/*
 * Two static helpers. One unwraps a Context chain to the Activity behind it. The other builds a
 * JSON string from alternating key and value arguments.
 */
package com.obvalia.data;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContextUtils {
    public static Activity getActivityFromContext(Context baseContext) {
        Activity act = null;
        if (baseContext != null) {
            try {
                if (baseContext instanceof Activity) {
                    act = ((Activity) baseContext);
                    return act;
                } else if (baseContext instanceof ContextWrapper) {
                    Context ctx = baseContext;
                    // Each ContextWrapper layer is peeled off with getBaseContext until an
                    // Activity appears or the chain ends in a non-wrapper, which yields null.
                    while (!(ctx instanceof Activity) &&
                        ctx instanceof ContextWrapper) {
                        ctx = ((ContextWrapper) ctx).getBaseContext();
                    }
                    if (ctx instanceof Activity) {
                        act = (Activity) ctx;
                        return act;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getJsonString(Object... params) {
        JSONObject json = new JSONObject();
        // Arguments must come in key/value pairs; an odd count, such as three arguments, returns
        // an empty string rather than partial JSON.
        if (params.length % 2 != 0) {
            return "";
        }
        try {
            // Keys are cast to String, so a non-String key throws and the whole call returns an
            // empty string. For example, ("id", 5, "ok", true) gives an object with id 5 and ok
            // true.
            for (int i = 0; i < params.length - 1; i += 2) {
                Object value = params[i + 1];
                if (value instanceof Integer) {
                    json.put((String) params[i], (Integer) value);
                } else if (value instanceof String) {
                    json.put((String) params[i], (String) value);
                } else if (value instanceof Boolean) {
                    json.put((String) params[i], (Boolean) value);
                } else if (value instanceof Long) {
                    json.put((String) params[i], (Long) value);
                } else if (value instanceof Float) {
                    json.put((String) params[i], (Float) value);
                } else if (value instanceof JSONArray) {
                    json.put((String) params[i], (JSONArray) value);
                } else {
                    json.put((String) params[i], value);
                }
            }

        } catch (Exception e) {
            return "";
        }
        return json.toString();
    }
}
