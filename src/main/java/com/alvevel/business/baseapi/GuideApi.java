/*
 * Posts a guide-card request to the server and turns the reply into a GuideInfo delivered to a
 * GuideListener. The three shorter overloads fill in an empty pushGtype and a scene of 0 as
 * needed, then call the four-argument form. That form builds the JSON body and handles the reply
 * in a single callback.
 */
package com.alvevel.business.baseapi;

import com.alvevel.business.server.ServerRequests;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideApi {
    public interface GuideListener {
        void onGuideGetSucc(GuideInfo guideInfo);
        void onGuideGetFail();
    }

    public static void getGuide(String gtype, final GuideListener guideGetListener) {
        GuideApi.getGuideWithSence(gtype, "", 0, guideGetListener);
    }

    public static void getGuideWithSence(String gtype, int scene, GuideListener guideGetListener) {
        GuideApi.getGuideWithSence(gtype, "", scene, guideGetListener);
    }

    public static void getGuide(String gtype, String pushGtype, final GuideListener guideGetListener) {
        GuideApi.getGuideWithSence(gtype, pushGtype, 0, guideGetListener);
    }

    public static void getGuideWithSence(String gtype, String pushGtype, int scene, final GuideListener guideGetListener) {
        JSONObject params = new JSONObject();

        try {
            params.put("gtype", gtype);
            params.put("scene", scene);
            params.put("pushgtype", pushGtype);
        } catch (JSONException e) {
        }

        ServerRequests.post("/ugc/picturebook/guidcard/get", params, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask taskDispatch) {
                HttpEngine.Result result = taskDispatch.m_result;
                boolean isSuccess = true;
                // The do-while(false) lets each failed check break straight to the one
                // onGuideGetFail call below, so a non-null listener hears exactly one outcome.
                do {
                    if (!result._succ) {
                        isSuccess = false;
                        break;
                    }

                    JSONObject ent = result._data.optJSONObject("ent");
                    if (null == ent) {
                        isSuccess = false;
                        break;
                    }

                    // A missing "info" object still counts as success: parse returns early on
                    // null, so the listener receives a GuideInfo whose fields are all null, 0 or
                    // false.
                    JSONObject jsonGuideInfo = ent.optJSONObject("info");
                    GuideInfo guideInfo = new GuideInfo();
                    guideInfo.parse(jsonGuideInfo);

                    // A null listener is allowed; the request is still sent and the result is
                    // dropped.
                    if (null != guideGetListener) {
                        guideGetListener.onGuideGetSucc(guideInfo);
                    }
                } while (false);

                if (!isSuccess) {
                    if (null != guideGetListener) {
                        guideGetListener.onGuideGetFail();
                    }
                }
            }
        });
    }
}
