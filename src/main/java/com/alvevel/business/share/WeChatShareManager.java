/*
 * Wraps the WeChat open SDK in a singleton that is created on first use. Its one IWXAPI handle,
 * registered once in the constructor, carries login and bind authorization requests, subscribe
 * requests, incoming callback intents and all shares; only the two static mini program launchers
 * build their own handle. Text, music, video, web page and mini program shares are passed through
 * the private sendMessageReq pair, which adds title, description and a thumbnail before sending a
 * SendMessageToWX request. Bitmap image shares go through ShareImageProcessor and createWXPathReq
 * instead. File shares are copied into a cache subfolder and handed to WeChat as a FileProvider
 * content URI on Android 7 and later. Confirmed subscriptions are reported to the app server and
 * then shown with a success dialog on the current top activity.
 */
package com.alvevel.business.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.res.DrawableIds;
import app.res.StringRes;
import app.shareimage.JavaBitmapResult;
import app.shareimage.JavaPathResult;
import app.shareimage.JavaShareResult;
import app.shareimage.ShareImageProcessor;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.server.ServerRequests;
import com.alvevel.business.widget.dialog.WxBindSuccessDlg;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvalia.data.AppLifecycleMonitor;
import com.obvalia.data.SocialConfig;
import com.obvalia.image.BitmapHelper;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.WeChatAuthTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AssetImageLoader;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享管理器类
 * 
 * 负责微信登录授权、订阅消息上报，以及文本、图片、音乐、视频、网页、小程序和文件的分享。
 */
public class WeChatShareManager {

    /**
     * 登录事务标识符，用于区分不同类型的登录请求
     */
    public static final String TRANSACTION_LOGIN = "login";

    // 绑定事务标识符，用于区分不同类型的绑定请求
    public static final String TRANSACTION_BIND = "bind";

    /**
     * 微信小程序订阅消息类型定义
     */
    public static final int SUBSCRIBE_TYPE_VIPPROFILE = 2; // 订阅VIP个人资料相关消息

    /**
     * 微信分享描述最大长度限制
     * 超过此长度的描述信息会被截断
     */
    private static final int kMaxWeiXinShareDescriptionLength = 50;

    /**
     * 单例实例
     * 确保在全局范围内只有一个WeChatShareManager实例
     */
    private static WeChatShareManager sInstance;

    /**
     * 微信API实例
     * 用于与微信客户端进行通信
     */
    private final IWXAPI mWXApi;

    /**
     * 私有构造函数
     * 初始化微信API并注册应用
     * 
     * 这个构造函数确保只有通过instance()方法才能创建实例
     */
    private WeChatShareManager() {
        // Uses the application context from SocialConfig rather than a caller's context, so the
        // handle lives as long as the singleton; false is passed as the SDK's signature-check
        // flag.
        mWXApi = WXAPIFactory.createWXAPI(SocialConfig.getApplicationContext(),
                SocialConfig.getWeiXinAppID(),
                false);

        // The registration result is only logged; a failed registration still leaves a constructed
        // manager, and later sendReq calls go through the same handle.
        if (mWXApi.registerApp(SocialConfig.getWeiXinAppID())) {
            Logger.i("成功注册到微信。");
        } else {
            Logger.i("注册到微信失败。");
        }
    }

