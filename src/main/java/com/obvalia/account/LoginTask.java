/*
 * Signs in with country code, phone and password. All three constructors keep the password in the
 * form that will be sent: encoded by Md5Utils.encodePassword, unless the second constructor is
 * given encode false. execute posts area, phone, pw and cate to the login endpoint. For a response
 * whose mid is above zero, onTaskFinish stores that mid and token together with the local
 * password, parses the row, saves and records kLastLoginPhone. LoginListener is also the callback
 * type that the Facebook, Google and Line tasks take.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理登录相关的逻辑
 */
public class LoginTask implements HttpTask.TaskListener {

    public interface LoginListener {
        void onLoginFinished(boolean success, String errMsg);
    }

    /**
     * Adds no methods, so a LoginCallback can be passed wherever a LoginListener is expected.
     */
    public interface LoginCallback extends LoginListener {
    }

    HttpTask task;

    String phone;

    String password;

    String code;

    /**
     * Stays 0 unless the third constructor is used, and is sent as cate in every case.
     */
    int cate;

    LoginListener listener;

    public LoginTask(String countryCode, String phone, String password, LoginListener listener) {
        this.listener = listener;
        // The country code is held in the field named code and sent as area.
        this.code = countryCode;
        this.phone = phone;
        this.password = Md5Utils.encodePassword(password);
    }

    public LoginTask(String countryCode, String phone, String password, boolean encode, LoginListener listener) {
        this.listener = listener;
        this.code = countryCode;
        this.phone = phone;
        // With encode false the password is kept and sent exactly as passed in.
        this.password = encode ? Md5Utils.encodePassword(password) : password;
    }

    public LoginTask(String countryCode, String phone, String password, int cate, LoginListener listener) {
        this.listener = listener;
        this.code = countryCode;
        this.phone = phone;
        this.password = Md5Utils.encodePassword(password);
        this.cate = cate;
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;
        if (!result._succ) {
            // A failed result is passed on with its message before any data is read.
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
        // Stores the password this task sent rather than a pw from the response; mid and token
        // come from the server.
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

    public void execute() {
        JSONObject object = new JSONObject();
        try {
            // With a null phone nothing is added, and an empty body is still posted.
            if (phone != null) {
                object.put("area", code);
                object.put("phone", phone);
                object.put("pw", password);
                object.put("cate", cate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kLogin.value(), object, this);
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onLoginFinished(success, errMsg);
        }
    }
}
