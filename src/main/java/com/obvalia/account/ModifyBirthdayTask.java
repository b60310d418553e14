/*
 * Sends a new birthday, together with the current account token, to the modify-birthday endpoint.
 * On success it feeds the whole reply data into AccountManager.parseAccountInfo and saves it to
 * preferences. The reply's shape is not checked, so any successful result is applied as the
 * updated account. The listener hears a single boolean result, with an error message on failure.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyBirthdayTask implements HttpTask.TaskListener {
    public interface ModifyBirthdayListener {
        void onBirthdayModified(boolean success, String errMsg);
    }

    private HttpTask task;
    private ModifyBirthdayListener listener;
    private long birthday;

    public ModifyBirthdayTask(long birthday, ModifyBirthdayListener listener) {
        this.birthday = birthday;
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
            // The token is read when execute() runs, so whichever account is logged in at that
            // moment is the one modified.
            jsonObject.put("token", AccountManager.instance().getToken());
            jsonObject.put("birthday", birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kModifyBirthDay.value(), jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if (!result._succ) {
            if (listener != null) {
                listener.onBirthdayModified(false, result.errMsg());
            }
            return;
        }

        JSONObject jsonObj = result._data;
        // The in-memory account is updated first, so the saved copy holds the new values.
        changeAccountData(jsonObj);
        saveAccountData();
        if (listener != null) {
            listener.onBirthdayModified(true, null);
        }
    }
}
