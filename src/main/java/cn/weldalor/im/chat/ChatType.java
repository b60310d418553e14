/*
 * Maps the server's numeric chat type codes to enum values and names the message table used by
 * each. fromValue accepts two aliases, and getMsgTableName returns an empty name for types whose
 * messages ChatMessage.saveToDb does not store.
 */
package cn.weldalor.im.chat;

import com.obvalia.utils.Logger;

public enum ChatType {
    kUnknown(-1),
    kSingleChat(1),
    kGroupChat(2),
    kStuChat(10004),
    kMutexGroup(11),
    kDirectBroadcastGroup(21),
    kClassRoomGroup(22),
    kGroupControl(101),
    kGroupApply(1000),
    kNotice(-10001),
    kDependablePushMessage(10001);

    private int mValue;

    ChatType(int value) {
        mValue = value;
    }

    /**
     * Example: 11 gives kGroupChat, so kMutexGroup itself is never returned; 10002 gives
     * kDependablePushMessage; any other unmatched code gives kUnknown.
     */
    public static ChatType fromValue(int value) {
        if (value == kMutexGroup.value()) {
            return kGroupChat;
        }

        for (ChatType type : ChatType.values()) {
            if (type.value() == value) {
                return type;
            }
        }

        if (10002 == value) {
            return kDependablePushMessage;
        }

        return kUnknown;
    }

    /**
     * True only for single and group chats.
     */
    public static boolean needSaveDb(ChatType type) {
        return type == kSingleChat ||
                type == kGroupChat;
    }

    public int value() {
        return mValue;
    }

    /**
     * Any type not listed falls back to "invalid_chat_msg", with a warning.
     */
    public String getMsgTableName() {
        switch (this) {
            case kSingleChat: {
                return "single_chat_msg";
            }
            case kGroupChat: {
                return "group_chat_msg";
            }

            case kGroupControl:
            case kNotice:
            case kDirectBroadcastGroup:
            case kClassRoomGroup:{
                return "";
            }
            default: {
                Logger.w("unhandled chat type when getTableName: " + this);
                return "invalid_chat_msg";
            }
        }
    }
}
