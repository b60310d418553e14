package com.obvalia.account;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an SMS code to a phone. The answer's vtype (the kind of code: login or
 * register) goes back with the code to log in; a picture captcha asked for comes as captchaid and
 * captchaurl, and is sent back with the next request.
 */
public class GetVerifyCodeTask implements HttpTask.TaskListener {

    /** What the code is for; toString() is the vtype sent. */
    public enum KVerifyCodeType {
        kRegister("register");

        private final String mValue;

        KVerifyCodeType(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public interface GetVerifyCodeListener {
        void onGotFinished(boolean res, String vType, boolean needPictureCode, long pictureCodeId,
                           String pictureUrl, boolean hasBindByOther, String errorMessage);
    }

    /** The phone is already bound to another account. */
    private static final int ERROR_CODE_REGISTERED = -4;

    HttpTask task;
    private final String mArea;
    private final String mPhone;
    private final String mVtype;
    private final long mCaptchaId;
    private final String mCaptchaCode;
    private GetVerifyCodeListener mListener;

    public GetVerifyCodeTask(String area, String phone, KVerifyCodeType type, long captchaId,
                             String captchaCode, GetVerifyCodeListener listener) {
        this(area, phone, type == null ? null : type.toString(), captchaId, captchaCode, listener);
    }

    public GetVerifyCodeTask(String area, String phone, String vtype, long captchaId,
                             String captchaCode, GetVerifyCodeListener listener) {
        mArea = area;
        mPhone = phone;
        mVtype = vtype;
        mCaptchaId = captchaId;
        mCaptchaCode = captchaCode;
        mListener = listener;
    }

    /** The request's fields; a null vtype is left out and the server picks login or register. */
    JSONObject params() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("area", mArea);
        params.put("phone", mPhone);
        params.put("vtype", mVtype);
        if (mCaptchaId != 0) {
            params.put("captchaid", mCaptchaId);
            params.put("captchacode", mCaptchaCode);
        }
        return params;
    }

    public void execute() {
        JSONObject params = new JSONObject();
        try {
            params = params();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.helper().post(AccountUrlSuffix.kVerifyCode.value(), params, this);
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        task = null;
        HttpEngine.Result result = httpTask.m_result;
        JSONObject data = result._data != null ? result._data : new JSONObject();
        long captchaId = data.optLong("captchaid");
        if (mListener != null) {
            mListener.onGotFinished(result._succ, data.optString("vtype", null), captchaId != 0,
                    captchaId, data.optString("captchaurl", null),
                    result._errorCode == ERROR_CODE_REGISTERED, result._succ ? null : result.errMsg());
        }
        mListener = null;
    }
}
