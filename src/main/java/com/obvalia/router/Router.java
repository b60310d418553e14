/*
 * Routes URL strings to registered handlers. openUrl passes the offline scheme to a scheme handler
 * and wraps http and https URLs into a /web route. It then applies the first matching rewriter and
 * dispatches to the first pattern that matches, merging extras, path params and query params.
 * Patterns and rewriters are tried in registration order, so earlier registrations win. Handlers
 * bound to an activity class also record the original URL in a bounded history, which
 * findUrlByActivity and removeUrl search from newest to oldest.
 */
package com.obvalia.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.obvalia.log.JsonMap;
import com.obvalia.utils.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 跳转模块
 */

public class Router {
    private static Router instance = new Router();

    /**
     * 打开一个url
     */
    public boolean openUrl(Activity fromActivity, String url) {
        return openUrl(fromActivity, url, null);
    }

    public boolean openUrl(Activity from, String url, JsonMap extras) {
        if (url == null) return false;
        // 离线 scheme 交由注册的处理器处理
        if (url.startsWith("palfishoffline://")) {
            // Only this one scheme key is looked up. The handler gets the full URL under the url
            // param and receives no extras.
            RouteHandler handler = mSchemePattens.get("palfishoffline://");
            if (handler != null) {
                JsonMap params = new JsonMap();
                params.set("url", url);
                boolean routeSucc = handler.handle(from, params);
                if (!routeSucc) {
                    reportRouteError(from, url, extras, "offline handler return false");
                }
                return routeSucc;
            } else {
                reportRouteError(from, url, extras, "no handler");
                return false;
            }
        }
        if (url.startsWith("https://") || url.startsWith("http://")) {
            // The encoded URL becomes a single query value, so ':' and '/' turn into %3A and %2F.
            // The two-argument overload used here carries no extras into the recursive call.
            return openUrl(from, "/web?url=" + URLEncoder.encode(url));
        }

        // Kept before rewriting, so the history and the handler see the URL the caller passed.
        String originURL = url;

        // 路由重写
        url = rewrite(url);

        // 进行匹配
        RouteMatch match = match(mPattens, url);
        if (match == null) {
            reportRouteError(from, url, extras, "match result is null");
            return false;
        }
        // Extras go in first, so a path or query param with the same name replaces the extra.
        Map<String, Object> params = new HashMap<String, Object>();
        if (extras != null) {
            params.putAll(extras.getMap());
        }
        if (match.getParams() != null) {
            params.putAll(match.getParams());
        }
        try {
            // Tags in mPattens only come from register, which takes a RouteHandler. Any exception
            // the handler throws is logged and yields false.
            RouteHandler handler = (RouteHandler) match.getTag();
            if (handler.activityClass != null) {
                addUrl(new Pair<String, String>(handler.activityClass.getName(), originURL));
            }
            JsonMap param = new JsonMap(params);
            param.setOriginalUrl(originURL);

            boolean routeSuccess = handler.handle(from, param);
            if (!routeSuccess) {
                reportRouteError(from, url, extras, "handler return false");
            }
            return routeSuccess;
        } catch (Exception e) {
            Logger.e("handle route exception:" + url);
            reportRouteError(from, url, extras, e.getMessage());
            return false;
        }
    }

