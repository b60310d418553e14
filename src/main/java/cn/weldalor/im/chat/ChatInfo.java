/*
 * Holds one chat's identity and the data the chat list shows. It can be built from a message,
 * whose id and type it takes and which becomes its latest message. It can also be built from a
 * cached JSON object, or from a member, which makes a single chat and records the member in
 * ChatMemberCache. toJson writes the keys the JSON constructor reads, plus "ctype" for the type,
 * so an entry survives a save and load.
 */
package cn.weldalor.im.chat;

import android.content.Context;

import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureCache;
import com.obvalia.image.PictureImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat in the chat list: its id and type, name and cover, and its latest message.
 */
public class ChatInfo implements ChatIdentity {
    protected long mId;
    private final ChatType mChatType;
    private String mName;
    private String mCover;
    private int mVipType;
    private ChatMessage mLastMessage;

    public ChatInfo(Context context, ChatMessage message) {
        mId = message.chatId();
        mChatType = message.chatType();
        mLastMessage = message;
    }

    public ChatInfo(ChatType type, JSONObject json) {
        mChatType = type;
        // optLong and optInt give 0 for a missing key. optString with a null fallback keeps a
        // missing name or cover null rather than empty.
        mId = json.optLong("id");
        mName = json.optString("name", null);
        mCover = json.optString("cover", null);
        mVipType = json.optInt("vip");
        JSONObject last = json.optJSONObject("last");
        if (last != null) {
            mLastMessage = new ChatMessage(type).parse(last);
        }
    }

    public ChatInfo(MemberInfo info) {
        mChatType = ChatType.kSingleChat;
        mId = info.id();
        // With replace false, a member already in the cache keeps its stored info and this one is
        // dropped.
        ChatMemberCache.instance().updateMemberInfo(info, false);
    }

    @Override
    public long chatId() {
        return mId;
    }

    @Override
    public ChatType chatType() {
        return mChatType;
    }

    public Picture cover(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kAvatar, coverString());
    }

    public String coverString() {
        return mCover;
    }

    public String name(Context context) {
        // Null for chats built from a message or a member, since neither constructor sets a name.
        return mName;
    }

    public int vipType() {
        return mVipType;
    }

    public ChatMessage lastMessage() {
        return mLastMessage;
    }

    void setLastMessage(ChatMessage message) {
        mLastMessage = message;
    }

    /** What ChatInfo(ChatType, JSONObject) reads back; "ctype" tells the type. */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ctype", mChatType.value());
        json.put("id", mId);
        json.put("name", mName);
        json.put("cover", mCover);
        json.put("vip", mVipType);
        if (mLastMessage != null) {
            json.put("last", mLastMessage.toJson());
        }
        return json;
    }
}
