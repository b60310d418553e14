/*
 * Serializable model of one comment, filled from a JSON object, plus an enum mapping numeric
 * comment kinds. Author and reply-target member details are not read from JSON; callers set them,
 * and the getters build a MemberInfo from the stored id when none was set.
 */
package cn.weldalor.im.comment;

import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Serializable {

    private long mCommentId;
    private long mLiveId;
    private long mUid;
    private long mRepliedId;
    private long mCreateTime;
    private String mText;
    private String mAudio;
    private int mAudioDuration;
    private MemberInfo mMemberInfo;
    private MemberInfo mReplyMember;


    /**
     * Numeric codes for comment kinds. fromValue scans every constant and returns kUnKnown for any
     * code with no match, e.g. 7.
     */
    public enum CommentType {
        kUnKnown(0),
        kPictureBookProduct(1),
        kTopic(2),
        kParentSchool(3),
        kMiniCourse(4);

        private int mValue;

        CommentType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        public static CommentType fromValue(int value) {
            for (CommentType v : values()) {
                if (v.mValue == value) {
                    return v;
                }
            }
            return kUnKnown;
        }
    }

    /**
     * Attached photos. The list is replaced only when a parse sees a non-empty image array.
     */
    private ArrayList<InnerPhoto> mPhotos = new ArrayList<>();

    private void parseImage(JSONArray jsonArray) {
        // A null or empty array keeps the previous photos. A non-object element makes
        // getJSONObject throw, which ends the loop, and the photos parsed before it stay in the
        // list.
        if (jsonArray != null && jsonArray.length() > 0) {
            mPhotos.clear();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mPhotos.add(new InnerPhoto().parse(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public MemberInfo memberInfo() {
        // The fallback MemberInfo is built anew on each call and never stored.
        return mMemberInfo == null ? new MemberInfo(mUid) : mMemberInfo;
    }

    public Comment parse(JSONObject json) {
        // Null input returns null instead of this. Missing keys read as 0 or the empty string.
        if (json == null) {
            return null;
        }
        mUid = json.optLong("uid");
        mCommentId = json.optLong("cid");
        mLiveId = json.optLong("lid");
        mRepliedId = json.optLong("replied");
        mCreateTime = json.optLong("ct");
        mText = json.optString("text");
        mAudio = json.optString("audio");
        mAudioDuration = json.optInt("audiolen");
        parseImage(json.optJSONArray("image"));
        return this;
    }

    public MemberInfo replyMember() {
        return mReplyMember == null ? new MemberInfo(repliedId()) : mReplyMember;
    }

    public String audio() {
        return mAudio;
    }

    public int audioDuration() {
        return mAudioDuration;
    }

    public long commentId() {
        return mCommentId;
    }

    public long createTime() {
        // Scales the stored value by 1000, e.g. 1500 becomes 1500000.
        return mCreateTime * 1000;
    }

    public ArrayList<InnerPhoto> getPhotos() {
        // Returns the live list, so changes made by callers affect this comment.
        return mPhotos;
    }

    public long liveId() {
        return mLiveId;
    }

    public long repliedId() {
        return mRepliedId;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        mMemberInfo = memberInfo;
    }

    public void setReplyMember(MemberInfo memberInfo) {
        mReplyMember = memberInfo;
    }

    public String text() {
        return mText;
    }

    public long uid() {
        return mUid;
    }
}
