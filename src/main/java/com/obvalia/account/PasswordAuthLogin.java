/*
 * Obtains a fresh token for a known user id and password through two chained requests, and reports
 * the outcome once to an AuthFinishListener. execute() posts the user id to the kNonce endpoint.
 * Its callback passes the returned nonce to auth(), which posts a key derived from password, nonce
 * and id to the kAuth endpoint. On success, the new token and account info go into AccountManager
 * and are saved before the listener hears. mTask holds whichever of the two requests is in flight,
 * so cancel() can stop either step.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户id和密码，重新获取token的操作
 */
public class PasswordAuthLogin {
    private HttpTask mTask;
    //用户密码
    private String password;
    //登录账号来源
    private String loginIdentify;
    //用户id
    private long userId;
    //回调
    private AuthFinishListener listener;

    public PasswordAuthLogin(long userId, String password, String loginIdentify, AuthFinishListener listener) {
        this.userId = userId;
        this.password = password;
        this.loginIdentify = loginIdentify;
        this.listener = listener;
    }

    private void auth(String nonce) {
        // The key is the MD5 hex of password, nonce and id joined as text. For password "p", nonce
        // "n" and id 42, the hashed string is "pn42". The password is used exactly as given to the
        // constructor.
        String key = Md5Utils.toMD5Hex(password + nonce + this.userId);
        JSONObject jsonObject = new JSONObject();
        // A JSONException from these puts is ignored silently, and the request is sent with the
        // fields added so far.
        try {
            jsonObject.put("mid", this.userId);
            jsonObject.put("key", key);
            jsonObject.put("nonce", nonce);
            jsonObject.put("loginident", loginIdentify);
        } catch (JSONException e) {
        }

        this.mTask = AccountManager.helper().post(AccountUrlSuffix.kAuth.value(), jsonObject, new HttpTask.TaskListener() {
            public void onTaskFinish(HttpTask httpTask) {
                // Cleared first so that cancel() does not act on a request that has already
                // finished.
                PasswordAuthLogin.this.mTask = null;
                HttpEngine.Result result = httpTask.m_result;
                if (result._succ) {
                    JSONObject data = result._data;

                    //更新token和用户信息
                    PasswordAuthLogin.this.changeAccountData(data);
                    //保存用户数据到本地
                    PasswordAuthLogin.this.saveAccountData();
                    //执行回调，通知用户
                    PasswordAuthLogin.this.notifyRefreshTokenFinish(true, null, httpTask.m_result._errorCode);
                } else {
                    PasswordAuthLogin.this.notifyRefreshTokenFinish(false, result.errMsg(), httpTask.m_result._errorCode);
                }
            }

        });
    }

    private void changeAccountData(JSONObject data) {
        String token = data.optString("token");
        AccountManager accountInstance = AccountManager.instance();
        accountInstance.setToken(token);
        accountInstance.parseAccountInfo(data);
    }

    private void notifyRefreshTokenFinish(boolean success, String errMsg, int errCode) {
        if (this.listener != null) {
            this.listener.onGetAuthFinished(success, errMsg, errCode);
        }
        // Clearing the listener means only the first outcome is delivered; any later call reaches
        // no one.
        this.listener = null;
    }

    private void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    public void cancel() {
        if (this.mTask != null) {
            this.mTask.cancel();
            this.mTask = null;
        }
    }

    public void execute() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", this.userId);
        } catch (JSONException e) {
        }

        this.mTask = AccountManager.helper().post(AccountUrlSuffix.kNonce.value(), jsonObject, new HttpTask.TaskListener() {
            public void onTaskFinish(HttpTask httpTask) {
                // Cleared here because auth() then assigns the second request to mTask.
                PasswordAuthLogin.this.mTask = null;
                HttpEngine.Result result = httpTask.m_result;
                if (result._succ) {
                    JSONObject data = result._data;
                    String nonce = data.optString("nonce");
                    PasswordAuthLogin.this.auth(nonce);
                } else {
                    PasswordAuthLogin.this.notifyRefreshTokenFinish(false, result.errMsg(), httpTask.m_result._errorCode);
                }
            }
        });

    }

    public interface AuthFinishListener {
        public void onGetAuthFinished(boolean success, String errMsg, int errCode);
    }
}
