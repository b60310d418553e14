/*
 * Creates a guest account by posting an empty body to the guest-register endpoint. On success it
 * stores the returned mid, pw and token with the first flag set to true, then saves them, but only
 * while no user id is set yet. The listener hears of success either way. It is then cleared, so it
 * fires at most once.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

public class GuestRegisterTask implements HttpTask.TaskListener {

    public interface GuestRegisterListener {
        /**
         * @param succ true代表注册成功，false代表注册失败
         */
        void onRegisterFinished(boolean succ, String errMsg);
    }

    GuestRegisterListener listener;


    public GuestRegisterTask(GuestRegisterListener listener) {
        this.listener = listener;
    }

    private void changeAccountData(JSONObject row) {
        long mid = row.optLong("mid");
        String password = row.optString("pw");
        String token = row.optString("token");
        AccountManager.instance().setAccountData(true, mid, password, token);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public void execute() {

        JSONObject object = new JSONObject();
        // The returned task is not kept, so this class has no cancel.
        AccountManager.helper().post(AccountUrlSuffix.kGuestRegister.value(), object, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;
        if (result._succ) {
            // If a user id is already set, the response is not stored, but it is still reported as
            // a success.
            if (0 == AccountManager.instance().getUserId()) {
                changeAccountData(task.m_result._data);
                saveAccountData();
            }
            if (null != listener) {
                listener.onRegisterFinished(true, null);
            }
        } else {
            if (null != listener) {
                listener.onRegisterFinished(false, result.errMsg());
            }
        }
        listener = null;
    }
}
