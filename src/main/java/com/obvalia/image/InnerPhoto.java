/*
 * Describes one photo by a tiny URI string and an origin URI string, plus ids, a remark, audio and
 * a video size. getTiny and getOrigin turn those strings into Picture objects through the shared
 * PictureCache. parse and toJson map the fields to and from JSON keys such as "tiny", "origin" and
 * "pid".
 */
package com.obvalia.image;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerPhoto implements Serializable {
    private String mTiny;
    private String mOrigin;
    private boolean mIsLocal;
    private long mPhotoId;
    private String mRemark;
    private double mVideoSize;


    private long mSheetId;

    private String mAudio;


    /**
     * The constructors chain down to the four-argument one, so a photo built with no arguments has
     * null URIs and photo id 0, and is marked local.
     */
    public InnerPhoto() {
        this(null, null);
    }

    public Picture getOrigin(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, mOrigin);
    }

    public Picture getTiny(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, mTiny);
    }

    /**
     * True only when both URI strings are null or empty and the photo is marked local; a remote
     * photo with no URIs is not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mTiny) && TextUtils.isEmpty(mOrigin) && mIsLocal;
    }

    /**
     * Overwrites the fields in place and returns this for chaining, or returns null when json is
     * null. Absent string keys become "" through optString.
     */
    public InnerPhoto parse(JSONObject json) {
        if (null == json) {
            return null;
        }
        mTiny = json.optString("tiny");
        mOrigin = json.optString("origin");
        mIsLocal = json.optBoolean("is_local", false);
        mPhotoId = json.optLong("pid");
        mSheetId = json.optLong("id");

        mAudio = json.optString("audio");
        mRemark = json.optString("remark");
        mVideoSize = json.optDouble("vsize", 0);
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tiny", mTiny);
        json.put("origin", mOrigin);
        json.put("is_local", mIsLocal);
        json.put("pid", mPhotoId);
        json.put("id", mSheetId);
        // Remark and audio are written only when non-empty, so a photo built by a constructor,
        // whose audio is "", carries neither key.
        if (!TextUtils.isEmpty(mRemark)) {
            json.put("remark", mRemark);
        }
        if (!TextUtils.isEmpty(mAudio)) {
            json.put("audio", mAudio);
        }
        return json;
    }

    public InnerPhoto(String tiny, String origin) {
        this(tiny, origin, true);
    }

    public InnerPhoto(String tiny, String origin, boolean isLocal) {
        this(tiny, origin, 0, isLocal);
    }

    public InnerPhoto(String tiny, String origin, long photoId, boolean isLocal) {
        this.mTiny = tiny;
        this.mOrigin = origin;
        this.mPhotoId = photoId;
        this.mIsLocal = isLocal;
        this.mSheetId = 0;
        this.mAudio = "";
    }


    public String getAudio() {
        return mAudio;
    }

    public String getOriginStr() {
        return mOrigin;
    }

    public long getPhotoId() {
        return mPhotoId;
    }

    public String getRemark() {
        return mRemark;
    }

    public long getSheetId() {
        return mSheetId;
    }

    public String getTinyStr() {
        return mTiny;
    }

    public double getVideoSize() {
        return mVideoSize;
    }



    public boolean isLocal() {
        return mIsLocal;
    }

}
