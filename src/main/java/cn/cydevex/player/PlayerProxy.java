package cn.cydevex.player;

import cn.cydevex.util.DiskCacheManager;

/**
 * Plays media through the disk cache: the url to play is the url itself while a copy of it is
 * written to the cache, from which the next play reads it (DiskCacheManager.readCache).
 */
public class PlayerProxy {

    public static String getProxyUrl(String url) {
        DiskCacheManager.getInstance().writeCache(url);
        return url;
    }
}
