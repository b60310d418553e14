/*
 * Sends share requests of several kinds (web page, mini program, image, music, video, text, GIF)
 * to a WeChat helper, chosen by a social type, and reports a share event for most of them. Most
 * share methods store the caller's listener and type in two shared fields, call onShareClick, then
 * dispatch. handleWXShareResp later reads those fields to report success or failure, then clears
 * the listener so it fires once. The fields hold only the latest request, so a new share made
 * before WeChat answers replaces the listener that answer reaches. QQ and Qzone types only set the
 * event target; no share is sent for them here.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.res.DrawableIds;

import cn.cydevex.web.WebBridge;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.data.EventReporter;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.buried.ShareEvent;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastManager;

import org.jetbrains.annotations.NotNull;

/**
 * 第三方分享, 分享结果通过监听回调
 */

public class SocialShareManager implements ShareHelper {
    private static final String STR_GAP = " — ";
    private static final String STR_SPACE = " ";
    private static final String STR_THUMB_URL = ", thumbUrl: ";
    private static final String STR_SHARE_SUC = "分享成功";
    private static final String STR_SHARE_FAIL = "分享失败";
    private static final String STR_URL = ", url: ";
    /**
     * Listener for the share in progress. Share methods set it, handleWXShareResp clears it after
     * one result, and it may be null at any time.
     */
    private WebBridge.ShareListener mOnShareReturnListener;
    /**
     * Type of the latest share that stored one, handed back to the listener with the result.
     */
    private SocialConfig.SocialType mType;
    private static final String STR_SHARE_RENDAVEL = "（分享自@示例应用）";

    public SocialShareManager() {
    }

    /**
     * Maps a WeChat response code to a toast and a listener callback: ERR_OK reports true, user
     * cancel does nothing, and auth denied or any other code reports false. resp must be non-null
     * because errCode is read directly.
     */
    public void handleWXShareResp(SendMessageToWX.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastManager.showLENGTH_SHORT(STR_SHARE_SUC);
                if (null != mOnShareReturnListener) {
                    mOnShareReturnListener.onShareReturn(true, mType);
                    // Clearing here means a repeated or late response finds null and calls no
                    // listener.
                    mOnShareReturnListener = null;
                }
                break;
            // Cancel leaves the listener set, so it stays attached until a later response arrives
            // or the next share replaces it.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                ToastManager.showLENGTH_SHORT(STR_SHARE_FAIL);
                if (null != mOnShareReturnListener) {
                    mOnShareReturnListener.onShareReturn(false, mType);
                    mOnShareReturnListener = null;
                }
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The singleton's handler has an empty body, so forwarded results have no effect.
        ShareSdkManager.instance().onActivityResult(requestCode, resultCode, data);
    }

    public static boolean canShareGif(SocialConfig.SocialType type) {
        // Only kWeiXin gives true; any other value, null included, gives false.
        return SocialConfig.SocialType.kWeiXin == type;
    }

    /**
     * Stores neither listener nor type, so onShareClick goes to whatever listener an earlier share
     * left set, and a later handleWXShareResp reports with that earlier type. No share event is
     * reported here.
     */
    public void shareGif(SocialConfig.SocialType type, Activity activity, Bitmap thumb, String gifImagePath) {
        Logger.i("shareGif type: " + type + ", path: " + gifImagePath);
        if (mOnShareReturnListener != null) {
            mOnShareReturnListener.onShareClick(type);
        }

        // A null type throws NullPointerException at this switch, after onShareClick has already
        // run. kWeiXin falls through into default, which only breaks.
        switch (type) {
            case kWeiXin:
                WeChatShareManager.instance().shareEmotions(thumb, gifImagePath);
            default:
                break;
        }
    }

    /**
     * Stores listener and type, fills in a logo thumbnail when none is given, calls onShareClick,
     * then sends through WeChat for the two WeChat types or opens the share screen for kRendavel.
     * The event path is targetUrl.
     */
    public void shareWebPage(
            SocialConfig.SocialType type,
            Activity activity,
            String title,
            String msg,
            String targetUrl,
            Bitmap thumbBitmap,
            String thumbUrl,
            boolean isPallishSession,
            RendaVelShareContent shareContent,
            WebBridge.ShareListener listener) {
        mOnShareReturnListener = listener;
        mType = type;
        ShareEvent event = new ShareEvent();
        event.setSharePath(targetUrl);

        // 没有可用的缩略图
        if (null == thumbBitmap) {
            // The bundled logo is used when the caller gives no thumbnail, and reading it needs a
            // non-null activity.
            thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.camp_logo);
        }

        if (null == thumbUrl) {
            thumbUrl = "";
        }

