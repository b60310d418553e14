/*
 * Builds a share sheet, shows it and sends the item the user taps to the matching share path.
 * Callers first set the content, media type, thumb, cache path, extra in-app content and
 * listeners, then call a show variant. The sheet reports the tapped tag to onEditItemSelected,
 * which maps it to a SocialType and calls share. share picks a branch by mMediaType and calls the
 * app component's social share manager. The in-app item goes through handleItemSelectShare: for
 * image data it writes the thumb to a cache file on a worker thread, uploads it from mHandler,
 * puts the returned URL into the extra content and then opens the in-app share activity. Static
 * sharePicture helpers load or take an image, then either share it directly or show the sheet.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoader2;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.picture.PictureMessageContent;

import app.config.DrawableIds;
import app.res.StringRes;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.server.ServerRequests;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.util.ClipboardUtil;
import com.alvevel.business.util.platfrom.PlatformConfigManager;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.data.EventReporter;
import com.obvalia.data.SocialConfig;
import com.obvalia.network.AsyncWorker;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AssetImageLoader;
import com.obvalia.utils.RoleChecker;
import com.obvalia.utils.dialog.AppDialog;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务模块，分享弹窗
 */
public class ViewModuleShare implements ShareDlg.ShareItemListener {

    /**
     * Host for every share call, dialog, toast and string lookup; it must be a FragmentActivity
     * when the media type is kPreViewImage, because show casts it to get the support fragment
     * manager.
     */
    private final Activity mActivity;

    /**
     * Set by the constructor and replaced by setShareContent.
     */
    private String mTitle;

    /**
     * setShareContent turns a null content into an empty string, so the field is null only before
     * that method is first called.
     */
    private String mContent;

    /**
     * Shared by the web page, music, video and mini-program paths, and copied to the clipboard for
     * TAG_CL.
     */
    private String mTargetUrl;

    /**
     * Bitmap sent with shares; for the in-app item with image data it is also written to the temp
     * file and uploaded.
     */
    private Bitmap mThumb;

    private String mThumbUrl;

    /**
     * Set only by the six-argument setShareContent and read only by the music and video branches
     * of share.
     */
    private String mDataUrl;

    /**
     * True only when both the title and the content given to the last setShareContent call were
     * non-empty.
     */
    private boolean mShareContentWithTitle;
    /**
     * Chooses the branch share takes; setMiniProgramObject can switch it to kMiniProgram.
     */
    private WXMediaType mMediaType;
    private boolean mUserSinaShare = true;
    private WebBridge.ShareListener mShareReturnListener;
    /**
     * Extra payload for in-app and class sharing; while it is null, the in-app and class items do
     * nothing and no external-channel event is reported.
     */
    private RendaVelShareContent mAdditionalContent;
    /**
     * The sheet currently shown; show and showClassOnly dismiss it before replacing it, so each
     * instance has at most one sheet open.
     */
    private ShareDialogHelper shareDlgNew;


    /**
     * Read only by the kMiniProgram branch of share, together with mMiniProgramImage.
     */
    private WXMiniProgramObject mWXMiniProgramObject;
    private Bitmap mMiniProgramImage;
    /**
     * Preview dialog shown beside the sheet for kPreViewImage; it is dismissed when the sheet
     * closes or when show runs again.
     */
    private SharePreViewImageDialog sharePreViewImageDialog;

    // 本地存放的缓存图片地址
    private String mCachePath;
    /**
     * Used as the event name for reports in show, which are skipped when it is empty, and as the
     * source passed to the class share.
     */
    private String mEventName;
    // 分享海报接口url
    private String previewUrl = "";
    private AppShareListener onRendaVelShareListener;


    /**
     * kImage and kPreViewImage take the same image path in share; kPreViewImage also makes show
     * open the preview dialog.
     */
    public enum WXMediaType {
        kImage,
        kText,
        kWebPage,
        kMusic,
        kVideo,
        kMiniProgram,
        kPreViewImage
    }

    public interface AppShareListener {
    }

    private static final String STR_SHARE_TO_RRIENDS = "分享给好友";
    private static final String STR_DEFAULT_URL = "http://share.example";
    private static final String STR_QUOTE = "\"";

