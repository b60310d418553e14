/*
 * Keeps one chat's messages in memory, oldest first, and lets the user send, resend and delete
 * them while observers follow the changes. Older history comes in pages from the local message
 * table, and from the server history endpoint once local pages run out. Server pages are also
 * written to the local database. Outgoing messages from all sessions share one static slot and one
 * FIFO queue, so only one is sent at a time. Picture and voice messages are uploaded before the
 * subclass's send request is built. Messages sent, received or loaded first pass through an
 * optional interceptor that may rewrite or drop them.
 */
package cn.weldalor.im.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import cn.cydevex.data.list.ObservableList;
import cn.cydevex.web.WebBridge;

import cn.weldalor.im.db.ChatDbHelper;
import cn.weldalor.im.db.ChatMessageDb;
import cn.weldalor.im.picture.PictureHelper;
import cn.weldalor.im.util.HttpRequestManager;
import cn.weldalor.im.voice.VoiceUploader;

import com.obvalia.account.AccountManager;
import com.obvalia.image.BitmapHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastManager;

import im.chat.ChatMessageInterceptor;
import msgbridge.ChatMessageListener;
import im.chat.ChatMessageRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatSession extends ObservableList implements ChatIdentity {

    /**
     * Account id taken at construction; checkUser compares it with the current account so a
     * session created under one login refuses to send after the account changes.
     */
    private final long mMyUserId;
    private final long mChatId;
    private final ChatType mChatType;

    /**
     * Ordered oldest to newest: older pages are inserted at index 0, while sent and received
     * messages are appended at the end.
     */
    private final ArrayList<ChatMessage> mMessages = new ArrayList<>();
    /**
     * True while the local table may still hold older pages; starts false when the chat type has
     * no message table name, which sends the first loadMore straight to the server branch.
     */
    private boolean mHasMore;
    /**
     * Server paging record shared through ChatMessageOnServer; its more flag is updated after each
     * history response and then persisted with saveCache.
     */
    private ChatMessageOnServer.ChatMessageInfo mChatMessageInfoOnServer;
    /**
     * Time cursor passed to the local page query; after each page it becomes that page's
     * lastMessageTime, so the next call continues from there.
     */
    private long mMaxTime;
    private boolean mCanAddUnreadCount = true;
    private boolean mCanSendSystemNotify = true;

    private Context mContext;
    /**
     * Page size for each local database query.
     */
    private static final int kLoadCacheLimit = 20;

    /**
     * Upload or send task for the message this session has in flight; cancelSendingMessage cancels
     * it.
     */
    private HttpTask mSendMessageTask;
    /**
     * Smallest server message id seen so far, with 0 meaning none yet; it is sent as the offset of
     * the next server history request.
     */
    private long mMinMsgId = 0;
    /**
     * Optional interceptor; when null, messages are added unchanged.
     */
    private ChatMessageInterceptor bridge;

    /**
     * Guards only msgListeners; mMessages is read and written without it.
     */
    private final Object LOCK = new Object();
    private final List<ChatMessageListener> msgListeners = new ArrayList<>();

    private OnSendMessageListener mListener;

    public ChatSession(Context context, long chatId, ChatType type) {
        this(context, chatId, type, null, true);
    }

    /**
     * With load true the first local page is read here, which can also start a server history
     * request if nothing is found locally.
     */
    public ChatSession(Context context, long chatId, ChatType type, ChatMessageInterceptor bridge, boolean load) {
        mContext = context;
        mMyUserId = AccountManager.instance().getUserId();
        mChatId = chatId;
        mChatType = type;
        mHasMore = !TextUtils.isEmpty(mChatType.getMsgTableName());
        // Looks up the chat's server paging record and creates and saves one if none exists, so
        // mChatMessageInfoOnServer is expected to be non-null afterwards.
        mChatMessageInfoOnServer = ChatMessageOnServer.instance().findByChatIdAndSaveIfNotExists(chatId);
        mMaxTime = 0;
        this.bridge = bridge;
        if (load) {
            loadMore();
        }
    }

    public void setOnSendMessageListener(OnSendMessageListener listener) {
    }

    public void setCanAddUnreadCount(boolean can) {
        mCanAddUnreadCount = can;
    }

    public boolean canAddUnreadCount() {
        return mCanAddUnreadCount;
    }

    public boolean canSendSystemNotify() {
        return mCanSendSystemNotify;
    }

    public void setCanSendSystemNotify(boolean can) {
        mCanSendSystemNotify = can;
    }

    /**
     * The interceptor runs before anything else; if it returns null, the message is neither shown
     * nor sent. Otherwise it is appended, observers are told, and it joins the global send
     * pipeline.
     */
    private void addMessageToSend(ChatMessage message) {
        ChatMessage msg = processMsg(message);
        if (null == msg) {
            return;
        }

        mMessages.add(msg);
        notifyAddMsg(msg);
        notifyListUpdate();
        trySendMessage(new Pair<>(this, msg));
    }

    /**
     * Only one message is in flight across all sessions. While the slot is taken, the pair joins
     * the shared queue, which handleSendMessageFail, the success path and cancelSendingMessage
     * drain later.
     */
    private static void trySendMessage(@NonNull Pair<ChatSession, ChatMessage> pair) {
        if (null != sSendingMessage) {
            sWaitingSendMessages.add(pair);
            return;
        }

        doSendMessage(pair);
    }

    /**
     * The slot is claimed first so calls made during a long upload are queued. A picture or voice
     * message not yet uploaded is uploaded first, and its result is stored on the message before
     * the real send. Upload failure takes the same failure path as a failed send.
     */
    private static void doSendMessage(@NonNull final Pair<ChatSession, ChatMessage> pair) {
        sSendingMessage = pair;
        final ChatMessage message = pair.second;
        final ChatSession chat = pair.first;
        if (message.type() == ChatMessageType.kPicture && !message.isUploaded()) {
            chat.mSendMessageTask = PictureHelper.uploadPicture(message.content(), new PictureHelper.UploadListener() {
                @Override
                public void onUploadSuccess(String content) {
                    message.setUploadResult(chat.mContext, content);
                    chat.doSendMessageToChat(message);
                }

                @Override
                public void onUploadFailed(String error) {
                    chat.handleSendMessageFail(message, error);
                }
            });
        } else if (message.type() == ChatMessageType.kVoice && !message.isUploaded()) {
            chat.mSendMessageTask = VoiceUploader.uploadChatVoice(message.content(), new WebBridge.AudioUploadListener() {
                @Override
                public void onAudioUploadSuccess(String audioId) {
                    message.setUploadResult(chat.mContext, audioId);
                    chat.doSendMessageToChat(message);
                }

                @Override
                public void onAudioUploadFailed(String error) {
                    chat.handleSendMessageFail(message, error);
                }
            });
        } else {
            chat.doSendMessageToChat(message);
        }
    }

    /**
     * The request body comes from the subclass's createSendMessageTask. On success the server id
     * and time are written to the message, the slot is freed, and the next queued message starts.
     */
    private void doSendMessageToChat(final ChatMessage message) {
        mSendMessageTask = createSendMessageTask(message, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result result = task.m_result;
                boolean success = result._succ;
                if (success) {
                    JSONObject jsonMsgResult = result._data;
                    long msgId = jsonMsgResult.optLong("msgid");
                    // The response's ct is in seconds; multiplying by 1000 puts it in the same
                    // milliseconds unit as message.time().
                    long time = jsonMsgResult.optLong("ct") * 1000;
                    long current = message.time();
                    // keep the local time only if it is not later than the server time and older than 30s
                    if (current <= time && current + 30000 <= System.currentTimeMillis()) {
                        time = current;
                    }

                    message.setServerIdAndTime(mContext, msgId, time);
                    message.setStatus(ChatMessage.Status.kNormal);
                    // The slot must be cleared even when the queue is empty; otherwise every later
                    // trySendMessage would queue forever.
                    sSendingMessage = null;
                    mSendMessageTask = null;
                    if (message.atMembers().size() > 0) {
                    }
                    sendWaitingMessage();
                } else {
                    handleSendMessageFail(message, result.errMsg());
                }
            }
        });
    }

    /**
     * The failed message stays in mMessages with kSendFail so resendMessage can queue it again.
     * Freeing the slot and draining the queue keeps one failure from blocking later messages,
     * including those of other sessions.
     */
    private void handleSendMessageFail(final ChatMessage message, String error) {
        ToastManager.showLENGTH_SHORT(error);
        message.setStatus(ChatMessage.Status.kSendFail);
        sSendingMessage = null;
        mSendMessageTask = null;

        sendWaitingMessage();
    }

    public boolean sendText(String text, int atType) {
        return sendText(null, text, atType);
    }

    /**
     * Returns false without creating anything if the account changed since this session was built.
     * The member array is handed to createTextMessageForSend, and atType is stored as the
     * message's scene.
     */
    public boolean sendText(LongSparseArray<MemberInfo> members, String text, int atType) {
        if (!checkUser()) {
            return false;
        }

        ChatMessage message = ChatMessage.createTextMessageForSend(mContext, members, this, text);
        message.scene = atType;
        addMessageToSend(message);
        return true;
    }

    public boolean sendVoiceMessage(String filePath, int voiceLen, int atType) {
        if (!checkUser()) {
            return false;
        }

        ChatMessage message = ChatMessage.createVoiceMessageForSend(mContext, this, filePath, voiceLen);
        message.scene = atType;
        addMessageToSend(message);
        return true;
    }

    /**
     * The picture is first compressed into the save directory under a name taken from the current
     * milliseconds; if compression fails, nothing is sent and false is returned. The thumbnail
     * sits at that path plus "thumb". If thumbnail creation fails, the message is still sent with
     * a null thumbnail path.
     */
    public boolean sendPictureMessage(String picPath, int atType) {
        if (!checkUser()) {
            return false;
        }

        long fileId = System.currentTimeMillis();
        String shortSidePath = PathManager.instance().fileSaveDir() + fileId;
        File shortSidePicture = new File(shortSidePath);
        final boolean succ = BitmapHelper.compressPicture(new File(picPath),
                shortSidePicture, BitmapHelper.kPictureShortSideLen);
        if (!succ) {
            return false;
        }

        String thumbnailPath = shortSidePath + "thumb";
        if (!PictureHelper.createThumbnail(mContext, shortSidePicture, new File(thumbnailPath))) {
            thumbnailPath = null;
        }
        ChatMessage message = ChatMessage.createPictureMessageForSend(mContext,
                this, shortSidePath, thumbnailPath);
        message.scene = atType;
        addMessageToSend(message);
        return true;
    }

    /**
     * The uploaded flag follows highQuality. If the flag is false and the message type is
     * kPicture, doSendMessage uploads the content before sending. No account check is done here.
     */
    public boolean transmitPicture(String url, boolean highQuality, int atType) {
        ChatMessage message = ChatMessage.createTransmitPictureMessageForSend(mContext, this, url);
        message.scene = atType;
        message.setUploaded(highQuality);

        addMessageToSend(message);
        return true;
    }

    /**
     * The highQuality flag only affects picture shares; other types keep whatever upload state
     * createShareMessageForSend gave them.
     */
    public boolean sendShareMessage(ChatMessageType type, boolean highQuality, String content, int atType) {
        if (!checkUser()) {
            return false;
        }

        ChatMessage message = ChatMessage.createShareMessageForSend(mContext, type, this, content);
        message.scene = atType;
        if (type == ChatMessageType.kPicture) {
            message.setUploaded(highQuality);
        }
        addMessageToSend(message);
        return true;
    }

    public boolean sendPkMessage(String content) {
        if (!checkUser()) {
            return false;
        }

        ChatMessage message = ChatMessage.createPkMessageForSend(mContext, this, content);
        addMessageToSend(message);
        return true;
    }

    /**
     * Unlike the other send methods, this one builds and queues the card without the account
     * check.
     */
    public boolean sendShareCard(String content) {
        ChatMessage message = ChatMessage.createCardMessageForSend(mContext,
                ChatSession.this, content);
        addMessageToSend(message);
        return true;
    }

    /**
     * True if local pages remain or the server record says more history exists.
     */
    public boolean haMore() {
        return mHasMore|mChatMessageInfoOnServer.hasMore();
    }

    /**
     * Reads up to kLoadCacheLimit records older than mMaxTime, newest first. It then sorts them
     * ascending, runs them through the interceptor, and prepends the survivors. The server is
     * asked only when the local table is already exhausted, or when this call exhausted it and the
     * list is still empty.
     */
    public void loadMore() {
        if (mHasMore) {
            ChatMessageDb.ChatMessagePage page = ChatMessageDb.queryPageByChatIdOrderByTimeDesc(mContext,
                    mChatType.getMsgTableName(), mChatId, mMaxTime, kLoadCacheLimit);
            mHasMore = page.hasMore();
            mMaxTime = page.lastMessageTime();
            ArrayList<ChatMessage> messages = new ArrayList<>();
            for (ChatMessageDb.ChatMessageRecord record : page.getMessages()) {
                ChatMessage message = new ChatMessage(mChatType, record.id).parse(record.data);
                if (message.serverMsgId() != 0) {
                    // Only records that carry a server id lower the history offset; the id is read
                    // from the record's stored msgid field.
                    mMinMsgId = minMsgId(record.data.optLong("msgid"));
                }
                messages.add(message);
            }

            sortMessages(messages);
            List<ChatMessage> ret = processMsgList(messages);
            if (null != ret && !ret.isEmpty()) {
                mMessages.addAll(0, ret);
                notifyAddMsgs(ret);
                notifyListUpdate();
            }
            // Requires an empty list, so a session holding local messages reaches the server only
            // on a later loadMore, through the else branch.
            if (!mHasMore && 0 == mMessages.size() && mChatMessageInfoOnServer.hasMore()) {
                loadMoreFromServer();
            }
        } else if (mChatMessageInfoOnServer.hasMore()) {
            loadMoreFromServer();
        }
    }

    /**
     * Example: with mMinMsgId 0, msgId 500 gives 500; then 300 gives 300; then 400 keeps 300. A
     * msgId of 0 yields 0, which afterwards counts as none seen.
     */
    private long minMsgId(long msgId) {
        return mMinMsgId != 0 ? Math.min(mMinMsgId, msgId) : msgId;
    }

    /**
     * Expects data under ent with items and more, and member data under ext.users. Members are
     * cached first, then messages are parsed, sorted, stored and prepended. If ent is missing,
     * nothing changes and observers are not notified. On failure only a list update is sent, so
     * views can leave their loading state.
     */
    private void handleRequestHistoryResult(HttpEngine.Result result) {
        if (result._succ) {
            JSONObject data = result._data.optJSONObject("ent");
            if (null != data) {
                JSONObject extention = result._data.optJSONObject("ext");
                JSONArray users = null != extention ? extention.optJSONArray("users") : null;
                if (null != users) {
                    for (int i = 0; i < users.length(); ++i) {
                        MemberInfo member = new MemberInfo().parse(users.optJSONObject(i));
                        ChatMemberCache.instance().updateMemberInfo(member, true);
                    }
                }

                JSONArray items = data.optJSONArray("items");
                if (null != items) {
                    ArrayList<ChatMessage> messages = parseMessages(items);
                    sortMessages(messages);
                    // Saving happens before the interceptor runs, so filtered messages are still
                    // written to the database.
                    saveMessagesToDb(messages);
                    List<ChatMessage> ret = processMsgList(messages);
                    if (null != ret && !ret.isEmpty()) {
                        mMessages.addAll(0, ret);
                        notifyAddMsgs(ret);
                        notifyListUpdate();
                    }
                }

                mChatMessageInfoOnServer.setMore(data.optBoolean("more"));
                ChatMessageOnServer.instance().saveCache();
            }
        } else {
            notifyListUpdate();
        }
    }

    /**
     * Groups all saveToDb writes in one transaction on the current account's database.
     */
    private void saveMessagesToDb(ArrayList<ChatMessage> messages) {
        SQLiteDatabase db = ChatDbHelper.getDB(mContext, AccountManager.instance().getUserId());
        db.beginTransaction();
        for (ChatMessage item : messages) {
            item.saveToDb(mContext);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public ChatType chatType() {
        return mChatType;
    }

    @Override
    public long chatId() {
        return mChatId;
    }

    @Override
    public int itemCount() {
        return mMessages.size();
    }

    @Override
    public ChatMessage itemAt(int position) {
        return mMessages.get(position);
    }

    public void deleteMessage(final ChatMessage message) {
        // The shared slot is read once into a local, so both checks below see the same pair.
        Pair<ChatSession, ChatMessage> sending = sSendingMessage;
        // The message in flight is cancelled, and a queued one is dequeued; either is removed
        // locally, with no server call. Any other message is deleted on the server first. It is
        // removed locally only on success; on failure it stays and the error is shown.
        boolean inFlight = null != sending && sending.second == message;
        if (inFlight || removeWaitingMessage(message)) {
            if (inFlight) {
                cancelSendingMessage();
            }
            message.deleteFromDb(mContext);
            mMessages.remove(message);
            notifyDeleteMsg(message);
            notifyListUpdate();
            ChatManager.instance().handleChatDeleteMessage(this);
            return;
        }

        // The server deletes by server id, so this path relies on the message having one.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("msgid", message.serverMsgId());
        } catch (JSONException exception) {

        }
        HttpRequestManager.instance().post(this, "/im/del/msg", requestJson, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result result = task.m_result;
                if (result._succ) {
                    message.deleteFromDb(mContext);
                    mMessages.remove(message);
                    notifyDeleteMsg(message);
                    notifyListUpdate();
                    ChatManager.instance().handleChatDeleteMessage(ChatSession.this);
                } else {
                    ToastManager.showLENGTH_SHORT(result.errMsg());
                }
            }
        });
    }

    /**
     * Ignored if the message is not in this session or is the one currently in flight. Otherwise
     * it is marked kSending and sent at once or queued.
     */
    public void resendMessage(final ChatMessage message) {
        if (!mMessages.contains(message)) {
            return;
        }

        Pair<ChatSession, ChatMessage> sending = sSendingMessage;
        if (null != sending && sending.second == message) {
            return;
        }
        message.setStatus(ChatMessage.Status.kSending);
        trySendMessage(new Pair<>(this, message));
    }

    /**
     * Clears only the in-memory list and tells observers; nothing is deleted from the database or
     * the send queue here.
     */
    public void clearMessage() {
        mMessages.clear();
        notifyDeleteAll();
        notifyListUpdate();
    }

    /**
     * Incoming messages are appended after the interceptor, the same way as outgoing ones but
     * without sending.
     */
    public void handleReceivedMessage(ChatMessage message) {
        ChatMessage msg = processMsg(message);
        if (null == msg) {
            return;
        }

        mMessages.add(msg);
        notifyAddMsg(msg);
        notifyListUpdate();
    }

    /**
     * Matches by object identity and removes only the first matching pair.
     */
    private static boolean removeWaitingMessage(ChatMessage message) {
        for (int i = 0; i < sWaitingSendMessages.size(); ++i) {
            if (sWaitingSendMessages.get(i).second == message) {
                sWaitingSendMessages.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the oldest queued pair, which may belong to any session; a queued message keeps its
     * own session through Pair.first.
     */
    private static void sendWaitingMessage() {
        ArrayList<Pair<ChatSession, ChatMessage>> messages = sWaitingSendMessages;
        if (!messages.isEmpty()) {
            doSendMessage(messages.remove(0));
        }
    }

    /**
     * Does nothing if another session holds the slot. If this session holds it, or it is empty,
     * the slot is cleared, this session's task is cancelled, and the queue moves on.
     */
    private void cancelSendingMessage() {
        Pair<ChatSession, ChatMessage> message = sSendingMessage;
        if (null != message && this != message.first) {
            return;
        }

        sSendingMessage = null;
        if (null != mSendMessageTask) {
            mSendMessageTask.cancel();
            mSendMessageTask = null;
        }

        sendWaitingMessage();
    }

    /**
     * Frees the global slot if this session owns it, so a closed chat does not hold up other
     * chats.
     */
    void close() {
        cancelSendingMessage();
    }

    /**
     * Listeners are called while LOCK is held. A listener that registers or unregisters on the
     * same thread during the loop changes the ArrayList mid-iteration, and the iterator then
     * throws ConcurrentModificationException.
     */
    private void notifyAddMsg(ChatMessage message) {
        synchronized (LOCK) {
            for (ChatMessageListener listener : msgListeners) {
                listener.onAddMessage(message);
            }
        }
    }

    private void notifyDeleteMsg(ChatMessage message) {
        synchronized (LOCK) {
            for (ChatMessageListener listener : msgListeners) {
                listener.onDeleteMessage(message);
            }
        }
    }

    private void notifyDeleteMsgs(List<ChatMessage> messages) {
        synchronized (LOCK) {
            for (ChatMessageListener listener : msgListeners) {
                listener.onDeleteMessages(messages);
            }
        }
    }

    private void notifyAddMsgs(List<ChatMessage> messages) {
        synchronized (LOCK) {
            for (ChatMessageListener listener : msgListeners) {
                listener.onAddMessages(messages);
            }
        }
    }

    private void notifyDeleteAll() {
        synchronized (LOCK) {
            for (ChatMessageListener listener : msgListeners) {
                listener.onDeleteAllMessages();
            }
        }
    }

    public void registerMsgUpdateListener(ChatMessageListener listener) {
        synchronized (LOCK) {
            msgListeners.add(listener);
        }
    }

    public void unregisterMsgUpdateListener(ChatMessageListener listener) {
        synchronized (LOCK) {
            msgListeners.remove(listener);
        }
    }

    /**
     * False when the logged-in account differs from the one captured in the constructor.
     */
    private boolean checkUser() {
        return mMyUserId == AccountManager.instance().getUserId();
    }

    /**
     * Linear scan that returns the first message with that server id, or null.
     */
    ChatMessage getMessageByServerMsgId(long msgId) {
        for (ChatMessage message : mMessages) {
            if (msgId == message.serverMsgId()) {
                return message;
            }
        }

        return null;
    }

    /**
     * Only checks messages sent by this user that have a non-zero local id; any other message
     * returns false at once.
     */
    boolean hasMessageWithSameLocalId(ChatMessage message) {
        if (0 != message.localId() && message.isMeSend()) {
            for (ChatMessage inner : mMessages) {
                if (inner.localId() == message.localId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Subclasses build the chat-type-specific send request and must hand the listener to it,
     * because the result handling runs there.
     */
    protected abstract HttpTask createSendMessageTask(ChatMessage message, HttpTask.TaskListener listener);

    /**
     * Every item with JSON lowers the history offset, even one rejected below. A message is kept
     * only if it parses, matches this session's chat type and is not a repeat. Each kept message
     * is also passed to ChatManager.handleSendMessage.
     */
    private ArrayList<ChatMessage> parseMessages(JSONArray items) {
        ArrayList<ChatMessage> ret = new ArrayList<>();
        for (int i = 0; i < items.length(); ++i) {
            JSONObject messageJson = items.optJSONObject(i);
            if (null != messageJson) {
                ChatMessage message = ChatMessage.fromJson(messageJson);
                mMinMsgId = minMsgId(messageJson.optLong("msgid"));
                if (null != message
                        && message.chatType() == chatType()
                        && !message.checkRepeat(mContext)) {
                    ChatManager.instance().handleSendMessage(message);
                    ret.add(message);
                }
            }
        }

        return ret;
    }

    /**
     * Ascending by time, ties broken by server id. Example: (time 5, id 9), (5, 7), (3, 4) sorts
     * to (3, 4), (5, 7), (5, 9).
     */
    private void sortMessages(ArrayList<ChatMessage> messages) {
        Collections.sort(messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage lhs, ChatMessage rhs) {
                long time = lhs.time();
                long time2 = rhs.time();
                if (time == time2) {
                    long msgId = lhs.serverMsgId();
                    long msgId2 = rhs.serverMsgId();
                    return msgId == msgId2 ? 0 : (msgId < msgId2 ? -1 : 1);
                } else {
                    return lhs.time() < rhs.time() ? -1 : 1;
                }
            }
        });
    }

    /**
     * Group chats send dialogid and single chats send touid; any other chat type sends neither.
     * The offset is the smallest server id seen so far.
     */
    private void loadMoreFromServer() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("ctype", chatType().value());
            if (chatType() == ChatType.kGroupChat) {
                requestJson.put("dialogid", chatId());
            } else if (chatType() == ChatType.kSingleChat) {
                requestJson.put("touid", chatId());
            }
            requestJson.put("offset", mMinMsgId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpRequestManager.instance().post("/im/history/msgs", requestJson, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                handleRequestHistoryResult(task.m_result);
            }
        });
    }

    /**
     * Rewrites first, then filters; a null result means the message is dropped.
     */
    private ChatMessage processMsg(ChatMessage message) {
        if (bridge == null) {
            return message;
        }

        message = bridge.processMsg(message);
        message = bridge.filterMsg(message);
        return message;
    }

    /**
     * List form of processMsg; the result may be null or empty, which callers treat as nothing to
     * add.
     */
    private List<ChatMessage> processMsgList(List<ChatMessage> messages) {
        if (bridge == null) {
            return messages;
        }

        messages = bridge.processMsgs(messages);
        messages = bridge.filterMsgs(messages);
        return messages;
    }

    /**
     * Only messages handled after this call use the new interceptor; messages already in the list
     * are not re-run.
     */
    public void setMsgBridge(ChatMessageInterceptor bridge) {
        this.bridge = bridge;
    }

    /**
     * Returns the same object as the interceptor field, or null when none is set.
     */
    public ChatMessageRegistry getMsgRegister() {
        return bridge;
    }

    /**
     * Shared by every session in the process; pairs leave it in FIFO order.
     */
    private static final ArrayList<Pair<ChatSession, ChatMessage>> sWaitingSendMessages = new ArrayList<>();
    /**
     * The single pair currently being uploaded or sent, or null when the pipeline is idle.
     */
    private static Pair<ChatSession, ChatMessage> sSendingMessage;

    public interface OnSendMessageListener {
    }

}
