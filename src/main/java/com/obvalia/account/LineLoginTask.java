/*
 * Signs in with a Line access token. execute posts the app id, the token, the third-party user id
 * and the current user id to the Line-login endpoint. onTaskFinish checks the returned row for a
 * positive mid. On success it stores mid, pw and token, lets AccountManager parse the row, saves
 * and records kLastLoginLine. It then tells the shared LoginTask.LoginListener. cancel aborts a
 * pending request and clears the handle.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LineLoginTask implements HttpTask.TaskListener {

    private LoginTask.LoginListener listener;


    HttpTask task;

    private String appId;
    private String accessToken;
    private String usetid;

    public LineLoginTask(String appId, String accessToken, String usetid, LoginTask.LoginListener listener) {
        this.listener = listener;
        this.appId = appId;
        this.accessToken = accessToken;
        this.usetid = usetid;
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;

        if (!result._succ) {
            // Server or transport failures pass their own message through without touching account
            // state.
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject jLogininfo = result._data;

        if (jLogininfo != null) {
            boolean needbindphone = jLogininfo.optBoolean("isneedbindphone");
            int forcebindphone = jLogininfo.optInt("forcebindphone");
        }

        // A null data object or a mid of 0 or below both give the parse-failure message.
        if (jLogininfo != null && parseBasicAccountInfo(jLogininfo)) {
            changeAccountData(jLogininfo);
            saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginLine);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    /**
     * Takes pw and token straight from the response, then lets parseAccountInfo read the remaining
     * fields of the same row.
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
     * The handle is cleared after cancelling, so later calls do nothing.
     */
    public void cancel() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    public LineLoginTask execute() {
        JSONObject object = new JSONObject();
        try {
            // The current user id is sent even when it is 0.
            object.put("mid", AccountManager.instance().getUserId());
            object.put("appid", appId);
            object.put("thirdpartyToken", accessToken);
            object.put("thirdpartyId", usetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kLineLogin.value(), object, this);
        // Returns itself so the caller can hold the instance for cancel.
        return this;
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onLoginFinished(success, errMsg);
        }
    }
}
