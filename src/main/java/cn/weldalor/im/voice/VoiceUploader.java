/*
 * Uploads a recorded chat audio file and reports the outcome through a
 * WebBridge.AudioUploadListener. uploadChatVoice hands the whole job to WebBridge and returns its
 * HttpTask. AudioUpload builds the request itself: the file goes in a multipart part named "data"
 * with type audio/amr, a busstype value goes in a JSON argument, and HttpRequestManager posts both
 * to /upload/liveaudio.
 */
package cn.weldalor.im.voice;

import cn.cydevex.web.WebBridge;

import cn.weldalor.im.util.HttpRequestManager;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUploader {
    public static HttpTask uploadChatVoice(String url, WebBridge.AudioUploadListener uploadListener) {
        return WebBridge.uploadChatVoice("", "rendavel_im_audio", url, false, uploadListener);
    }

    public static void AudioUpload(String url, final WebBridge.AudioUploadListener onAudioUploaded) {
        ArrayList<HttpEngine.FilePart> audioParts = new ArrayList<>();
        audioParts.add(new HttpEngine.FilePart(new File(url), "data", "audio/amr"));

        String uploadUrl = "/upload/liveaudio";
        JSONObject argument = new JSONObject();
        try {
            argument.put("busstype", "rendavel_im_audio");
        } catch (JSONException e) {
        }
        HttpRequestManager.instance().upload(uploadUrl, audioParts, argument, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result taskResult = task.m_result;
                // A successful task passes the string form of its result data to the listener, and
                // a failed one passes errMsg(). A null listener means the outcome is silently
                // dropped.
                if (taskResult._succ) {
                    if (null != onAudioUploaded) {
                        onAudioUploaded.onAudioUploadSuccess(taskResult._data.toString());
                    }
                } else {
                    if (null != onAudioUploaded) {
                        onAudioUploaded.onAudioUploadFailed(taskResult.errMsg());
                    }
                }
            }
        });

    }
}
