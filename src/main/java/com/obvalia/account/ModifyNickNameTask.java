/*
 * Submits a new nickname under the key "name" together with the current token. When the server
 * call succeeds, the full account info from the response replaces the local copy and is saved to
 * preferences before the listener hears of it. The listener is notified at most once.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameTask implements HttpTask.TaskListener {

    public interface ModifyNickNameListener {
        void onNickNameModified(boolean success, String errMsg);
    }
    public ModifyNickNameTask(String nickName, ModifyNickNameListener listener){
        this.mNickName = nickName;
        this.listener = listener;
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.instance().getToken());
            params.put("name", mNickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigning here is what makes cancel usable, so execute must run first.
        task = AccountManager.helper().post(AccountUrlSuffix.kModifyNickName.value(), params, this);
    }

    public void cancel() {
        task.cancel();
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;

        // Account data changes only when the result succeeds. Otherwise the listener gets the
        // server's error message.
        if (result._succ) {
            changeAccountData(result._data);
            saveAccountData();
        }
        if (listener != null) {
            listener.onNickNameModified(result._succ, result._succ ? null : result.errMsg());
        }
        // The listener is cleared after use, so later finish callbacks are silent.
        listener = null;
    }

    private void changeAccountData(JSONObject jo) {
        AccountManager.instance().parseAccountInfo(jo);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    private String mNickName;

    private ModifyNickNameListener listener;
    private HttpTask task;
}
