/*
 * Posts to the kPhoneLoginExist suffix through AccountManager.helper() and reports the reply's
 * exist and isbind flags to a listener. execute builds the body and keeps the returned HttpTask so
 * cancel can stop it. The helper then calls onTaskFinish on this object, which reads the result
 * and passes it on through notifyFinished.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneExistLoginTask implements HttpTask.TaskListener {

    HttpTask task;
    PhoneExistLoginListener mListener;
    // -1 means no regtype is sent
    int mRegtype = -1;
    public interface PhoneExistLoginListener {
        void onCheckFinished(boolean success, boolean exist, boolean isBind, String errMsg);
    }

    public PhoneExistLoginTask(int regtype, PhoneExistLoginListener listener) {
        mListener = listener;
        mRegtype = regtype;
    }

    public PhoneExistLoginTask(PhoneExistLoginListener listener) {
        mListener = listener;
    }


    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void execute() {
        JSONObject data = new JSONObject();

        try {
            // regtype is added only when a value was given, so the one-argument constructor sends
            // an empty JSON object.
            if (mRegtype != -1) {
                data.put("regtype", mRegtype);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.helper().post(AccountUrlSuffix.kPhoneLoginExist.value(), data,
                this);
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        if (result._succ) {
            JSONObject data = result._data;
            if (data != null) {
                Logger.d("User Phone Exist res data is not null");
                // optBoolean yields false for a missing or non-boolean field, so an empty data
                // object reports success with exist and isBind both false.
                boolean exist = data.optBoolean("exist");
                boolean isbind = data.optBoolean("isbind");
                notifyFinished(true, exist, isbind, null);
            } else {
                Logger.d("User Phone Exist res data is null");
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
