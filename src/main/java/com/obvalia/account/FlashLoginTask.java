/*
 * Exchanges an app id and access token for a logged-in account. It posts them to the flash-login
 * endpoint through AccountManager.helper(), which later calls onTaskFinish on this object. On
 * success, the returned "logininfo" object is copied into AccountManager and saved, and phone is
 * recorded as the last login type. The listener receives at most one callback, either
 * onLoginFinished or onLoginError, and is then cleared so any later result is ignored.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashLoginTask implements HttpTask.TaskListener {

    public interface FlashLoginListener {
        /**
         * isNew carries the server's "isnew" flag and is false when the reply omits it.
         */
        void onLoginFinished(boolean isNew);

        void onLoginError(int code, String msg);
    }

    HttpTask task;
    FlashLoginListener mListener;
    String mAppId;
    String mAccessToken;

    public FlashLoginTask(String appId, String accessToken, FlashLoginListener listener) {
        mAppId = appId;
        mAccessToken = accessToken;
        mListener = listener;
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
            jsonObject.put("appId", mAppId);
            jsonObject.put("accessToken", mAccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handle is kept so cancel() can stop the request. cancel() does nothing until
        // execute() has run, and a second execute() replaces the handle so only the newest request
        // can be cancelled.
        task = AccountManager.helper().post(AccountUrlSuffix.kLoginFlash.value(), jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        // A failed request reports the engine's error code and message, then clears the listener
        // so it is called only once.
        if (!result._succ) {
            if (mListener != null) {
                mListener.onLoginError(result._errorCode, result.errMsg());
                mListener = null;
            }
            return;
        }

        JSONObject data = result._data;
        // A missing "isnew" reads as false, so the account is treated as existing.
        boolean isnew = data.optBoolean("isnew", false);
        JSONObject loginInfo = data.optJSONObject("logininfo");
        // Account state is written only when "logininfo" passes the basic check. Otherwise the
        // listener is told of an error instead of a finished login.
        if (AccountUtils.parseBasicAccountInfo(loginInfo)) {
            AccountUtils.changeAccountData(loginInfo);
            AccountManager.instance().parseAccountInfo(loginInfo);
            AccountUtils.saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
        } else {
            if (mListener != null) {
                // The code passed here is the result's own error code even though the request
                // succeeded; only the message marks the parse failure.
                mListener.onLoginError(result._errorCode, "解析数据失败");
                mListener = null;
            }
            return;
        }

        if (mListener != null) {
            mListener.onLoginFinished(isnew);
            mListener = null;
        }
        mListener = null;
    }
}