    /**
     * Tags carried by the sheet items and received back in onEditItemSelected; each value must
     * stay distinct because that method switches on them.
     */
    public static final int TAG_WX = 1;
    public static final int TAG_CIRCLE = 2;
    public static final int TAG_SINA = 3;
    public static final int TAG_QZONE = 4;
    public static final int TAG_QQ = 5;
    public static final int TAG_CL = 6;
    public static final int TAG_PAL_FISH = 7;
    public static final int TAG_PAL_FISH_CLASS = 8;


    /**
     * Defaults to the kWebPage media type with the friend-share title.
     */
    public ViewModuleShare(Activity act) {
        this(act, STR_SHARE_TO_RRIENDS, ViewModuleShare.WXMediaType.kWebPage);
    }

    public ViewModuleShare(Activity act, String title, WXMediaType mediaType) {
        mActivity = act;
        mTitle = title;
        mMediaType = mediaType;
    }

    public ViewModuleShare(Activity act, WXMediaType mediaType) {
        this(act, STR_SHARE_TO_RRIENDS, mediaType);
    }

    public void setMediaType(WXMediaType mediaType) {
        mMediaType = mediaType;
    }

    public void setShareReturnListener(WebBridge.ShareListener listener) {
        mShareReturnListener = listener;
    }

    public void setUserSinaShare(boolean userSinaShare) {
        mUserSinaShare = userSinaShare;
    }

    /**
     * Passes contentWithTitle as false and leaves mDataUrl unchanged.
     */
    public void setShareContent(String title, String content, String targetUrl, Bitmap thumb, String thumbUrl) {
        setShareContent(title, content, targetUrl, thumb, thumbUrl, false);
    }

    /**
     * Sets mDataUrl first so music and video shares can read it; the other fields come from the
     * five-argument form.
     */
    public void setShareContent(String title, String content, String dataUrl, String targetUrl,
                                Bitmap thumb, String thumbUrl) {
        mDataUrl = dataUrl;
        setShareContent(title, content, targetUrl, thumb, thumbUrl);
    }

    public void setShareContent(String title, String content, String targetUrl, Bitmap thumb,
                                String thumbUrl, boolean contentWithTitle) {
        mTitle = title;
        mContent = content != null ? content : "";
        mTargetUrl = targetUrl;
        mThumb = thumb;
        mThumbUrl = thumbUrl;
        // The flag is worked out from the arguments, not from the stored fields: title "A" with
        // content null stores "" as content and sets the flag to false, because isEmpty(null) is
        // true.
        mShareContentWithTitle = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }

    public void setThumb(Bitmap thumb) {
        this.mThumb = thumb;
    }

    /**
     * @param item 选中的分享类型
     */
    public void share(SocialConfig.SocialType item) {
        // A null type is ignored; onEditItemSelected passes null for unknown tags.
        if (item == null){
            return;
        }
        // Each media type reads a different set of fields: kText sends only mContent, and kImage
        // uses mTitle, mThumbUrl, mThumb and mCachePath, so callers must fill the fields their
        // type needs.
        if (mMediaType == WXMediaType.kWebPage) {
            AppComponentHolder.getAppComponent().getSocialShareManager().shareWebPage(item, mActivity, mTitle, mContent,
                    mTargetUrl, mThumb, mThumbUrl,
                    mShareContentWithTitle, mAdditionalContent,
                    mShareReturnListener);
        } else if (mMediaType == WXMediaType.kMusic) {
            AppComponentHolder.getAppComponent().getSocialShareManager().shareMusic(item, mActivity,
                    mTitle, mContent, mDataUrl, mTargetUrl,
                    mThumb, mThumbUrl, mShareContentWithTitle, mShareReturnListener);
        } else if (mMediaType == WXMediaType.kVideo) {
            AppComponentHolder.getAppComponent().getSocialShareManager().shareVideo(item, mActivity, mTitle,
                    mContent, mDataUrl, mTargetUrl,
                    mThumb, mThumbUrl, mShareContentWithTitle,
                    mShareReturnListener);
        } else if (mMediaType == WXMediaType.kImage || mMediaType == WXMediaType.kPreViewImage) {
            AppComponentHolder.getAppComponent().getSocialShareManager().shareImage(item, mActivity,
                    mTitle, mThumbUrl, mThumb, mCachePath, mShareReturnListener);
        } else if (mMediaType == WXMediaType.kMiniProgram) {
            // The mini-program path takes a parameter object instead of separate arguments; its
            // image and program object come from setMiniProgramObject.
            SocialShareManager.ShareParams params = new SocialShareManager.ShareParams();
            params.type = item;
            params.title = mTitle;
            params.msg = mContent;
            params.targetUrl = mTargetUrl;
            params.thumbUrl = mThumbUrl;
            params.thumbBitmap = mThumb;
            AppComponentHolder.getAppComponent().getSocialShareManager().shareMiniProgram(mActivity, params, mMiniProgramImage, mWXMiniProgramObject, mShareContentWithTitle, mShareReturnListener, null);
        } else if (mMediaType == WXMediaType.kText) {
            AppComponentHolder.getAppComponent().getSocialShareManager().shareText(item, mActivity,
                    mContent, mShareReturnListener);
        }
    }

