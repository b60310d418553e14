package com.alvevel.base.ui.web;

import android.app.Activity;

import cn.cydevex.util.ActivityUtils;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.media.video.controller.VideoControlCallback;
import com.obvalia.log.JsonMap;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The page's media commands (module "media") for the players its host lays over the web view: each
 * command calls the host's VideoControlCallback and answers at once. "media.listen" keeps its
 * callback for the page's activity, like "push.listen": the players' events (playing, paused,
 * stopped, buffering, loop_type, rate_change, currentAudio, fullscreen_status, auto_shutdown; see
 * AudioCallbackUtils) go back to the page through it.
 */
public class MediaVideoBridge {
    private static final String MODULE = "media";

    private static final Map<Activity, WebBridge.BridgeCallback> sCallbacks = new WeakHashMap<>();

    /** The callback of the last "media.listen" from a page in this activity, or null. */
    public static WebBridge.BridgeCallback getCallbackForActivity(Activity activity) {
        return activity == null ? null : sCallbacks.get(activity);
    }

    private interface Command {
        void run(JsonMap params);
    }

    private static void register(BaseWebView webView, String method, final Command command) {
        webView.registerHandler(MODULE, method, (params, callback) -> {
            command.run(params);
            callback.success(null);
            return true;
        });
    }

    public static void registerHandler(final BaseWebView webView, final VideoControlCallback control) {
        webView.registerHandler(MODULE, "listen", (params, callback) -> {
            Activity activity = ActivityUtils.getActivityFromContext(webView.getContext());
            if (activity == null) {
                return false;
            }
            sCallbacks.put(activity, callback);
            return true;
        });
        register(webView, "show", control::onShowVideo);
        register(webView, "play", control::onPlayVideo);
        register(webView, "pause", params -> control.onPauseVideo());
        register(webView, "resume", params -> control.onResumeVideo());
        register(webView, "hide", params -> control.onHideVideo(params.getBool("hidden", true)));
        register(webView, "hiddenPlay", params -> control.onHiddenPlay(params.getBool("hidden", true)));
        // time: the position in seconds.
        register(webView, "seek", params -> control.onSeekVideo(params.getFloat("time", 0f)));
        register(webView, "setPlaylist", control::onSetPlaylist);
        register(webView, "setRate", params -> control.onSetRateVideo(params.getFloat("rate", 1f)));
        // loopMode: 0 single in order, 1 single repeat, 2 list in order listLoopCount times.
        register(webView, "setLoopMode",
                params -> control.onSetLoopMode(params.getInt("loopMode", 0), params.getInt("listLoopCount", 0)));
        register(webView, "snapshot", params -> control.onSnapshotVideo());
        register(webView, "enterFullscreen", params -> control.onEnterFullscreenVideo());
        register(webView, "exitFullscreen", params -> control.onExitFullscreenVideo());
        register(webView, "setNewsId", params -> control.setNewsId(params.getInt("newsId", 0), params.getInt("startLevel", 0)));
        // levelsList: the news levels to play.
        register(webView, "setNewsLevel", control::setNewsLevel);
        // playContent: 0 explanation, 1 original, other both.
        register(webView, "setPlayContent", params -> control.setPlayContent(params.getInt("playContent", 2)));
        register(webView, "setSkipStart", params -> control.setSkipStart(params.getBool("skipStart", false)));
    }
}
