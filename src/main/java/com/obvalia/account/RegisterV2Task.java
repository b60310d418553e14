/*
 * Builds a V2 register request from RegisterV2Params and posts it to the V2 register endpoint. The
 * reply is handled like a flash login: "logininfo" is validated by
 * AccountUtils.parseBasicAccountInfo, copied into the account data, parsed into AccountManager and
 * saved, and phone is set as the last login type. RegisterV2Listener receives at most one
 * onRegisterFinished call carrying a success flag, a new-account flag and a message. mListener is
 * then nulled, so any later finish does nothing.
 */
package com.obvalia.account;

import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterV2Task implements HttpTask.TaskListener {
    HttpTask task;
    RegisterV2Listener mListener;
    RegisterV2Params mAccountRegisterFields;

    public RegisterV2Task(RegisterV2Params accountRegisterFields, RegisterV2Listener listener) {
        mAccountRegisterFields = accountRegisterFields;
        mListener = listener;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void execute() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("area", mAccountRegisterFields.mArea);
            jsonObject.put("cate", mAccountRegisterFields.mCate);
            jsonObject.put("atype", mAccountRegisterFields.mAtype);
            jsonObject.put("phone", mAccountRegisterFields.mPhone);
            jsonObject.put("code", mAccountRegisterFields.mCode);
            jsonObject.put("vtype", mAccountRegisterFields.mVtype);
            // Password, refer code and srcreg are sent only when non-empty. TextUtils.isEmpty
            // treats null and "" alike, so either one leaves the key out. The password is sent
            // only as its Md5Utils hash.
            if (!TextUtils.isEmpty(mAccountRegisterFields.mPassword)) {
                jsonObject.put("pw", Md5Utils.encodePassword(mAccountRegisterFields.mPassword));
            }
            if (!TextUtils.isEmpty(mAccountRegisterFields.mReferCode)) {
                jsonObject.put("refer_code", mAccountRegisterFields.mReferCode);
            }
            if (!TextUtils.isEmpty(mAccountRegisterFields.mSrcreg)) {
                jsonObject.put("srcreg", mAccountRegisterFields.mSrcreg);
            }

            // Gender is sent only when positive and birthday only when not -1, so 0 and -1 mean
            // unset.
            if (mAccountRegisterFields.mGender > 0) {
                jsonObject.put("gender", mAccountRegisterFields.mGender);
            }
            if (mAccountRegisterFields.mBirthTime != -1) {
                jsonObject.put("birthday", mAccountRegisterFields.mBirthTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kLoginRegisterV2.value(), jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpEngine.Result result = task.m_result;
        if (!result._succ) {
            if (mListener != null) {
                mListener.onRegisterFinished(false, false, result.errMsg());
                mListener = null;
            }
            return;
        }

        JSONObject data = result._data;
        // Unlike flash login, a missing "isnew" defaults to true, so the account is treated as
        // newly created.
        boolean isnew = data.optBoolean("isnew", true);
        JSONObject loginInfo = data.optJSONObject("logininfo");
        if (AccountUtils.parseBasicAccountInfo(loginInfo)) {
            AccountUtils.changeAccountData(loginInfo);
            AccountManager.instance().parseAccountInfo(loginInfo);
            AccountUtils.saveAccountData();
            AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);

            if (mListener != null) {
                mListener.onRegisterFinished(true, isnew, null);
            }
        } else {
            if (mListener != null) {
                // A parse failure reports isNew as false, whatever the server sent.
                mListener.onRegisterFinished(false, false, "解析数据失败");
            }
        }
        // The listener is cleared on both branches so a repeated finish cannot call it again.
        mListener = null;
    }

    public interface RegisterV2Listener {
        /**
         * isNew carries meaning only when isSuccess is true; every failure path passes false.
         */
        void onRegisterFinished(boolean isSuccess, boolean isNew, String msg);
    }
}
