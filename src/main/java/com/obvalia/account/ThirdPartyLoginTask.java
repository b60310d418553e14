/*
 * Runs one of two third-party sign-in requests, chosen by the constructor that built the object.
 * The code form posts appid, atype, code and cate to the kWeixinLoginV2 endpoint. The token form
 * posts appid, atype, thirdpartyToken and thirdpartyId to the kQQLogin endpoint. When islogin is
 * absent or false, the server's code is passed on with isLogin false. Otherwise the nested
 * logininfo object is checked and stored through AccountUtils and AccountManager. Each path
 * through onTaskFinish ends in one ThirdPartyLoginListener call.
 */
package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信和QQ登录post
 */

public class ThirdPartyLoginTask implements HttpTask.TaskListener {

    private HttpTask task;


    public interface ThirdPartyLoginListener {
        /** isLogin false with a code: the account must bind a phone with that code first. */
        void onLoginFinished(boolean isLogin, String code, String errMsg);
    }

    private ThirdPartyLoginListener mListener;

    /**
     * Set only by the constructors and read twice in execute: once to pick the body fields and
     * once to pick the endpoint.
     */
    private int mLoginType;

    private final int LOGIN_TYPE_WECHAT = 1;
    private final int LOGIN_TYPE_QQ = 2;

    private String mAppId;
    private int mAtype;
    private String mThirdpartyToken;
    private String mThirdpartyId;
    private int mCate;
    private String mCode;

    public ThirdPartyLoginTask(String appid, String code, int atype, int cate, ThirdPartyLoginTask.ThirdPartyLoginListener listener) {
        mListener = listener;

        mAppId = appid;
        mCode = code;
        mAtype = atype;
        mCate = cate;
        // Code form: mThirdpartyToken and mThirdpartyId stay null and are not sent.
        mLoginType = LOGIN_TYPE_WECHAT;
    }

    public ThirdPartyLoginTask(String appid, int atype, String thirdpartyToken, String thirdpartyId, ThirdPartyLoginTask.ThirdPartyLoginListener listener) {
        mListener = listener;

        mAppId = appid;
        mAtype = atype;
        mThirdpartyId = thirdpartyId;
        mThirdpartyToken = thirdpartyToken;
        // Token form: mCode stays null and mCate 0, and neither is sent.
        mLoginType = LOGIN_TYPE_QQ;
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;

        if (!result._succ) {
            // A failed result carries no code, only the server's message.
            notifyFinished(false, null, result.errMsg());
            return;
        }

        JSONObject data = result._data;
        // With no data object there is nothing to read, so this is reported as a parse failure
        // with a null code.
        if (data == null) {
            notifyFinished(false, null, "解析数据失败");
            return;
        }

        if (data != null) {
            boolean needbindphone = data.optBoolean("isneedbindphone", false);
            boolean isforcebindphone = data.optBoolean("isforcebindphone", false);
        }

        // islogin defaults to false, so a response that leaves it out also takes this path; errMsg
        // is null here, which lets the listener tell it apart from an error.
        if (!data.optBoolean("islogin", false)) {
            String code = data.optString("code");
            notifyFinished(false, code, null);
            return;
        }

        // The account row is nested under logininfo, not at the top level; a missing key gives
        // null to the AccountUtils check.
        JSONObject jLogininfo = data.optJSONObject("logininfo");
        if (AccountUtils.parseBasicAccountInfo(jLogininfo)) {
            AccountUtils.changeAccountData(jLogininfo);
            AccountManager.instance().parseAccountInfo(jLogininfo);
            AccountUtils.saveAccountData();
            // Both request forms record kLastLoginWX as the last login type.
            AccountManager.instance().setLastLoginType(Account.kLastLoginWX);
            notifyFinished(true, null, null);
        } else {
            notifyFinished(false, null, "解析数据失败");
        }
    }

    public void cancel() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    public ThirdPartyLoginTask execute() {
        JSONObject object = new JSONObject();
        try {
            object.put("appid", mAppId);
            object.put("atype", mAtype);
            // Any type other than the code form falls into the token branch, matching the endpoint
            // choice below.
            if (mLoginType == LOGIN_TYPE_WECHAT) {
                object.put("code", mCode);
                object.put("cate", mCate);

            } else {
                object.put("thirdpartyToken", mThirdpartyToken);
                object.put("thirdpartyId", mThirdpartyId);
            }

        } catch (JSONException e) {
            // A JSON error only prints a trace, and the request still goes out.
            e.printStackTrace();
        }
        if (mLoginType == LOGIN_TYPE_WECHAT) {
            task = AccountManager.helper().post(AccountUrlSuffix.kWeixinLoginV2.value(), object, this);
        } else {
            task = AccountManager.helper().post(AccountUrlSuffix.kQQLogin.value(), object, this);
        }
        // Returns itself so the caller can keep the instance for cancel.
        return this;
    }

    private void notifyFinished(boolean isLogin, String code, String errMsg) {
        if (mListener != null) {
            mListener.onLoginFinished(isLogin, code, errMsg);
        }
    }
}
