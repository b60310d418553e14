/*
 * Keeps a per-user map from chat id to a "has more messages on the server" flag and persists it as
 * a GBK-encoded JSON array file. The single lazily created instance loads the file of the current
 * user. findByChatIdAndSaveIfNotExists reloads the map when the user id, and so the path, has
 * changed. It then returns the stored entry, or creates one with hasMore true and saves at once.
 * Changes made with setMore are kept only in memory until saveCache is called.
 */
package cn.weldalor.im.chat;

import com.obvalia.account.AccountManager;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageOnServer {
    public static class ChatMessageInfo implements Serializable {

        private long mChatId;
        /**
         * Defaults to true for newly created entries.
         */
        private boolean mHasMore;


        public ChatMessageInfo() {
        }

        public ChatMessageInfo(long chatId, boolean hasMore) {
            mChatId = chatId;
            mHasMore = hasMore;
        }

        public ChatMessageInfo parse(JSONObject object) {
            mChatId = object.optLong("chat_id");
            mHasMore = object.optBoolean("has_more");
            return this;
        }

        public JSONObject toJson() {
            JSONObject js = new JSONObject();
            try {
                js.put("chat_id", mChatId);
                js.put("has_more", mHasMore);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return js;
        }

        public long chatId() {
            return mChatId;
        }

        public boolean hasMore() {
            return mHasMore;
        }

        public void setMore(boolean more) {
            mHasMore = more;
        }
    }

    private static ChatMessageOnServer sChatMessageOnServer = null;

    /**
     * At most one entry per chat id.
     */
    private HashMap<Long, ChatMessageInfo> mListChatMessageInfo = new HashMap<>();

    /**
     * Path the current map was loaded from; it is compared with the freshly built path to detect a
     * user switch.
     */
    private String mCachePath;

    public ChatMessageOnServer() {
        loadCache();
    }

    /**
     * The user id is read on every call. The in-memory map is reloaded when the path changes.
     */
    private String getHasMCachePath() {
        // Example: user 42 gives dataDir + "42_chat_server_has_more.dat".
        return PathManager.instance().dataDir() + AccountManager.instance().getUserId() + "_chat_server_has_more.dat";
    }

    public static ChatMessageOnServer instance() {
        if (null == sChatMessageOnServer) {
            sChatMessageOnServer = new ChatMessageOnServer();
        }
        return sChatMessageOnServer;
    }

    private void loadCache() {
        mCachePath = getHasMCachePath();
        File file = new File(mCachePath);
        // A missing or unreadable file leaves the map as it is; for duplicate chat ids, the first
        // entry in the file wins.
        JSONArray jsContent = com.obvalia.utils.FileUtils.loadJsonArrayFromFile(file, "GBK");
        if (null != jsContent) {
            for (int i = 0; i < jsContent.length(); ++i) {
                ChatMessageInfo info = new ChatMessageInfo().parse(jsContent.optJSONObject(i));
                if (!mListChatMessageInfo.containsKey(info.chatId())) {
                    mListChatMessageInfo.put(info.chatId(), info);
                }
            }
        }
    }

    /**
     * Returns the same instance that is kept in the map, so a later setMore changes the cached
     * entry, but that change is written only by saveCache.
     */
    public ChatMessageInfo findByChatIdAndSaveIfNotExists(long chatId) {
        if (!getHasMCachePath().equals(mCachePath)) {
            mListChatMessageInfo.clear();
            loadCache();
        }
        if (mListChatMessageInfo.containsKey(chatId)) {
            return mListChatMessageInfo.get(chatId);
        }

        ChatMessageInfo info = new ChatMessageInfo(chatId, true);
        mListChatMessageInfo.put(chatId, info);
        saveCache();
        return info;
    }

    /**
     * Overwrites the file at mCachePath with the whole map.
     */
    public void saveCache() {
        JSONArray js = new JSONArray();
        for (ChatMessageInfo info : mListChatMessageInfo.values()) {
            js.put(info.toJson());
        }
        File file = new File(mCachePath);
        FileUtils.saveToFile(js, file, "GBK");
    }
}
