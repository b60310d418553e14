/*
 * Holds the experiments fetched for one set of conditions, as a map from grayKey to bean. init
 * hands the conditions to ABManager's initABTest under the name abrelease. The parse hook replaces
 * the map under this object's lock, saves the ent when asked to, and then answers getters that
 * registered with ABTestObserver before a config was parsed. The config version is kept in the
 * common preferences under abversion.
 */
package com.obvalia.gray.abtest;

import android.content.Context;

import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppState;
import com.obvalia.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The experiments of one set of conditions. The config server answers
 * data.ent = {ver, items: [{grayKey, variant, experiment_id, version, extra_info}]}.
 */
public class ABTestManager extends ABManager {
    /**
     * The one shared instance, and its lock guards mBeans.
     */
    private static final ABTestManager sInstance = new ABTestManager();
    private final Map<String, ABTestBean> mBeans = new HashMap<>();

    public static ABTestManager getInstance() {
        return sInstance;
    }

    public void init(Context context, Map<String, String> conditions, String url) {
        // Keeping the application context rather than the given one keeps an activity from being
        // held by the singleton.
        mContext = context.getApplicationContext();
        // The conditions map becomes a JSON object with one key per entry.
        initABTest("abrelease", url, new JSONObject(conditions));
    }

    public synchronized ABTestBean getABtestInfo(String key) {
        return mBeans.get(key);
    }

    public String getClientIDStr() {
        return DeviceUtils.getDeviceID(mContext);
    }

    /**
     * Also used by the multi manager for each client's results. A null array gives an empty map.
     * Missing fields read as "" or 0 through the opt getters. Items with the same grayKey
     * overwrite each other, so the last one wins.
     */
    static Map<String, ABTestBean> parseBeans(JSONArray items) {
        Map<String, ABTestBean> beans = new HashMap<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            ABTestBean bean = new ABTestBean();
            bean.setGrayKey(item.optString("grayKey"));
            bean.setVariant(item.optString("variant"));
            bean.setExperimentID(item.optInt("experiment_id"));
            bean.setVersion(item.optInt("version"));
            bean.setExtraInfo(item.optString("extra_info"));
            beans.put(bean.getGrayKey(), bean);
        }
        return beans;
    }

    @Override
    protected void saveABVersion(int version) {
        AppState.getAppHelper().getCommonPreferences().edit().putInt("abversion", version).apply();
    }

    @Override
    protected int getABVersion() {
        // 0 when no version has been saved yet.
        return AppState.getAppHelper().getCommonPreferences().getInt("abversion", 0);
    }

    @Override
    protected synchronized void clearABMemory() {
        mBeans.clear();
    }

    @Override
    protected void parseABConfig(JSONObject ent, boolean isNeedSave) {
        // Clearing and filling happen under one lock, so getABtestInfo never sees a half-built
        // map.
        synchronized (this) {
            mBeans.clear();
            mBeans.putAll(parseBeans(ent.optJSONArray("items")));
        }
        if (isNeedSave) {
            saveABTestConfig(ent);
        }
        // false selects only the observer keys without @_@. Each getter gets its variant and extra
        // info, or onLaterError when its key is not in the new map.
        ABTestObserver.getInstance().notifyValues(false, key -> {
            ABTestBean bean = getABtestInfo(key);
            return bean == null ? null : new String[]{bean.getVariant(), bean.getExtraInfo()};
        });
    }

    @Override
    protected void parseAndSaveResult(HttpEngine.Result result) {
        // The answer's ent object is parsed and then saved.
        parseABConfig(result._data.optJSONObject("ent"), true);
    }
}
