package cn.weldalor.im.chat;

import android.content.Context;

import cn.cydevex.data.list.ObservableList;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.comment.PodcastCommentMessageManager;
import cn.weldalor.im.util.HttpRequestManager;

import com.obvalia.account.Account;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's chats: the chat list (top chats first, then by latest message), kept per
 * user in "<dataDir>ChatManager<uid>.dat", and one session a chat. init also starts the notice
 * inbox (PodcastCommentMessageManager) with the app's filter.
 */
public class ChatManager extends ObservableList implements ChatEventDispatcher, UserAccount.OnUserChangedListener {
    private static final String kCacheFileName = "ChatManager";
    private static ChatManager sInstance;

    /** How the app tells the user of new messages. */
    public static class NotifyOption {
    }

    private Context mContext;
    private Account mAccount;
    private NotifyOption mNotifyOption;
    private List<Long> mTopIds = new ArrayList<>();
    private boolean mClassGroupTop;
    private final ArrayList<ChatInfo> mChatInfos = new ArrayList<>();
    private final Map<String, ChatSession> mSessions = new HashMap<>();

    public static synchronized ChatManager instance() {
        if (sInstance == null) {
            sInstance = new ChatManager();
        }
        return sInstance;
    }

    /** The chats with these ids stay at the top of the list, in this order. */
    public void setTopIds(List<Long> topIds) {
        mTopIds = new ArrayList<>(topIds);
    }

    /** Whether group chats come before single chats below the top chats. */
    public void setClassGroupTop(boolean classGroupTop) {
        mClassGroupTop = classGroupTop;
    }

    public void init(Context context, Account account, NotifyOption notifyOption,
                     PodcastCommentMessageManager.NoticeMessageFilter filter) {
        mContext = context.getApplicationContext();
        mAccount = account;
        mNotifyOption = notifyOption;
        PodcastCommentMessageManager.instance().init(account, filter);
        account.registerOnUserChangedListener(this);
        loadCache();
    }

    @Override
    public void onUserChanged() {
        mSessions.clear();
        loadCache();
    }

    @Override
    public int itemCount() {
        return mChatInfos.size();
    }

    @Override
    public ChatInfo itemAt(int position) {
        return mChatInfos.get(position);
    }

    /** The chat's session, made on first use; load reads its stored messages at once. */
    @Override
    public ChatSession getChatWithChatInfo(ChatInfo info, boolean load) {
        String key = info.chatType() + ":" + info.chatId();
        ChatSession session = mSessions.get(key);
        if (session == null) {
            session = new ServerChatSession(mContext, info.chatId(), info.chatType(), load);
            mSessions.put(key, session);
        }
        return session;
    }

    /** The group's chat: the one in the list, else a new one with the group's name and avatar. */
    public ChatInfo getChatInfoWithGroup(Group group) {
        for (ChatInfo info : mChatInfos) {
            if (info.chatType() == ChatType.kGroupChat && info.chatId() == group.id()) {
                return info;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", group.id());
            json.put("name", group.name());
            json.put("cover", group.avatarString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ChatInfo(ChatType.kGroupChat, json);
    }

    /** A message of a chat (one sent, or one of its history): the chat's latest if it is newer. */
    public void handleSendMessage(ChatMessage message) {
        ChatInfo info = findChatInfo(message);
        if (info == null) {
            info = message.chatType() == ChatType.kSingleChat
                    ? new SingleChatInfo(mContext, message) : new ChatInfo(mContext, message);
            mChatInfos.add(info);
        } else if (info.lastMessage() != null && info.lastMessage().time() > message.time()) {
            return;
        }
        info.setLastMessage(message);
        sortAndSave();
    }

    /** A message of the session was deleted: its latest message now is the session's last one. */
    public void handleChatDeleteMessage(ChatSession session) {
        ChatInfo info = findChatInfo(session);
        if (info != null) {
            int count = session.itemCount();
            info.setLastMessage(count > 0 ? session.itemAt(count - 1) : null);
            sortAndSave();
        }
    }

    private ChatInfo findChatInfo(ChatIdentity identity) {
        for (ChatInfo info : mChatInfos) {
            if (ChatIdentifier.isSame(info, identity)) {
                return info;
            }
        }
        return null;
    }

    private int rank(ChatInfo info) {
        int top = mTopIds.indexOf(info.chatId());
        if (top >= 0) {
            return top;
        }
        boolean group = info.chatType() == ChatType.kGroupChat;
        return mTopIds.size() + (mClassGroupTop && !group ? 1 : 0);
    }

    private static long time(ChatInfo info) {
        return info.lastMessage() == null ? 0 : info.lastMessage().time();
    }

    private void sortAndSave() {
        mChatInfos.sort((a, b) -> rank(a) != rank(b) ? Integer.compare(rank(a), rank(b))
                : Long.compare(time(b), time(a)));
        JSONArray chats = new JSONArray();
        try {
            for (ChatInfo info : mChatInfos) {
                chats.put(info.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtils.saveToFile(chats, new File(cachePath()), "GBK");
        notifyListUpdate();
    }

    private void loadCache() {
        mChatInfos.clear();
        JSONArray chats = FileUtils.loadJsonArrayFromFile(new File(cachePath()), "GBK");
        for (int i = 0; chats != null && i < chats.length(); ++i) {
            JSONObject chat = chats.optJSONObject(i);
            ChatType type = ChatType.fromValue(chat.optInt("ctype"));
            mChatInfos.add(type == ChatType.kSingleChat ? new SingleChatInfo(chat) : new ChatInfo(type, chat));
        }
        notifyListUpdate();
    }

    private String cachePath() {
        return PathManager.instance().dataDir() + kCacheFileName + mAccount.getUserId() + ".dat";
    }

    /**
     * A chat on the IM server: a message goes to "/im/sinchat" (single chats, by "touid") or
     * "/im/group/chat" (by "dialogid"), which answers its server id and time.
     */
    private static class ServerChatSession extends ChatSession {
        ServerChatSession(Context context, long chatId, ChatType type, boolean load) {
            super(context, chatId, type, null, load);
        }

        @Override
        protected HttpTask createSendMessageTask(ChatMessage message, HttpTask.TaskListener listener) {
            JSONObject json = new JSONObject();
            try {
                json.put(chatType() == ChatType.kSingleChat ? "touid" : "dialogid", chatId());
                json.put("mtype", message.type().value());
                json.put("content", message.content());
                json.put("localid", message.localId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String path = chatType() == ChatType.kSingleChat ? "/im/sinchat" : "/im/group/chat";
            return HttpRequestManager.instance().post(this, path, json, listener);
        }
    }
}
