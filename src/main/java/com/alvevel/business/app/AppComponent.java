package com.alvevel.business.app;

import android.content.SharedPreferences;

import cn.cydevex.webimage.WebImageApi;
import cn.weldalor.im.chat.ChatEventDispatcher;

import com.alvevel.business.share.ShareHelper;
import com.alvevel.business.util.LargeFileUploader;
import com.obvalia.account.AccountBase;
import com.obvalia.image.PictureManager;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.StorageDirs;

/**
 * Application-wide services, reached through the single static instance stored in
 * AppComponentHolder, which must be installed first.
 */
public interface AppComponent {

    StorageDirs getPathManager();

    ChatEventDispatcher getChatManager();

    AccountBase getAccount();

    WebImageApi getImageLoader();

    HttpEngine getHttpEngine();

    PictureManager getPictureManager();

    ShareHelper getSocialShareManager();

    LargeFileUploader getLargeFileUploader();

    SharedPreferences getCommonPreferences();

}
