/*
 * Changes the account's English name on the server. execute posts the session token with the new
 * name, and the result arrives in onTaskFinish. On success the response is parsed into the shared
 * AccountManager and then written to preferences. The listener is told once, with an error message
 * only on failure, and is then dropped.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyEnglishNameTask implements HttpTask.TaskListener {

    public interface ModifyEnglishNameListener {
        void onEnglishNameModified(boolean success, String errMsg);
    }
    public ModifyEnglishNameTask(String enName, ModifyEnglishNameTask.ModifyEnglishNameListener listener){
        this.mEnglishName = enName;
        this.listener = listener;
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.instance().getToken());
            params.put("enname", mEnglishName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The task is kept so cancel can reach it. cancel must come after execute, because this is
        // the only place the field is set.
        task = AccountManager.helper().post(AccountUrlSuffix.kModifyEnglishName.value(), params, this);
    }

    public void cancel() {
        task.cancel();
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;

        if (result._succ) {
            // Parsing comes before saving, so the persisted state includes the server's returned
            // account data.
            changeAccountData(result._data);
            saveAccountData();
        }
        if (listener != null) {
            listener.onEnglishNameModified(result._succ, result._succ ? null : result.errMsg());
        }
        // Clearing the listener means a second finish callback reports nothing.
        listener = null;
    }

    private void changeAccountData(JSONObject jo) {
        AccountManager.instance().parseAccountInfo(jo);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    private String mEnglishName;

    private ModifyEnglishNameTask.ModifyEnglishNameListener listener;
    private HttpTask task;
}
