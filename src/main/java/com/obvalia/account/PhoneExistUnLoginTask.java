/*
 * Posts area, phone, cate and an optional regtype to the kPhoneUnLoginExist suffix through
 * AccountManager.helper(), then reports the reply's exist and isbind flags to a listener.
 * onTaskFinish turns each reply into exactly one onCheckFinished call. Success is reported only
 * when the request succeeded and returned a data object.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneExistUnLoginTask implements HttpTask.TaskListener {

    String mArea;
    String mPhone;
    HttpTask task;
    PhoneExistUnLoginListener mListener;
    int mCate;
    // -1 means no regtype is sent
    int mRegtype = -1;
    public interface PhoneExistUnLoginListener {
        void onCheckFinished(boolean success, boolean exist, boolean isBind, String errMsg);
    }

    public PhoneExistUnLoginTask(String area, String phone, int cate, int regtype, PhoneExistUnLoginListener listener) {
        mListener = listener;
        mArea = area;
        mPhone = phone;
        mCate = cate;
        mRegtype = regtype;
    }

    /**
     * Leaves mRegtype at -1, so requests built this way never carry regtype.
     */
    public PhoneExistUnLoginTask(String area, String phone, int cate, PhoneExistUnLoginListener listener) {
        mListener = listener;
        mArea = area;
        mPhone = phone;
        mCate = cate;
    }


    /**
     * Clears task after cancelling, so a second cancel call does nothing.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void execute() {
        JSONObject data = new JSONObject();

        try {
            data.put("area", mArea);
            data.put("phone", mPhone);
            data.put("cate", mCate);
            if (mRegtype != -1) {
                data.put("regtype", mRegtype);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.helper().post(AccountUrlSuffix.kPhoneUnLoginExist.value(), data,
                this);
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        if (result._succ) {
            JSONObject data = result._data;
            if (data != null) {
                Logger.d("Phone Exist res data is not null");
                // Missing or non-boolean flags read as false.
                boolean exist = data.optBoolean("exist");
                boolean isbind = data.optBoolean("isbind");
                notifyFinished(true, exist, isbind, null);
            } else {
                Logger.d("Phone Exist res data is null");
                // A successful request without a data object is still reported as a failure, using
                // the result's errMsg as the message.
                notifyFinished(false, false, false, result.errMsg());
            }
        } else {
            notifyFinished(false, false, false, result.errMsg());
        }
    }

    private void notifyFinished(boolean success, boolean exist, boolean isBind, String errMsg) {
        if (mListener != null) {
            mListener.onCheckFinished(success, exist, isBind, errMsg);
        }
    }
}