    /**
     * Treats the target app as installed.
     */
    public void onEditItemSelected(int tag) {
        onEditItemSelected(tag, true);
    }

    /**
     * Called by the sheet with an item tag. The clipboard, in-app and class items finish inside
     * the switch. The five external tags, and any unknown tag, continue to the event report, the
     * install check and share.
     */
    @Override
    public void onEditItemSelected(int tag, boolean isInstall) {
        // The type stays null for unknown tags; share() then returns without doing anything.
        SocialConfig.SocialType type = null;
        switch (tag) {
            case TAG_WX:
                type = SocialConfig.SocialType.kWeiXin;
                break;
            case TAG_CIRCLE:
                type = SocialConfig.SocialType.kWeiXinCircle;
                break;
            case TAG_QQ:
                type = SocialConfig.SocialType.kQQ;
                break;
            case TAG_QZONE:
                type = SocialConfig.SocialType.kQzone;
                break;
            case TAG_SINA:
                type = SocialConfig.SocialType.kSina;
                break;
            case TAG_CL:
                // Returns before the report and the install check, so copying works with no app
                // installed.
                ClipboardUtil.copyText(mActivity, mTargetUrl);
                return;
            case TAG_PAL_FISH:
                // The in-app item skips the external report and the install check.
                handleItemSelectShare(tag, isInstall);
                return;
            case TAG_PAL_FISH_CLASS:
                // Like the in-app item, the class item does nothing without additional content;
                // the source is the sheet's event name, "" when it has none (openClassShare takes
                // no null).
                if (mAdditionalContent != null) {
                    CardClassShareActivity.openClassShare(mActivity, mAdditionalContent, false,
                            mEventName != null ? mEventName : "");
                }
                return;
        }
        // 上报分享到外部渠道事件
        if (mAdditionalContent != null) {
            EventReporter.reportEvent(AppContext2.getContext(),
                    RoleChecker.isServicer() ? "group_servicer" : "group_customer", "分享给外部渠道");
        }
        // This check comes after the switch, so an unknown tag with isInstall false shows the
        // toast instead of passing a null type to share.
        if (isInstall == false) {
            ToastManager.showLENGTH_SHORT("该应用未安装");
            return;
        }
        share(type);
    }

    /**
     * Delegates to ShareDlg's static back handling for the given activity, not to the sheet held
     * in shareDlgNew.
     */
    public boolean onBackPress(Activity activity) {
        return ShareDlg.onBackPressed(activity);
    }

    /**
     * Closes only the sheet held in shareDlgNew; sharePreViewImageDialog is not touched here.
     */
    public void dismiss() {
        if (shareDlgNew != null) {
            shareDlgNew.dismiss();
        }
    }

