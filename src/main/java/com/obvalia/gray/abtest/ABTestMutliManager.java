/*
 * Holds the experiments of several clients, as a map from each param's key to that client's
 * grayKey-to-bean map. init builds one request entry per MultiParam and hands the whole body to
 * ABManager's initABTest under the name abmultirelease. The parse hook rebuilds both map levels
 * under this object's lock, saves the ent when asked to, and then answers only the observer keys
 * that hold @_@. Its version lives apart from the single manager's, under abmultiversion.
 */
package com.obvalia.gray.abtest;

import android.content.Context;

import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The experiments of several clients, each with its own conditions. It posts
 * {params: [{key, cid, condition}]} to the config server, which answers
 * data.ent = {ver, items: [{key, results: [{grayKey, variant, experiment_id, version, extra_info}]}]}.
 */
public class ABTestMutliManager extends ABManager {
    /** Under the HTTP engine's base url. */
    static final String CONFIG_PATH = "/abtest/multi/config";

    private static final ABTestMutliManager sInstance = new ABTestMutliManager();
    private final Map<String, Map<String, ABTestBean>> mBeans = new HashMap<>();

    public static ABTestMutliManager getInstance() {
        return sInstance;
    }

    public void init(Context context, MultiParam[] params) {
        mContext = context.getApplicationContext();
        JSONArray array = new JSONArray();
        try {
            // Each param adds its key, its client id and its conditions. An exception from any of
            // them is caught below, and then initABTest is not called.
            for (MultiParam param : params) {
                JSONObject item = new JSONObject();
                item.put("key", param.getParamKey(mContext));
                item.put("cid", param.getClientId(mContext));
                item.put("condition", new JSONObject(param.getCondtion()));
                array.put(item);
            }
            // The posted body is {params: [...]}, in the order of the given params.
            initABTest("abmultirelease", CONFIG_PATH, new JSONObject().put("params", array));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the param's own map first and then the experiment key inside it, returning null
     * when either is absent.
     */
    public synchronized ABTestBean getABtestInfo(String key, MultiParam param) {
        Map<String, ABTestBean> beans = mBeans.get(param.getParamKey(mContext));
        return beans == null ? null : beans.get(key);
    }

    public String getClientIDStr(MultiParam param) {
        return param.getClientId(mContext);
    }

    @Override
    protected void saveABVersion(int version) {
        AppState.getAppHelper().getCommonPreferences().edit().putInt("abmultiversion", version).apply();
    }

    @Override
    protected int getABVersion() {
        // 0 when nothing has been saved, independent of the single manager's abversion.
        return AppState.getAppHelper().getCommonPreferences().getInt("abmultiversion", 0);
    }

    @Override
    protected synchronized void clearABMemory() {
        mBeans.clear();
    }

    @Override
    protected void parseABConfig(JSONObject ent, boolean isNeedSave) {
        JSONArray items = ent.optJSONArray("items");
        synchronized (this) {
            mBeans.clear();
            // Each item's key names one client's map, and its results are parsed like the single
            // manager's items. A later item with the same key replaces an earlier one.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                mBeans.put(item.optString("key"), ABTestManager.parseBeans(item.optJSONArray("results")));
            }
        }
        if (isNeedSave) {
            saveABTestConfig(ent);
        }
        // true selects the observer keys that contain @_@. For example, p@_@color has the
        // separator at index 1, giving the param key p and the abKey color (starting at 1 + 3 =
        // 4).
        ABTestObserver.getInstance().notifyValues(true, key -> {
            int split = key.indexOf("@_@");
            Map<String, ABTestBean> beans;
            synchronized (this) {
                beans = split < 0 ? null : mBeans.get(key.substring(0, split));
            }
            // When split is negative, beans is null, so the substring at split + 3 is never
            // reached for keys without the separator.
            ABTestBean bean = beans == null ? null : beans.get(key.substring(split + 3));
            return bean == null ? null : new String[]{bean.getVariant(), bean.getExtraInfo()};
        });
    }

    @Override
    protected void parseAndSaveResult(HttpEngine.Result result) {
        parseABConfig(result._data.optJSONObject("ent"), true);
    }
}
