package cn.weldalor.im.chat;

import com.obvalia.image.MemberInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The members the chats have seen (message peers, group members), by user id.
 */
public class ChatMemberCache {
    private static final ChatMemberCache sInstance = new ChatMemberCache();
    private final Map<Long, MemberInfo> mMembers = new HashMap<>();

    public static ChatMemberCache instance() {
        return sInstance;
    }

    /** Never null: a member not seen yet is known by its id alone. */
    public synchronized MemberInfo getMemberInfo(long id) {
        MemberInfo info = mMembers.get(id);
        if (info == null) {
            info = new MemberInfo(id);
            mMembers.put(id, info);
        }
        return info;
    }

    /** Keeps the member; an entry already known is replaced only when replace is true. */
    public synchronized void updateMemberInfo(MemberInfo info, boolean replace) {
        if (replace || !mMembers.containsKey(info.id())) {
            mMembers.put(info.id(), info);
        }
    }
}
