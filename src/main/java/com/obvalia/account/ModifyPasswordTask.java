/*
 * Changes the account password. execute sends the token, the new password run through
 * Md5Utils.encodePassword, and the password AccountManager already holds as the old one. On
 * success only the "pw" field of the response is stored back into AccountManager and saved, unlike
 * the other modify tasks, which parse the whole account info. The listener is then told the
 * outcome once.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordTask implements HttpTask.TaskListener {

    public interface ModifyPasswordListener {
        void onPasswordModified(boolean success, String errMsg);
    }

    /**
     * The nickName argument is the new plain password; it is hashed only in execute.
     */
    public ModifyPasswordTask(String nickName, ModifyPasswordTask.ModifyPasswordListener listener){
        this.mPassword = nickName;
        this.listener = listener;
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.instance().getToken());
            params.put("pw", Md5Utils.encodePassword(mPassword));
            // The stored password is sent as AccountManager returns it, with no hashing here.
            params.put("old_pw", AccountManager.instance().getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.helper().post(AccountUrlSuffix.kModifyPassword.value(), params, this);
    }

    public void cancel() {
        task.cancel();
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;

        if (result._succ) {
            changeAccountData(result._data);
            saveAccountData();
        }
        if (listener != null) {
            listener.onPasswordModified(result._succ, result._succ ? null : result.errMsg());
        }
        listener = null;
    }

    private void changeAccountData(JSONObject jo) {
        // If the response has no "pw", null is stored as the password.
        String password = jo.optString("pw", null);
        AccountManager.instance().setPassword(password);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    private String mPassword;

    private ModifyPasswordTask.ModifyPasswordListener listener;
    /**
     * Set by execute and needed by cancel, so cancel must not be called before execute.
     */
    private HttpTask task;
}
