/*
 * Measures how long each URL takes to load in a WebView and reports it through the logging facade.
 * onPageStarted stores a start timestamp in a map kept as the WebView's tag. reportSuccess or
 * reportFail later reads and removes that timestamp through getDuration, so each start is reported
 * at most once, and a load with no recorded start is not reported.
 */
package cn.cydevex.web;

import android.webkit.WebView;

import com.obvalia.log.LogFacade;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class WebPageTimer {
    /**
     * 上报请求成功的统计
     * @param webView
     */
    public static void reportSuccess(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        long duration = getDuration(webView, url);
        if (duration < 0) {
            return;
        }
        LogFacade.webviewStatics(url, System.currentTimeMillis(), HttpURLConnection.HTTP_OK, "success", duration);
    }

    /**
     * 上报请求失败的统计
     * @param webView
     * @param url
     * @param htmlErrorCode
     * @param errorMsg
     */
    public static void reportFail(WebView webView, String url, int htmlErrorCode, String errorMsg) {
        if (webView == null) {
            return;
        }
        long duration = getDuration(webView, url);
        if (duration < 0) {
            return;
        }
        // The failure message gains the class name of the view's context.
        errorMsg = errorMsg + "  This web comes from " + webView.getContext().getClass().getName();
        LogFacade.webviewStatics(url, System.currentTimeMillis(), htmlErrorCode, errorMsg, duration);
    }

    /**
     * 添加url请求的计时器
     * @param webView
     * @param url
     */
    public static void onPageStarted(WebView webView, String url) {
        // The view's tag slot is used as the timer map, so nothing else may store a tag on this
        // view.
        Object tag = webView.getTag();
        if (tag == null) {
            tag = new HashMap<String, Object>();
            webView.setTag(tag);
        }
        HashMap<String, Object> webViewMap = (HashMap<String, Object>) tag;
        // A second start for the same URL overwrites the earlier timestamp.
        webViewMap.put(url, System.currentTimeMillis());
    }

    /**
     * 获取某个url从开始请求到现在的耗时
     * @param webView
     * @param url
     * @return -1 表示未获取到
     */
    public static long getDuration(WebView webView, String url) {
        Object tag = webView.getTag();
        if (tag == null) {
            return -1;
        }
        HashMap<String, Object> webViewMap = (HashMap<String, Object>) tag;
        Object startTime = webViewMap.get(url);
        if (startTime == null || !(startTime instanceof Long)) {
            return -1;
        }
        long curTime = System.currentTimeMillis();
        // E.g. a start stored at 1000 ms and read at 1350 ms gives 350 ms.
        long duration = curTime - ((Long) startTime).longValue();
        // Removing the entry makes a second report for the same load get -1 and be skipped.
        webViewMap.remove(url);
        return duration;
    }
}
