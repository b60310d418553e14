/*
 * Registers a web-view handler, "camp"/"audioCompose", that joins a list of audio URLs into one
 * track through AudioJoiner. The handler reads an interval and a URL list from the JS payload,
 * then builds a configured joiner and starts it. When the join ends, the listener answers the JS
 * callback with the result URL and duration, or with a failure.
 */
package com.alvevel.yueduying.web;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.base.service.model.UploadPicResult;
import com.alvevel.yueduying.helper.AudioJoiner;
import com.obvalia.log.JsonMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioComposeBridge {

    /**
     * Returns a joiner that already has the URL list and interval and has had initHandler called.
     * The caller then starts it with setMsgStart.
     */
    @NonNull
    private static AudioJoiner getMyRecordJoinHelper(int interval,List<String> urlList, WebBridge.BridgeCallback callback) {
        AudioJoiner helper = new AudioJoiner(new AudioJoiner.OnJoinAudioListener() {
            @Override
            public void onJoinAudioStart() {

            }

            @Override
            public void onJoinAudioFinish(boolean success, UploadPicResult uploadPicResult, int duration) {
                // Success needs both the flag and a non-null upload result. JS then receives url
                // and duration; otherwise it gets a failure with no payload.
                if (success && uploadPicResult!=null){
                    JsonMap result = new JsonMap();
                    result.set("url",uploadPicResult.getUrl());
                    result.set("duration",duration);
                    callback.success(result);
                }else{
                    callback.failure(null);
                }
            }
        });
        helper.setFileList(urlList);
        helper.setIntervalTime(interval);
        helper.initHandler();
        return helper;
    }

    static AudioJoiner createJoinHelper(int interval, List<String> urlList, WebBridge.BridgeCallback callback) {
        return getMyRecordJoinHelper(interval,urlList, callback);
    }

    public static void registerBridge(BaseWebView webView, final FrameLayout rootView) {
        webView.registerHandler("camp", "audioCompose", new WebBridge.JsHandler() {
            @Override
            public boolean handle(final JsonMap jsonMap, final WebBridge.BridgeCallback callback) {
                // With no interval the value is 1. A supplied value is divided by 500 with integer
                // division: 1200 becomes 2, and anything under 500 becomes 0.
                int interval = 1;
                if (null != jsonMap.get("interval")){
                    interval = jsonMap.getInt("interval") / 500;
                }
                if (jsonMap.get("urlList") != null){
                    List<String> audioUrlList = new ArrayList<>();
                    try {
                        // Rebuilds an org.json object from the JsonMap's string form so urlList
                        // can be read as an array.
                        JSONObject jsonObject = new JSONObject(jsonMap.toString());
                        JSONArray jsonArray = jsonObject.optJSONArray("urlList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String item = jsonArray.optString(i);
                                // Empty entries are skipped, so they never reach the joiner.
                                if (!item.isEmpty()) {
                                    audioUrlList.add(item);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. The list keeps whatever entries were
                        // gathered, which may be none.
                        e.printStackTrace();
                    }

                    // With an empty list nothing starts and the callback is never answered, yet
                    // the handler still returns true.
                    if (!audioUrlList.isEmpty()){
                        createJoinHelper(interval,audioUrlList, callback).setMsgStart();
                    }
                }
                return true;
            }
        });
    }
}
