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
}
