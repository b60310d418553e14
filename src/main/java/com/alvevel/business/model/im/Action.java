/*
 * Describes an in-app action such as a share or a profile visit, built from server JSON, from a
 * web URI's query parameters or from constructors, and handed to ActionHandler to run. A numeric
 * type code, matched against ActionType values, decides which of the id, user, group or URL fields
 * carry data; the others stay at their defaults. parse and toJsonShare use the same JSON keys for
 * podcast, group-apply, live, album and program actions, so those types survive a round trip.
 */
package com.alvevel.business.model.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.weldalor.im.base.Group;

import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.image.MemberInfo;
import com.obvalia.router.Router;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.handler.ActionHandler;

public class Action implements Serializable {
    /**
     * Raw type code kept as a long and compared with ActionType.value() ints; a code with no enum
     * constant is still stored here but type() reads it back as kUnknown.
     */
    private long mType;
    private String mTitle;

    private String mUrl;
    private String mInnerTitle;
    private String mThumb;
    private String mContent;
    private MemberInfo mUserInfo;
    private Group mGroup;
    private long mPodcastId;
    private long mNoteId;
    private long mGroupDialogId;
    private String mNewUrl;
    private long mRoomId;
    /**
     * Referrer user id: read from "refer" in JSON for live shares, set to the current account's id
     * by the id constructor for live shares, and replaced by a numeric "refer" URI parameter.
     */
    private long mReferUserId;
    private long mAlbumId;

    public long getAlbum() {
        return mAlbumId;
    }

    public long getProgram() {
        return mProgramId;
    }

    private long mProgramId;

    public long getRoomId() {
        return mRoomId;
    }

    public long getReferUserId() {
        return mReferUserId;
    }

    public enum ActionType {
        kUnknown(-1),
        kShare(1),
        kServicerProfile(2),
        kChat(3),
        kGroupApply(4),
        kSharePodcast(5),
        kShareCourse(6),
        kShareNotes(7),
        kShareBanner(8),
        kApplyGroup(9),
        kNewUrl(10),
        kShareDirectBroadcasting(11),
        kShareCourseSpecial(12),
        kShareCourseCategory(13),
        kShareAlbum(14),
        kShareProgram(15),
        kSharePictureBookProduct(16);

        private final int mValue;

        private ActionType(int iValue) {
            this.mValue = iValue;
        }

        public int value() {
            return this.mValue;
        }

        /**
         * Linear scan of all constants; any code without a match, such as 0, yields kUnknown, so
         * callers never receive null.
         */
        public static ActionType fromValue(int iValue) {
            for (ActionType type : ActionType.values()) {
                if (type.mValue == iValue) {
                    return type;
                }
            }

            return kUnknown;
        }
    }

    public static boolean DoAction(Context context, Action action) {
        return ActionHandler.getInstance().handleAction(context, action);
    }

    public Action() {

    }

    /**
     * Fills this instance in place and returns it, so a call can be chained after the constructor;
     * a null argument returns null and leaves the fields untouched. Missing keys fall back to 0 or
     * an empty string. Only the data keys for the current type are read, e.g.
     * {"type":14,"data":{"album_id":42}} sets mAlbumId to 42 and nothing else; types 6, 7, 8, 12,
     * 13 and 16 read no data.
     */
    public Action parse(JSONObject jsonAction) {
        if (null == jsonAction) {
            return null;
        }

        this.mType = jsonAction.optLong("type");
        this.mTitle = jsonAction.optString("title");

        JSONObject data = jsonAction.optJSONObject("data");

        if (data != null) {
            if (this.mType == ActionType.kShare.value()) {
                this.mUrl = data.optString("url");
                this.mInnerTitle = data.optString("title");
                this.mContent = data.optString("description");
                this.mThumb = data.optString("thumb");
            } else if (this.mType == ActionType.kServicerProfile.value() || this.mType == ActionType.kChat.value()) {
                this.mUserInfo = new MemberInfo().parse(data.optJSONObject("user_info"));
            } else if (this.mType == ActionType.kGroupApply.value()) {
                this.mGroup = new Group().parseBaseInfo(data.optJSONObject("group_info"));
            } else if (this.mType == ActionType.kSharePodcast.value()) {
                this.mPodcastId = data.optLong("podcast_id");
            } else if (this.mType == ActionType.kApplyGroup.value()) {
                this.mGroupDialogId = data.optLong("dialog_id");
            } else if (this.mType == ActionType.kNewUrl.value()) {
                this.mNewUrl = data.optString("url");
            } else if (this.mType == ActionType.kShareDirectBroadcasting.value()) {
                this.mRoomId = data.optLong("live_id");
                // A missing "refer" key gives 0.
                this.mReferUserId = data.optLong("refer", 0);
            } else if (this.mType == ActionType.kShareAlbum.value()) {
                this.mAlbumId = data.optLong("album_id");
            } else if (this.mType == ActionType.kShareProgram.value()) {
                this.mProgramId = data.optLong("program_id");
            }
        }

        return this;
    }

