package com.obvalia.network.largefileupload;

import org.json.JSONObject;

/**
 * The upload server's answer for a file: whether it holds it, its uri and MD5.
 */
public class UploadResult {
    private boolean mExist;
    private String mUri;
    private String mMD5;

    public static UploadResult fromJson(JSONObject json) {
        UploadResult result = new UploadResult();
        if (json != null) {
            result.mExist = json.optBoolean("exist");
            result.mUri = json.optString("uri");
            result.mMD5 = json.optString("md5");
        }
        return result;
    }

    public boolean exist() {
        return mExist;
    }

    public String getUri() {
        return mUri;
    }

    public String getMD5() {
        return mMD5;
    }
}
