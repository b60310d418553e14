/*
 * Models a chat group that is filled from JSON and written back as JSON, with its member list kept
 * in a separate file for each group. parse reads the nested info object through parseBaseInfo,
 * then either takes the members array or, when that key is absent, reloads members from the cache
 * file and takes the count from the cn key. toJson writes only the base info, the flags and the
 * count, so members come back after a round trip only if saveCache ran before; reading that output
 * later goes through the cache branch. Setters and removeMember change the same in-memory state
 * that both paths read.
 */
package cn.weldalor.im.base;

import android.content.Context;

import com.obvalia.account.AccountManager;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureCache;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group implements Serializable {

    public static final int TYPE_SIMPLE_GROUP = 0;
    public static final int TYPE_CLASS_GROUP = 1;
    public static final int TYPE_PUBLIC_CLASS_GROUP = 2;
    /**
     * TYPE_PUBLIC_CLASS_GROUP and TYPE_STU_UNION_GROUP share the value 2, so a group of type 2
     * answers true to both isClassGroup and isStuUnionClassGroup.
     */
    public static final int TYPE_STU_UNION_GROUP = 2;

    public enum EventType{
        Upgrade,
        Created,
        Quit,
        Dismiss,
        Join,
        Join_Fail,
    }


    /**
     * Keys used for both reading and writing; kKeyMembers and kKeyGroupMembers hold the same
     * string, so parse can test one key and read the other with the same result.
     */
    private static final String kKeyDialogId = "dialogid";
    private static final String kKeyUserId = "uid";
    private static final String kKeyGroupMark = "gid";
    private static final String kKeyGroupName = "name";
    private static final String kKeyGroupSign = "sign";
    private static final String kKeyAvatar = "avatar";
    private static final String kKeyOrigAvatar = "origavatar";
    private static final String kKeyCType = "ctype";
    private static final String kKeyFastJoinIn = "fast";
    private static final String kKeyGType = "gtype";
    private static final String kKeySType = "sType";
    private static final String kKeyShutup = "shutup";
    private static final String kKeyMembers = "members";
    private static final String kKeyMemberCount = "cn";
    private static final String kKeyIsMember = "ismember";
    private static final String kKeyInfo = "info";
    private static final String kKeyQuiet = "quiet";
    private static final String kKeyGroupMembers = "members";
    private static final String kAuthClassUrl = "authclassurl";
    private static final String kActiveShadow = "activeshadow";
    private static final String kVip = "vip";
    private static final String kCacheFileName = "GroupMembers";


    private long mDialogId;
    private long mUserId;
    private String mGroupMark;
    private String mGroupName;
    private String mGroupSign;
    private String mAvatar;
    private String mOrigAvatar;
    private int mChatType;
    private boolean mFastJoinIn;
    private int mMemberCount;
    private int mGroupType;
    private int mVip;
    private boolean mShutup;
    private int mSType;
    private boolean mIsMember;
    private boolean mQuiet = false;
    private int mActiveShadow = 0;
    private String mAuthclassurl;

    /**
     * 群组成员
     */
    private ArrayList<MemberInfo> mGroupMembers;

    public Group(long dialogId) {
        mDialogId = dialogId;
    }

    public Group() {
    }

    public String avatarString() {
        return mAvatar;
    }

    public Picture avatar(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kAvatar, mAvatar);
    }

    public int chatType() {
        return mChatType;
    }

    public boolean fastJoinIn() {
        return mFastJoinIn;
    }

    public long id() {
        return mDialogId;
    }

    public String mark() {
        return mGroupMark;
    }

    /**
     * Linear scan that returns the first member with a matching id, or null when no list is loaded
     * or no id matches.
     */
    public MemberInfo getMember(long uid) {
        if (mGroupMembers != null) {
            for (MemberInfo member : mGroupMembers) {
                if (member.id() == uid) {
                    return member;
                }
            }
        }
        return null;
    }

    public int memberCount() {
        return mMemberCount;
    }

    public boolean isShutup() {
        return mShutup;
    }

    public void setShutup(boolean shutup) {
        mShutup = shutup;
    }

    public String name() {
        return mGroupName;
    }

    public void setName(String name) {
        mGroupName = name;
    }

    public String sign() {
        return mGroupSign;
    }

    public void setSign(String sign) {
        mGroupSign = sign;
    }

    public long owner() {
        return mUserId;
    }

    public boolean isMember() {
        return mIsMember;
    }
    public boolean isV() {
        return mVip == 1;
    }

    /**
     * Keeps the count in step with the flag: with a count of 10, switching from member to
     * non-member gives 9, and setting the value it already has leaves 10.
     */
    public void setIsMember(boolean isMember) {
        if (mIsMember && !isMember) {
            mMemberCount--;
        }
        else if (!mIsMember && isMember) {
            mMemberCount++;
        }
        mIsMember = isMember;
    }

    public boolean quite() {
        return mQuiet;
    }

    public void setQuiet(boolean quiet) {
        mQuiet = quiet;
    }

    public String getAuthClassUrl(){
        return mAuthclassurl;
    }

    /**
     * When no list is loaded, a fresh empty list is returned and not stored, so anything added to
     * it is lost.
     */
    public ArrayList<MemberInfo> members() {
        if (mGroupMembers == null) {
            return new ArrayList<MemberInfo>();
        }
        return mGroupMembers;
    }

    public JSONObject baseToJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(kKeyDialogId, mDialogId);
            obj.put(kKeyUserId, mUserId);
            obj.put(kKeyGroupMark, mGroupMark);
            obj.put(kKeyGroupName, mGroupName);
            obj.put(kKeyGroupSign, mGroupSign);
            obj.put(kKeyAvatar, mAvatar);
            obj.put(kKeyOrigAvatar, mOrigAvatar);
            obj.put(kKeyCType, mChatType);
            obj.put(kKeyFastJoinIn, mFastJoinIn);
            obj.put(kKeyGType, mGroupType);
            obj.put(kKeySType, mSType);
            obj.put(kKeyShutup, mShutup);
            obj.put(kActiveShadow, mActiveShadow);
            obj.put(kVip, mVip);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Each key falls back to the current field value, so a partial object updates only the keys it
     * carries; a null object changes nothing; returns this for chaining.
     */
    public Group parseBaseInfo(JSONObject object) {

        if (object != null) {
            mDialogId = object.optLong(kKeyDialogId, mDialogId);
            mUserId = object.optLong(kKeyUserId, mUserId);
            mGroupMark = object.optString(kKeyGroupMark, mGroupMark);
            mGroupName = object.optString(kKeyGroupName, mGroupName);
            mGroupSign = object.optString(kKeyGroupSign, mGroupSign);
            mAvatar = object.optString(kKeyAvatar, mAvatar);
            mOrigAvatar = object.optString(kKeyOrigAvatar, mOrigAvatar);
            mChatType = object.optInt(kKeyCType, mChatType);
            mFastJoinIn = object.optBoolean(kKeyFastJoinIn, mFastJoinIn);
            mGroupType = object.optInt(kKeyGType, mGroupType);
            // Unlike the other keys, sType and shutup have no fallback and drop to 0 and false
            // when missing.
            mSType = object.optInt(kKeySType);
            mShutup = object.optBoolean(kKeyShutup);
            mActiveShadow = object.optInt(kActiveShadow, mActiveShadow);
            mVip = object.optInt(kVip, mVip);
        }
        return this;
    }

    /**
     * object itself must not be null, but a missing info key leaves the base fields as they are,
     * because parseBaseInfo ignores null.
     */
    public Group parse(JSONObject object) {
        parseBaseInfo(object.optJSONObject(kKeyInfo));

        mQuiet = object.optBoolean(kKeyQuiet, mQuiet);

        // Presence of the key decides the branch, so an explicit empty array still goes through
        // parseMembers and not the cache.
        if (object.has(kKeyMembers)) {
            parseMembers(object.optJSONArray(kKeyGroupMembers));
        }
        else {
            // loadCache sets the count to the cached list size, then the next line overwrites it,
            // so the count comes from cn, or 0 when that key is missing.
            loadCache();
            mMemberCount = object.optInt(kKeyMemberCount, 0);
        }

        mIsMember = object.optBoolean(kKeyIsMember, mIsMember);

        mAuthclassurl = object.optString(kAuthClassUrl, mAuthclassurl);
        return this;
    }

    /**
     * A null or empty array keeps the previous list, and the count then becomes that list's size
     * or 0; an array of 3 entries replaces the list and sets the count to 3.
     */
    private Group parseMembers(JSONArray arrayGroupMembers) {
        if (arrayGroupMembers != null && arrayGroupMembers.length() > 0) {
            mGroupMembers = new ArrayList<MemberInfo>();
            for (int index = 0; index < arrayGroupMembers.length(); index++) {
                JSONObject object = arrayGroupMembers.optJSONObject(index);
                MemberInfo memberInfo = new MemberInfo().parse(object);
                mGroupMembers.add(memberInfo);
            }
        }
        mMemberCount = mGroupMembers == null ? 0 : mGroupMembers.size();
        return this;
    }

    /**
     * Members are left out here; they are persisted only through saveCache, and the cn count
     * written here is what parse reads back in its cache branch.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(kKeyInfo, baseToJson());
        obj.put(kKeyQuiet, mQuiet);
        obj.put(kKeyIsMember, mIsMember);
        obj.put(kKeyMemberCount, mMemberCount);
        return obj;
    }

    // 以下代码为缓存代码

    private String getCachePath() {
        // For dialog id 42 this gives the data directory followed by GroupMembers42.bat, so
        // mDialogId must be set before loading or saving.
        return PathManager.instance().dataDir() + kCacheFileName + mDialogId + ".bat";
    }

    /**
     * When loadFromFile returns null the current members are kept; the charset matches the one
     * saveCache writes with.
     */
    private void loadCache() {
        String path = getCachePath();
        JSONObject jsonObject = FileUtils.loadFromFile(new File(path), "GBK");
        if (jsonObject == null) {
            return;
        }
        parseMembers(jsonObject.optJSONArray(kKeyMembers));
    }

    /**
     * Writes an empty members array when no list is loaded, so a later loadCache through
     * parseMembers keeps the existing list.
     */
    public void saveCache() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (mGroupMembers != null) {
                for (MemberInfo info : mGroupMembers) {
                    array.put(info.toJson());
                }
            }

            jsonObject.put(kKeyMembers, array);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtils.saveToFile(jsonObject, new File(getCachePath()), "GBK");
    }

    public int getGroupType () {
        return mGroupType;
    }

    public boolean isClassGroup () {
        return mGroupType == TYPE_CLASS_GROUP
                || mGroupType == TYPE_PUBLIC_CLASS_GROUP;
    }

    public boolean isStuUnionClassGroup () {
       return mGroupType == TYPE_STU_UNION_GROUP;
    }

    /**
     * Needs both a class group type and an sType of 2.
     */
    public boolean isPublicClassGroup () {
        return isClassGroup() && mSType == 2;
    }

    /**
     * True only while the active shadow value is 0, which is its default.
     */
    public boolean listInClassDiscover(){
        return mActiveShadow == 0;
    }

    public void setActiveShadow(int activeShadow){mActiveShadow = activeShadow;}

    /**
     * Sets the flag without adjusting the member count, unlike setIsMember.
     */
    public void initIsMemeber(boolean isMember) {
        mIsMember = isMember;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    public void setFastJoinIn(boolean fastJoinIn) {
        mFastJoinIn = fastJoinIn;
    }

    /**
     * Compares the owner uid with the account currently signed in through AccountManager.
     */
    public boolean isMyGroup () {
        return owner() == AccountManager.instance().getUserId();
    }

    /**
     * Removes only the first matching member and leaves the member count unchanged.
     */
    public void removeMember(long userId) {
        if (mGroupMembers != null) {
            Iterator<MemberInfo> iterator = mGroupMembers.iterator();
            while (iterator.hasNext()) {
                MemberInfo member = iterator.next();
                if (member.id() == userId) {
                    mGroupMembers.remove(member);
                    // Breaking right after list.remove keeps the iterator from being advanced
                    // again after the list was changed.
                    break;
                }
            }
        }
    }
}
