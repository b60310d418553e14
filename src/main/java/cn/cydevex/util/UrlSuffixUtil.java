/*
 * Extracts a lowercase file extension from a URL's path, ignoring everything after the first "?".
 * For example, "a/b.MP4?x=1" gives "mp4", while "a.b/c" and "a/b." give "" because the text after
 * the last dot contains a slash or is empty.
 */
package cn.cydevex.util;

import android.text.TextUtils;

public class UrlSuffixUtil {
    public static String getUrlSuffix(String url) {
        if (!hasUrlSuffix(url)) {
            return "";
        }

        String[] urls = url.split("\\?");
        String path = urls[0];
        String suffix = path.substring(path.lastIndexOf(".") + 1);
        return suffix.toLowerCase();
    }

    public static boolean hasUrlSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String[] urls = url.split("\\?");
        String path = urls[0];
        int idx = path.lastIndexOf(".");

        return idx != -1 && idx < path.length() - 1 && !path.substring(idx + 1).contains("/");
    }
}
