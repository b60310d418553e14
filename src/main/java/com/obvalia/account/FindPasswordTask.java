/*
 * Resets a phone account's password with a verification code and signs the account in from the
 * response. The new password is encoded once in the constructor. The same encoded value is then
 * sent by execute and, when the server returns a positive mid, stored locally by
 * changeAccountData. onTaskFinish then asks AccountManager to parse the row, saves to preferences,
 * records kLastLoginPhone and reports to the FindPasswordListener.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordTask implements HttpTask.TaskListener {
    public interface FindPasswordListener {
        void onFindPasswordFinished(boolean success, String errMsg);
    }

    HttpTask task;

    String verifyCode;
    String phone;
    String countryCode;
    String newPassword;

    FindPasswordListener listener;

    public FindPasswordTask(String countryCode, String phone, String verifyCode, String newPassword, FindPasswordListener listener) {
        this.listener = listener;
        this.phone = phone;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
        // Encoding here rather than in execute means newPassword holds only the encoded form for
        // the object's whole life; the raw password is not kept.
        this.newPassword = Md5Utils.encodePassword(newPassword);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;

        if (!result._succ) {
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject jLogininfo = result._data;
        // Succeeds only when optLong reads a mid above zero; a missing mid gives 0 and fails.
        if (parseBasicAccountInfo(jLogininfo)) {
            changeAccountData(jLogininfo);
            saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    private void changeAccountData(JSONObject row) {
        long mid = row.optLong("mid");
        String token = row.optString("token");
        AccountManager accountManager = AccountManager.instance();
        // Stores the locally encoded new password rather than a pw from the response; the token
        // still comes from the server.
        accountManager.setAccountData(false, mid, newPassword, token);
        accountManager.parseAccountInfo(row);
    }

    private boolean parseBasicAccountInfo(JSONObject row) {
        long mid = row.optLong("mid");
        return mid > 0;
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public void execute() {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("area", countryCode);
            object.put("code", verifyCode);
            object.put("pw", newPassword);

        } catch (JSONException e) {
            // A put failure only logs, and the request is still posted with whatever fields were
            // already added.
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kFindPassword.value(), object, this);
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onFindPasswordFinished(success, errMsg);
        }
    }
}
