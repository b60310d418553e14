/*
 * Registers an account from a phone number, area code, verification code, hashed password,
 * nickname and version, plus optional gender and birthday. It posts them to the register endpoint.
 * If a user id already exists, it is sent as "mid". A successful reply with a positive "mid" has
 * its user id, password and token set in AccountManager, then the rest of the reply is parsed and
 * saved, and phone becomes the last login type. notifyFinished reports the outcome. There is no
 * cancel method, so a started request always reaches onTaskFinish.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask2 implements HttpTask.TaskListener {

    public interface RegisterListener {
        void onRegisterFinished(boolean success, String errMsg);
    }

    HttpTask task;
    RegisterListener listener;
    AccountRegisterFields accountRegisterFields;

    public RegisterTask2(AccountRegisterFields fields, RegisterListener listener) {
        this.listener = listener;
        this.accountRegisterFields = fields;
    }

    /**
     * Missing "mid", "pw" or "token" become 0 or an empty string through optLong and optString.
     */
    private void changeAccountData(JSONObject jsonObj) {
        long uid = jsonObj.optLong("mid");
        String password = jsonObj.optString("pw");
        String token = jsonObj.optString("token");
        AccountManager.instance().setAccountData(false, uid, password, token);
    }

    /**
     * The only validity test is a positive "mid". For example, {"mid":0} or a reply without "mid"
     * fails and is reported as a parse error.
     */
    private boolean parseBasicAccountInfo(JSONObject jsonObj) {
        long uid = jsonObj.optLong("mid");
        if (uid > 0) {
            return true;
        }
        return false;
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public void execute() {
        JSONObject jsonObject = new JSONObject();
        try {
            long uid = AccountManager.instance().getUserId();
            // A uid of 0 or less means there is no current user, so "mid" is left out.
            if (uid > 0) {
                jsonObject.put("mid", uid);
            }
            jsonObject.put("phone", accountRegisterFields.phone);
            jsonObject.put("area", accountRegisterFields.countryCode);
            jsonObject.put("code", accountRegisterFields.verifyCode);
            // Only the Md5Utils.encodePassword hash of the password goes into the request body.
            jsonObject.put("pw", Md5Utils.encodePassword(accountRegisterFields.password));
            jsonObject.put("name", accountRegisterFields.nickname);
            jsonObject.put("version", accountRegisterFields.version);
            // Gender is sent only when positive and birthday only when not -1, so 0 and -1 mean
            // unset.
            if (accountRegisterFields.gender > 0) {
                jsonObject.put("gender", accountRegisterFields.gender);
            }
            if (accountRegisterFields.birthTime != -1) {
                jsonObject.put("birthday", accountRegisterFields.birthTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kLoginRegister.value(), jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if (!result._succ) {
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject jsonObj = result._data;
        if (parseBasicAccountInfo(jsonObj)) {
            // The core credentials are set before parseAccountInfo reads the same object, and both
            // steps happen before the data is saved.
            changeAccountData(jsonObj);
            AccountManager.instance().parseAccountInfo(jsonObj);
            saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onRegisterFinished(success, errMsg);
        }
    }
}