    void reportRouteError(Activity from, String url, JsonMap extras, String errorInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("activity", from.getLocalClassName() + "@" + from.hashCode());
            object.put("url", url);
            if (extras != null) {
                object.put("param", extras.toString());
            }
            if (!TextUtils.isEmpty(errorInfo)) {
                object.put("extInfo", errorInfo);
            }
        } catch (Exception e) {
        }
    }


    private void deleteOldUrl() {
        // At 100 entries the oldest 40 are dropped, leaving 60, so the history holds at most 99
        // entries after any add.
        if (activityList.size() >= 100) {
            activityList = new ArrayList<>(activityList.subList(40, activityList.size()));
        }
    }

    public void addUrl(Pair<String, String> pair) {
        // Pairs with a null or empty class name or URL are ignored.
        if (pair == null || TextUtils.isEmpty(pair.first) ||
                TextUtils.isEmpty(pair.second)) {
            return;
        }
        activityList.add(pair);
        deleteOldUrl();
    }

    public void removeUrl(Pair<String, String> pair) {
        if (pair == null || activityList.isEmpty()) {
            return;
        }
        for (int i = activityList.size() - 1; i >= 0; i--) {
            // Matches an equal pair, the latest first.
            if (pair.equals(activityList.get(i))) {
                activityList.remove(i);
                return;
            }
        }
    }

    /**
     * Returns the URL of the newest entry whose class name equals the argument, or an empty string
     * when no entry does.
     */
    public String findUrlByActivity(String activity) {
        if (activityList.isEmpty() || TextUtils.isEmpty(activity)) {
            return "";
        }
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Pair<String, String> pair = activityList.get(i);
            if (pair.first.equals(activity)) {
                return pair.second;
            }
        }
        return "";
    }

    /**
     * 是否有可以处理这个url的接口
     */
    public boolean canRoute(String url) {
        return canRoute(url, true);
    }

    /**
     * Does not take openUrl's offline-scheme or http/https paths, so only the registered rewriters
     * and patterns decide the result.
     */
    public boolean canRoute(String url, boolean needsRewrite) {
        // 路由重写
        if (needsRewrite) {
            url = rewrite(url);
        }

        // 进行匹配
        RouteMatch match = match(mPattens, url);
        return match != null;
    }

    /**
     * 注册路由跳转模式
     */
    public void register(String pattern, RouteHandler listener) {
        // Appended at the end, so it only wins when no earlier pattern matches the same URL.
        RoutePattern routePattern = new RoutePattern(pattern, listener);
        mPattens.add(routePattern);
    }

    /**
     * 注册路由重写规则
     */
    public void registerRewriter(String pattern, RouteRewriter rewriter) {
        RoutePattern routeRewrite = new RoutePattern(pattern, rewriter);
        mRewriters.add(routeRewrite);
    }

    public void registerSchemePatterns(String schema, RouteHandler listener) {
        // A later call with the same scheme key replaces the earlier handler.
        mSchemePattens.put(schema, listener);
    }

    private String rewrite(String url) {
        // Only the first matching rewriter runs, and its output is not rewritten again. The
        // rewriter receives the matched params, not the URL.
        RouteMatch match = match(mRewriters, url);
        if (match != null) {
            return ((RouteRewriter) match.getTag()).rewrite(new JsonMap(match.getParams()));
        }
        return url;
    }

    private RouteMatch match(List<RoutePattern> matchers, String url) {
        if (matchers == null || matchers.size() == 0 || url == null) {
            return null;
        }

        // Parsed once and tested against each pattern in list order; the first non-null match is
        // returned.
        Uri uri = Uri.parse(url);

        for (int i = 0, size = matchers.size(); i < size; ++i) {
            RoutePattern pattern = matchers.get(i);
            RouteMatch match = pattern.match(uri);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * 实际的路由跳转模式
     */
    public abstract static class RouteHandler {

        public Class<? extends Activity> activityClass;

        public RouteHandler(Class<? extends Activity> clazz) {
            this.activityClass = clazz;
        }

        public RouteHandler() {

        }

        public abstract boolean handle(Activity from, JsonMap extras);
    }

    /// 路由重写器，通过 registerRewriter 注册
    public interface RouteRewriter {
        /** Returns the url to route instead, given the matched params. */
        String rewrite(JsonMap params);
    }

    /**
     * 路由匹配模式
     */
    private static class RoutePattern {
        private String mPattern;
        private Object mTag;

        private String mSchema;
        private String mHost;
        private List<String> mPathSegments;

        public RoutePattern(String pattern, Object tag) {
            mPattern = pattern;
            mTag = tag;

            String pathPattern = pattern;

            int index = pattern.indexOf("://");
            if (index >= 0) {
                mSchema = pattern.substring(0, index);
                pathPattern = pattern.substring(index + 3);
            } else {
                mSchema = "";
            }

            // String.split drops trailing empty strings, so a trailing slash adds no empty
            // segment: /web/ also gives [web].
            String[] segments = pathPattern.split("/");

            mHost = segments[0];
            mPathSegments = new ArrayList<String>();

            for (int i = 1, size = segments.length; i < size; ++i) {
                mPathSegments.add(segments[i]);
            }
        }

        public RouteMatch match(Uri uri) {
            String schema = uri.getScheme();
            // An empty pattern scheme or host accepts any URI value, including none.
            if (mSchema.length() > 0 && !mSchema.equals(schema)) {
                return null;
            }

            String host = uri.getHost();
            if (mHost.length() > 0 && !mHost.equals(host)) {
                return null;
            }

            // 检测segments数量
            List<String> testSegments = uri.getPathSegments();

            int patternSize = mPathSegments.size();
            // The segment count must match exactly; there is no wildcard for extra segments.
            if (patternSize != (testSegments != null ? testSegments.size() : 0)) {
                return null;
            }

            RouteMatch match = new RouteMatch();
            match.setPattern(mPattern);
            match.setParams(new HashMap<String, Object>());
            match.setTag(mTag);

            int testIndex = 0;
            for (int i = 0; i < patternSize; ++i, ++testIndex) {
                String pattern = mPathSegments.get(i);
                String testItem = testSegments.get(testIndex);

                // A segment starting with ':' captures the URL segment under the rest of its name,
                // so :id against 42 stores id=42. Any other segment must be equal.
                if (pattern.startsWith(":")) {
                    match.getParams().put(pattern.substring(1), testItem);
                } else if (!pattern.equals(testItem)) {
                    return null;
                }
            }

            // The encoded query is used, so values keep their percent escapes.
            String queryString = uri.getEncodedQuery();
            if (queryString == null) {
                queryString = "";
            }

            String[] params = queryString.split("&");
            int paramCount = params == null ? 0 : params.length;
            for (int i = 0; i < paramCount; ++i) {
                String param = params[i];
                // Only the text between the first and second '=' is kept: a=b=c gives a=b, and a
                // bare key maps to an empty string. With no query, the single empty piece stores
                // an empty key. Query params replace path params with the same name.
                String[] keyValue = param.split("=");
                String value = "";
                if (keyValue.length > 1) {
                    value = keyValue[1];
                }
                match.getParams().put(keyValue[0], value);
            }

            return match;
        }
    }


    /**
     * 匹配结果
     */
    private static class RouteMatch {
        private String mPattern;
        private Map<String, Object> mParams;
        private Object mTag;

        /**
         * Getters / Setters
         */
        Object getTag() {
            return mTag;
        }

        void setTag(Object mTag) {
            this.mTag = mTag;
        }

        Map<String, Object> getParams() {
            return mParams;
        }

        void setParams(Map<String, Object> mParams) {
            this.mParams = mParams;
        }

        void setPattern(String pattern) {
            this.mPattern = pattern;
        }

    }

    private List<RoutePattern> mPattens = Collections.synchronizedList(new ArrayList<RoutePattern>());
    private List<RoutePattern> mRewriters = Collections.synchronizedList(new ArrayList<RoutePattern>());
    /**
     * Navigation history of (activity class name, original URL) pairs, oldest first, trimmed by
     * deleteOldUrl.
     */
    private List<Pair<String, String>> activityList = new ArrayList<>();

    /**
     * Scheme handlers keyed by the scheme prefix including ://; openUrl only reads the offline
     * scheme entry.
     */
    private Map<String, RouteHandler> mSchemePattens = new ConcurrentHashMap<String, RouteHandler>();


    public static Router instance() {
        return instance;
    }
}
