/*
 * Caches A/B test variants and extra info per experiment key and client id, both in memory and in
 * a private SharedPreferences file, so a cold start can use the values from the last run. Callers
 * first register conditions with setKeys for each client id, then call init. init adds device id
 * and app version to every condition, starts the ABTest library and schedules a one-time cleanup.
 * Reads check the in-memory maps first, then the ABTest library; the cold-start methods fall back
 * to the preferences file. Every preferences key read or written is recorded in usedKeys, and the
 * cleanup deletes every key not recorded.
 */
package com.alvevel.business.util.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import cn.cydevex.util.DeviceUtil;

import com.obvalia.gray.abtest.ABTest;
import com.obvalia.gray.abtest.IABTestValueGetter;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ABTest 多参数缓存
 */
public class ABTestCache {

    private static final String SP_AB_CACHE = "abexperience";
    public static final String STR_UNKNOWN = "unknown";
    // 清理未使用的sp缓存前的延迟
    private static final int DURATION = 10 *1000;
    /**
     * keys is indexed by clientId, results and extraInfoResults by AB key and clientId.
     */
    private HashMap<String, MultiParam> keys = new HashMap<>();
    private HashMap<String, String> results = new HashMap<>();
    private HashMap<String, String> extraInfoResults = new HashMap<>();
    /**
     * Preference keys touched during this run; the idle cleanup keeps these and deletes all other
     * entries in the file. Duplicates do no harm because the list is only searched with contains.
     */
    private final ArrayList<String> usedKeys = new ArrayList<>();
    /**
     * hasCleanSP stops cleanup from being scheduled twice; hasRunCleanup tells clearCache whether
     * usedKeys is still needed.
     */
    private boolean hasCleanSP;
    private boolean hasRunCleanup;

    private static class SingletonHolder {
        private static final ABTestCache sInstance = new ABTestCache();
    }

    /**
     * 获取ABTestCache实例
     *
     * @return ABTestCache实例
     */
    public static ABTestCache getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * The parts are joined plainly: abKey "home" with clientId "c1" gives "homevariantc1", and the
     * extra-info key gives "homeextrac1". So the two kinds of key differ for the same pair.
     */
    private String getKeyForVariant(@NonNull String abKey, @NonNull String clientId) {
        return abKey+"variant"+clientId;
    }

    private String getKeyForExtraInfo(@NonNull String abKey, @NonNull String clientId) {
        return abKey+"extra"+clientId;
    }

    private String getVariantFromSp(@NonNull String abKey, @NonNull String clientId) {
        SharedPreferences sharedPreferences =
                AppContext2.getContext().getSharedPreferences(SP_AB_CACHE, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return "";
        }
        // Recording the key even on a read keeps this entry from being deleted by the idle
        // cleanup.
        usedKeys.add(getKeyForVariant(abKey, clientId));
        return sharedPreferences.getString(getKeyForVariant(abKey, clientId),"");
    }

