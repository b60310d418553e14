package com.obvalia.gray.abtest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the getters that asked before the config arrived, by key, and answers them once it has.
 */
public class ABTestObserver {
    private static final ABTestObserver sInstance = new ABTestObserver();
    private final Map<String, List<IABTestValueGetter>> mObservers = new HashMap<>();

    public static ABTestObserver getInstance() {
        return sInstance;
    }

    public synchronized void registerNoValueObserver(String key, IABTestValueGetter getter) {
        List<IABTestValueGetter> getters = mObservers.get(key);
        if (getters == null) {
            getters = new ArrayList<>();
            mObservers.put(key, getters);
        }
        getters.add(getter);
    }

    /** Answers and forgets the getters of every key; lookup gives a key's {variant, extra} or null. */
    synchronized void notifyValues(Lookup lookup) {
        for (Map.Entry<String, List<IABTestValueGetter>> entry : mObservers.entrySet()) {
            String[] value = lookup.find(entry.getKey());
            String key = entry.getKey();
            String abKey = key.contains("@_@") ? key.substring(key.indexOf("@_@") + 3) : key;
            for (IABTestValueGetter getter : entry.getValue()) {
                if (value != null) {
                    getter.onLaterSuccess(abKey, value[0], value[1]);
                } else {
                    getter.onLaterError(abKey);
                }
            }
        }
        mObservers.clear();
    }

    interface Lookup {
        String[] find(String observerKey);
    }
}
