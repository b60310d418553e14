/*
 * Resets the password for an email account using a verification code and, on success, signs the
 * user in with the returned data. The new password is hashed once in the constructor, and that
 * hash is both sent as passwd and stored in AccountManager. onTaskFinish accepts the reply only if
 * it carries a positive mid. It then stores id, hash and token, saves them, records email as the
 * last login type and notifies the ResetPasswordListener.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordByEmailTask implements HttpTask.TaskListener {

    String email;
    String verifyCode;
    String newPassword;
    ResetPasswordListener listener;
    HttpTask task;

    public ResetPasswordByEmailTask(String email, String verifyCode, String newPassword, ResetPasswordListener listener) {
        this.listener = listener;
        this.email = email;
        this.verifyCode = verifyCode;
        this.newPassword = Md5Utils.encodePassword(newPassword);
    }

    public void execute() {
        JSONObject jsonHead = new JSONObject();
        try {
            jsonHead.put("email", email);
            jsonHead.put("code", verifyCode);
            jsonHead.put("passwd", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kResetPasswordByEmail.value(), jsonHead, this);
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        //判断请求是否成功
        if (result._succ) {
            JSONObject data = result._data;
            //判断用户基本信息是否正确
            if (parseBasicAccountInfo(data)) {
                changeAccountData(data);
                saveAccountData();
                AccountManager.instance().setLastLoginType(Account.kLastLoginEmail);
                notifyFinished(true, null);
            } else {
                // The request succeeded but the reply had no positive mid, so a fixed
                // parse-failure message is reported and no account data changes.
                notifyFinished(false, "解析数据失败");
            }
        } else {
            notifyFinished(false, result.errMsg());
        }
    }

    //判断基本信息的数据的解析
    private boolean parseBasicAccountInfo(JSONObject jsonObject) {
        // A missing mid makes optLong return 0, which is rejected like any negative id.
        long accId = jsonObject.optLong("mid");
        if (accId <= 0) {
            return false;
        }
        return true;
    }

    //修改缓存数据
    private void changeAccountData(JSONObject jsonObject) {
        long accId = jsonObject.optLong("mid");
        String token = jsonObject.optString("token");
        AccountManager accountInstance = AccountManager.instance();
        // The false flag and the hashed password match what EmailLoginTask stores after an email
        // login.
        accountInstance.setAccountData(false, accId, newPassword, token);
        accountInstance.parseAccountInfo(jsonObject);
    }

    //保存用户缓存数据到本地
    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public interface ResetPasswordListener {
        void onResetPasswordFinished(boolean success, String errMsg);
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (listener != null) {
            listener.onResetPasswordFinished(success, errMsg);
        }
    }
}
