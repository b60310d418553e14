/*
 * Holds one chat message, the unit that is parsed from server or database JSON, written back to a
 * per-chat-type table, and created locally for sending. Incoming data goes through fromJson, which
 * chooses the chat type from "ctype", and then parse. Messages built locally go through a
 * create…ForSend factory and then prepareMessageForSend. That step stamps the time and a local id,
 * marks the message as sending, inserts it through saveToDb and then passes it to ChatManager.
 * toJson and saveToDb form the storage path: later updates such as updateContent,
 * setServerIdAndTime and setUploadResult each persist at once. Member details for the peer and for
 * @-mentions are shared through ChatMemberCache.
 */
package cn.weldalor.im.chat;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import cn.cydevex.web.VoiceMessageContent;
import cn.weldalor.im.comment.PodcastCommentMessageManager;
import cn.weldalor.im.db.ChatMessageDb;
import cn.weldalor.im.picture.PictureMessageContent;

import com.obvalia.account.AccountManager;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.UserAccount;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements ChatIdentity, Serializable {
    /**
     * Delivery state of a message; parse sets kSendFail for any message whose server id is 0.
     */
    public enum Status {
        kNormal,
        kSending,
        kSendFail;
    }

    private static final String kServerMsgId = "msgid";
    /**
     * Time in seconds; parse prefers this key and multiplies it by 1000.
     */
    private static final String kTimeSecs = "ct";
    /**
     * Time in milliseconds; toJson always writes this key, so a stored message reads it back on
     * reload.
     */
    private static final String kTimeMills = "ct_mills";
    private static final String kMessageType = "mtype";
    private static final String kContent = "content";
    private static final String kUnSupportTips = "unsup";
    private static final String kIsMeSend = "send";
    private static final String kIsUploaded = "uploaded";
    private static final String kPeerId = "peer_id";
    private static final String kChatId = "chat_id";
    private static final String kAtMembers = "at";
    private static final String kVoiceMessageRead = "read_voice";
    private static final String kAlreadyInNotes = "in_notes";
    private static final String kSignGroup = "sign_group";



    private static final String STR_ROUTE = "route";
    private static final String STR_PEERID = "peerid";


    /**
     * Values for the public scene field, which copyAndDropSource carries over.
     */
    public static final int kSceneNormal = 1;
    public static final int kSceneInCall = 2;

    public int scene;

    /**
     * Fixed at construction and never copied; it picks the storage table and how parse links
     * mChatId to mPeerId.
     */
    private final ChatType mChatType;

    /**
     * Row id in the message table; 0 means not stored yet, so saveToDb inserts instead of
     * replacing.
     */
    private long mDbId;

    /**
     * For single chats this always equals mPeerId; for group chats it is the group id or dialog
     * id.
     */
    private long mChatId;

    private int mType;

    private Status mStatus = Status.kNormal;

    private long mServerMsgId;

    /**
     * Milliseconds, whether the source gave seconds or milliseconds.
     */
    private long mTime;

    private long mLocalId;

    private long mOmsgid;

    private String mContent;

    private String mUnSupportTips;

    private long mPeerId;

    private boolean mIsMeSend;

    private boolean mIsUploaded;

    private boolean mSignGroup;

    /**
     * Mentioned members keyed by member id; null until parse finds an "at" array or atMembers() is
     * called.
     */
    private LongSparseArray<MemberInfo> mAtMembersInGroupChat;

    ///////////////以下为推送字段，有可能为空////////////////////

    private String mAlert;//显示消息

    private boolean mSupportThird;//是否支持第三方

    private String mCallbackParam;//推送回调参数

    private String mRoute;//路由消息

    private String mSound;//声音

    /**
     * Set only by updateAtMeStatus and copied by copyAndDropSource; it is not written by toJson,
     * so it is lost when the message is reloaded.
     */
    private boolean mIsNewReceivedUnreadMsgAtMe;//是否被@的 “收到时”应用内未读群消息

    //翻译结果的缓存
    private String mTranslationSavedLocally;

    /**
     * Persisted under "read_voice"; voice messages created for sending start with it set.
     */
    private boolean bIsMessageReadLocally;

    private boolean bIsMessageAlreadyInNotes = false;

    /**
     * Fills this instance from JSON and returns it so calls can be chained. Missing keys fall back
     * to the org.json defaults (0, false or ""). Order matters for the peer id: peer_info gives a
     * first value, then "peer_id" or "peerid" overrides it, and then the chat_id rules below may
     * replace it again.
     */
    public ChatMessage parse(JSONObject jsobj) {
        mType = jsobj.optInt(kMessageType);
        mServerMsgId = jsobj.optLong(kServerMsgId);

        // Example: {"ct": 5} gives mTime 5000, while {"ct_mills": 5} gives 5.
        if (jsobj.has(kTimeSecs)) {
            mTime = jsobj.optLong(kTimeSecs) * 1000;
        } else {
            mTime = jsobj.optLong(kTimeMills);
        }

        mAlert = jsobj.optString("alert");
        mSupportThird = jsobj.optBoolean("support_third");
        mCallbackParam = jsobj.optString("call_back_param");
        mRoute = jsobj.optString("route");
        mSound = jsobj.optString("sound");

        mLocalId = jsobj.optLong("localid");
        mOmsgid = jsobj.optLong("omsgid");
        mContent = jsobj.optString(kContent);
        mUnSupportTips = jsobj.optString(kUnSupportTips);
        mIsUploaded = jsobj.optBoolean(kIsUploaded);
        mSignGroup = jsobj.optBoolean(kSignGroup, false);

        // Members are deduplicated by id and the first entry wins. The array is created lazily, so
        // a message with an empty "at" array keeps it null.
        if (jsobj.has(kAtMembers)) {
            JSONArray jsarrAtMembers = jsobj.optJSONArray(kAtMembers);
            if (jsarrAtMembers != null) {
                for (int i = 0; i < jsarrAtMembers.length(); ++i) {
                    MemberInfo atMember = new MemberInfo().parse(jsarrAtMembers.optJSONObject(i));
                    if (null == mAtMembersInGroupChat) {
                        mAtMembersInGroupChat = new LongSparseArray<>();
                    }
                    if (mAtMembersInGroupChat.indexOfKey(atMember.id())<0) {
                        mAtMembersInGroupChat.put(atMember.id(), atMember);
                    }
                }
            }
        }

        JSONObject jsPeerInfo = jsobj.optJSONObject("peer_info");
        if (null != jsPeerInfo) {
            // Caches the sender's details as a side effect, so peerInfo() can find them later.
            MemberInfo peerInfo = new MemberInfo().parse(jsPeerInfo);
            ChatMemberCache.instance().updateMemberInfo(peerInfo, true);
            mPeerId = peerInfo.id();
        }

        if (jsobj.has(kPeerId)) {
            mPeerId = jsobj.optLong(kPeerId);
        } else if (jsobj.has(STR_PEERID)) {
            mPeerId = jsobj.optLong(STR_PEERID);
        }

        bIsMessageReadLocally = jsobj.optBoolean(kVoiceMessageRead, false);

        // Without an explicit "send" flag, ownership is decided by comparing "uid" with the
        // logged-in user id.
        if (jsobj.has(kIsMeSend)) {
            mIsMeSend = jsobj.optBoolean(kIsMeSend);
        } else {
            mIsMeSend = jsobj.optLong("uid") == AccountManager.instance().getUserId();
        }

        // For a single chat the chat id and the peer id are the same value. In a group chat the
        // sender is re-read from "peer_id", which gives 0 when that key is absent.
        if (jsobj.has(kChatId)) {
            mChatId = jsobj.optLong(kChatId);

            if (mChatType == ChatType.kSingleChat) {
                mPeerId = mChatId; //mChatId 和 mPeerId只能保留一个
            } else if (mChatType == ChatType.kGroupChat) { //群聊此ID为群ID
                mPeerId = jsobj.optLong(kPeerId);
            }
        } else {
            // With no chat_id, a single chat uses the peer id it already resolved. Other types use
            // "dialogid", except that followed-podcast messages and supported comment notice types
            // are placed in the fixed chats -10001 and -10002.
            if (mChatType == ChatType.kSingleChat) {
                mChatId = mPeerId; //mChatId 和 mPeerId只能保留一个
            } else {//dialogid
                mChatId = jsobj.optLong("dialogid");

                if (ChatMessageType.fromValue(mType) == ChatMessageType.kFollowedPodcastMessage) {
                    mChatId = -10001;
                } else if (PodcastCommentMessageManager.instance().isSupportedNoticeMessageType(ChatMessageType.fromValue(mType))){
                    mChatId = -10002;
                }
            }
        }

        // Because status is not stored by toJson, a message saved while still sending with server
        // id 0 comes back as kSendFail when it is reloaded.
        if (0 == mServerMsgId) {
            mStatus = Status.kSendFail; //服务器的消息ID为0的，说明发送时异常
        }

        bIsMessageAlreadyInNotes = jsobj.optBoolean(kAlreadyInNotes, false);

        return this;
    }

    /**
     * True when the push carries either alert text or a sound.
     */
    public boolean canNotify() {
        return (!TextUtils.isEmpty(mAlert) || !TextUtils.isEmpty(mSound));
    }

    /**
     * Copies the source's state into this instance and returns this. mChatType stays as
     * constructed. The at-member array is shared by reference, not cloned, so later changes
     * through either message affect both.
     */
    public ChatMessage copyAndDropSource(ChatMessage source) {
        this.scene = source.scene;

        this.mDbId = source.mDbId;
        this.mChatId = source.mChatId;
        this.mType = source.mType;
        this.mServerMsgId = source.mServerMsgId;
        this.mPeerId = source.mPeerId;
        this.mIsMeSend = source.mIsMeSend;
        this.mTime = source.mTime;
        this.mLocalId = source.mLocalId;
        this.mIsUploaded = source.mIsUploaded;
        this.mSignGroup = source.mSignGroup;
        this.mContent = source.mContent;
        this.mUnSupportTips = source.mUnSupportTips;
        this.mStatus = source.mStatus;
        this.mAtMembersInGroupChat = source.mAtMembersInGroupChat;

        this.mAlert = source.mAlert;//显示消息
        this.mSupportThird = source.mSupportThird;//是否支持第三方
        this.mCallbackParam = source.mCallbackParam;//推送回调参数
        this.mRoute = source.mRoute;//路由消息
        this.mSound = source.mSound;//声音

        this.mIsNewReceivedUnreadMsgAtMe = source.mIsNewReceivedUnreadMsgAtMe;

        this.mTranslationSavedLocally = source.mTranslationSavedLocally;
        this.bIsMessageReadLocally = source.bIsMessageReadLocally;
        this.bIsMessageAlreadyInNotes = source.bIsMessageAlreadyInNotes;

        return this;
    }

    /**
     * Returns true only when a row with the same server id already exists in this chat type's
     * table. The listed types are never checked and always count as new.
     */
    public boolean checkRepeat(Context context) {
        if (chatType() == ChatType.kGroupControl
                || chatType() == ChatType.kStuChat
                || chatType() == ChatType.kDependablePushMessage
                || chatType() == ChatType.kDirectBroadcastGroup
                || chatType() == ChatType.kClassRoomGroup) {
            return false;
        }

        if (ChatMessageDb.hasEntryWithServerId(context, chatType().getMsgTableName(), serverMsgId())) {
            Logger.i("received repeat message with serverMsgId: " + serverMsgId());
            return true;
        }

        return false;
    }

    /**
     * Parses the content string on each call; returns null when the content is null or is not a
     * JSON object.
     */
    public JSONObject contentJson() {
        if (mContent == null) {
            return null;
        }

        try {
            return new JSONObject(mContent);
        } catch (JSONException e) {
            return null;
        }
    }

    public void deleteFromDb(Context ctx) {
        ChatMessageDb.remove(ctx, mChatType.getMsgTableName(), mDbId);
    }

    /**
     * Returns null when the content is not a JSON object, and "" when it is one but has no "route"
     * key.
     */
    public String getRoute() {
        JSONObject content = contentJson();
        if (null == content) {
            return null;
        }
        return content.optString(STR_ROUTE);
    }

    /**
     * Produces the stored form that parse reads back. Push fields, local id, omsgid, status and
     * chat type are not included. "uploaded" is written only when true, and parse treats an absent
     * key as false, so both give the same result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsobj = new JSONObject();
        jsobj.put(kMessageType, mType);
        jsobj.put(kServerMsgId, mServerMsgId);
        jsobj.put(kTimeMills, mTime);
        jsobj.put(kContent, mContent);
        jsobj.put(kUnSupportTips, mUnSupportTips);
        jsobj.put(kIsMeSend, mIsMeSend);
        jsobj.put(kChatId, mChatId);
        jsobj.put(kPeerId, mPeerId);
        jsobj.put(kVoiceMessageRead, bIsMessageReadLocally);
        jsobj.put(kAlreadyInNotes, bIsMessageAlreadyInNotes);

        if (mAtMembersInGroupChat != null) {
            JSONArray jsarrMembers = new JSONArray();
            for (int i = 0; i < mAtMembersInGroupChat.size(); i++) {
                jsarrMembers.put(mAtMembersInGroupChat.valueAt(i).toJson());
            }
            jsobj.put(kAtMembers, jsarrMembers);
        }

        if (mIsUploaded) {
            jsobj.put(kIsUploaded, mIsUploaded);
        }
        jsobj.put(kSignGroup, mSignGroup);

        return jsobj;
    }

    public boolean getSupportThird() {
        return mSupportThird;
    }

    public String getCallbackParam() {
        return mCallbackParam;
    }

    public String getNotifyIconUrl() {
        return mNotifyIconUrl;
    }

    /**
     * Keeps the first non-empty value: a later call only takes effect while the current value is
     * null or empty.
     */
    public void setCallbackParam(String callbackParam) {
        if (mCallbackParam == null || mCallbackParam.isEmpty()) {
            mCallbackParam = callbackParam;
        }
    }

    /**
     * Creates an empty array on first use, so callers can add mentions directly to the returned
     * instance.
     */
    public LongSparseArray<MemberInfo> atMembers() {
        if (mAtMembersInGroupChat == null) {
            mAtMembersInGroupChat = new LongSparseArray<>();
        }

        return mAtMembersInGroupChat;
    }

    private String mNotifyIconUrl;

    public ChatMessage(ChatType type, long dbId) {
        mChatType = type;
        mDbId = dbId;
    }

    /**
     * Leaves mDbId at 0, so the first saveToDb inserts a new row. Keeps the single-chat rule that
     * the peer id equals the chat id.
     */
    public ChatMessage(ChatSession session) {
        mChatType = session.chatType();
        mChatId = session.chatId();

        if (ChatType.kSingleChat == mChatType) {
            mPeerId = mChatId;
        }
    }

    public ChatMessage(ChatType type,int msgType) {
        mChatType = type;
        mType = msgType;
    }

    public ChatMessage(ChatType type) {
        mChatType = type;
        bIsMessageReadLocally = false;
    }

    public String alert() {
        return mAlert;
    }

    @Override
    public long chatId() {
        return mChatId;
    }

    @Override
    public ChatType chatType() {
        return mChatType;
    }

    public String content() {
        return mContent;
    }

    public boolean isMeSend() {
        return mIsMeSend;
    }

    public boolean isNewReceivedUnreadMsgAtMe() {
        return mIsNewReceivedUnreadMsgAtMe;
    }

    public boolean isMessageReadLocally() {
        return bIsMessageReadLocally;
    }

    public boolean isMessageAlreadyInNotes() {
        return bIsMessageAlreadyInNotes;
    }

    public boolean isUploaded() {
        return mIsUploaded;
    }

    public long localId() {
        return mLocalId;
    }

    public long serverMsgId() {
        return mServerMsgId;
    }

    public void setAlert(String alert) {
        mAlert = alert;
    }

    public void setAtMembers(LongSparseArray<MemberInfo> atMembers) {
        mAtMembersInGroupChat = atMembers;
    }

    public void setMessageReadLocally() {
        bIsMessageReadLocally = true;
    }

    public void setMessageAlreadyInNotes() {
        bIsMessageAlreadyInNotes = true;
    }

    public void setSound(String sound) {
        mSound = sound;
    }

    public boolean sound() {
        return !TextUtils.isEmpty(mSound);
    }

    public void setUploaded(boolean uploaded) {
        mIsUploaded = uploaded;
    }

    public boolean signGroup() {
        return mSignGroup;
    }

    public long omsgid() {
        return  mOmsgid;
    }

    public Status status() {
        return mStatus;
    }

    public long time() {
        return mTime;
    }

    /**
     * For a message type Android does not know, shows the server-supplied unsupported tip instead
     * of the raw content.
     */
    public String text() {
        if (ChatMessageType.fromValue(mType) != ChatMessageType.kUnknown) {
            return mContent; //Android不支持的消息类型不区分Text和非Text
        } else {
            return mUnSupportTips;
        }
    }

    public String translation(){
        return mTranslationSavedLocally;
    }

    public void setTranslation(String translationSavedLocally){
        mTranslationSavedLocally = translationSavedLocally;
    }

    /**
     * Does nothing unless clearAll is true and there are mentions. It sets the flag when the
     * current user is mentioned, or when a member with id 0 is mentioned in a message this user
     * did not send. It never resets the flag to false.
     */
    public void updateAtMeStatus(boolean clearAll) {
        if (clearAll && mAtMembersInGroupChat != null) {
            UserAccount account = AccountManager.instance();
            long curUid = account.getUserId();
            for (int i = 0; i < mAtMembersInGroupChat.size(); ++i) {
                MemberInfo member = mAtMembersInGroupChat.valueAt(i);
                if(member.id() == curUid) {
                    mIsNewReceivedUnreadMsgAtMe = true;
                } else if (member.id() == 0 && !isMeSend()) {
                    mIsNewReceivedUnreadMsgAtMe = true;
                }
            }
        }
    }

    public ChatMessageType type() {
        return ChatMessageType.fromValue(mType);
    }

    /**
     * Persists at once; for an unsaved message this inserts a row and stores its new id.
     */
    public void updateContent(Context context, String content) {
        mContent = content;
        saveToDb(context);
    }

    public void setRoute(String Route) {
        mRoute = Route;
    }

    public void setSupportThird(boolean supportThird) {
        mSupportThird = supportThird;
    }

    /**
     * A type whose table name is empty is not stored at all. Otherwise an existing row (mDbId > 0)
     * is replaced, and a new one is inserted and its returned id kept, so the next save replaces
     * that row. If toJson fails, nothing is written.
     */
    public void saveToDb(Context ctx) {
        JSONObject jsMsg;
        try {
            jsMsg = toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String tableName = mChatType.getMsgTableName();
        if (!TextUtils.isEmpty(tableName)) {
            if (mDbId > 0) {
                ChatMessageDb.replace(ctx, tableName, mDbId, mServerMsgId, chatId(), mTime, jsMsg);
            } else {
                mDbId = ChatMessageDb.insert(ctx, tableName, mServerMsgId, chatId(), mTime, jsMsg);
            }
        }
    }

    public void setNotifyIconUrl(String imgUrl) {
        mNotifyIconUrl  = imgUrl;
    }

    /**
     * Package-private. It posts a kMessageStatusUpdate event only when the status actually
     * changes, so setting the same status twice gives one event.
     */
    void setStatus(Status status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;

        EventMessage msg = new EventMessage(ChatEventType.kMessageStatusUpdate);
        EventBus.getDefault().post(msg);
    }

    /**
     * Applies the server's id and time and persists both in one save.
     */
    void setServerIdAndTime(Context context, long serverId, long time) {
        mServerMsgId = serverId;
        mTime = time;
        saveToDb(context);
    }

    /**
     * Marks the message as uploaded before updateContent saves, so the stored row has both the
     * flag and the new content.
     */
    public void setUploadResult(Context context, String jsMsgContent) {
        mIsUploaded = true;
        updateContent(context, jsMsgContent);
    }

    public static ChatMessage createTextMessageForSend(Context context,
            LongSparseArray<MemberInfo> atMembers,
            ChatSession session,
            String content) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = ChatMessageType.kText.value();
        msg.mContent = content;
        if (atMembers != null) {
            // Stores a copy of the caller's array, so later changes to that array do not alter the
            // message. The MemberInfo objects themselves are shared.
            msg.setAtMembers(atMembers.clone());
        }
        prepareMessageForSend(context, msg);
        return msg;
    }

    public static ChatMessage createTransmitPictureMessageForSend(Context context,
                                                                  ChatSession session,
                                                                  String content) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = ChatMessageType.kPicture.value();
        msg.mContent = content;
        prepareMessageForSend(context, msg);
        return msg;
    }

    public static ChatMessage createPictureMessageForSend(Context context,
                                                          ChatSession session,
                                                          String pictureUrl,
                                                          String thumbnailUrl) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = ChatMessageType.kPicture.value();
        msg.mContent = new PictureMessageContent(pictureUrl, thumbnailUrl).toJson().toString();
        prepareMessageForSend(context, msg);
        return msg;
    }

    public static ChatMessage createVoiceMessageForSend(Context context,
            ChatSession session,
            String voiceUrl,
            int length) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = ChatMessageType.kVoice.value();
        msg.mContent = new VoiceMessageContent(voiceUrl, length).toJson().toString();
        // Outgoing voice messages start as already read.
        msg.setMessageReadLocally();
        prepareMessageForSend(context, msg);
        return msg;
    }

    public static ChatMessage createShareMessageForSend(Context context,
                                                        ChatMessageType messageType,
                                                        ChatSession session,
                                                        String info) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = messageType.value();
        msg.mContent = info;
        prepareMessageForSend(context, msg);
        return msg;
    }

    public static ChatMessage createPkMessageForSend(Context context,
            ChatSession session,
            String content) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = ChatMessageType.kPkChallenge.value();
        msg.mContent = content;
        prepareMessageForSend(context, msg);
        return msg;
    }

    public static ChatMessage createCardMessageForSend(Context context,
                                                       ChatSession session,
                                                       String content) {
        ChatMessage msg = new ChatMessage(session);
        msg.mType = ChatMessageType.kReadingShareCardMsg.value();
        msg.mContent = content;
        prepareMessageForSend(context, msg);
        return msg;
    }

    /**
     * Returns null, with a warning, for any chat type not listed. Because ChatType.fromValue maps
     * 11 to kGroupChat and 10002 to kDependablePushMessage, those ctype values are parsed as well.
     */
    public static ChatMessage fromJson(JSONObject jsmsg) {
        int plainType = jsmsg.optInt("ctype");
        ChatType type = ChatType.fromValue(plainType);

        switch (type) {
            case kSingleChat:
            case kGroupChat:
            case kGroupControl:
            case kDependablePushMessage:
            case kDirectBroadcastGroup:
            case kStuChat:
            case kClassRoomGroup: {
                return new ChatMessage(type).parse(jsmsg);
            }
            default:
                Logger.w("parse ChatMessage failed, object: " + jsmsg.toString());
                return null;
        }
    }

    /**
     * The steps must run in this order. The status change posts its event, and the insert gives
     * the message a row id before ChatManager sends it. Later calls such as setServerIdAndTime
     * then replace that row instead of inserting a second one.
     */
    private static void prepareMessageForSend(Context context, ChatMessage message) {
        message.mIsMeSend = true;

        // save as "sending"
        message.mTime = System.currentTimeMillis();
        message.mLocalId = LocalIdGenerator.instance().next();
        message.setStatus(Status.kSending);
        message.saveToDb(context);

        // handle send
        ChatManager.instance().handleSendMessage(message);
    }

    /**
     * Looks the peer up in the shared member cache on each call.
     */
    public MemberInfo peerInfo() {
        return ChatMemberCache.instance().getMemberInfo(mPeerId);
    }
}
