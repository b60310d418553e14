/*
 * Uploads a local audio file and its length as a multipart request to the audio-brief endpoint
 * through AccountManager.helper().upload. On success, the reply data goes to
 * AccountManager.parseAccountInfo and is saved to preferences before the listener is told. The
 * listener receives a success flag, plus an error message on failure.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioBriefTask implements HttpTask.TaskListener {

    public interface UploadAudioBriefListener {
        void onAudioBriefUploaded(boolean success, String errMsg);
    }

    private HttpTask task;
    private UploadAudioBriefListener listener;
    /**
     * Local file path, handed to the upload as a File without any existence check here.
     */
    private String mPath;
    private int mDuration;

    public UploadAudioBriefTask(String path, int duration, UploadAudioBriefListener listener) {
        mPath = path;
        mDuration = duration;
        this.listener = listener;
    }

    private void changeAccountData(JSONObject jsonObj) {
        AccountManager.instance().parseAccountInfo(jsonObj);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public void cancel() {
        // Works only after execute(), because task is assigned only there.
        task.cancel();
    }

    public void execute() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The duration travels as the form field "audiolength" beside the file part.
            jsonObject.put("audiolength", mDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<HttpEngine.FilePart> files = new ArrayList<>();
        // The file is sent as a part named "audio" with a generic binary content type rather than
        // a specific audio type.
        HttpEngine.FilePart filePart = new HttpEngine.FilePart(
                new File(mPath), "audio", "application/octet-stream");
        files.add(filePart);
        task = AccountManager.helper().upload(AccountUrlSuffix.kModifyAudioBrief.value(), files, jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if (!result._succ) {
            if (listener != null) {
                listener.onAudioBriefUploaded(false, result.errMsg());
            }
            return;
        }

        JSONObject jsonObj = result._data;
        // Any successful reply is applied to the account, with no check on its shape.
        changeAccountData(jsonObj);
        saveAccountData();
        if (listener != null) {
            listener.onAudioBriefUploaded(true, null);
        }
    }
}