    private void saveVariantToSp(@NonNull String abKey, @NonNull String clientId, String value) {
        SharedPreferences sharedPreferences =
                AppContext2.getContext().getSharedPreferences(SP_AB_CACHE, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        usedKeys.add(getKeyForVariant(abKey, clientId));
        // apply writes to disk in the background, so this returns without waiting.
        sharedPreferences.edit().putString(getKeyForVariant(abKey, clientId),value).apply();
    }

    private String getExtraInfoFromSp(@NonNull String abKey, @NonNull String clientId) {
        SharedPreferences sharedPreferences =
                AppContext2.getContext().getSharedPreferences(SP_AB_CACHE, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return "";
        }
        usedKeys.add(getKeyForExtraInfo(abKey, clientId));
        return sharedPreferences.getString(getKeyForExtraInfo(abKey, clientId),"");
    }

    private void saveExtraInfoToSp(@NonNull String abKey, @NonNull String clientId, String value) {
        SharedPreferences sharedPreferences =
                AppContext2.getContext().getSharedPreferences(SP_AB_CACHE, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        usedKeys.add(getKeyForExtraInfo(abKey, clientId));
        sharedPreferences.edit().putString(getKeyForExtraInfo(abKey, clientId),value).apply();
    }

    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            SharedPreferences sharedPreferences =
                    AppContext2.getContext().getSharedPreferences(SP_AB_CACHE, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return false;
            }

            // Keys to delete are gathered into a separate list and removed in a second loop, not
            // inside the iteration over getAll.
            Map<String, ?> allKeys = sharedPreferences.getAll();
            ArrayList<String> needRemoveKeys = new ArrayList<>();
            for (Map.Entry<String, ?> entry : allKeys.entrySet()) {
                if (!usedKeys.contains(entry.getKey())) {
                    needRemoveKeys.add(entry.getKey());
                }
            }
            for (String key : needRemoveKeys) {
                sharedPreferences.edit().remove(key).apply();
            }
            // This flag lets clearCache empty usedKeys from now on. Returning false below drops
            // the handler after this single run.
            hasRunCleanup = true;
            //return true到下次the queue becomes empty时将再次处理该IdleHandler
            return false;
        }
    };

