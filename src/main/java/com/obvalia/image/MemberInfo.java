/*
 * Models a user profile that parse reads from server JSON and toJson writes back. The nested
 * GsonAdapter sends Gson through that same pair, so both paths use one key set. avatar, rectAvatar
 * and hat turn URI strings into Picture objects through the shared PictureCache. Display helpers
 * such as remark, getEnglishName and getMfullName choose fallbacks among the name fields. mVipType
 * packs several flags into one int, which vipType, hatCode, hasHat and isRendavelTeacher each
 * unpack with masks.
 */
package com.obvalia.image;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@JsonAdapter(MemberInfo.GsonAdapter.class)
public class MemberInfo implements Serializable {
    /**
     * isSystemMember treats a member whose id equals either of these two constants as a system
     * account.
     */
    public static final long SYSTEM_MEMBER_ID_FOR_STUDENT = 1;
    public static final long SYSTEM_MEMBER_ID_FOR_SERVICER = 2;
    /**
     * Starts at 0 in the no-argument constructor and is replaced by parse, copy or the id
     * constructors.
     */
    protected long mId;
    private static final String KEY_ID = "id";
    protected String mName;
    private static final String KEY_NAME = "name";
    protected String mAvatar;
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_ORIG_AVATAR = "origavatar";
    private int mGender;
    private int mCate;
    private String mCountry;
    private static final String KEY_GENDER = "gender";
    private static final String KEY_CATE = "cate";
    private static final String KEY_COUNTRY = "country";

    private String mOrigAvatar;

    private static final String SIGN = "sign";
    protected String mSign;

    private String mRemark;
    private static final String REMARK = "rmk";
    private String mTitle;
    private static final String TITLE = "title";

    /**
     * Packed bits. The low byte is vipType(), bits 8 to 15 are hatCode() and bit 16 is
     * isRendavelTeacher(). For example, 0x10203 gives vipType 3, hat code 2 and the teacher flag
     * set.
     */
    private int mVipType;
    /**
     * The packed int travels under this key. parse defaults it to 0, so every unpacked value
     * starts at 0 or false.
     */
    private static final String VIP_TYPE = "gov";
    private String mAudioBrief;
    private static final String AUDIOBRIEF = "audiobrief";
    private int mAudioBriefDuration;
    private static final String AUDIOLENGTH = "audiolength";


    private String mEnglishName;
    private static final String KEY_ENGLISH_NAME = "enname";
    private long mBirthday;
    private static final String KEY_BIRTHDAY = "birthday";
    private boolean isEligible;
    private static final String KEY_ELIGIBLE = "iseligible";
    /**
     * Set only through setFollow and copy; parse and toJson neither read nor write it, so it does
     * not survive a JSON round trip.
     */
    private boolean isFollow;


    private FullName mfullName;
    private static final String KEY_FULL_NAME = "fullname";

    private boolean isPicVip;

    private static final String KEY_IS_PIC_VIP = "is_pic_vip";

    private String mPuid;
    private boolean mShutup;
    private long mWarnedTimes;
    private long mRt;
    private String mPendanturl;
    private String mDynamicurl;
    private static final String KEY_PUID = "puid";
    private static final String KEY_SHUTUP = "shutup";
    private static final String KEY_WARNEDTIMES = "warnedtimes";
    private static final String KEY_RT = "rt";
    private static final String KEY_PENDANT_URL = "pendanturl";
    private static final String KEY_DYNAMIC_URL = "dynamicurl";

    private LvInfo mLvInfo;
    private static final String KEY_LV_INFO = "lv_info";

    public MemberInfo() {
        this.mId = 0;
    }

