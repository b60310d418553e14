/*
 * Uploads a local image file as the user's avatar and, once the server accepts it, copies the file
 * into the avatar's cache location. execute() sends the token and retry=false as parameters, with
 * one file part named image of type image/jpeg, through AccountManager.helper().upload(). The
 * reply returns to onTaskFinish on this object.
 */
package com.obvalia.account;

import com.obvalia.image.Picture;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAvatarTask implements HttpTask.TaskListener {
    private String path;
    private SetAvatarListener listener;
    HttpTask task;

    public SetAvatarTask(String path, SetAvatarListener listener) {
        this.path = path;
        this.listener = listener;
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public interface SetAvatarListener {
        public void onSetAvatarFinish(boolean success, String errMsg);
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.instance().getToken());
            params.put("retry", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<HttpEngine.FilePart> fileParts = new ArrayList<>();
        fileParts.add(new HttpEngine.FilePart(new File(path), "image", "image/jpeg"));

        this.task = AccountManager.helper().upload(AccountUrlSuffix.kSetAvatar.value(), fileParts, params, this);
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        if (result._succ) {
            JSONObject jsonObject = result._data;
            // The avatar's cache path is looked up only after the reply is parsed and saved. The
            // uploaded file is then copied there so the local cache holds the same image that was
            // sent.
            AccountManager.instance().parseAccountInfo(jsonObject);
            saveAccountData();

            Picture picture = AccountManager.instance().getAvatar();
            File src = new File(path);
            File target = new File(picture.cachePath());
            FileUtils.copyFile(src, target);

            if (listener != null) {
                listener.onSetAvatarFinish(true, null);
            }
        } else {
            if (listener != null) {
                listener.onSetAvatarFinish(false, result.errMsg());
            }
        }
        // The listener is dropped after one call, so it is notified at most once.
        listener = null;
    }
}