    /**
     * 处理选中 组件分享的回调业务
     *
     * @param tag 分享类型
     * @param isInstall 是否安装应用
     */
    private void handleItemSelectShare(int tag, boolean isInstall) {
        // Content whose JSON has is_image_data set takes the upload route, but only when a thumb
        // exists; any other content opens the share activity at once.
        if (mAdditionalContent != null) {
            if (isFromImageData(mAdditionalContent.content()) && mThumb != null) {
                // The file work runs on a worker thread; the result comes back through mHandler,
                // so the upload and the activity start begin on the handler's thread.
                AsyncWorker.getExecuterService().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A fixed name means each call overwrites the previous temp image;
                        // deleting first removes any stale copy before writing.
                        File file = new File(
                                AppComponentHolder.getAppComponent().getPathManager().fileCacheDir(), "shared_rendavel_tmp.png");
                        if (file.exists()) {
                            file.delete();
                        }

                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                // Written as JPEG at quality 100, which matches the image/jpeg
                                // type declared for the upload part.
                                mThumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } finally {
                                // Closing in finally releases the stream even when compress
                                // throws; any failure ends the task with no message and no toast.
                                out.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // The message is sent only when writing succeeded, so the handler
                        // receives the File and starts an upload.
                        Message msg = Message.obtain();
                        msg.obj = file;
                        mHandler.sendMessage(msg);
                    }
                });
            } else {
                openRendaVelShareActivity();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * this instance, and that thread must have a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message carrying the File from handleItemSelectShare starts an upload.
            if (msg != null && msg.obj != null) {
                ArrayList<HttpEngine.FilePart> files = new ArrayList<>();
                files.add(new HttpEngine.FilePart((File) msg.obj, "data", "image/jpeg"));
                JSONObject obj = new JSONObject();
                try {
                    // Tags the upload with its business type; a put of a string value under a
                    // non-null key does not throw here, so the catch is empty.
                    obj.put("busstype", "rendavel_photo");
                } catch (JSONException e) {
                    // ignore
                }

                ServerRequests.upload(
                        ServerRequests.kUploadPhoto, files, obj, new HttpTask.TaskListener() {
                            @Override
                            public void onTaskFinish(HttpTask httpTask) {
                                HttpEngine.Result result = httpTask.m_result;
                                // On success the original image URL is read from _data.origin.url
                                // and written into the extra content before the activity opens, so
                                // the shared payload points at the uploaded copy.
                                if (result._succ) {
                                    String imageUrl = result._data.optJSONObject("origin")
                                            .optString("url");
                                    changeRendaVelShareContent(imageUrl);
                                    openRendaVelShareActivity();
                                } else {
                                    // On failure only a toast is shown, and the share activity is
                                    // not opened.
                                    Toast.makeText(
                                            mActivity, "图片上传失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null);
            }
        }
    };

    /**
     * Opens the in-app share screen with the current extra content, then reports the share under a
     * group chosen by the user's role.
     */
    private void openRendaVelShareActivity() {
        RendaVelShareActivity.open(mActivity, mAdditionalContent, mShareReturnListener);
        EventReporter.reportEvent(AppContext2.getContext(),
                RoleChecker.isServicer() ? "group_servicer" : "group_customer", "分享给星球好友");
    }

    // 分享图片
    public static void sharePicture(Activity act, String thumbUrl, SocialConfig.SocialType socialType,
                                    WebBridge.ShareListener listener) {
        // Loads by URL and shares straight to the given channel with no sheet; the cache path is
        // the loader's cache entry for the same URL, and a failed load only shows a network error
        // toast.
        AppComponentHolder.getAppComponent().getImageLoader().loadImage(
                thumbUrl, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onLoadComplete(boolean succ, Bitmap bmp, String url) {
                        if (succ) {
                            ViewModuleShare shareModule = new ViewModuleShare(act, WXMediaType.kImage);
                            shareModule.setThumb(bmp);
                            shareModule.setCachePath(AppComponentHolder.getAppComponent().getImageLoader().getCachePath(thumbUrl));
                            shareModule.setShareReturnListener(listener);
                            shareModule.share(socialType);
                        } else {
                            ToastManager.showLENGTH_SHORT(StringRes.read_network_error);
                        }
                    }
                });
    }

    // 分享图片
    public static void sharePicture(Activity act, String cachePath, Bitmap bmp, SocialConfig.SocialType socialType,
                                    WebBridge.ShareListener listener) {
        // Shares an already loaded bitmap and local file straight to one channel, with no loading
        // step and no sheet.
        ViewModuleShare shareModule = new ViewModuleShare(act, WXMediaType.kImage);
        shareModule.setThumb(bmp);
        shareModule.setShareReturnListener(listener);
        shareModule.setCachePath(cachePath);
        shareModule.share(socialType);
    }

    // 分享图片，可选分享方式
    public static void sharePicture(final Activity act, final String title, final String thumbUrl,
                                    final WebBridge.ShareListener listener) {
        // Unlike the direct forms, this shows the sheet without the in-app item; the user's pick
        // comes back through onEditItemSelected on this module.
        final ViewModuleShare shareModule = new ViewModuleShare(act, ViewModuleShare.WXMediaType.kImage);
        AppComponentHolder.getAppComponent().getImageLoader().loadImage(
                thumbUrl, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onLoadComplete(boolean succ, Bitmap bmp, String url) {
                        if (succ) {
                            String localPath = AppComponentHolder.getAppComponent().getImageLoader().getCachePath(thumbUrl);
                            // Empty title and content make the with-title flag false; the link is
                            // the default share URL and the thumb URL is the image URL itself.
                            shareModule.setShareContent("", "", ViewModuleShare.STR_DEFAULT_URL, bmp, thumbUrl);
                            // Uses a JPEG converted from a WebP cache file when the conversion
                            // returns a path, and otherwise the cached file itself.
                            String jpgLocalPath = AssetImageLoader.getJpgFromWebp(localPath);
                            if (jpgLocalPath == null) {
                                jpgLocalPath = localPath;
                            }
                            shareModule.setCachePath(jpgLocalPath);
                            shareModule.setShareReturnListener(listener);
                            shareModule.show(title, false);
                        } else {
                            ToastManager.showLENGTH_SHORT(StringRes.read_network_error);
                        }
                    }
                });
    }

    /**
     * 分享图片消息内容时调用这里
     *
     * @param act            分享activity
     * @param title          分享标题
     * @param pictureContent 分享内容实体类
     * @param listener       分享之后回调
     */
    public static void sharePicture(final Activity act, final String title,
                                    final PictureMessageContent pictureContent,
                                    final WebBridge.ShareListener listener) {
        // Same flow as the title-and-URL form, but it also attaches the picture message as extra
        // content and shows the sheet with the in-app item.
        final ViewModuleShare shareModule = new ViewModuleShare(act, WXMediaType.kImage);
        final String thumbUrl = pictureContent.url();
        AppComponentHolder.getAppComponent().getImageLoader().loadImage(
                pictureContent.url(), new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onLoadComplete(boolean succ, Bitmap bmp, String s) {
                        if (succ) {
                            String localPath = AppComponentHolder.getAppComponent().getImageLoader().getCachePath(thumbUrl);
                            shareModule.setShareContent("", "", ViewModuleShare.STR_DEFAULT_URL, bmp, thumbUrl);
                            String jpgLocalPath = AssetImageLoader.getJpgFromWebp(localPath);
                            if (jpgLocalPath == null) {
                                jpgLocalPath = localPath;
                            }
                            shareModule.setCachePath(jpgLocalPath);

                            RendaVelShareContent shareContent =
                                    new RendaVelShareContent(ChatMessageType.kPicture,
                                            pictureContent.toJson().toString());
                            // Marks the picture as already uploaded before it is attached.
                            shareContent.setPictureUploaded(true);
                            shareModule.setAdditionalContent(shareContent);

                            shareModule.setShareReturnListener(listener);
                            shareModule.show(title, true);
                        } else {
                            ToastManager.showLENGTH_SHORT(StringRes.read_network_error);
                        }
                    }
                });
    }

    public void setAdditionalContent(RendaVelShareContent content) {
        mAdditionalContent = content;
    }

    /**
     * 显示分享弹窗
     *
     * @param title 分享标题
     * @param inApp 是否显示应用内分享
     */
    public AppDialog show(String title, boolean inApp) {
        // 展示弹窗，异常在 showTryCache 中捕获
        return showTryCache(title, inApp, false, false, null);
    }

    // 不含班级分享
    public AppDialog show(String title, boolean inApp, ShareDlg.ShareItemListener listener) {
        return showTryCache(title, inApp, false, false, listener);
    }

    // 不含预览
    public AppDialog show(String title, boolean inApp, boolean withClass,
                          ShareDlg.ShareItemListener listener) {
        return showTryCache(title, inApp,  withClass, false, listener);
    }

    /**
     * Items are added in this order: circle, friend, class, QQ (when third-party sharing is
     * allowed), then in-app, then class at the end if it was not placed earlier. Example: with
     * third-party sharing forbidden, inApp true and withClass true, the sheet holds in-app
     * followed by class.
     */
    public AppDialog show(String title, boolean inApp, boolean withClass, boolean withPreview,
                          ShareDlg.ShareItemListener listener) {
        ArrayList<ShareDialogHelper.ShareItem> shareItems = new ArrayList<>();
        ShareDialogHelper.ShareItem classItem = null;
        if (withClass) {
            classItem = new ShareDialogHelper.ShareItem(ViewModuleShare.TAG_PAL_FISH_CLASS, DrawableIds.share_class_icon,
                    this.mActivity.getString(StringRes.rendavel_class),
                    true);
        }
        boolean classAdded = false;
        // When third-party sharing is forbidden, all three external items and the class slot
        // between them are skipped; each external item carries an availability flag from the
        // matching client check.
        if (!PlatformConfigManager.getInstance().forbidThirdShare()) {
            shareItems.add(new ShareDialogHelper.ShareItem(ViewModuleShare.TAG_CIRCLE, DrawableIds.share_circle,
                    this.mActivity.getString(StringRes.wx_circle),
                    WeChatShareManager.isWeiXinAvailable(this.mActivity)));
            shareItems.add(new ShareDialogHelper.ShareItem(ViewModuleShare.TAG_WX, DrawableIds.share_friend,
                    this.mActivity.getString(StringRes.wx_friend),
                    WeChatShareManager.isWeiXinAvailable(this.mActivity)));

            if (withClass) {
                shareItems.add(classItem);
                classAdded = true;
            }
            shareItems.add(new ShareDialogHelper.ShareItem(ViewModuleShare.TAG_QQ, DrawableIds.share_qqfriend, this.mActivity.getString(StringRes.qq),
                    ShareSdkManager.isQQClientAvailable(this.mActivity)));
        }
        if (inApp) {
            shareItems.add(new ShareDialogHelper.ShareItem(ViewModuleShare.TAG_PAL_FISH, DrawableIds.share_huiben,
                    this.mActivity.getString(StringRes.app_name),
                    true));
        }
        if (withClass && !classAdded) {
            shareItems.add(classItem);
        }
        // Dismissing before replacing keeps one sheet open per instance.
        if (shareDlgNew != null){
            shareDlgNew.dismiss();
        }
        shareDlgNew = new ShareDialogHelper();
        // For preview images a second dialog is shown beside the sheet and closed by the sheet's
        // dismiss listener; both the show and close events are reported when an event name is set.
        if (mMediaType == WXMediaType.kPreViewImage) {
            if (sharePreViewImageDialog != null) {
                sharePreViewImageDialog.dismiss();
            }
            sharePreViewImageDialog = SharePreViewImageDialog.Companion.getInstance(withPreview,previewUrl);
            sharePreViewImageDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "preview");
            if (!TextUtils.isEmpty(mEventName)) {
                EventReporter.reportEvent(mEventName, "分享海报_show");
            }
            // A null listener falls back to this instance, so taps reach onEditItemSelected.
            return shareDlgNew.show(mActivity, inApp, withPreview, listener == null ? this : listener, shareItems,
                    new AppDialog.DismissListener() {
                        @Override
                        public void onDismiss(AppDialog appDialog) {
                            // Guarded so that a failing dismiss or report is only logged.
                            try {
                                sharePreViewImageDialog.dismiss();
                                if (!TextUtils.isEmpty(mEventName)) {
                                    EventReporter.reportEvent(mEventName, "分享弹窗关闭");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        return shareDlgNew.show(mActivity, inApp, withPreview, listener == null ? this : listener, shareItems);
    }

    // 只展示分享到班级
    public AppDialog showClassOnly(ShareDlg.ShareItemListener listener) {
        // The sheet holds only the class item, with no in-app item and no preview.
        ArrayList<ShareDialogHelper.ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareDialogHelper.ShareItem(ViewModuleShare.TAG_PAL_FISH_CLASS, DrawableIds.share_class_icon,
                this.mActivity.getString(StringRes.rendavel_class),
                true));
        if (shareDlgNew != null) {
            shareDlgNew.dismiss();
        }
        shareDlgNew = new ShareDialogHelper();
        return shareDlgNew.show(mActivity, false, listener == null ? this : listener, shareItems);
    }


    public AppDialog showForceland(String title, boolean inApp, boolean preview, ShareDlg.ShareItemListener listener){
        // Same as the other showTryCache callers, but lets the caller turn on the preview without
        // adding a class item.
        return showTryCache(title, inApp, false, preview,  listener);
    }

    // 展示弹窗，如果发生了异常就返回 null
    public AppDialog showTryCache(String title, boolean inApp, boolean withClass, boolean withPreview,
                                  ShareDlg.ShareItemListener listener) {
        // Every show overload except the five-argument one, and also showForceland, goes through
        // here, so they return null instead of throwing; the five-argument show and showClassOnly
        // can throw to their callers.
        try {
            return show(title, inApp, withClass, withPreview, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 适用于小程序分享
    public void setMiniProgramObject(WXMiniProgramObject miniProgramObject, Bitmap bitmap) {
        this.mWXMiniProgramObject = miniProgramObject;
        this.mMiniProgramImage = bitmap;
        // Switches to kMiniProgram only when the object is non-null and passes checkArgs;
        // otherwise both values are still stored but the media type stays as it was.
        if (miniProgramObject != null && miniProgramObject.checkArgs()) {
            mMediaType = WXMediaType.kMiniProgram;
        }
    }

    public void setCachePath(String path) {
        this.mCachePath = path;
    }

    public static String createGroupShareMessage(String userName, String groupName) {
        // Example: user "U" and group "G" in a non-Chinese locale give U invites you to join the
        // group "G",click to join.
        return userName + (
                DeviceUtil.isLanguageChinese() ?
                        "邀请你加入群" : " invites you to join the group ") + STR_QUOTE + groupName + STR_QUOTE +
                (DeviceUtil.isLanguageChinese() ? "，点击加入" :
                        ",click to join");
    }

    public static String createTeacherShareMessage(String teacherName) {
        return createTeacherShareMessage(teacherName, false);
    }

    private static String createTeacherShareMessage(String teacherName, boolean isMyself) {
        // Picks the first-person wording when isMyself is true and the recommending wording
        // otherwise.
        if (isMyself) {
            return "我是" + teacherName + "老师，我在星球等你，一起成为能用英语交流的人";
        } else {
            return "我觉得星球上的" + teacherName + "老师太棒了，你也来试试吧！";
        }
    }

    /**
     * Adds or overwrites image_url in the JSON content; content that cannot be parsed is left
     * unchanged and only logged.
     */
    private void changeRendaVelShareContent(String imageUrl) {
        if (mAdditionalContent == null) {
            return;
        }

        String contentStr = mAdditionalContent.content();
        try {
            JSONObject contentObj = new JSONObject(contentStr);
            contentObj.put("image_url", imageUrl);
            mAdditionalContent.setContent(contentObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for non-empty, parsable JSON whose is_image_data is true; empty or
     * malformed content counts as false.
     */
    private boolean isFromImageData(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            return false;
        }

        try {
            JSONObject contentObj = new JSONObject(contentStr);
            return contentObj.optBoolean("is_image_data", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setPreviewUrl(String previewUrl) {
        // Passed to the preview dialog on the next show while the media type is kPreViewImage.
        this.previewUrl = previewUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setRendaVelShareListener(AppShareListener listener) {
    }
}
