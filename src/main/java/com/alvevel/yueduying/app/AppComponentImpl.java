/*
 * Supplies app-wide service objects through the AppServices interface, building most of them
 * lazily on first request. The account, chat manager, role checker, path manager, picture cache
 * and share manager are each created under a lock on this instance after a second null check, so
 * concurrent first calls on one instance build each object once. The HTTP engine, image loader and
 * uploader are fetched from their own static accessors on every call. Chat setup calls
 * getAccount(), so the account exists before the chat manager is initialised.
 */
package com.alvevel.yueduying.app;

import android.content.SharedPreferences;

import cn.cydevex.webimage.ImageLoader2;
import cn.cydevex.webimage.UniversalImageLoader;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.comment.Comment;
import cn.weldalor.im.comment.PodcastCommentMessageManager;

import com.alvevel.business.app.AppServices;
import com.alvevel.business.share.SocialShareManager;
import com.alvevel.business.util.PodcastUploader;
import com.obvalia.account.Account;
import com.obvalia.account.AccountEnvironmentImpl;
import com.obvalia.image.PictureCache;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppState;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.RoleChecker;
import com.obvalia.utils.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppComponentImpl implements AppServices {

    /**
     * Volatile lets the unlocked fast-path read in each getter see a reference that another thread
     * published inside the synchronized block.
     */
    private volatile RoleChecker appHelper;
    private volatile ChatManager mChatManager;
    private volatile PictureCache pictureManager;
    private volatile PathManager pathManager;
    private volatile SocialShareManager mSocialShareManager;

    public AppComponentImpl() {
        // Runs unconditionally, so building another instance replaces whatever account is already
        // stored in the shared static.
        AppState.sAccount = Account.createInstance(new AccountEnvironmentImpl());
    }

    @Override
    public Account getAccount() {
        // The shared static is read once into a local so the null test and the returned value
        // refer to the same object.
        UserAccount account = AppState.sAccount;
        if (account != null) {
            // The cast requires the stored UserAccount to be an Account; any other implementation
            // would throw ClassCastException here.
            return (Account) account;
        }

        synchronized (this) {
            if (AppState.sAccount == null) {
                AppState.sAccount = Account.createInstance(new AccountEnvironmentImpl());
            }
        }

        return (Account) AppState.sAccount;
    }


    @Override
    public ChatManager getChatManager() {
        if (mChatManager != null) {
            return mChatManager;
        }
        synchronized (this) {
            if (mChatManager == null) {
                // The manager is configured in a local and assigned to the field only after init
                // returns, so fast-path readers never see a half-configured manager.
                ChatManager chatManager = ChatManager.instance();
                List<Long> topIds = new ArrayList<>();
                topIds.add(Long.valueOf(4));
                topIds.add(Long.valueOf(2001));
                chatManager.setTopIds(topIds);
                chatManager.setClassGroupTop(false);

                // Passed to init with its default settings.
                final ChatManager.NotifyOption notifyOption = new ChatManager.NotifyOption();
                final List<ChatMessageType> noticeMessageTypeList = new ArrayList<>();
                noticeMessageTypeList.add(ChatMessageType.kFollowMessage);
                noticeMessageTypeList.add(ChatMessageType.kReadingProductLike);
                noticeMessageTypeList.add(ChatMessageType.kGeneralComment);
                noticeMessageTypeList.add(ChatMessageType.kReadingNewProductRemind);

                // A message passes only if its type is in the list above; a general comment must
                // also carry a "commenttype" in extra equal to one of three comment type values.
                // For example, a follow message passes whatever extra holds, while a general
                // comment whose extra has no "commenttype" reads as 0 and passes only if one of
                // those three values is 0.
                PodcastCommentMessageManager.NoticeMessageFilter messageFilter = new PodcastCommentMessageManager.NoticeMessageFilter() {
                    @Override
                    public boolean isSupportedNoticeMessage(ChatMessage chatMessage, JSONObject extra) {
                        if (isSupportedNoticeMessageType(chatMessage.type())) {
                            if (chatMessage.type() == ChatMessageType.kGeneralComment) {
                                // optInt returns 0 when the key is absent or not numeric.
                                int type = extra.optInt("commenttype");
                                return type == Comment.CommentType.kPictureBookProduct.value() ||
                                        type == Comment.CommentType.kParentSchool.value() ||
                                        type == Comment.CommentType.kMiniCourse.value();
                            }
                            return true;

                        } else {
                            return false;
                        }
                    }

                    @Override
                    public boolean isSupportedNoticeMessageType(ChatMessageType chatMessageType) {
                        return noticeMessageTypeList.contains(chatMessageType);
                    }
                };

                // getAccount() takes the same monitor again; Java locks are reentrant, so this
                // nested call does not deadlock.
                chatManager.init(AppContext.Companion.getInstance(), getAccount(), notifyOption, messageFilter);
                mChatManager = chatManager;
            }
        }
        return mChatManager;
    }


    @Override
    public SharedPreferences getCommonPreferences() {
        // The role checker is built once with the application context, and every call asks it for
        // the preferences.
        if (null != appHelper) {
            return appHelper.getCommonPreferences();
        }

        synchronized (this) {
            if (appHelper == null) {
                appHelper = new RoleChecker(AppContext.Companion.getInstance());
            }
        }

        return appHelper.getCommonPreferences();
    }

    @Override
    public HttpEngine getHttpEngine() {
        // Not cached here; the engine's own static accessor is asked each time.
        return HttpEngine.getHttpEngine(AppContext.Companion.getInstance());
    }

    @Override
    public ImageLoader2 getImageLoader() {
        return UniversalImageLoader.getInstance();
    }

    @Override
    public PathManager getPathManager() {
        if (null != pathManager) {
            return pathManager;
        }

        synchronized (this) {
            if (null == pathManager) {
                pathManager = PathManager.instance();
            }
        }
        return pathManager;
    }

    @Override
    public PictureCache getPictureManager() {
        if (null != pictureManager) {
            return pictureManager;
        }
        synchronized (this) {
            if (null == pictureManager) {
                pictureManager = PictureCache.instance();
            }
        }
        return pictureManager;
    }


    @Override
    public SocialShareManager getSocialShareManager() {
        if (mSocialShareManager != null) {
            return mSocialShareManager;
        }
        synchronized (this) {
            if (mSocialShareManager == null) {
                mSocialShareManager = new SocialShareManager();
            }
        }
        return mSocialShareManager;
    }

    @Override
    public PodcastUploader getLargeFileUploader() {
        return PodcastUploader.instance();
    }
}
