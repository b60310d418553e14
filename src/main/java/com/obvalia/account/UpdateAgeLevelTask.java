/*
 * Sends a new age level together with the current token and, on success, parses the returned
 * account info into AccountManager and saves it. The listener is told the result once, with an
 * error message only on failure, and is cleared afterwards.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAgeLevelTask implements HttpTask.TaskListener {
    private String mAgeLevel;
    UpdateAgeLevelListener mListener;
    HttpTask mTask;

    public UpdateAgeLevelTask(String age, UpdateAgeLevelListener listener) {
        mAgeLevel = age;
        mListener = listener;
    }

    private void changeAccountData(JSONObject jsonObject) {
        AccountManager.instance().parseAccountInfo(jsonObject);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public interface UpdateAgeLevelListener {
        void onAgeLevelUpdated(boolean success, String errMsg);
    }

    public void cancel() {
        // mTask stays set after cancelling, so a later call cancels the same request again.
        if (mTask != null) {
            mTask.cancel();
        }
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AccountManager.instance().getToken());
            params.put("agelevel", mAgeLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTask = AccountManager.helper().post(AccountUrlSuffix.KUpdateAgeLevel.value(), params, this);
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        if (result._succ) {
            JSONObject data = result._data;

            changeAccountData(data);
            saveAccountData();

        }
        if (mListener != null) {
            // On success errMsg is null. On failure the account data is left untouched and only
            // the error message is passed.
            mListener.onAgeLevelUpdated(result._succ, result._succ ? null : result.errMsg());
        }
        mListener = null;
    }
}
