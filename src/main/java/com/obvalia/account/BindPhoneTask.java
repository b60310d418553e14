/*
 * Sends a request that binds a phone number to the current login and reports the outcome to a
 * BindPhoneListener. The constructor chosen fixes the mode. One constructor sends appId,
 * accessToken and thirdpartycode to kBindFlashPhone; the other sends phone, area, code, vtype and
 * thirdpartycode to kBindMessage. execute() builds the JSON body and posts it through
 * AccountManager.helper(), and the response later arrives at onTaskFinish on this object. If the
 * reply holds usable login info, the account data is merged, parsed and saved, and phone is
 * recorded as the last login type before the listener is called.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneTask implements HttpTask.TaskListener{
    /**
     * Mode markers compared in execute(); whichever constructor ran decides which one mLoginType
     * holds.
     */
    private final int FLASH_PHONE_LOGIN = 1;
    private final int MESSAGE_PHONE_LOGIN = 2;

    int mLoginType;
    String mPhone;
    String mArea;
    String mCode;
    String mVtype;
    String mThirdpartycode;
    String mAppId;
    String mAccessToken;

    HttpTask task;
    BindPhoneListener mListener;

    public BindPhoneTask(String appId, String accessToken, String thirdpartycode, BindPhoneListener listener) {
        mListener = listener;
        mAppId = appId;
        mAccessToken = accessToken;
        mThirdpartycode = thirdpartycode;
        mLoginType = FLASH_PHONE_LOGIN;
    }
    public BindPhoneTask(String phone, String area, String code, String vtype, String thirdpartycode, BindPhoneListener listener) {
        mListener = listener;
        mPhone = phone;
        mArea = area;
        mCode = code;
        mVtype = vtype;
        mThirdpartycode = thirdpartycode;
        mLoginType = MESSAGE_PHONE_LOGIN;
    }

    /**
     * The handle is cleared after cancelling, so a second cancel() call does nothing.
     */
    public void cancel(){
        if(task != null){
            task.cancel();
            task = null;
        }
    }

    public void execute(){
        JSONObject jsonHead = new JSONObject();
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever fields were added.
        try {
            if (mLoginType == FLASH_PHONE_LOGIN) {
                jsonHead.put("appId", mAppId);
                jsonHead.put("accessToken", mAccessToken);
                jsonHead.put("thirdpartycode", mThirdpartycode);
            }
            else {
                jsonHead.put("phone", mPhone);
                jsonHead.put("area", mArea);
                jsonHead.put("code", mCode);
                jsonHead.put("vtype", mVtype);
                jsonHead.put("thirdpartycode", mThirdpartycode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The mode check is repeated here so that the endpoint matches the body built above.
        if (mLoginType == FLASH_PHONE_LOGIN) {
             task = AccountManager.helper().post(AccountUrlSuffix.kBindFlashPhone.value(), jsonHead, this);
        }
        else {
            task = AccountManager.helper().post(AccountUrlSuffix.kBindMessage.value(), jsonHead, this);
        }
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.m_result;
        if(result._succ){
            JSONObject jsonObject = result._data;
            boolean isnew = jsonObject.optBoolean("isnew", false);
            boolean phoneuesd = jsonObject.optBoolean("phoneuesd", false);
            String code = jsonObject.optString("code");

            //用户本地数据处理
            JSONObject data = jsonObject.optJSONObject("logininfo");
            // Local account state changes only when the login info passes the basic check. The
            // steps run in this order so the data reaches AccountManager before it is saved.
            if (AccountUtils.parseBasicAccountInfo(data)) {
                AccountUtils.changeAccountData(data);
                AccountManager.instance().parseAccountInfo(data);
                AccountUtils.saveAccountData();
                AccountManager.instance().setLastLoginType(Account.kLastLoginPhone);
            }
            // Success is the same basic check evaluated again, so a request that succeeded but
            // returned no valid logininfo reports false. isnew and phoneuesd fall back to false
            // when they are absent.
            notifyFinished(AccountUtils.parseBasicAccountInfo(data), isnew, phoneuesd, null);
        } else {
            notifyFinished(false, false, false, result.errMsg());
        }
    }

    public interface BindPhoneListener{
        void onBindPhoneFinished(boolean success, boolean isNew, boolean phoneUsed, String errMsg);
    }

    private void notifyFinished(boolean success, boolean isNew, boolean phoneUsed, String errMsg) {
        if (mListener != null) {
            mListener.onBindPhoneFinished(success, isNew, phoneUsed, errMsg);
        }
    }
}