    /**
     * Builds the sharing JSON: type and title always, plus a "data" object with the keys parse
     * reads for podcast, group-apply, live, album and program actions; other types get an empty
     * data object. Example: album 42 titled "t" gives
     * {"type":14,"title":"t","data":{"album_id":42}}. On a JSONException the trace is printed and
     * the partly built object is still returned.
     */
    public JSONObject toJsonShare() {
        JSONObject jsonAction = new JSONObject();
        JSONObject jsonData = new JSONObject();

        try {
            jsonAction.put("type", this.mType);
            jsonAction.put("title", this.mTitle);

            if (this.mType == ActionType.kSharePodcast.value()) {
                jsonData.put("podcast_id", this.mPodcastId);
            } else if (this.mType == ActionType.kGroupApply.value()) {
                // Group-apply actions need mGroup set, since baseToJson is called on it.
                jsonData.put("group_info", this.mGroup.baseToJson());
            } else if (this.mType == ActionType.kShareDirectBroadcasting.value()) {
                jsonData.put("live_id", this.mRoomId);
                jsonData.put("refer", this.mReferUserId);
            } else if (this.mType == ActionType.kShareAlbum.value()) {
                jsonData.put("album_id", this.mAlbumId);
            } else if (this.mType == ActionType.kShareProgram.value()) {
                jsonData.put("program_id", this.mProgramId);
            }

            jsonAction.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonAction;
    }

    /**
     * Handles URIs coming from web pages. A non-empty "route" parameter takes priority and is
     * opened by the Router, so ctx must then be an Activity because of the cast. Otherwise "type"
     * and "id" must both be all digits; unsupported types do nothing. Example:
     * ?type=14&id=42&refer=7 runs an album action for 42 with referrer 7.
     */
    public static void HandleUriFromWeb(Context ctx, Uri uri) {
        if (null == uri) {
            return;
        }

        String route = uri.getQueryParameter("route");

        if (null != route && route.length() > 0) {
            Router.instance().openUrl((Activity)ctx, route);
            return;
        }

        // A whole-string match on [0-9]+ rejects empty values, signs and any other non-digit text
        // before parsing.
        Pattern pattern = Pattern.compile("[0-9]+");

        String typeStr = uri.getQueryParameter("type");
        String idStr = uri.getQueryParameter("id");

        try {
            if (typeStr == null || !pattern.matcher(typeStr).matches()) {
                return;
            }

            if (idStr == null || !pattern.matcher(idStr).matches()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        int type;
        long id;
        // A digit-only string can still exceed the int or long range; the NumberFormatException
        // then ends handling silently.
        try {
            type = Integer.parseInt(typeStr);
            id = Long.parseLong(uri.getQueryParameter("id"));
        } catch (NumberFormatException e) {
            return;
        }

        String refer = uri.getQueryParameter("refer");

        Action action = null;
        if (type == ActionType.kServicerProfile.value()) {
            action = new Action(type, "", new MemberInfo(id));
        } else {
            if (type == ActionType.kSharePodcast.value()) {
                action = new Action(type, "", id);
            } else if (type == ActionType.kShareCourse.value()) {

            } else if (type == ActionType.kShareDirectBroadcasting.value()) {
                action = new Action(type, "", id);
            } else if (type == ActionType.kShareAlbum.value()) {
                action = new Action (type, "", id);
            } else if (type == ActionType.kShareProgram.value()) {
                action = new Action (type, "", id);
            }
        }

        if (null != action) {

            // A valid numeric refer replaces any referrer set earlier, including the current user
            // id the constructor stores for live shares.
            if(!TextUtils.isEmpty(refer) && pattern.matcher(refer).matches()){
                action.setReferUserId(Long.parseLong(refer));
            }
            Action.DoAction(ctx, action);
        }

    }

    public ActionType type() {
        return ActionType.fromValue((int) this.mType);
    }

    public String title() {
        return mTitle;
    }

    public Group group() {
        return mGroup;
    }

    public MemberInfo userInfo() {
        return mUserInfo;
    }

    public long podcastId() {
        return mPodcastId;
    }

    public long getNoteId() {
        return mNoteId;
    }

    private String url() {
        return this.mUrl;
    }

    public String getNewUrl() {
        return mNewUrl;
    }

    private String innerTitle() {
        return this.mInnerTitle;
    }

    private String content() {
        return this.mContent;
    }

    private String thumb() {
        return this.mThumb;
    }

    /**
     * Routes the id to the field for the given type (podcast, note, live room, program or album)
     * and drops it for any other type. Live shares also record the current account's user id as
     * the referrer, so the app component must be available when this runs.
     */
    public Action(long type, String title, long noteOrActiveOrPodcastId) {
        this.mType = type;
        this.mTitle = title;

        if (type == ActionType.kSharePodcast.value()) {
            this.mPodcastId = noteOrActiveOrPodcastId;
        } else if (type == ActionType.kShareNotes.value()) {
            this.mNoteId = noteOrActiveOrPodcastId;
        } else if (type == ActionType.kShareDirectBroadcasting.value()) {
            this.mRoomId = noteOrActiveOrPodcastId;
            this.mReferUserId = AppComponentHolder.getAppComponent().getAccount().getUserId();
        } else if (type == ActionType.kShareProgram.value()) {
            this.mProgramId = noteOrActiveOrPodcastId;
        } else if (type == ActionType.kShareAlbum.value()) {
            this.mAlbumId = noteOrActiveOrPodcastId;
        }
    }

    public Action(long type, String title, MemberInfo userInfo) {
        this.mType = type;
        this.mTitle = title;
        this.mUserInfo = userInfo;
    }

   public long getGroupDialogId() {
        return mGroupDialogId;
    }

    private void setReferUserId(long referUserId) {
        this.mReferUserId = referUserId;
    }
}
