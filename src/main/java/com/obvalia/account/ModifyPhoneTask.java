/*
 * Sends a phone-number change for the current account and applies the result locally. execute
 * posts the token, new number, country code, verification code and password. The network layer
 * then calls onTaskFinish, which on success copies the returned phone and any non-empty password
 * into AccountManager and saves it before reporting to the listener. cancel needs a prior execute,
 * since the HttpTask exists only afterwards.
 */
package com.obvalia.account;

import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneTask implements HttpTask.TaskListener {

    public interface PhoneModifiedListener {
        void OnPhoneNumberModified(boolean succ, String errorMsg);
    }

    public ModifyPhoneTask(String countryCode, String newNumber, String password, String code,
                           PhoneModifiedListener listener) {
        mPhoneNumber = newNumber;
        mVerifyCode = code;
        mCountryCode = countryCode;
        mPassword = password;
        this.listener = listener;
    }

    @Override
    public void onTaskFinish(HttpTask finishedTask) {
        HttpEngine.Result result = finishedTask.m_result;
        if (result._succ) {
            changeAccountData(result._data);
            saveAccountData();
            if (listener != null){
                listener.OnPhoneNumberModified(true, null);
            }
        }else {
            if (listener != null){
                listener.OnPhoneNumberModified(false, result.errMsg());
            }
        }
        // Cleared after the first report, so a later finish call notifies nobody.
        listener = null;
    }

    public void cancel() {
        task.cancel();
    }

    public void execute() {
        JSONObject post = new JSONObject();
        try {
            post.put("token", AccountManager.instance().getToken());
            post.put("phone", mPhoneNumber);
            post.put("area", mCountryCode);
            post.put("code", mVerifyCode);
            post.put("pw", mPassword);
        }catch (JSONException e){
            e.printStackTrace();
        }
        task = AccountManager.helper().post(
                AccountUrlSuffix.kModifyPhone.value(), post, this);
    }

    private void changeAccountData(JSONObject result) {
        // A response without phone sets the stored number to null. The password is replaced only
        // when one was supplied, and setPhoneNumber notifies member-info listeners before
        // saveAccountData persists.
        String phone = result.optString("phone", null);
        if (!TextUtils.isEmpty(mPassword)) {
            AccountManager.instance().setPassword(mPassword);
        }
        AccountManager.instance().setPhoneNumber(phone);
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    private PhoneModifiedListener listener;

    private HttpTask task;
    private String mPhoneNumber;
    private String mVerifyCode;
    private String mCountryCode;
    private String mPassword;
}