        if (mOnShareReturnListener != null) {
            mOnShareReturnListener.onShareClick(type);
        }

        switch (type) {
            case kWeiXinCircle:
                event.setShareTo("WECHAT_MOMENTS");
                // true sends to the moments timeline and false to a single chat; isPallishSession
                // is passed through as given.
                WeChatShareManager.instance().shareWebPage(true, title, msg, targetUrl, thumbBitmap, isPallishSession);
                break;
            case kWeiXin:
                event.setShareTo("WECAHT");
                WeChatShareManager.instance().shareWebPage(false, title, msg, targetUrl, thumbBitmap, isPallishSession);
                break;
            // QQ and Qzone only set the event target; nothing is sent for them.
            case kQzone:
                event.setShareTo("QZONE");
                break;
            case kQQ:
                event.setShareTo("QQ");
                break;
            case kRendavel:
                event.setShareTo("RENDAVEL");
                // With null shareContent nothing opens, but the RENDAVEL event is still reported.
                if (null != shareContent) {
                    RendaVelShareActivity.open(activity, shareContent);
                }
                break;
            default:
                break;
        }
        // Reported for every type, including ones that sent nothing and the default case, which
        // sets no target.
        EventReporter.reportEventBuried(true, event, null);
    }

    /**
     * Only kWeiXin sends a mini program. Any other type falls back to a web page share built from
     * params, ignoring bitmap and bitmapFormat. That fallback reports only the event from
     * shareWebPage. miniProgramObject must
     * be non-null on both paths because its path is read first.
     */
    public void shareMiniProgram(
            @NotNull Activity activity,
            ShareParams params,
            Bitmap bitmap,
            WXMiniProgramObject miniProgramObject,
            boolean isPallishSession,
            final WebBridge.ShareListener listener,
            final Bitmap.CompressFormat bitmapFormat) {
        ShareEvent event = new ShareEvent();
        event.setSharePath(miniProgramObject.path);
        // params and miniProgramObject must be non-null. The check compares enum constants, so
        // identity comparison is enough.
        if (params.type == SocialConfig.SocialType.kWeiXin) {
            event.setShareTo("WECAHT");
            mOnShareReturnListener = listener;
            mType = params.type;

            // Thumbnail chain: the bitmap argument, then params.thumbBitmap, then the bundled
            // logo.
            if (null == bitmap) {
                bitmap = params.thumbBitmap;
            }

            // 没有可用的缩略图
            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.camp_logo);
            }

            if (mOnShareReturnListener != null) {
                mOnShareReturnListener.onShareClick(mType);
            }

            // Reached only if the logo decode also yields null. Returning here skips both the
            // WeChat call and the event report, though onShareClick has already run.
            if (null == bitmap) {
                return;
            }

            WeChatShareManager.instance().shareMiniProgram(params.title, params.msg, bitmap, miniProgramObject, bitmapFormat);
        } else {
            // shareContent is passed as null, so a kRendavel type here reports its event but opens
            // no screen.
            shareWebPage(params.type, activity, params.title, params.msg, params.targetUrl, params.thumbBitmap, params.thumbUrl, isPallishSession, null, listener);
            return;
        }
        EventReporter.reportEventBuried(true, event, null);
    }

    /**
     * No thumbnail fallback here: imageBitmap goes to WeChat as given. The event path is
     * sharePath.
     */
    public void shareImage(SocialConfig.SocialType type,
                           Activity activity,
                           String title,
                           String sharePath,
                           Bitmap imageBitmap,
                           String thumbUrl,
                           WebBridge.ShareListener listener) {
        mOnShareReturnListener = listener;
        mType = type;
        if (mOnShareReturnListener != null) {
            mOnShareReturnListener.onShareClick(type);
        }
        ShareEvent event = new ShareEvent();
        event.setSharePath(sharePath);

        switch (type) {
            case kWeiXinCircle:
                // The image is handed to the helper before the event target is set. The order does
                // not matter, since the event is read only when it is reported.
                WeChatShareManager.instance().shareTimeLineImage(imageBitmap);
                event.setShareTo("WECHAT_MOMENTS");
                break;
            case kWeiXin:
                WeChatShareManager.instance().shareSessionImage(imageBitmap);
                event.setShareTo("WECAHT");
                break;
            case kQzone:
                event.setShareTo("QZONE");
                break;
            case kQQ:
                event.setShareTo("QQ");
                break;
            default:
                break;
        }
        EventReporter.reportEventBuried(true, event, null);
    }

    /**
     * Same flow as shareWebPage, with musicUrl as the event path. The WeChat types pass both url
     * and musicUrl to the helper. There is no kRendavel branch, so that type reports an event with
     * no target.
     */
    public void shareMusic(SocialConfig.SocialType type,
                           Activity activity,
                           String title,
                           String msg,
                           String url,
                           String musicUrl,
                           Bitmap thumbBitmap,
                           String thumbUrl,
                           boolean isPallishSession,
                           WebBridge.ShareListener listener) {
        Logger.i("shareMusic type: " + type + STR_URL + musicUrl + STR_THUMB_URL + thumbUrl);
        mOnShareReturnListener = listener;
        mType = type;

        // 没有可用的缩略图
        if (null == thumbBitmap) {
            // Same logo fallback as shareWebPage, so the helper gets a thumbnail when the caller
            // passes none.
            thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.camp_logo);
        }

        if (null == thumbUrl) {
            thumbUrl = "";
        }

        if (mOnShareReturnListener != null) {
            mOnShareReturnListener.onShareClick(type);
        }

        ShareEvent event = new ShareEvent();
        event.setSharePath(musicUrl);
        switch (type) {
            case kWeiXinCircle:
                event.setShareTo("WECHAT_MOMENTS");
                WeChatShareManager.instance().shareMusic(true, title, msg, url, musicUrl, thumbBitmap);
                break;
            case kWeiXin:
                event.setShareTo("WECAHT");
                WeChatShareManager.instance().shareMusic(false, title, msg, url, musicUrl, thumbBitmap);
                break;
            case kQzone:
                event.setShareTo("QZONE");
                break;
            case kQQ:
                event.setShareTo("QQ");
                break;
            default:
                break;
        }
        EventReporter.reportEventBuried(true, event, null);
    }

    /**
     * Mirrors shareMusic, but with videoUrl as the event path and the helper's video call.
     */
    public void shareVideo(SocialConfig.SocialType type,
                           Activity activity,
                           String title,
                           String msg,
                           String url,
                           String videoUrl,
                           Bitmap thumbBitmap,
                           String thumbUrl,
                           boolean isPallishSession,
                           WebBridge.ShareListener listener) {
        Logger.i("shareWebPage type: " + type + STR_URL + videoUrl + STR_THUMB_URL + thumbUrl);
        mOnShareReturnListener = listener;
        mType = type;

        // 没有可用的缩略图
        if (null == thumbBitmap) {
            thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.camp_logo);
        }

        if (null == thumbUrl) {
            thumbUrl = "";
        }

        if (mOnShareReturnListener != null) {
            mOnShareReturnListener.onShareClick(type);
        }

        ShareEvent event = new ShareEvent();
        event.setSharePath(videoUrl);
        switch (type) {
            case kWeiXinCircle:
                // true selects the moments timeline and false a single chat, as in the other
                // WeChat calls.
                WeChatShareManager.instance().shareVideo(true, title, msg, url, videoUrl, thumbBitmap);
                event.setShareTo("WECHAT_MOMENTS");
                break;
            case kWeiXin:
                WeChatShareManager.instance().shareVideo(false, title, msg, url, videoUrl, thumbBitmap);
                event.setShareTo("WECAHT");
                break;
            case kQzone:
                event.setShareTo("QZONE");
                break;
            case kQQ:
                event.setShareTo("QQ");
                break;
            default:
                break;
        }
        EventReporter.reportEventBuried(true, event, null);
    }

    /**
     * Only the two WeChat types send anything. The event never gets a share path, and other types
     * leave its target unset too.
     */
    public void shareText(SocialConfig.SocialType type,
                          Activity activity,
                          String msg,
                          WebBridge.ShareListener listener) {
        Logger.i("shareText type: " + type);
        mOnShareReturnListener = listener;
        mType = type;

        if (mOnShareReturnListener != null) {
            mOnShareReturnListener.onShareClick(type);
        }
        ShareEvent event = new ShareEvent();
        switch (type) {
            case kWeiXinCircle:
                event.setShareTo("WECHAT_MOMENTS");
                // msg is passed as given; no null or empty check happens here.
                WeChatShareManager.instance().shareText(true, msg);
                break;
            case kWeiXin:
                event.setShareTo("WECAHT");
                WeChatShareManager.instance().shareText(false, msg);
                break;
            default:
                break;
        }
        EventReporter.reportEventBuried(true, event, null);
    }

    /**
     * A plain holder for shareMiniProgram. thumbBitmap stands in for a null bitmap.
     */
    public static class ShareParams {
        public SocialConfig.SocialType type;
        public String title;
        public String msg;
        /**
         * In shareMiniProgram, targetUrl and thumbUrl are read only on the fallback path to
         * shareWebPage.
         */
        public String targetUrl;

        public String thumbUrl;
        public Bitmap thumbBitmap;

    }
}
