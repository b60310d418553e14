/*
 * Posts an email address, a code type and an optional picture-code answer to a verify-code
 * endpoint, then reports the reply. The first constructor fixes a code type and uses the default
 * email endpoint. The second takes an explicit endpoint suffix and leaves the type null. On
 * success the listener gets status, captcha id and captcha url, read from the nested ent object.
 * On failure it gets the error message and a registered flag taken from the error code.
 */
package com.obvalia.account;

import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeTask implements HttpTask.TaskListener {

    public interface VerifyCodeListener {
        /** registered: the email already has an account. */
        void onVerifyCodeFinished(boolean success, int status, long captchaId, String captchaUrl,
                                  boolean registered, String errMsg);
    }

    /**
     * A failure whose error code equals this value is reported with registered true; for example,
     * -4 gives true and -3 gives false.
     */
    private static final int ERROR_CODE_REGISTERED = -4;
    private static final String KEY_PICTURE_CODE_ID = "captchaid";

    HttpTask task;

    private VerifyCodeListener listener;

    private String email;
    private String code;

    private String suffixUrl;

    private GetVerifyCodeTask.KVerifyCodeType type;

    /**
     * 0 means no picture code; any other id sends both captchaid and captchacode.
     */
    private long pictureCodeID;

    private String pictureCode;

    public VerifyCodeTask(String code, String email, GetVerifyCodeTask.KVerifyCodeType type, long pictureCodeID, String pictureCode, VerifyCodeListener listener) {
        this.listener = listener;
        this.email = email;
        this.type = type;
        this.code = code;
        this.pictureCodeID = pictureCodeID;
        this.pictureCode = pictureCode;
    }

    public VerifyCodeTask(String code, String email, String suffixUrl, long pictureCodeID, String pictureCode, VerifyCodeListener listener) {
        this.listener = listener;
        this.email = email;
        this.code = code;
        this.suffixUrl = suffixUrl;
        this.pictureCodeID = pictureCodeID;
        this.pictureCode = pictureCode;
    }

    @Override
    public void onTaskFinish(HttpTask task) {

        HttpEngine.Result result = task.m_result;

        if (result._succ) {
            JSONObject object = result._data;

            if (object != null) {

                JSONObject ent = object.optJSONObject("ent");
                // A missing ent is replaced by an empty object, so the reads below fall back to
                // status 0, captchaid 0 and an empty captchaurl.
                if (ent == null) {
                    ent = new JSONObject();
                }
                int status = ent.optInt("status");
                long captchaid = ent.optLong("captchaid");
                String captchaurl = ent.optString("captchaurl");
                // registered is always false on the success path.
                notifyFinished(true, status, captchaid, captchaurl, false, null);
            }

        } else {
            int errorCode = result._errorCode;
            // Failure passes status 0, captcha id 0 and a null url along with the message.
            notifyFinished(false, 0, 0, null, errorCode == ERROR_CODE_REGISTERED, result.errMsg());
        }
    }

    /**
     * Cancels the pending request once execute has set the handle; before that it does nothing.
     */
    public void cancel() {
        if (null != task) {
            task.cancel();
        }
    }

    public void execute() {

        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            // With the second constructor type is null, and org.json's put with a null value
            // leaves vtype out of the body.
            object.put("vtype", type == null ? null : type.toString());
            // For example, an id of 0 sends only email and vtype, while an id of 12 also sends
            // captchaid 12 and the typed captchacode.
            if (pictureCodeID != 0) {
                object.put("captchaid", pictureCodeID);
                object.put("captchacode", pictureCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or empty suffixUrl falls back to the default email verify-code endpoint, which is
        // always the case with the first constructor.
        task = AccountManager.helper().post(TextUtils.isEmpty(suffixUrl) ? AccountUrlSuffix.kEmailVerifyCode.value() : suffixUrl, object, this);
    }

    private void notifyFinished(boolean success, int status, long captchaId, String captchaUrl, boolean registered,
                                String errMsg) {
        if (listener != null) {
            listener.onVerifyCodeFinished(success, status, captchaId, captchaUrl, registered, errMsg);
        }
    }
}
