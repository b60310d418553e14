package cn.cydevex.web;

import android.net.Uri;

/** Reads a url's query. */
public class UrlParams {

    /** The decoded value of the query parameter, or null when the url has none of that name. */
    public static String getParamByUrl(String url, String key) {
        return url == null ? null : Uri.parse(url).getQueryParameter(key);
    }
}
