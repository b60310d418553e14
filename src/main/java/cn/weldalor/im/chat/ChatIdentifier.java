/*
 * Immutable pair of chat id and chat type implementing ChatIdentity, built from raw values or by
 * copying the current values of another identity.
 */
package cn.weldalor.im.chat;

import java.io.Serializable;

class ChatIdentifier implements ChatIdentity, Serializable {

    public ChatIdentifier(ChatIdentity identity) {
        mChatType = identity.chatType();
        mChatId = identity.chatId();
    }

    public ChatIdentifier(long id, ChatType type) {
        mChatId = id;
        mChatType = type;
    }

    /**
     * Works on any two ChatIdentity instances, not only this class, and both arguments must be
     * non-null.
     */
    public static boolean isSame(ChatIdentity first, ChatIdentity second) {
        return first.chatId() == second.chatId() && first.chatType() == second.chatType();
    }

    @Override
    public ChatType chatType() {
        return mChatType;
    }

    @Override
    public long chatId() {
        return mChatId;
    }

    private final ChatType mChatType;
    private final long mChatId;
}
