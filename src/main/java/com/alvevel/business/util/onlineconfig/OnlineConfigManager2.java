package com.alvevel.business.util.onlineconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The online resources (files the server hands out, such as the country list), by key: where each
 * downloaded one lies, and who is told when one arrives.
 */
public class OnlineConfigManager2 {
    private static final OnlineConfigManager2 sInstance = new OnlineConfigManager2();

    public interface ResourceDownloadListener {
        void onResourceDownloaded(String resourceKey);
    }

    private final Map<String, String> mResourcePaths = new ConcurrentHashMap<>();
    private final CopyOnWriteArraySet<ResourceDownloadListener> mListeners = new CopyOnWriteArraySet<>();

    public static OnlineConfigManager2 getInstance() {
        return sInstance;
    }

    /** The file of the downloaded resource, or null while there is none. */
    public String getResourcePath(String key) {
        return mResourcePaths.get(key);
    }

    public void registerOnlineResourceDownloadListener(ResourceDownloadListener listener) {
        mListeners.add(listener);
    }
}
