/*
 * Extends GetVerifyCodeTask's SMS code request: the parent builds the JSON params, and this class
 * adds the cate value and the registration type to them.
 */
package com.obvalia.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS code request of the phone login screens: GetVerifyCodeTask's request with the role
 * (cate) and, when given, the registration type.
 */
public class GetVerifyCodeV2Task extends GetVerifyCodeTask {

    public interface VerifyCodeListener extends GetVerifyCodeListener {
    }

    private final int mCate;
    private final String mRegtype;

    public GetVerifyCodeV2Task(String area, String phone, int cate, KVerifyCodeType type,
                               long captchaId, String captchaCode, GetVerifyCodeListener listener) {
        // Passes a null regtype. org.json's put with a null value leaves the key out, so requests
        // from this constructor carry no regtype key.
        this(area, phone, cate, null, type, captchaId, captchaCode, listener);
    }

    public GetVerifyCodeV2Task(String area, String phone, int cate, String regtype, KVerifyCodeType type,
                               long captchaId, String captchaCode, GetVerifyCodeListener listener) {
        super(area, phone, type, captchaId, captchaCode, listener);
        mCate = cate;
        mRegtype = regtype;
    }

    @Override
    JSONObject params() throws JSONException {
        // The parent's params come first, and the two keys are added on top of them, replacing any
        // keys of the same name.
        JSONObject params = super.params();
        params.put("cate", mCate);
        params.put("regtype", mRegtype);
        return params;
    }
}
