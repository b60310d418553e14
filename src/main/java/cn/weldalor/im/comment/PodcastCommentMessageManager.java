/*
 * Holds a newest-first list of notice chat messages accepted by an injected filter, plus an unread
 * count, stored per user in a JSON file. init must run first: it sets the account whose id forms
 * the cache path, sets the filter, registers for user changes and loads the cache. A user change
 * reloads the list from that user's file. Changes go through postUpdate, which groups them into
 * one main-looper task that saves and then notifies listeners. Only the 200 newest messages are
 * written.
 */
package cn.weldalor.im.comment;

import android.os.Handler;
import android.os.Looper;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.MessageUpdateListener;

import com.obvalia.account.Account;
import com.obvalia.account.AccountManager;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastCommentMessageManager implements UserAccount.OnUserChangedListener {
  private static final String kCacheFileName = "PodcastCommentMessageManager";
  private static final String kKeyMessages = "messages";
  private static final String kKeyUnreadCount = "unread_count";
  /**
   * Upper bound on how many messages saveCache writes.
   */
  private static final int kCacheScale = 200;
  private static PodcastCommentMessageManager sManager;
  private static final Object sCreateLock = new Object();
  /**
   * Null until init. While it is null, every message is rejected and no type is supported.
   */
  private NoticeMessageFilter mMessageFilter;
  private final CopyOnWriteArrayList<MessageUpdateListener> mMessageUpdateListeners = new CopyOnWriteArrayList();
  /**
   * Index 0 is the newest message, because addMessage inserts at the front.
   */
  private ArrayList<ChatMessage> mPodcastCommentMessages = new ArrayList();
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private int mUnreadMessageCount = 0;
  private Account mAccount;
  private boolean mIsPostingUpdate;

  private PodcastCommentMessageManager() {

  }

  private String getCachePath() {
    // E.g. user 42 gives dataDir + "PodcastCommentMessageManager42.dat". mAccount is set by init,
    // so init must come before any load or save.
    return PathManager.instance().dataDir() +  kCacheFileName + mAccount.getUserId() +".dat";
  }

  public static PodcastCommentMessageManager instance() {
    if (sManager == null) {
      synchronized (sCreateLock) {
        if (sManager == null) {
          sManager = new PodcastCommentMessageManager();
        }
      }
    }
    return sManager;
  }

  /**
   * Clears the list before reading, so a user switch never keeps the previous user's messages. The
   * unread count is reset to 0 and read only when the file has a messages array.
   */
  private void loadCache() {
    mPodcastCommentMessages.clear();
    mUnreadMessageCount = 0;
    JSONObject json = FileUtils.loadFromFile(new File(getCachePath()), "GBK");
    if (json == null) {
      return;
    } else {
      JSONArray messages = json.optJSONArray("messages");
      if (messages == null) {
        return;
      } else {
        for(int i = 0; i < messages.length(); ++i) {
          JSONObject messageJson = messages.optJSONObject(i);
          if (messageJson != null) {
            // Each entry is rebuilt as a notice-type message. Entries are not passed through the
            // filter again.
            ChatMessage chatMessage = (new ChatMessage(ChatType.kNotice)).parse(messageJson);
            mPodcastCommentMessages.add(chatMessage);
          }
        }

        mUnreadMessageCount = json.optInt("unread_count");
      }
    }
  }

  private void notifyMessageUpdate() {
    Iterator<MessageUpdateListener> iterator = this.mMessageUpdateListeners.iterator();

    while (iterator.hasNext()) {
      iterator.next().onMessageUpdate();
    }

  }

  private void postUpdate() {
    if (this.mIsPostingUpdate) {
      return;
    }
    this.mIsPostingUpdate = true;
    // A burst of changes made before this task runs ends in one save and one notification.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        saveCache();
        notifyMessageUpdate();
        mIsPostingUpdate = false;
      }
    });
  }

  private void saveCache() {
    JSONObject json = new JSONObject();
    JSONArray messages = new JSONArray();
    try {
      for (int i = 0; i < mPodcastCommentMessages.size(); i++) {
        // Keeps indices 0 to 199, the newest 200. With 250 messages the 50 oldest are not written
        // and are gone after the next load.
        if (i >= kCacheScale) {
          break;
        }
        messages.put(mPodcastCommentMessages.get(i).toJson());
      }
      json.put("messages", messages);
      // The unread count is saved unchanged, even when it is larger than the number of messages
      // written.
      json.put("unread_count", mUnreadMessageCount);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    FileUtils.saveToFile(json, new File(getCachePath()), "GBK");
  }

  public boolean addMessage(ChatMessage message, boolean addUnreadCount) {
    // A rejected message changes nothing and posts no update. An accepted one goes to the front,
    // and the unread count rises only when requested.
    if (!isSupportedNoticeMessage(message)) {
      return false;
    } else {
      mPodcastCommentMessages.add(0, message);
      if (addUnreadCount) {
        ++mUnreadMessageCount;
      }
    }

    this.postUpdate();
    return true;
  }

  public ArrayList<ChatMessage> commentMessages() {
    return mPodcastCommentMessages == null ? new ArrayList() : mPodcastCommentMessages;
  }

  public ChatMessage getLatest() {
    return mPodcastCommentMessages != null && mPodcastCommentMessages.size() != 0 ? mPodcastCommentMessages.get(0) : null;
  }

  /**
   * Scans from newest to oldest for the first message whose peer id differs from AccountManager's
   * current user id. Returns null when there is no such message.
   */
  public ChatMessage getLatestOthersMessage() {
    if (mPodcastCommentMessages != null && mPodcastCommentMessages.size() != 0) {
      for(int i = 0; i < mPodcastCommentMessages.size(); ++i) {
        ChatMessage message = mPodcastCommentMessages.get(i);
        if (message.peerInfo().id() != AccountManager.instance().getUserId()) {
          return message;
        }
      }
    }
    return null;
  }

  /**
   * Registers this manager for account user changes, then loads that user's cache right away.
   */
  public void init(Account account, NoticeMessageFilter messageFilter) {
    mAccount = account;
    mMessageFilter = messageFilter;
    account.registerOnUserChangedListener(this);

    loadCache();
  }

  /**
   * A message passes only if its type is supported and its content parses as a JSON object that
   * the filter accepts. Content that is not valid JSON gives false.
   */
  public boolean isSupportedNoticeMessage(ChatMessage message) {
    if (this.mMessageFilter == null) {
      return false;
    } else if (!this.mMessageFilter.isSupportedNoticeMessageType(message.type())) {
      return false;
    } else {
      try {
        JSONObject json = new JSONObject(message.content());
        boolean isNoticeMessage = this.mMessageFilter.isSupportedNoticeMessage(message, json);
        if (!isNoticeMessage) {
          return false;
        } else {
          return true;
        }
      } catch (JSONException e) {
        return false;
      }
    }
  }

  public boolean isSupportedNoticeMessageType(ChatMessageType type) {
    return this.mMessageFilter == null ? false : this.mMessageFilter.isSupportedNoticeMessageType(type);
  }

  @Override
  public void onUserChanged() {
    loadCache();
  }

  public void registerOnMessageUpdateListener(MessageUpdateListener listener) {
    this.mMessageUpdateListeners.add(listener);
  }

  public void removeAllMessages() {
    this.mPodcastCommentMessages.clear();
    this.postUpdate();
  }

  public void resetUnreadMessageCount() {
    // Saves at once without posting an update, so listeners are not told about the reset.
    this.mUnreadMessageCount = 0;
    saveCache();
  }

  /**
   * Marks each message as read locally but leaves the unread count as it is.
   */
  public void setAllMessageReadLocally() {
    Iterator<ChatMessage> iterator = commentMessages().iterator();

    while(iterator.hasNext()) {
      ChatMessage message = iterator.next();
      message.setMessageReadLocally();
    }

    this.postUpdate();
  }

  public void unregisterOnMessageUpdateListener(MessageUpdateListener listener) {
    this.mMessageUpdateListeners.remove(listener);
  }

  public void updateMessageReadLocally(ChatMessage message) {
    message.setMessageReadLocally();
    this.postUpdate();
  }

  public int getUnreadMessageCount() {
    return mUnreadMessageCount;
  }

  public interface NoticeMessageFilter {
    boolean isSupportedNoticeMessageType(ChatMessageType type);

    boolean isSupportedNoticeMessage(ChatMessage message, JSONObject content);
  }
}