    private void removeUnusedSpCache() {
        // Only the main thread schedules cleanup. A call from another thread returns without
        // setting hasCleanSP, so a later init on the main thread can still schedule it.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        if (hasCleanSP) {
            return;
        }
        // 延迟10秒后，趁空闲时remove未使用的key
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper, this registers the handler on the main queue after
                // the 10-second delay, so it runs the next time that queue is idle.
                Looper.myQueue().addIdleHandler(idleHandler);
            }
        }, DURATION);
        hasCleanSP = true;
    }

    /**
     * This empties usedKeys too, but only after cleanup has run, so cleanup keeps the SP entries
     * in use.
     */
    public void clearCache() {
        this.results.clear();
        this.extraInfoResults.clear();
        if (hasRunCleanup) {
            this.usedKeys.clear();
        }
    }

    /**
     * 有结果时，存到sp中并返回
     * 没有结果时，读取sp中的缓存，并异步获取结果存到sp中
     */
    public String getVariantInColdStart(@NonNull String key,@NonNull String clientId) {
        // When clientId has no registered conditions, getVariant returns STR_UNKNOWN, not null. So
        // the preference fallback below is reached only when the ABTest library itself returns
        // null.
        String variant = getVariant(key, clientId);
        if (variant != null) {
            saveVariantToSp(key, clientId, variant);
            results.put(getKeyForVariant(key, clientId), variant);
            return variant;
        }
        variant = getVariantFromSp(key, clientId);
        // The stored preference value is returned now. The asynchronous answer only updates the
        // file for the next start; it does not update results.
        if (AppContext2.getContext() != null && keys.get(clientId) != null) {
            ABTest.getValue(AppContext2.getContext(), key, keys.get(clientId), new IABTestValueGetter() {
                @Override
                public void onSuccess(String resultKey, String value, String extraInfo) {
                    saveVariantToSp(key, clientId, value);
                    saveExtraInfoToSp(key, clientId, extraInfo);
                }

                @Override
                public void onError(String msg) {
                }

                @Override
                public void onLaterSuccess(String resultKey, String value, String extraInfo) {
                    saveVariantToSp(key, clientId, value);
                    saveExtraInfoToSp(key, clientId, extraInfo);
                }

                @Override
                public void onLaterError(String msg) {

                }
            });
        }
        return variant;
    }

    public String getExtraInfoInCodeStart(@NonNull String key,@NonNull String clientId) {
        if (this.keys.get(clientId) == null) {
            return "";
        }
        // Unlike getExtraInfo, this always queries the library. A non-null answer is stored both
        // in memory and in preferences.
        String extraInfo = ABTest.getExtraInfo(key, this.keys.get(clientId));
        if (extraInfo != null) {
            saveExtraInfoToSp(key, clientId, extraInfo);
            this.extraInfoResults.put(getKeyForExtraInfo(key, clientId), extraInfo);
        } else {
            extraInfo = getExtraInfoFromSp(key, clientId);
        }
        return extraInfo;
    }

    public String getVariant(@NonNull String key, @NonNull String clientId) {
        if (this.keys.get(clientId) == null) {
            return STR_UNKNOWN;
        }
        // A null answer is stored as null and so looks missing, which means each later call asks
        // the library again until it answers.
        if (this.results.get(getKeyForVariant(key, clientId)) == null) {
            this.results.put(getKeyForVariant(key, clientId), ABTest.getVariant(key, this.keys.get(clientId)));
        }
        return this.results.get(getKeyForVariant(key, clientId));
    }

    public String getVariantsNoCache(@NonNull String key, @NonNull String clientId) {
        if (this.keys.get(clientId) == null) {
            return STR_UNKNOWN;
        }
        // This skips the cache lookup but still overwrites the cached value, so later getVariant
        // calls see this result.
        String variants = ABTest.getVariant(key, this.keys.get(clientId));
        this.results.put(getKeyForVariant(key, clientId), variants);
        return variants;
    }

    public String getExtraInfo(@NonNull String key, @NonNull String clientId) {
        if (this.keys.get(clientId) == null) {
            return "";
        }
        // Same caching as getVariant, except an unregistered clientId yields an empty string
        // instead of STR_UNKNOWN.
        if (this.extraInfoResults.get(getKeyForExtraInfo(key, clientId)) == null) {
            this.extraInfoResults.put(getKeyForExtraInfo(key, clientId), ABTest.getExtraInfo(key, this.keys.get(clientId)));
        }
        return this.extraInfoResults.get(getKeyForExtraInfo(key, clientId));
    }

    public String getExtraInfoNoCache(@NonNull String key, @NonNull String clientId) {
        if (this.keys.get(clientId) == null) {
            return "";
        }
        String extraInfo = ABTest.getExtraInfo(key, this.keys.get(clientId));
        this.extraInfoResults.put(getKeyForExtraInfo(key, clientId), extraInfo);
        return extraInfo;
    }

    public void init() {
        // With no registered client ids, the library is not started and no cleanup is scheduled.
        if (this.keys.size() == 0) {
            return;
        }
        MultiParam[] array = new MultiParam[this.keys.size()];
        int i = 0;
        for (Map.Entry<String, MultiParam> entry : this.keys.entrySet()) {
            // Device id and app version are put into each condition map in place, overwriting any
            // "did" or "app_version" given to setKeys. The version has "-debug" removed, so
            // "1.2.0-debug" becomes "1.2.0".
            String deviceID = DeviceUtil.getDeviceID(AppContext2.getContext());
            if (deviceID == null) {
                deviceID = "";
            }
            entry.getValue().getCondtion().put("did", deviceID);
            entry.getValue().getCondtion().put("app_version", AppUtils.getAppVersionName(AppContext2.getContext()).replace("-debug", ""));
            array[i] = entry.getValue();
            ++i;
        }
        ABTest.initABTest(AppContext2.getContext(), array);
        // Cleanup is scheduled only after initialization. Keys recorded before the delay runs out
        // are kept.
        removeUnusedSpCache();
    }

    public void setKeys(String clientId, Map<String, String> value) {
        if (value == null) {
            value = new HashMap<>();
        }
        MultiParam multiParam = this.keys.get(clientId);
        // Repeated calls for one clientId merge conditions, and new values win: {a=1} followed by
        // {b=2,a=3} gives {a=3,b=2}. The MultiParam is then replaced with a new one built from the
        // merged map.
        if (multiParam != null) {
            Map<String, String> condition = multiParam.getCondtion();
            if (condition != null) {
                condition.putAll(value);
                value = condition;
            }
        }
        this.keys.put(clientId, new MultiParam(clientId, value));
    }

}
