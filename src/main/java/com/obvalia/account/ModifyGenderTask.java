/*
 * Sends a new gender code (see the gender constants in Account) with the session token.
 * onTaskFinish merges the response into AccountManager and persists it, but only on success. It
 * reports the outcome once to the listener, passing null as the message when the change succeeded.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyGenderTask  implements HttpTask.TaskListener {

    public interface ModifyGenderListener {
        void onGenderModified(boolean success, String errMsg);
    }
    public ModifyGenderTask(int gender, ModifyGenderListener listener){
        this.mGender = gender;
        this.listener = listener;
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.instance().getToken());
            params.put("gender", mGender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The returned task is stored for cancel, which fails with a null task if it is called
        // before execute.
        task = AccountManager.helper().post(AccountUrlSuffix.kModifyGender.value(), params, this);
    }

    public void cancel() {
        task.cancel();
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;

        // A failed result leaves the local account data untouched and passes only the error text
        // on.
        if (result._succ) {
            changeAccountData(result._data);
            saveAccountData();
        }
        if (listener != null) {
            listener.onGenderModified(result._succ, result._succ ? null : result.errMsg());
        }
        // Dropping the listener prevents repeat notification and releases the caller.
        listener = null;
    }

    private void changeAccountData(JSONObject jo) {
        AccountManager.instance().parseAccountInfo(jo);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    private int mGender;

    private ModifyGenderTask.ModifyGenderListener listener;
    private HttpTask task;
}
