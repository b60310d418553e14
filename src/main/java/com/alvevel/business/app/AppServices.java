/*
 * Declares, as one interface extending AppComponent, the getters through which code reaches the
 * app-wide service objects. Each method only hands back an instance; nothing here says how or when
 * those instances are created.
 */
package com.alvevel.business.app;

import android.content.SharedPreferences;

import cn.cydevex.webimage.ImageLoader2;
import cn.weldalor.im.chat.ChatManager;

import com.alvevel.business.share.SocialShareManager;
import com.alvevel.business.util.PodcastUploader;
import com.obvalia.account.Account;
import com.obvalia.image.PictureCache;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.PathManager;

/**
 * 整个项目中用到的服务对象
 */
public interface AppServices extends AppComponent {
    HttpEngine getHttpEngine();
    ImageLoader2 getImageLoader();
    Account getAccount();
    SocialShareManager getSocialShareManager();
    ChatManager getChatManager();
    PathManager getPathManager();
    PodcastUploader getLargeFileUploader();
    SharedPreferences getCommonPreferences();
    PictureCache getPictureManager();
}
