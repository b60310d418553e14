/*
 * Wraps a String-keyed map of plain Java values with typed getters that convert whatever is
 * stored. fromJson walks a JSONObject recursively into HashMaps and ArrayLists, and json() with
 * the toJson overloads walks back, turning nested Lists, Maps and JsonMap instances into
 * JSONObject and JSONArray. Getters read the backing map directly and use their default only when
 * a key is absent or maps to null. set and getMap create the map on demand. The original* fields
 * travel alongside the map but are only touched through their own setters and getters.
 */
package com.obvalia.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap {

    /**
     * Returns null rather than an empty JsonMap for null input, so callers must check the result.
     */
    public static JsonMap fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        Map<String, Object> map = mapFromJson(jsonObject);

        return new JsonMap(map);
    }

    /**
     * Used by getInt and getLong. A Long is returned as is and an Integer is widened. A String is
     * parsed, and a non-numeric one such as "12a" throws NumberFormatException. Any other type,
     * including Double, yields 0, so a stored 3.7 reads as 0.
     */
    public static long toLong(Object obj) {
        if (obj instanceof Long) {
            return (long) obj;
        } else if (obj instanceof Integer) {
            Integer i = (Integer) obj;
            return i.intValue();
        } else if (obj instanceof String) {
            return Long.parseLong((String) obj);
        } else {
            return 0;
        }
    }

    /**
     * Converts recursively, so a list holding a Map, a List or a JsonMap becomes nested JSON.
     * Every other element is put unchanged.
     */
    public static JSONArray toJson(List<Object> list) {
        JSONArray jsonArray = new JSONArray();

        for (Object obj : list) {
            if (obj instanceof List) {
                jsonArray.put(toJson((List<Object>) obj));
            } else if (obj instanceof Map) {
                jsonArray.put(toJson((Map<String, Object>) obj));
            } else if (obj instanceof JsonMap) {
                jsonArray.put(((JsonMap) obj).json());
            } else {
                jsonArray.put(obj);
            }
        }

        return jsonArray;
    }

    /**
     * Keys are copied in the map's iteration order, which for a HashMap is unspecified. org.json
     * drops a key put with a null value, so null entries are left out. A JSONException from put is
     * rethrown unchecked.
     */
    public static JSONObject toJson(Map<String, Object> hashMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : hashMap.keySet()) {
                Object obj = hashMap.get(key);
                if (obj instanceof List) {
                    jsonObject.put(key, toJson((List<Object>) obj));
                } else if (obj instanceof Map) {
                    jsonObject.put(key, toJson((Map<String, Object>) obj));
                } else if (obj instanceof JsonMap) {
                    jsonObject.put(key, ((JsonMap) obj).json());
                } else {
                    jsonObject.put(key, obj);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }

    /**
     * Numbers are true when non-zero. Strings follow Boolean.parseBoolean, so only "true" in any
     * letter case is true and "1" gives false. Float, Double and any other type give false.
     */
    private static boolean toBool(Object obj) {
        if (obj instanceof Boolean) {
            return (boolean) obj;
        } else if (obj instanceof Integer) {
            Integer i = (Integer) obj;
            return i.intValue() != 0;
        } else if (obj instanceof Long) {
            Long l = (Long) obj;
            return l.longValue() != 0;
        } else if (obj instanceof String) {
            return Boolean.parseBoolean((String) obj);
        } else {
            return false;
        }
    }

    /**
     * Unlike toLong, strings are not parsed here: "2.5" gives 0.0f, as does any type not listed.
     */
    private static float toFloat(Object obj) {
        if (obj instanceof Float) {
            return ((Float) obj).floatValue();
        } else if (obj instanceof Double) {
            return ((Double) obj).floatValue();
        } else if (obj instanceof Long) {
            return ((Long) obj).floatValue();
        } else if (obj instanceof Integer) {
            return ((Integer) obj).floatValue();
        } else {
            return 0.0f;
        }
    }

    /**
     * Non-strings use their own toString, so a stored Long 42 comes back as "42".
     */
    private static String toString(Object obj, String def) {
        String value;
        if (null == obj) {
            value = def;
        } else if (obj instanceof String) {
            value = (String) obj;
        } else {
            value = obj.toString();
        }

        return value;
    }

    /**
     * Mirror of mapFromJson for arrays: nested arrays and objects become ArrayLists and HashMaps,
     * and scalars are kept as the objects org.json returned.
     */
    private static ArrayList<Object> listFromJson(JSONArray array) {
        try {
            ArrayList<Object> valuesList = new ArrayList<>();
            for (int i = 0, c = array.length(); i < c; ++i) {
                Object obj = array.get(i);
                if (obj instanceof JSONArray) {
                    valuesList.add(listFromJson((JSONArray) obj));
                } else if (obj instanceof JSONObject) {
                    valuesList.add(mapFromJson((JSONObject) obj));
                } else {
                    valuesList.add(obj);
                }
            }
            return valuesList;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> mapFromJson(JSONObject jsonObject) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // A JSON null arrives here as JSONObject.NULL, not Java null, so getters treat the
                // key as present. getString then returns "null" and getInt returns 0 instead of
                // the caller's default.
                Object obj = jsonObject.get(key);
                if (obj instanceof JSONArray) {
                    map.put(key, listFromJson((JSONArray) obj));
                } else if (obj instanceof JSONObject) {
                    map.put(key, mapFromJson((JSONObject) obj));
                } else {
                    map.put(key, obj);
                }
            }
            return map;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The map passed to the constructor is kept by reference, so later changes made through either
     * holder are seen by both.
     */
    private Map<String, Object> mMap;

    /**
     * These are filled only through their setters; fromJson leaves them null.
     */
    private String originalJson;
    private JSONObject origionalJsonObject;
    private String originalUrl;

    public String getOriginalJson() {
        return originalJson;
    }

    public JSONObject getOriginalJsonObject() {
        return origionalJsonObject;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setOriginalJsonObject(JSONObject origionalJsonObject) {
        this.origionalJsonObject = origionalJsonObject;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public JsonMap(Map<String, Object> map) {
        this.mMap = map;
    }

    public JsonMap() {
        mMap = new HashMap<String, Object>();
    }

    public void clear() {
        if (null != mMap) {
            mMap.clear();
        }
    }

    public Object get(String key) {
        return mMap.get(key);
    }

    /**
     * The default is used when the key is missing or mapped to null, not when it holds
     * JSONObject.NULL.
     */
    public Object get(String key, Object def) {
        Object value = mMap.get(key);
        return null != value ? value : def;
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean def) {
        Object value = mMap.get(key);
        return null != value ? toBool(value) : def;
    }

    public float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public float getFloat(String key, float def) {
        Object value = mMap.get(key);
        return null != value ? toFloat(value) : def;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        Object value = mMap.get(key);
        // The long is narrowed with a plain cast, so 4294967297 becomes 1 rather than failing.
        return null != value ? (int) toLong(value) : def;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        Object value = mMap.get(key);
        return null != value ? toLong(value) : def;
    }

    /**
     * Unlike get and the typed getters, this creates the map when it is null. The returned map is
     * the live backing store, not a copy.
     */
    public Map<String, Object> getMap() {
        if (null == mMap) {
            mMap = new HashMap<>();
        }

        return mMap;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object value = mMap.get(key);
        return toString(value, def);
    }

    /**
     * A null or empty map yields a new empty JSONObject; otherwise toJson builds a new object on
     * each call.
     */
    public JSONObject json() {
        JSONObject jsonObject;
        if (null == mMap || mMap.size() == 0) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = toJson(mMap);
        }

        return jsonObject;
    }

    public void set(String key, Object value) {
        if (null == mMap) {
            mMap = new HashMap<String, Object>();
        }
        mMap.put(key, value);
    }

    @Override
    public String toString() {
        // Serializes through json(), so the text reflects the current map contents.
        return json().toString();
    }
}
