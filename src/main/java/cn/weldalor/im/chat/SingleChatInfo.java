/*
 * Chat list entry for a one-to-one chat. Its cover, cover string, display name (the member's
 * remark) and VIP type are all read from the ChatMemberCache entry for the chat id mId on each
 * call.
 */
package cn.weldalor.im.chat;

import android.content.Context;

import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;

import org.json.JSONObject;

public class SingleChatInfo extends ChatInfo {
    public SingleChatInfo(Context context, ChatMessage message) {
        super(context, message);
    }

    public SingleChatInfo(JSONObject jsChat) {
        super(ChatType.kSingleChat, jsChat);
    }

    public SingleChatInfo(MemberInfo info) {
        super(info);
    }

    @Override
    public Picture cover(Context context) {
        MemberInfo info = ChatMemberCache.instance().getMemberInfo(mId);
        return info.avatar(context);
    }

    @Override
    public String coverString() {
        MemberInfo info = ChatMemberCache.instance().getMemberInfo(mId);
        return info.avatarStr();
    }

    @Override
    public String name(Context context) {
        MemberInfo info = ChatMemberCache.instance().getMemberInfo(mId);
        return info.remark();
    }

    @Override
    public int vipType() {
        MemberInfo info = ChatMemberCache.instance().getMemberInfo(mId);
        return info.vipType();
    }
}
