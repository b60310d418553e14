/*
 * Registers a phone account from an AccountRegisterFields and signs it in. execute builds the
 * body, adding mid, gender and birthday only when they are set, and posts it to the register
 * endpoint. onTaskFinish checks the returned mid and stores mid, pw and token. It then lets
 * AccountManager parse the row, saves to preferences and records kLastLoginPhone. One
 * RegisterListener call follows in either branch.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask implements HttpTask.TaskListener {

    public interface RegisterListener {
        void onRegisterFinished(boolean success, String errMsg);
    }

    RegisterListener listener;
    AccountRegisterFields accountRegisterFields;

    HttpTask task;

    public RegisterTask(AccountRegisterFields accountRegisterFields, RegisterListener listener) {
        this.listener = listener;
        this.accountRegisterFields = accountRegisterFields;

    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;

        if (!result._succ) {
            // A server or transport failure is reported with its own message and leaves account
            // state alone.
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject jLogininfo = result._data;
        // The response must carry a mid above zero; a missing mid reads as 0 and ends in the
        // parse-failure message.
        if (parseBasicAccountInfo(jLogininfo)) {
            changeAccountData(jLogininfo);
            AccountManager.instance().parseAccountInfo(jLogininfo);
            // Saves only after both setAccountData and parseAccountInfo have run, so the save
            // follows every update from this row.
            saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    /**
     * Takes pw and token from the server row, not from the form, and passes false as the first
     * flag, where the guest task passes true.
     */
    private void changeAccountData(JSONObject row) {
        long mid = row.optLong("mid");
        String password = row.optString("pw");
        String token = row.optString("token");
        AccountManager.instance().setAccountData(false, mid, password, token);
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

            long mid = AccountManager.instance().getUserId();
            // A known user id above zero is added as mid; otherwise the key is left out.
            if (mid > 0) {
                object.put("mid", mid);
            }

            // auto_name defaults to false in AccountRegisterFields, so it is always present in the
            // body.
            object.put("auto_name", accountRegisterFields.auto_name);
            object.put("phone", accountRegisterFields.phone);
            object.put("area", accountRegisterFields.countryCode);
            object.put("code", accountRegisterFields.verifyCode);
            // Only the encoded form of the password is put in the body.
            object.put("pw", Md5Utils.encodePassword(accountRegisterFields.password));
            object.put("name", accountRegisterFields.nickname);
            object.put("version", accountRegisterFields.version);

            // Gender 0 or below and a birthTime of exactly -1 are treated as unset and not sent;
            // for example, a birthTime of 0 is still sent.
            if (accountRegisterFields.gender > 0) {
                object.put("gender", accountRegisterFields.gender);
            }

            if (accountRegisterFields.birthTime != -1) {
                object.put("birthday", accountRegisterFields.birthTime);
            }
        } catch (JSONException e) {
            // JSON errors only print a trace, and the partly built body is still posted.
            e.printStackTrace();
        }

        task = AccountManager.helper().post(AccountUrlSuffix.kRegister.value(), object, this);
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onRegisterFinished(success, errMsg);
        }
    }
}