    /**
     * 生成事务ID
     * 用于标识每次分享或登录操作的唯一性
     * 
     * @param type 事务类型前缀
     * @return 包含时间戳的事务ID
     */
    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type prefix, so "img" at millisecond 123
        // gives "img123" and a null type gives just "123"; two calls with the same type in the
        // same millisecond yield equal IDs.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 检查是否有存储权限
     * 确保应用有读取文件的权限
     * 
     * 权限检查逻辑：
     * 1. Android 11+ (API 30+): 检查外部存储管理权限
     * 2. Android 10及以下: 检查传统存储权限
     * 
     * @param context 应用上下文
     * @return 如果有权限返回true，否则返回false
     */
    private boolean checkStoragePermission(Context context) {
        // From Android 11 (API 30) the check is for all-files access through
        // Environment.isExternalStorageManager, which a plain READ_EXTERNAL_STORAGE grant does not
        // satisfy; older releases check only that runtime permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int read_external_storage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            return read_external_storage == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 从媒体存储中获取文件路径
     * 根据文件名在下载目录中查找文件
     * 
     * Android 10+ 逻辑：
     * 1. 使用 MediaStore API 查询文件
     * 2. 根据显示名称精确匹配
     * 3. 返回文件的路径
     * 4. 处理查询失败的情况
     * 
     * @param context 应用上下文
     * @param fileName 要查找的文件名
     * @return 文件路径，如果未找到则返回null
     */
    private String getFilePathFromMediaStore(Context context, String fileName) {
        // The MediaStore.Downloads collection exists only from Android 10 (API 29), so earlier
        // releases return null without querying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        
        try {
            Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            String[] projection = {
                MediaStore.Downloads.DATA,
                MediaStore.Downloads.DISPLAY_NAME
            };
            // The file name is passed as a bound selection argument, so it must match the stored
            // display name exactly, extension included; with no sort order, the first row in the
            // provider's default order wins when several downloads share the name.
            String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
            String[] selectionArgs = {fileName};
            
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            
            if (cursor != null && cursor.moveToFirst()) {
                // A negative index means the DATA column is not in the cursor; that case closes
                // the cursor and ends with null, the same as a missed match.
                int dataIndex = cursor.getColumnIndex(MediaStore.Downloads.DATA);
                if (dataIndex >= 0) {
                    String filePath = cursor.getString(dataIndex);
                    cursor.close();
                    return filePath;
                }
                cursor.close();
            }
        } catch (Exception e) {
            // 查询失败，返回null
        }
        
        // Reached for no match, a missing column or any exception from the query; the caller sees
        // all of these alike as null.
        return null;
    }

    /**
     * 获取微信分享管理器单例实例
     * 
     * @return 微信分享管理器实例
     */
    public static WeChatShareManager instance() {
        // The first call builds the manager, which is also when the app registers with WeChat;
        // later calls return the same object and its single IWXAPI handle.
        if (sInstance == null) {
            sInstance = new WeChatShareManager();
        }
        return sInstance;
    }

    public static boolean isWeiXinAvailable(Context context) {
        // Availability is decided entirely by WebBridge; this manager's own handle is not
        // consulted.
        return WebBridge.isWeiXinAvailable(context);
    }

    public static void launchMiniProgram(Activity activity, String userName, String path, int miniprogramType) {
        // An empty or null mini program user name returns silently, with no request sent and no
        // message shown.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;

        // A fresh handle tied to the given activity is created on each call instead of using the
        // singleton's, so launching works even if instance() was never called; this handle is not
        // registered here.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SocialConfig.getWeiXinAppID());
        api.sendReq(req);
    }

    public static void launchMiniProgram(Activity activity, String userName, String path) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Unlike the four-argument overload, this one leaves miniprogramType at the Req default.
        req.userName = userName;
        req.path = path;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, SocialConfig.getWeiXinAppID());
        api.sendReq(req);
    }

    public static boolean openWX(Context context) {
        return WebBridge.openWX(context);
    }

    /**
     * 发送消息请求到微信
     * 处理不同类型消息的统一发送逻辑
     * 
     * 发送流程：
     * 1. 设置消息标题和描述
     * 2. 处理缩略图
     * 3. 创建请求对象
     * 4. 发送到微信客户端
     * 
     * @param messageTitle 消息标题
     * @param messageDescription 消息描述
     * @param transaction 事务ID
     * @param scene 分享场景
     * @param thumbBmp 缩略图
     * @param mediaObject 媒体对象
     */
    private void sendMessageReq(String messageTitle, String messageDescription, String transaction, int scene, Bitmap thumbBmp, WXMediaMessage.IMediaObject mediaObject) {
        // Delegates with allowOriginBmp false and no compress format, so every caller of this
        // overload gets the 100-sized rectangle thumbnail path of the full overload.
        sendMessageReq(messageTitle, messageDescription, transaction, scene, thumbBmp, mediaObject, false, null);
    }

    /**
     * 获取微信令牌信息
     * 通过授权码获取访问令牌
     *
     * @param code 微信授权码
     * @param callback 微信授权回调接口
     * @return HttpTask 用于处理异步请求
     */
    public HttpTask getWXTokenInfo(String code, final WeChatAuthCallback callback) {
        // Exchanges the authorization code at WeChat's OAuth token endpoint using the app ID and
        // secret from SocialConfig; the code is appended as given, without URL encoding.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + SocialConfig.getWeiXinAppID() + "&secret="
                + SocialConfig.getWeiXinSecret() + "&code=" + code + "&grant_type=authorization_code";
        HttpEngine engine = AppComponentHolder.getAppComponent().getHttpEngine();
        // The listener runs when the task finishes and decides success from task.m_result._succ,
        // logging errMsg otherwise.
        HttpTask task = new WeChatAuthTask(url, false, engine, false, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.m_result._succ) {
                    JSONObject jsonObject;
                    try {
                        // The body is parsed here from the raw _respondStr; optString returns an
                        // empty string for a missing key, so an absent openid or access_token
                        // fails the emptiness check rather than throwing.
                        jsonObject = new JSONObject(task.m_result._respondStr);
                        String openId = jsonObject.optString("openid");
                        String accessToken = jsonObject.optString("access_token");
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                        }
                    } catch (Exception e) {

                    }
                } else {
                    Log.e("WeChatShareManager", "获取授权信息失败，" + task.m_result.errMsg());
                }
            }
        });
        // Set before execute, since the listener parses _respondStr itself; the task is returned
        // so the caller keeps a reference to the running request.
        task.setRespondJson(false);
        task.execute();
        return task;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // The SDK parses a WeChat callback intent and calls the handler's onReq or onResp.
        mWXApi.handleIntent(intent, handler);
    }

    /**
     * 处理微信订阅消息回调
     * 用于处理小程序消息订阅的结果
     * 
     * 处理流程：
     * 1. 检查错误码（0表示成功）
     * 2. 检查操作状态（confirm表示确认订阅）
     * 3. 构建上报参数
     * 4. 上报到服务器
     * 5. 显示绑定成功对话框
     * 
     * @param msg 订阅消息响应对象
     */
    public void handleWXSubscribeResp(SubscribeMessage.Resp msg) {
        // Only a response with errCode 0 and action "confirm" is reported; any other combination
        // is ignored with nothing logged or shown.
        if (msg.errCode == 0) { //0表示成功
            if ("confirm".equals(msg.action)) { //confirm表示授权成功
                JSONObject params = new JSONObject();
                try {
                    // A JSONException leaves params partly filled, and the report is still posted
                    // with whatever keys were set; scene is sent as a string, so scene 2 becomes
                    // "2".
                    params.put("openid", msg.openId);
                    params.put("appid", SocialConfig.getWeiXinAppID());
                    params.put("scene", "" + msg.scene);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The report goes to the app server, not to WeChat, and the dialog below appears
                // only when that post succeeds.
                ServerRequests.post("/ugc/picturebook/wechat/subscribe/report", params, new HttpTask.TaskListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.m_result._succ) {
                            // Posting to the main looper puts the dialog on the UI thread whatever
                            // thread the listener ran on, and the 1000 ms delay means the top
                            // activity is read one second after the server reply.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = AppLifecycleMonitor.getInstance().getTopActivity();
                                    // The dialog needs a support fragment manager, so a missing
                                    // top activity, or one that is not a FragmentActivity, drops
                                    // the dialog silently; the server report has already been made
                                    // by then.
                                    if (activity == null || !(activity instanceof FragmentActivity)) {
                                        return;
                                    }
                                    
                                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                                    new WxBindSuccessDlg().showDialog(fragmentActivity.getSupportFragmentManager());
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }
    }

    /**
     * 发送微信授权请求
     * 用于用户登录授权
     * 
     * 授权流程：
     * 1. 创建授权请求
     * 2. 设置授权范围（用户信息）
     * 3. 设置状态标识
     * 4. 设置事务ID
     * 5. 发送到微信客户端
     */
    public void sendAuthReq() {
        // scope snsapi_userinfo requests the user-info grant, state carries the app ID, and the
        // transaction is "login" plus the millisecond time, e.g. "login123", so a response can be
        // matched by its prefix.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = SocialConfig.getWeiXinAppID();
        req.transaction = TRANSACTION_LOGIN + String.valueOf(System.currentTimeMillis());
        mWXApi.sendReq(req);
    }

    /**
     * 发送微信绑定授权请求
     * 用于绑定用户微信账号
     * 
     * 绑定流程：
     * 1. 创建授权请求
     * 2. 设置授权范围（用户信息）
     * 3. 设置状态标识
     * 4. 设置事务ID
     * 5. 发送到微信客户端
     */
    public void sendAuthReqForBind() {
        // Identical to sendAuthReq except that the transaction starts with "bind" (e.g.
        // "bind123"), which is the only difference between the two outgoing requests.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = SocialConfig.getWeiXinAppID();
        req.transaction = TRANSACTION_BIND + String.valueOf(System.currentTimeMillis());
        mWXApi.sendReq(req);
    }

    /**
     * 发送订阅消息响应
     * 用于处理小程序消息订阅请求
     * 
     * @param req 基础请求对象
     */
    public void sendSubscribeResp(BaseReq req) {
        // Forwards any BaseReq unchanged through the registered handle.
        if (mWXApi != null) {
            mWXApi.sendReq(req);
        }
    }

    /**
     * 分享表情包
     * 分享自定义表情到微信
     * 
     * 分享流程：
     * 1. 创建表情对象
     * 2. 设置表情路径
     * 3. 设置缩略图
     * 4. 创建分享请求
     * 5. 发送到微信客户端
     * 
     * @param thumbBmp 缩略图
     * @param path 表情路径
     */
    public void shareEmotions(Bitmap thumbBmp, String path) {
        WXEmojiObject expressObj = new WXEmojiObject();
        // The emoji is referenced by its path rather than loaded into memory here.
        expressObj.setEmojiPath(path);

        WXMediaMessage msg = new WXMediaMessage(expressObj);

        // The bitmap returned by BitmapHelper with target 200 is recycled right after
        // setThumbImage has used it; the caller's thumbBmp is not recycled here.
        Bitmap bmp = BitmapHelper.rotateAndScale(thumbBmp, 0, 200.0f, false);
        msg.setThumbImage(bmp);
        if (bmp != null) {
            bmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the bare millisecond time with no type prefix, and the scene is fixed
        // to a chat session.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    /**
     * 分享文件到微信聊天
     * 
     * 处理逻辑：
     * 1. 检查路径是否为空
     * 2. 取文件名并去掉扩展名作为标题
     * 3. 交给文件分享处理
     * 
     * @param context 应用上下文
     * @param pdfPath PDF文件路径
     */
    public void shareFileToWeiXin(Context context, String pdfPath) {
        // A null or empty path shows a "file not found" toast and stops; existence and size are
        // checked later in sharePdfFile.
        if (TextUtils.isEmpty(pdfPath)) {
            ToastManager.showLENGTH_SHORT("文件不存在");
            return;
        }

        String actualPdfPath = pdfPath;
        if (pdfPath.startsWith("file://")) {
            actualPdfPath = pdfPath.substring(7);
        }

        // 获取文件名用于标识
        String fileName = new File(actualPdfPath).getName();
        // 移除文件扩展名，作为分享标题
        String shareTitle = fileName.replaceAll("\\.(pdf|doc|docx|xls|xlsx|ppt|pptx|txt|rtf)$", "");
        
        String description = "分享PDF文档";
        sharePdfFile(context, pdfPath, shareTitle, description);
    }

    /**
     * 分享图片到微信聊天
     * 
     * @param bmp 要分享的图片
     */
    public void shareSessionImage(Bitmap bmp) {
        // ShareImageProcessor receives the application context, the bitmap and the installed
        // WeChat's supported API level, and returns a result that createWXPathReq turns into a
        // bitmap-backed or a path-backed image object.
        JavaShareResult result = ShareImageProcessor.INSTANCE.handleWXSharePictureForJ(AppContext2.getContext(), bmp, mWXApi.getWXAppSupportAPI());

        Log.d("xpj", "shareSessionImage result is : " + result);
        // A null request means no usable image came back; createWXPathReq has already shown the
        // error toast, so only a log line is added here.
        SendMessageToWX.Req req = createWXPathReq(result);
        if (req == null) {
            Log.e("xpj", "req is null");
            return;
        }
        // createWXPathReq leaves the scene unset, so each caller must choose it before sending;
        // here it is a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    /**
     * 分享文本消息到微信
     * 
     * @param isTimeline 是否分享到朋友圈，true为朋友圈，false为聊天
     * @param text 要分享的文本内容
     */
    public void shareText(boolean isTimeline, String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // The text serves as title, description and payload; no thumbnail is passed, so
        // sendMessageReq substitutes the app logo.
        sendMessageReq(text, text, buildTransaction("text"), getScene(isTimeline), null, textObj);
    }

    /**
     * 分享图片到微信朋友圈
     * 
     * @param bmp 要分享的图片
     */
    public void shareTimeLineImage(Bitmap bmp) {
        // Same pipeline as shareSessionImage; the only difference is the timeline scene set after
        // the request is built.
        JavaShareResult result = ShareImageProcessor.INSTANCE.handleWXSharePictureForJ(AppContext2.getContext(), bmp, mWXApi.getWXAppSupportAPI());
        Log.d("xpj", "shareTimeLineImage result is : " + result);
        SendMessageToWX.Req req = createWXPathReq(result);
        if (req == null) {
            Log.e("xpj", "req is null");
            return;
        }
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    /**
     * 分享图片到微信
     * 处理图片分享的核心逻辑
     * 
     * 分享流程：
     * 1. 创建图片对象
     * 2. 处理缩略图（根据分享场景）
     * 3. 设置缩略图
     * 4. 创建分享请求
     * 5. 发送到微信客户端
     * 
     * @param isTimeline 是否分享到朋友圈，true为朋友圈，false为聊天
     * @param bmp 要分享的图片
     */
    public void shareImage(boolean isTimeline, Bitmap bmp) {
        // The full bitmap goes into the image object as is; it belongs to the caller and is not
        // recycled here.
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        Bitmap thumbBmp;
        // Timeline shares get a rectangle thumbnail at 100, and chat shares a rotateAndScale
        // result at 200, matching the sizes used by sendMessageReq and shareEmotions respectively.
        if (isTimeline) {
            thumbBmp = BitmapHelper.getBitmapRectangleThumbnail(bmp, 100.0f);
        } else {
            thumbBmp = BitmapHelper.rotateAndScale(bmp, 0, 200.0f, false);
        }

        msg.setThumbImage(thumbBmp);
        if (thumbBmp != null) {
            // Only the derived thumbnail is recycled, after setThumbImage has used it.
            thumbBmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    /**
     * 分享小程序
     * 
     * @param title 分享标题
     * @param description 分享描述
     * @param thumbBitmap 缩略图（需小于128k）
     * @param imageObj 小程序对象
     * @param compressFormat 图片压缩格式
     */
    public void shareMiniProgram(
            String title,
            String description,
            Bitmap thumbBitmap,
            WXMiniProgramObject imageObj,
            Bitmap.CompressFormat compressFormat
    ) {
        // Mini program cards always go to a chat session and take the allowOriginBmp branch, so
        // the thumbnail is encoded in compressFormat instead of being cut to a 100-sized
        // rectangle.
        sendMessageReq(title, description, buildTransaction("miniprogram"), SendMessageToWX.Req.WXSceneSession, thumbBitmap, imageObj, true, compressFormat);
    }

    /**
     * 分享音乐到微信
     * 
     * @param isTimeline 是否分享到朋友圈，true为朋友圈，false为聊天
     * @param title 分享标题
     * @param description 分享描述
     * @param musicDataUrl 音乐数据链接
     * @param musicUrl 音乐链接
     * @param thumbBitmap 缩略图
     */
    public void shareMusic(boolean isTimeline, String title, String description, String musicDataUrl, String musicUrl, Bitmap thumbBitmap) {
        // Only timeline shares are trimmed and cut to 50 characters; chat shares keep the
        // description exactly as passed. An 80-character description becomes its first 50
        // characters, and a 30-character one stays whole.
        if (isTimeline) {
            // 按50个字符截取分享内容
            description = description.trim();
            description = description.substring(0, getDescriptionLength(description));
        }

        WXMusicObject musicObj = new WXMusicObject();
        musicObj.musicUrl = musicUrl;
        musicObj.musicDataUrl = musicDataUrl;
        // The transaction is "music" plus the millisecond time, and getScene maps isTimeline to
        // the timeline or session scene.
        sendMessageReq(title, description, buildTransaction("music"), getScene(isTimeline), thumbBitmap, musicObj);
    }

    /**
     * 分享文件到微信聊天
     * 使用微信的文件分享功能
     * 
     * 分享流程：
     * 1. 检查文件是否存在且不为空
     * 2. Android 7+ 先复制到私有缓存目录，再通过 FileProvider 授权给微信
     * 3. 发送文件消息，标题使用文件名
     * 4. 失败时提示用户
     * 
     * @param context 应用上下文
     * @param filePath 文件路径
     * @param title 分享标题（未使用，消息标题取文件名）
     * @param description 分享描述
     */
    public void sharePdfFile(Context context, String filePath, String title, String description) {
        try {
            String actualFilePath = filePath;
            if (filePath.startsWith("file://")) {
                actualFilePath = filePath.substring(7);
            }

            File fileToShare = new File(actualFilePath);
            // Missing and zero-length files are rejected with distinct toasts before any copy or
            // WeChat call.
            if (!fileToShare.exists()) {
                ToastManager.showLENGTH_SHORT("文件不存在");
                return;
            }

            if (fileToShare.length() == 0) {
                ToastManager.showLENGTH_SHORT("文件为空，无法分享");
                return;
            }

            // 构建文件对象
            WXFileObject fileObj = new WXFileObject();
            
            // Android 7+ 需要FileProvider处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                
                try {
                    // From Android 7 the file is shared as a content URI, so it is first copied
                    // into the cache subfolder wx_share; a null result means copyFileToPrivateDir
                    // hit an IOException and logged it.
                    File privateFile = copyFileToPrivateDir(context, fileToShare);
                    if (privateFile == null) {
                        ToastManager.showLENGTH_SHORT("文件处理失败");
                        return;
                    }
                    
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared in the manifest whose paths cover the cache subfolder;
                    // otherwise getUriForFile throws, and the catch below shows the permission
                    // toast.
                    Uri contentUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        privateFile
                    );
                    
                    // 授予微信临时读取权限
                    context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The grant just above lets the WeChat package read the URI, and the content
                    // URI string, not a file path, is stored as the object's file path.
                    fileObj.setFilePath(contentUri.toString());
                    
                } catch (Exception fileProviderException) {
                    fileProviderException.printStackTrace();
                    ToastManager.showLENGTH_SHORT("文件权限处理失败");
                    return;
                }
            } else {
                // Android 6及以下，使用原始文件路径
                fileObj.setFilePath(actualFilePath);
            }

            // 构建微信消息对象
            WXMediaMessage msg = new WXMediaMessage(fileObj);
            // The title is always the file name with its extension, taken from the File object; an
            // empty or null description falls back to a fixed PDF caption.
            msg.title = fileToShare.getName(); // 使用文件名作为标题
            msg.description = TextUtils.isEmpty(description) ? "分享PDF文件" : description;

            // 创建分享请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "file" plus milliseconds and the scene is fixed to chat; a false
            // return from sendReq shows a failure toast.
            req.transaction = buildTransaction("file");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到聊天

            // 发送分享请求
            boolean sendResult = mWXApi.sendReq(req);
            if (!sendResult) {
                ToastManager.showLENGTH_SHORT("分享失败");
            }

        } catch (Exception e) {
            // Any other exception in the method ends in a toast carrying the exception message.
            e.printStackTrace();
            ToastManager.showLENGTH_SHORT("分享失败：" + e.getMessage());
        }
    }

    
    /**
     * 将文件复制到应用私有目录
     * 
     * @param context 应用上下文
     * @param sourceFile 源文件
     * @return 复制后的文件，失败返回null
     */
    private File copyFileToPrivateDir(Context context, File sourceFile) {
        // Copies land in cacheDir/wx_share under the source's own name, so two different sources
        // with the same file name share one slot, and the later one overwrites the earlier copy.
        File cacheDir = context.getCacheDir();
        File shareDir = new File(cacheDir, "wx_share");
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }
        
        File privateFile = new File(shareDir, sourceFile.getName());
        
        // 检查文件是否已存在且大小和修改时间相同
        if (privateFile.exists() && privateFile.length() == sourceFile.length()
                && privateFile.lastModified() == sourceFile.lastModified()) {
            // A cached copy with the same length and modification time as the source is reused
            // without copying; sharing the same 2 MB file twice copies it once.
            return privateFile;
        }
        
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(privateFile);
            
            // Copies in 8 KB chunks until read returns -1; FileOutputStream truncates any existing
            // target first.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
            // Stamping the copy with the source's modification time is what lets the reuse check
            // above match on the next share.
            privateFile.setLastModified(sourceFile.lastModified());
            
            return privateFile;
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException, null is returned and sharePdfFile treats it as a processing
            // failure; a partly written copy has no matching timestamp, so the next share copies
            // it again.
            return null;
        } finally {
            try {
                // Both streams are closed here whether or not the copy succeeded, input first.
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    

    /**
     * 分享视频到微信
     * 
     * @param isTimeline 是否分享到朋友圈，true为朋友圈，false为聊天
     * @param title 分享标题
     * @param description 分享描述
     * @param videoLowBandUrl 视频低带宽播放链接
     * @param videoUrl 视频播放链接
     * @param thumbBitmap 缩略图
     */
    public void shareVideo(boolean isTimeline, String title, String description, String videoLowBandUrl, String videoUrl, Bitmap thumbBitmap) {
        // Same 50-character timeline trimming as shareMusic; chat shares pass the description
        // untouched.
        if (isTimeline) {
            // 按50个字符截取分享内容
            description = description.trim();
            description = description.substring(0, getDescriptionLength(description));
        }

        WXVideoObject videoObj = new WXVideoObject();
        videoObj.videoUrl = videoUrl;
        videoObj.videoLowBandUrl = videoLowBandUrl;
        // The transaction prefix is "video"; the thumbnail takes the 100-sized rectangle path
        // because this overload passes allowOriginBmp false.
        sendMessageReq(title, description, buildTransaction("video"), getScene(isTimeline), thumbBitmap, videoObj);
    }

    /**
     * 分享网页到微信
     * 支持分享到聊天和朋友圈
     * 
     * @param isTimeline 是否分享到朋友圈，true为朋友圈，false为聊天
     * @param title 分享标题
     * @param description 分享描述
     * @param url 要分享的链接地址
     * @param bitmap 缩略图
     * @param isAPPService 是否为APP服务
     */
    public void shareWebPage(boolean isTimeline, String title, String description, String url, Bitmap bitmap, boolean isAPPService) {
        // Timeline shares shorten the description and then rewrite the title. Plain web pages use
        // the shortened description as the title, while app-service pages join the two: title
        // "Guide" with a 30-character description gives "Guide — " followed by those 30
        // characters.
        if (isTimeline) {
            // 按50个字符截取分享内容
            description = description.trim();
            description = description.substring(0, getDescriptionLength(description));

            if (!isAPPService) {
                // 朋友圈只分享网页时，把描述当成标题分享
                title = description;
            } else {
                title = title + " — " + description;
            }
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        // The possibly rewritten title and shortened description go to sendMessageReq with a
        // "webpage" transaction.
        sendMessageReq(title, description, buildTransaction("webpage"), getScene(isTimeline), bitmap, webPage);
    }

    /**
     * 发送消息请求的重载方法
     * 支持允许原图的传递
     * 
     * @param title 消息标题
     * @param description 消息描述
     * @param transation 事务ID
     * @param scene 分享场景
     * @param thumbBmp 缩略图
     * @param mediaObject 媒体对象
     * @param allowOriginBmp 是否允许使用原图
     * @param compressFormat 图片压缩格式
     */
    private void sendMessageReq(
            String title,
            String description,
            String transation,
            int scene,
            Bitmap thumbBmp,
            WXMediaMessage.IMediaObject mediaObject,
            boolean allowOriginBmp,
            Bitmap.CompressFormat compressFormat) {
        // Title and description are copied as given; the only shortening is the timeline trimming
        // done by callers.
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = title;
        msg.description = description;

        // A null or already recycled thumbnail is replaced by the camp_logo drawable decoded from
        // resources, so a recycled bitmap is never handed on.
        if (thumbBmp == null || thumbBmp.isRecycled()) {
            // 没有可用缩略图时用应用图标
            thumbBmp = BitmapFactory.decodeResource(AppContext2.getContext().getResources(), DrawableIds.camp_logo);
        }
        if (allowOriginBmp) {
            // Encodes the whole bitmap with AssetImageLoader in the given format and assigns
            // thumbData directly, skipping the rectangle cut; the size is logged against 32 * 1024
            // * 4 = 131072 bytes, the 128 KB limit noted on shareMiniProgram.
            msg.thumbData = AssetImageLoader.bmpToByteArray(thumbBmp, true, compressFormat);
            if (msg.thumbData != null) {
                Log.e("weixin share data", msg.thumbData.length + "/" + (32 * 1024 * 4));
            }
        } else {
            // Otherwise a rectangle thumbnail at 100 is derived and recycled once setThumbImage
            // has used it; the caller's bitmap and the decoded logo are not recycled here.
            Bitmap bmp = BitmapHelper.getBitmapRectangleThumbnail(thumbBmp, 100.0f);
            msg.setThumbImage(bmp);
            if (bmp != null) {
                bmp.recycle();
            }

        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transation;
        req.message = msg;
        req.scene = scene;
        // The caller supplies both transaction and scene, so this method never decides where a
        // message goes.
        mWXApi.sendReq(req);
    }

    /**
     * 创建微信路径请求
     * 处理不同类型的分享结果并创建相应的请求对象
     * 
     * @param result 分享结果
     * @return 创建的请求对象
     */
    private SendMessageToWX.Req createWXPathReq(JavaShareResult result) {

        // imgObj stays null for a null result or any result type other than the two handled below,
        // which leads to the generic error toast.
        WXImageObject imgObj = null;

        if (result instanceof JavaBitmapResult) {
            JavaBitmapResult bitmapResult = (JavaBitmapResult) result;
            Bitmap resultBitmap = bitmapResult.getBitmap();
            if (resultBitmap != null) {
                // A bitmap result is embedded as image data, while a path result below sets an
                // image path for WeChat to read the file from.
                imgObj = new WXImageObject(resultBitmap);
            } else {
                String msgTip = AppContext2.getContext().getResources().getString(StringRes.share_weixin_gen_pic_err);
                ToastManager.showLENGTH_SHORT(msgTip);
                return null;
            }
        } else if (result instanceof JavaPathResult) {
            JavaPathResult pathResult = (JavaPathResult) result;
            String outputPath = pathResult.getPath();
            if (!TextUtils.isEmpty(outputPath)) {
                imgObj = new WXImageObject();
                imgObj.setImagePath(outputPath);
            } else {
                String msgTip = AppContext2.getContext().getResources().getString(StringRes.share_weixin_gen_pic_err);
                ToastManager.showLENGTH_SHORT(msgTip);
                return null;
            }
        }

        if (imgObj == null) {
            String msgTip = AppContext2.getContext().getResources().getString(StringRes.share_weixin_gen_pic_err);
            ToastManager.showLENGTH_SHORT(msgTip);
            return null;
        }

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request gets an "img" transaction but no scene; both callers set the scene before
        // sending.
        req.transaction = buildTransaction("img");
        req.message = msg;
        return req;
    }

    /**
     * 获取描述长度
     * 根据最大限制获取合适的描述长度
     * 
     * @param description 原始描述
     * @return 实际使用的描述长度
     */
    private int getDescriptionLength(String description) {
        // Clamps to kMaxWeiXinShareDescriptionLength, so the result is always a valid end index
        // for substring: 80 gives 50, 30 gives 30 and an empty string gives 0. Length counts
        // UTF-16 units.
        int length = description.length();
        return length > kMaxWeiXinShareDescriptionLength ? kMaxWeiXinShareDescriptionLength : length;
    }

    /**
     * 获取分享场景
     * 根据是否分享到朋友圈获取对应的场景值
     * 
     * @param isTimeline 是否分享到朋友圈
     * @return 分享场景值
     */
    private int getScene(boolean isTimeline) {
        // false maps to a chat session and true to the timeline; both constants come from the
        // WeChat SDK.
        return isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * 微信授权回调接口
     */
    public interface WeChatAuthCallback {
    }
}
