/*
 * Signs in with a one-time code. execute posts cate, code, atype and codetype to the login-code
 * endpoint. onTaskFinish installs the returned account. Unlike most login tasks here, it does the
 * mid check, the account store and the save through AccountUtils helpers, running
 * AccountManager.parseAccountInfo between the store and the save. Success records kLastLoginPhone
 * before the LoginCodeListener is told.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeTask implements HttpTask.TaskListener {

    public interface LoginCodeListener {
        void onLoginFinished(boolean success, String errMsg);
    }

    LoginCodeTask.LoginCodeListener mListener;

    HttpTask task;

    private int mCate;

    private String mCode;

    private int mAtype;

    private int mCodetype;

    public LoginCodeTask(int cate, String code, int atype, int codetype, LoginCodeListener listener) {
        mListener = listener;
        mCate = cate;
        mCode = code;
        mAtype = atype;
        mCodetype = codetype;
    }

    /**
     * Clears the handle after cancelling, so a repeated call does nothing.
     */
    public void cancel() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    public void execute() {
        JSONObject object = new JSONObject();
        try {
            object.put("cate", mCate);
            object.put("code", mCode);
            object.put("atype", mAtype);
            object.put("codetype", mCodetype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kLoginCode.value(), object, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;

        // A failed result reaches the listener with its own message and nothing is stored.
        if (!result._succ) {
            notifyFinished(false, result.errMsg());
            return;
        }

        JSONObject jLogininfo = result._data;
        // Either the helper check passes and the account is installed, or the listener gets the
        // fixed parse-failure message.
        if (AccountUtils.parseBasicAccountInfo(jLogininfo)) {
            AccountUtils.changeAccountData(jLogininfo);
            AccountManager.instance().parseAccountInfo(jLogininfo);
            AccountUtils.saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
            notifyFinished(true, null);
        } else {
            notifyFinished(false, "解析数据失败");
        }
    }

    private void notifyFinished(boolean success, String errMsg) {
        if (mListener != null) {
            mListener.onLoginFinished(success, errMsg);
        }
    }
}
