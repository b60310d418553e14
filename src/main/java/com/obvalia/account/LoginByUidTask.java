/*
 * Logs in with a single code by posting it to the UID login endpoint, then updates account state
 * from the reply. The request must succeed and the reply must carry a true "islogin" before
 * "logininfo" is checked, written into AccountManager and saved, with phone recorded as the last
 * login type. Every outcome reaches the shared LoginTask.LoginListener through notifyFinished as a
 * success flag plus a message. The listener is never cleared, so it stays referenced after the
 * callback.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByUidTask implements HttpTask.TaskListener {
    HttpTask task;
    LoginTask.LoginListener mListener;
    String mCode;

    public LoginByUidTask(String code, LoginTask.LoginListener listener) {
        mListener = listener;
        mCode = code;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void execute() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", mCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kLoginUID.value(), jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if (!result._succ) {
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject data = result._data;
        // optBoolean returns false when "islogin" is absent, so such a reply is reported as a
        // failure with the result's own message.
        Boolean isLogin = data.optBoolean("islogin");
        if (!isLogin) {
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject loginInfo = data.optJSONObject("logininfo");
        if (AccountUtils.parseBasicAccountInfo(loginInfo)) {
            AccountUtils.changeAccountData(loginInfo);
            AccountManager.instance().parseAccountInfo(loginInfo);
            AccountUtils.saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    /**
     * Null-safe funnel for every outcome; errMsg is null only on success.
     */
    private void notifyFinished(boolean success, String errMsg) {
        if (mListener != null) {
            mListener.onLoginFinished(success, errMsg);
        }
    }
}
