/*
 * Signs in with a Google id token, following the same steps as the Facebook and Line tasks.
 * execute posts the app id, the token, the third-party user id and the current user id to the
 * Google-login endpoint. onTaskFinish, for a response whose mid is above zero, stores mid, pw and
 * token, lets AccountManager parse the row, saves to preferences and records kLastLoginGoogle. The
 * shared LoginTask.LoginListener then gets the outcome. cancel stops a pending request and clears
 * the handle.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginTask implements HttpTask.TaskListener {

    private LoginTask.LoginListener listener;


    HttpTask task;

    private String appId;
    private String idToken;
    private String usetid;

    public GoogleLoginTask(String appId, String idToken, String usetid, LoginTask.LoginListener listener) {
        this.listener = listener;
        this.appId = appId;
        this.idToken = idToken;
        this.usetid = usetid;
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;

        if (!result._succ) {
            // A failed result is reported with its own message before any data is read.
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject jLogininfo = result._data;

        if (jLogininfo != null) {
            boolean needbindphone = jLogininfo.optBoolean("isneedbindphone");
            int forcebindphone = jLogininfo.optInt("forcebindphone");
        }

        // Needs a mid above zero in the data; otherwise the listener gets the parse-failure
        // message.
        if (parseBasicAccountInfo(jLogininfo)) {
            changeAccountData(jLogininfo);
            saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginGoogle);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    /**
     * pw and token are taken from the response as they come, and parseAccountInfo then reads the
     * rest of the same row.
     */
    private void changeAccountData(JSONObject row) {
        long mid = row.optLong("mid");
        String password = row.optString("pw");
        String token = row.optString("token");
        AccountManager accountManager = AccountManager.instance();
        accountManager.setAccountData(false, mid, password, token);
        accountManager.parseAccountInfo(row);
    }

    private boolean parseBasicAccountInfo(JSONObject row) {
        long mid = row.optLong("mid");
        return mid > 0;
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    /**
     * Setting task to null after cancelling makes repeated calls do nothing.
     */
    public void cancel() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    public GoogleLoginTask execute() {
        JSONObject object = new JSONObject();
        try {
            object.put("mid", AccountManager.instance().getUserId());
            object.put("appid", appId);
            // The id token goes in the thirdpartyToken slot, the key the Facebook and Line tasks
            // use for their access tokens.
            object.put("thirdpartyToken", idToken);
            object.put("thirdpartyId", usetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kGoogleLogin.value(), object, this);
        // Returning this lets the caller keep the instance for cancel.
        return this;
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onLoginFinished(success, errMsg);
        }
    }
}
