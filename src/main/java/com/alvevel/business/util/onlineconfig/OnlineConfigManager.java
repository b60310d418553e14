package com.alvevel.business.util.onlineconfig;

import org.json.JSONObject;

/**
 * The app's online config: switches and values the server hands out, by key.
 */
public class OnlineConfigManager {
    private static final OnlineConfigManager sInstance = new OnlineConfigManager();

    private final JSONObject mConfig = new JSONObject();

    public static OnlineConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Whether screens that ask for a secure window may still be recorded (key
     * "can_record_screen"); no until the config says so.
     */
    public boolean canRecordScreen() {
        return mConfig.optBoolean("can_record_screen", false);
    }

    /** The value of the key, or 0 when the config has none. */
    public int getInt(String key) {
        return mConfig.optInt(key);
    }

    /** The value of the key, or "" when the config has none. */
    public String getString(String key) {
        return mConfig.optString(key);
    }

    /**
     * Whether this is the version under app-store review (key "is_safe_version"), during which
     * pages hide some features; no until the config says so.
     */
    public boolean isSafeVersion() {
        return mConfig.optBoolean("is_safe_version", false);
    }
}
