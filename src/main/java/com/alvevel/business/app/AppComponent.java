/*
 * Declares one accessor per shared application service, so callers reach networking, account,
 * image, chat, sharing, upload and preference objects through a single interface rather than
 * building them; an implementation is registered through AppComponentHolder.
 */
package com.alvevel.business.app;

import android.content.SharedPreferences;

import cn.cydevex.webimage.ImageLoader2;
import cn.weldalor.im.chat.ChatEventDispatcher;

import com.alvevel.business.share.ShareHelper;
import com.alvevel.business.util.LargeFileUploader;
import com.obvalia.account.AccountBase;
import com.obvalia.image.PictureCache;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.PathManager;

public interface AppComponent {

    PathManager getPathManager();

    ChatEventDispatcher getChatManager();

    AccountBase getAccount();

    ImageLoader2 getImageLoader();

    HttpEngine getHttpEngine();

    PictureCache getPictureManager();

    ShareHelper getSocialShareManager();

    LargeFileUploader getLargeFileUploader();

    SharedPreferences getCommonPreferences();

}
