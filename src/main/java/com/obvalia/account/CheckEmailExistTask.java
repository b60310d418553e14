/*
 * Asks the server, through AccountManager.helper(), whether an email address is already
 * registered, and passes the answer to a CheckEmailExistListener. execute() posts the address, and
 * the response comes back to onTaskFinish on this object.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckEmailExistTask implements HttpTask.TaskListener {
    private String email;
    private CheckEmailExistListener listener;
    HttpTask task;

    public CheckEmailExistTask(String email, CheckEmailExistListener listener) {
        this.listener = listener;
        this.email = email;
    }

    /**
     * task is left set after cancelling, so repeated calls cancel the same request again.
     */
    public void cancel(){
        if(task != null){
            task.cancel();
        }
    }

    public void execute() {
        JSONObject jsonHead = new JSONObject();
        try {
            jsonHead.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kCheckEmailExist.value(), jsonHead, this);
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        if (result._succ) {
            JSONObject data = result._data;
            if (data != null) {
                data = data.optJSONObject("ent");
            }
            // success is true whenever the request succeeded, and exist is read from the nested
            // ent object. For example, {"ent":{"exist":true}} gives (true, true, null), while a
            // reply without ent gives (true, false, null).
            notifyFinished(true, data != null && data.optBoolean("exist"), null);
        } else {
            notifyFinished(false, false, result.errMsg());
        }
    }

    public interface CheckEmailExistListener {
        void onCheckFinished(boolean success, boolean exist, String errMsg);
    }

    private void notifyFinished(boolean success, boolean exist, String errMsg) {
        if (listener != null) {
            listener.onCheckFinished(success, exist, errMsg);
        }
    }
}
