/*
 * Carries a client id and a map of conditions, and derives a hashed parameter key from them.
 * getParamKey calls getClientId, so a missing id is filled from DeviceUtils.getDeviceID before
 * hashing. Both results are cached in fields, so later changes to the map do not alter a key that
 * has already been built.
 */
package com.obvalia.gray.abtest.bean;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.Md5Utils;

import java.util.Map;

public class MultiParam {
    private String mParamKey;
    private String mClientId;
    private Map<String, String> mConditionMap;


    public MultiParam(String cid, Map cmap) {
        mClientId = cid;
        mConditionMap = cmap;
    }

    public String getClientId(Context context) {
        if (TextUtils.isEmpty(mClientId)) {
            mClientId = DeviceUtils.getDeviceID(context);
        }
        return mClientId;
    }

    public String getParamKey(Context context) {
        if (TextUtils.isEmpty(mParamKey)) {
            StringBuilder builder = new StringBuilder();
            if (mConditionMap != null) {
                // Entries are joined in the map's own iteration order, so equal contents in a
                // different order give a different key; {"a":"1","b":"2"} with client id "x"
                // hashes the string "a1b2x".
                for (Map.Entry<String, String> entry : mConditionMap.entrySet()) {
                    builder.append(entry.getKey() + entry.getValue());
                }
            }
            mParamKey = Md5Utils.toMD5Hex(builder.append(getClientId(context)).toString());
        }
        return mParamKey;
    }

    @Override
    public String toString() {
        return "MultiParam{" +
                "mClientId='" + mClientId + '\'' +
                ", mConditionMap=" + mConditionMap +
                ", mParamKey='" + mParamKey + '\'' +
                '}';
    }

    public Map getCondtion() {
        return mConditionMap;
    }
}
