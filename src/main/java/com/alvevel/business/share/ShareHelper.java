/*
 * Declares the share operations of the social share service, each taking the Activity to share
 * from and a WebBridge.ShareListener for the outcome. The web page, music and video shares take
 * their thumbnail as a Bitmap and as a url, and carry the isPallishSession flag.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.cydevex.web.WebBridge;

import com.obvalia.data.SocialConfig;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * The social share service as AppComponent hands it out (getSocialShareManager).
 */
public interface ShareHelper {
    /**
     * The only method taking a RendaVelShareContent, the message type and content for the app's
     * own chats.
     */
    void shareWebPage(SocialConfig.SocialType type, Activity activity, String title, String msg,
                      String targetUrl, Bitmap thumbBitmap, String thumbUrl, boolean isPallishSession,
                      RendaVelShareContent shareContent, WebBridge.ShareListener listener);

    /**
     * Unlike the others it takes no SocialType; the target comes from ShareParams and the WeChat
     * mini-program object, and bitmapFormat picks how the bitmap is compressed.
     */
    void shareMiniProgram(Activity activity, SocialShareManager.ShareParams params, Bitmap bitmap,
                          WXMiniProgramObject miniProgramObject, boolean isPallishSession,
                          WebBridge.ShareListener listener, Bitmap.CompressFormat bitmapFormat);

    /**
     * Takes the picture both as sharePath and as a Bitmap, and has no session flag.
     */
    void shareImage(SocialConfig.SocialType type, Activity activity, String title, String sharePath,
                    Bitmap imageBitmap, String thumbUrl, WebBridge.ShareListener listener);

    void shareMusic(SocialConfig.SocialType type, Activity activity, String title, String msg,
                    String url, String musicUrl, Bitmap thumbBitmap, String thumbUrl,
                    boolean isPallishSession, WebBridge.ShareListener listener);

    void shareVideo(SocialConfig.SocialType type, Activity activity, String title, String msg,
                    String url, String videoUrl, Bitmap thumbBitmap, String thumbUrl,
                    boolean isPallishSession, WebBridge.ShareListener listener);

    void shareText(SocialConfig.SocialType type, Activity activity, String msg,
                   WebBridge.ShareListener listener);
}
