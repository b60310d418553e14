/*
 * Posts a guide-card statistics event: a JSON body with the card key under "gtype" and the action
 * under "act", sent to a fixed server path. The response is ignored.
 */
package com.alvevel.business.widget.standdlg;

import com.alvevel.business.server.ServerRequests;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导读卡片点击/关闭统计上报
 */
public class GuideCardReporter {

    /**
     * Action codes sent as "act". report passes any int through without checking it against these.
     */
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_CLICK = 2;

    public static void report(String key, int action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gtype", key);
            jsonObject.put("act", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerRequests.post("/ugc/picturebook/guidcard/click", jsonObject, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

            }
        });
    }
}
