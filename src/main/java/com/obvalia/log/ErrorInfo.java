/*
 * Holds one error report as optional fields, each null until its setter runs, and turns them into
 * a JSON string through getIndexString. The string uses the keys module, biz_domain, error_code,
 * sub_error_code, url and custom. Setters only store values and check nothing.
 */
package com.obvalia.log;

import org.json.JSONObject;

/**
 * 错误信息统计
 */
public class ErrorInfo {

    /**
     * 错误信息所在模块
     */
    private String mModule = null;

    /**
     * 业务领域
     */
    private String mBizdomain = null;

    /**
     * 错误码
     */
    private Integer mErrorCode = null;

    /**
     * 子错误码
     */
    private Integer mSubErrorCode = null;

    /**
     * 错误相关url
     */
    private String mUrl = null;


    /**
     * 自定义错误信息
     */
    private String mCustom = null;


    /**
     * Builds a new JSONObject on each call, so setter changes show up in the next string. If any
     * put throws, the partly filled object is dropped and an empty string is returned.
     */
    protected String getIndexString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", mModule);
            jsonObject.put("biz_domain", mBizdomain);
            jsonObject.put("error_code", mErrorCode);
            jsonObject.put("sub_error_code", mSubErrorCode);
            jsonObject.put("url", mUrl);
            jsonObject.put("custom", mCustom);
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Unboxes the Integer field, so call setErrorCode first; before that the field is null and
     * unboxing throws NullPointerException.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public void setSubErrorCode(int subErrorCode) {
        this.mSubErrorCode = subErrorCode;
    }

    /**
     * Same rule as getErrorCode: call setSubErrorCode first.
     */
    public int getSubErrorCode() {
        return mSubErrorCode;
    }

    public String getBizdomain() {
        return mBizdomain;
    }

    public String getCustom() {
        return mCustom;
    }

    public String getModule() {
        return mModule;
    }

    public String getUrl() {
        return mUrl;
    }


    public void setBizdomain(String bizdomain) {
        this.mBizdomain = bizdomain;
    }

    public void setCustom(String custom) {
        this.mCustom = custom;
    }

    public void setModule(String module) {
        this.mModule = module;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