    /**
     * Looks the avatar string up as a kAvatar picture; rectAvatar uses the same string as
     * kRectAvatar.
     */
    public Picture avatar(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kAvatar, mAvatar);
    }

    /**
     * Copies every instance field one by one. The LvInfo and FullName references are shared, not
     * duplicated, so LvInfo setters called later affect both members. A null source leaves this
     * unchanged.
     */
    public void copy(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        this.mId = memberInfo.mId;
        this.mName = memberInfo.mName;
        this.mAvatar = memberInfo.mAvatar;
        this.mGender = memberInfo.mGender;
        this.mCate = memberInfo.mCate;
        this.mOrigAvatar = memberInfo.mOrigAvatar;
        this.mCountry = memberInfo.mCountry;
        this.mVipType = memberInfo.mVipType;
        this.mRemark = memberInfo.mRemark;
        this.mTitle = memberInfo.mTitle;
        this.mAudioBrief = memberInfo.mAudioBrief;
        this.mAudioBriefDuration = memberInfo.mAudioBriefDuration;
        this.mSign = memberInfo.mSign;
        this.mEnglishName = memberInfo.mEnglishName;
        this.mBirthday = memberInfo.mBirthday;
        this.isEligible = memberInfo.isEligible;
        this.isFollow = memberInfo.isFollow;
        this.mfullName = memberInfo.mfullName;
        this.mLvInfo = memberInfo.mLvInfo;
        this.isPicVip = memberInfo.isPicVip;
        this.mPuid = memberInfo.mPuid;
        this.mShutup = memberInfo.mShutup;
        this.mWarnedTimes = memberInfo.mWarnedTimes;
        this.mRt = memberInfo.mRt;
        this.mPendanturl = memberInfo.mPendanturl;
        this.mDynamicurl = memberInfo.mDynamicurl;
    }

    public String getEnglishName() {
        return TextUtils.isEmpty(mEnglishName) ? name() : mEnglishName;
    }

    /**
     * Returns null when no full name was parsed or all three parts are empty. Outside "CN" the
     * parts are joined by single spaces and an empty middle name is dropped, so first "Ann",
     * middle "" and family "Lee" give "Ann Lee". For "CN" the middle name is not used.
     */
    public String getMfullName() {
        String ret = null;
        if (null != mfullName && !mfullName.isEmpty()) {
            // 中国人采用的是汉语拼音姓在前，名在后
            if ("CN".equals(countryCode())) {
                ret = FullName.getFamilyName(mfullName) + FullName.getFirstName(mfullName);
            } else {
                if (TextUtils.isEmpty(FullName.getMiddleName(mfullName))) {
                    ret = FullName.getFirstName(mfullName) + " " + FullName.getFamilyName(mfullName);
                } else {
                    ret = FullName.getFirstName(mfullName) + " " + FullName.getMiddleName(mfullName) + " " + FullName.getFamilyName(mfullName);
                }
            }
        }
        return ret;
    }

    /**
     * Uses only the uid argument as the picture URI; no field of this member is read.
     */
    public Picture hat(Context context, String uid) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, uid);
    }

    /**
     * Compares only id, gender, cate, the packed VIP bits, eligibility, the pendant and dynamic
     * URLs, name, the pic-VIP flag, remark and avatar; country, title, sign and the other fields
     * may differ. Each string pair matches when both are null or both are equal. user must not be
     * null, since its id is read first.
     */
    public boolean isSameTo(MemberInfo user) {
        return this.mId == user.mId &&
                this.mGender == user.mGender &&
                this.mCate == user.mCate &&
                this.mVipType == user.mVipType &&
                this.isEligible == user.isEligible &&
                !(null == mPendanturl && null != user.mPendanturl || null != mPendanturl && !mPendanturl.equals(user.mPendanturl)) &&
                !(null == mDynamicurl && null != user.mDynamicurl || null != mDynamicurl && !mDynamicurl.equals(user.mDynamicurl)) &&
                (null == mName || mName.equals(user.mName)) &&
                (null != mName || null == user.mName) &&
                this.isPicVip == user.isPicVip &&
                (null == mRemark || mRemark.equals(user.mRemark)) &&
                (null != mRemark || null == user.mRemark) &&
                (null == mAvatar || mAvatar.equals(user.mAvatar)) && (null != mAvatar || null == user.mAvatar);
    }

    /**
     * Every scalar field is overwritten: missing keys give "" for strings and 0 or false for
     * numbers and flags, so parsing a sparse object clears earlier values. The full name and level
     * info are replaced only when their keys hold objects, and isFollow is left untouched.
     */
    public MemberInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }

        this.mId = jsonObject.optLong(KEY_ID);
        this.mName = jsonObject.optString(KEY_NAME);
        this.mAvatar = jsonObject.optString(KEY_AVATAR);
        this.mOrigAvatar = jsonObject.optString(KEY_ORIG_AVATAR);
        this.mGender = jsonObject.optInt(KEY_GENDER);
        this.mCate = jsonObject.optInt(KEY_CATE);
        this.mCountry = jsonObject.optString(KEY_COUNTRY);
        this.mRemark = jsonObject.optString(REMARK);
        this.mTitle = jsonObject.optString(TITLE);
        this.mVipType = jsonObject.optInt(VIP_TYPE,0);
        // The null fallback keeps a missing audio brief null instead of "".
        this.mAudioBrief = jsonObject.optString(AUDIOBRIEF,null);
        this.mAudioBriefDuration = jsonObject.optInt(AUDIOLENGTH);
        this.mSign = jsonObject.optString(SIGN);
        this.mEnglishName = jsonObject.optString(KEY_ENGLISH_NAME);
        this.mBirthday = jsonObject.optLong(KEY_BIRTHDAY);
        this.isEligible = jsonObject.optBoolean(KEY_ELIGIBLE);
        this.isPicVip = jsonObject.optBoolean(KEY_IS_PIC_VIP);
        this.mPuid = jsonObject.optString(KEY_PUID);
        this.mShutup = jsonObject.optBoolean(KEY_SHUTUP);
        this.mWarnedTimes = jsonObject.optLong(KEY_WARNEDTIMES);
        this.mRt = jsonObject.optLong(KEY_RT);
        this.mPendanturl = jsonObject.optString(KEY_PENDANT_URL);
        this.mDynamicurl = jsonObject.optString(KEY_DYNAMIC_URL);

        JSONObject object = jsonObject.optJSONObject(KEY_FULL_NAME);
        if (null != object) {
            mfullName = new FullName(object);
        }

        object = jsonObject.optJSONObject(KEY_LV_INFO);
        if (null != object) {
            mLvInfo = new LvInfo();
            mLvInfo.parse(object);
        }
        return this;
    }

    public Picture rectAvatar(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kRectAvatar, mAvatar);
    }

    /**
     * Falls back to name() when the remark is null or empty, and name() may itself return null.
     */
    public String remark() {
        if (!TextUtils.isEmpty(mRemark)) {
            return mRemark;
        }

        return name();
    }

    /**
     * Tries the remark, then the English name, then name(), the last two through getEnglishName.
     */
    public String remarkEnglishName() {
        if (!TextUtils.isEmpty(mRemark)) {
            return mRemark;
        }

        return getEnglishName();
    }

    /**
     * context is used only when the sign is empty, to load the default sign string from resources.
     */
    public String sign(Context context) {
        if (!TextUtils.isEmpty(mSign)) {
            return mSign;
        } else {
            return context.getResources().getString(StringIds.default_personal_sign);
        }
    }

    /**
     * org.json drops keys whose value is null, so unset strings, and a null result from
     * FullName.toJson or LvInfo.toJson, leave no key. If a put throws, the stack trace is printed
     * and the object built so far is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, this.mId);
            json.put(KEY_NAME, this.mName);
            json.put(KEY_AVATAR, this.mAvatar);
            json.put(KEY_GENDER, this.mGender);
            json.put(KEY_CATE, this.mCate);
            json.put(KEY_ORIG_AVATAR, this.mOrigAvatar);
            json.put(KEY_COUNTRY, this.mCountry);
            json.put(VIP_TYPE, this.mVipType);
            json.put(REMARK, this.mRemark);
            json.put(TITLE, this.mTitle);
            json.put(AUDIOBRIEF, this.mAudioBrief);
            json.put(AUDIOLENGTH, this.mAudioBriefDuration);
            json.put(SIGN, this.mSign);
            json.put(KEY_ENGLISH_NAME, this.mEnglishName);
            json.put(KEY_BIRTHDAY, this.mBirthday);
            json.put(KEY_ELIGIBLE, this.isEligible);
            json.put(KEY_IS_PIC_VIP, this.isPicVip);
            json.put(KEY_PUID, this.mPuid);
            json.put(KEY_SHUTUP, this.mShutup);
            json.put(KEY_WARNEDTIMES, this.mWarnedTimes);
            json.put(KEY_RT, this.mRt);
            json.put(KEY_PENDANT_URL, this.mPendanturl);
            json.put(KEY_DYNAMIC_URL, this.mDynamicurl);
            if (null != mfullName) {
                json.put(KEY_FULL_NAME, mfullName.toJson());
            }

            if (null != mLvInfo) {
                json.put(KEY_LV_INFO, mLvInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public MemberInfo(long id) {
        this.mId = id;
    }

    public MemberInfo(long id, int cate) {
        this.mId = id;
        this.mCate = cate;
    }

    public MemberInfo(long id, String name, String avatar, String origAvatar, int cate) {
        this.mId = id;
        this.mName = name;
        this.mAvatar = avatar;
        this.mOrigAvatar = origAvatar;
        this.mCate = cate;
    }

    /**
     * Delegates to copy, so the new member shares the source's LvInfo and FullName objects.
     */
    public MemberInfo(@NonNull final MemberInfo memberInfo) {
        copy(memberInfo);
    }

    public String Puid() {
        return mPuid;
    }

    public String audioBrief() {
        return mAudioBrief;
    }

    public int audioBriefDuration() {
        return mAudioBriefDuration;
    }

    public String avatarStr() {
        return mAvatar;
    }

    public String countryCode() {
        return mCountry;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getDynamicurl() {
        return mDynamicurl;
    }

    public int getGender() {
        return mGender;
    }

    public LvInfo getLvInfo() {
        return mLvInfo;
    }

    public String getPendanturl() {
        return mPendanturl;
    }

    public String getRowEnglishName() {
        return mEnglishName;
    }

    public long getRt() {
        return mRt;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getWarnedTimes() {
        return mWarnedTimes;
    }

    /**
     * Reads the same bits as hatCode; a packed value of 0x0500 gives hat code 5 and true, while
     * 0x00FF gives 0 and false.
     */
    public boolean hasHat() {
        return ((mVipType & 0xFF00) >> 8) > 0;
    }

    public int hatCode() {
        return (mVipType & 0xFF00) >> 8;
    }

    public long id() {
        return mId;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Isolates bit 16 and shifts it down, so any value with that bit set, such as 0x10000, yields
     * true whatever the lower bits hold.
     */
    public boolean isRendavelTeacher() {
        return ((mVipType & 0x10000) >> 16) == 1;
    }

    public boolean isPicVip() {
        return isPicVip;
    }

    /**
     * True when role equals the category read from the "cate" key.
     */
    public boolean isServicer(int role) {
        return role == mCate;
    }

    public boolean isShutup() {
        return mShutup;
    }

    public boolean isSystemMember() {
        return SYSTEM_MEMBER_ID_FOR_STUDENT == mId || SYSTEM_MEMBER_ID_FOR_SERVICER == mId;
    }

    public String name() {
        return mName;
    }

    String originAvatarStr() {
        return mOrigAvatar;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public void setShutup(boolean shutup) {
        mShutup = shutup;
    }

    /**
     * Keeps the low eight bits, so 0x0204 gives 4.
     */
    public int vipType() {
        return mVipType & 0xFF;
    }

    /**
     * Extracts bits 8 to 15, the same value hatCode returns.
     */
    public int vipType2() {
        return (mVipType & 0xFF00) >> 8;
    }

    /**
     * Holds the three name parts from the "fullname" object. The static getters take the instance
     * as an argument and are called only by getMfullName.
     */
    private static class FullName implements Serializable {
        private static final String KEY_FIRST_NAME = "firstname";
        private String firstName;

        private static final String KEY_MIDDLE_NAME = "middlename";
        private String middleName;

        private static final String KEY_FAMILY_NAME = "familyname";
        private String familyName;

        /**
         * Missing parts become "" through optString rather than null.
         */
        FullName(@NonNull JSONObject jsonObject) {
            firstName = jsonObject.optString(KEY_FIRST_NAME);
            middleName = jsonObject.optString(KEY_MIDDLE_NAME);
            familyName = jsonObject.optString(KEY_FAMILY_NAME);
        }

        static String getFamilyName(FullName fullName) {
            return fullName.familyName;
        }

        static String getFirstName(FullName fullName) {
            return fullName.firstName;
        }

        static String getMiddleName(FullName fullName) {
            return fullName.middleName;
        }

        boolean isEmpty() {
            return TextUtils.isEmpty(familyName) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(firstName);
        }

        /**
         * Returns null instead of a partial object if any put throws.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_FIRST_NAME, firstName);
                json.put(KEY_MIDDLE_NAME, middleName);
                json.put(KEY_FAMILY_NAME, familyName);
            } catch (JSONException e) {
                return null;
            }
            return json;
        }
    }

    /** Gson reads and writes a member under the server's keys, as parse and toJson do. */
    static class GsonAdapter extends TypeAdapter<MemberInfo> {
        /**
         * Writes the output of toJson as raw JSON text, so Gson sees the same keys and leaves out
         * the same null fields.
         */
        @Override
        public void write(JsonWriter out, MemberInfo value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.toJson().toString());
            }
        }

        /**
         * Reads the next value into a Gson tree, turns it back into text and reparses it as an
         * org.json object; parse then fills a fresh member. A token that is not an object, JSON
         * null included, makes JSONObject throw, and that error is rethrown as an IOException.
         */
        @Override
        public MemberInfo read(JsonReader in) throws IOException {
            try {
                return new MemberInfo().parse(new JSONObject(JsonParser.parseReader(in).toString()));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }
}
