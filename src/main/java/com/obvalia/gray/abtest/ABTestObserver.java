package com.obvalia.gray.abtest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

    /**
     * Answers and forgets the getters of one manager's keys, the multi manager's being those that
     * join a param key and abKey with "@_@"; lookup gives a key's {variant, extra} or null.
     */
    synchronized void notifyValues(boolean multi, Lookup lookup) {
        Iterator<Map.Entry<String, List<IABTestValueGetter>>> entries = mObservers.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<IABTestValueGetter>> entry = entries.next();
            if (entry.getKey().contains("@_@") != multi) {
                continue;
            }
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
            entries.remove();
        }
    }

    interface Lookup {
        String[] find(String observerKey);
    }
}
