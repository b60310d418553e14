/*
 * Bridges a BaseWebView's JavaScript calls to native Android features. registerWebBridge registers
 * handlers keyed by module and action name. Each handler reads its arguments from a JsonMap, then
 * calls native UI, routing, download, upload, picker or WeChat share code, and answers the page
 * through a WebBridge.BridgeCallback, sometimes after asynchronous work has finished. The optional
 * shareWidgetContainer acts as a shared overlay host for image dialogs, share panels and QR codes;
 * the code hides it when it empties or is closed. photoCallback and httpCallBack keep only the
 * most recent photo and upload requests, and upload results return through the PicsUploadListener
 * methods. release should run when the owner is finished, to cancel pending coroutines and release
 * the pay operator.
 */
package com.alvevel.yueduying.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import cn.cydevex.ui.widget.TCProgressHUD
import cn.cydevex.util.ActivityUtils
import cn.cydevex.util.DeviceUtil
import cn.cydevex.util.JuniorLauncher
import cn.cydevex.util.PdfFileOpener
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import cn.cydevex.webview.WebViewParam

import com.mitenia.medialib.utils.MediaPicker
import com.alvevel.base.databinding.IncludeNoWechatQrcodeBinding
import com.alvevel.base.manager.AppStorageDirs
import com.alvevel.base.manager.MediaFileManager
import com.alvevel.base.manager.NotificationSettingsNavigator
import com.alvevel.base.manager.PicsUploadTask
import com.alvevel.base.pay.operator.PayOperator
import com.alvevel.base.permission.ImageStoragePermission
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.ShortUrl
import com.alvevel.base.ui.web.MediaVideoBridge
import com.alvevel.base.ui.web.SaveImageBridge
import com.alvevel.base.ui.web.ScreenCaptureBridge
import com.alvevel.base.ui.web.WideScreenPlatformCallback
import com.alvevel.base.utils.DeviceInfoReporter
import com.alvevel.base.utils.FileUtils
import com.alvevel.base.utils.ImageLoader2
import com.alvevel.base.utils.ImageUtils
import com.alvevel.base.utils.QrCodeBitmaps
import com.alvevel.base.widget.ImageDialogView
import com.alvevel.base.widget.ShareWidgetLayout
import com.alvevel.business.share.WeChatShareManager
import com.alvevel.media.video.controller.VideoControlCallback
import com.alvevel.yueduying.uimcn.home.MCNHomeViewModel
import com.alvevel.yueduying.uimcn.manager.ActivityStack
import com.alvevel.yueduying.utils.FloatRoundUtil
import com.alvevel.yueduying.utils.VibrateHelper
import com.weldalor.tongchuangxuetang.R
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.obvalia.log.JsonMap
import com.obvalia.log.LogFacade
import com.obvalia.network.DownloadTask
import com.obvalia.network.HttpEngine
import com.obvalia.router.Router
import com.obvalia.utils.AppContext2
import com.obvalia.utils.DeviceUtils
import com.obvalia.utils.FileOpenUtils as FileChooser
import com.obvalia.utils.dialog.AppDialog
import com.obvalia.utils.dialog.BYDialog
import com.obvalia.utils.permission.PermissionHelper
import com.obvalia.utils.toast.ToastManager

import listener.McnAccountListener
import app.server.camp.CampServerApi

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implements PicsUploadTask.PicsUploadListener so that the PicsUploadTask created in the
 * uploadFile handler reports back to this instance, which relays the outcome to httpCallBack.
 */
class MCNWebRegister : PicsUploadTask.PicsUploadListener {
    /**
     * Request code that takePhoto passes to startActivityForResult; the camera result comes back
     * to the activity's onActivityResult under this value, and the picture is in imageFile.
     */
    val REQUEST_TAKE_PHOTO_CODE = 2001
    val REQUEST_GOTO_ALBUM_CODE = 2002
    /**
     * Set by each openPhotoLibrary call, so a newer request replaces an older one. The sheet's
     * cancel button answers through it, and openAlbum hands it to MCNHomeViewModel together with
     * the picked media.
     */
    var photoCallback: WebBridge.BridgeCallback? = null

    //网络单独的回调
    private var httpCallBack: WebBridge.BridgeCallback? = null
    /**
     * Assigned in takePhoto just before the camera starts; its URI goes out as EXTRA_OUTPUT, so
     * the captured picture is written to this file.
     */
    var imageFile: File? = null
    /**
     * Created on the first registerWebBridge call only; while it stays non-null, later calls
     * neither build a new operator nor register the pay handler again. release sets it back to
     * null.
     */
    var pay: PayOperator? = null

    /**
     * Holds the dialog most recently built by showSheet, assigned inside the builder's child
     * listener.
     */
    var dialog: AppDialog? = null

    /**
     * A SupervisorJob means one failed child coroutine does not cancel the others. No dispatcher
     * is given, so launch runs on Dispatchers.Default. The scope is cancelled in release.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Sets the platform callback on WebViewParam itself rather than on a particular web view, and
     * does so again each time an instance is constructed.
     */
    init {
        WebViewParam.setIPlatformCallback(WideScreenPlatformCallback())
    }

    /**
     * Registers every handler on baseWebView. activity, shareWidgetContainer and the two listeners
     * are captured by the lambdas, so they stay referenced for as long as the web view keeps the
     * handlers. Each handler returns true.
     */
    fun registerWebBridge(
        baseWebView: BaseWebView,
        shareWidgetContainer: FrameLayout?,
        activity: Activity,
        webControlVideoListener: VideoControlCallback,
        mcnAccountListener: McnAccountListener
    ) {

        MediaVideoBridge.registerHandler(baseWebView, webControlVideoListener)

        ScreenCaptureBridge.registBridge(baseWebView, shareWidgetContainer)
        SaveImageBridge.registBridge(baseWebView, shareWidgetContainer)

        AudioComposeBridge.registerBridge(baseWebView, shareWidgetContainer)

        // camp.showDialog first clears any overlay, then slides an ImageDialogView down from above
        // the screen. Either the image tap or the close tap answers clickJump true or false once
        // and removes the view.
        baseWebView.registerHandler("camp", "showDialog") { actionParams, callback ->
            shareWidgetContainer?.removeAllViews()
            val imagePath = actionParams.getString("url")
            val buttonImagePath = actionParams.getString("btnUrl")
            val btnResType = actionParams.getInt("btnResType")

            val view = ImageDialogView(activity)
            view.setBtnResType(btnResType)

            if (!TextUtils.isEmpty(imagePath)) {
                view.setImageResource(imagePath)
            }
            if (!TextUtils.isEmpty(buttonImagePath)) {
                view.setButtonImageResource(buttonImagePath)
            }
            view.setOnImageClickListener {
                val params = JsonMap()
                params.set("clickJump", true)
                callback.success(params)
                shareWidgetContainer?.removeView(view)

                // The container is hidden only when no other child remains, so anything else still
                // shown in it stays visible.
                if (shareWidgetContainer != null) {
                    if (shareWidgetContainer.childCount == 0) {
                        shareWidgetContainer.visibility = View.GONE
                    }
                }
            }
            view.setOnCloseClickListener {
                val params = JsonMap()
                params.set("clickJump", false)
                callback.success(params)
                shareWidgetContainer?.removeView(view)
                if (shareWidgetContainer != null) {
                    if (shareWidgetContainer.childCount == 0) {
                        shareWidgetContainer.visibility = View.GONE
                    }
                }
            }
            // The offset is set before the view is added so that it first appears off screen. post
            // defers the animation until the view has been attached; the offset is set again there
            // so the slide always runs from one screen height above to 0, over 400 ms with a
            // decelerate factor of 2.
            view.translationY = -DeviceUtils.getDeviceScreenHeight(activity).toFloat()
            shareWidgetContainer?.visibility = View.VISIBLE
            shareWidgetContainer?.addView(view)
            view.show(true)
            view.post {
                view.translationY = -DeviceUtils.getDeviceScreenHeight(activity).toFloat()
                view.animate().translationY(0f)
                    .setDuration(400)
                    .setInterpolator(DecelerateInterpolator(2f))
                    .start()
            }
            return@registerHandler true
        }

        baseWebView.registerHandler("camp", "switchToTab") { actionParams, callback ->
            val tab = actionParams.getString("id")
            // Maps the page's tab id to an index: "index" gives 0, "mall" gives 1, "my" gives 2,
            // and any other or missing id falls back to 0.
            val index = when (tab) {
                "index" -> 0
                "mall" -> 1
                "my" -> 2
                else -> 0
            }
            // The activity stack is cleared before the listener switches tabs, so the tab change
            // happens with the other stacked activities already closed.
            ActivityStack.clearAllActivities()
            mcnAccountListener.onSwitchToTab(index)
            return@registerHandler true
        }

        baseWebView.registerHandler("camp", "setBottomNavHidden") { actionParams, callback ->
            mcnAccountListener.onHiddenBottomNav(actionParams.getBool("hidden"))
            return@registerHandler true
        }

        baseWebView.registerHandler("camp", "class_play") { actionParams, _ ->
            val seriesId = actionParams.getInt("seriesId")
            val bookId = actionParams.getInt("id")
            val lessonType = actionParams.getInt("type")
            mcnAccountListener.onToSingSongActivity(seriesId, bookId, lessonType)
            // The last expression, true, is the lambda's result; this is equivalent to the
            // return@registerHandler true used elsewhere.
            true
        }

        baseWebView.registerHandler("account", "login") { actionParams, callback ->
            mcnAccountListener.onToLoginActivity()
            return@registerHandler true
        }

        // Logout and unregister are delegated to AppRouterBridgeRegister. These handlers never
        // call callback themselves.
        baseWebView.registerHandler("account", "logout") { actionParams, callback ->
            AppRouterBridgeRegister.getAppRegister()
                .logout(activity, baseWebView, actionParams)
            return@registerHandler true
        }

        baseWebView.registerHandler("account", "unregister") { actionParams, callback ->
            AppRouterBridgeRegister.getAppRegister()
                .unRegister(activity)
            return@registerHandler true
        }

        baseWebView.registerHandler("utils", "statusBarHeight") { actionParams, callback ->
            val result = JsonMap()
            // Gets the status bar height in pixels, converts it to dp for the page, and rounds it
            // to two decimal places. For example, a dp value of 24.3333 would be sent as 24.33 if
            // the rounding is to nearest.
            val barHeight = DeviceUtil.getStatusBarHeight(activity)
            val barHeightDp = DeviceUtil.pxToDp(barHeight.toFloat(), activity)
            result.set("barHeight", FloatRoundUtil.round(barHeightDp, 2))
            callback.success(result)
            return@registerHandler true
        }

        baseWebView.registerHandler("camp", "vibrate") { actionParams, callback ->
            val vibrateHelper = VibrateHelper(activity)
            // A single vibration with a fixed argument of 100; the page's parameters are not read.
            vibrateHelper.vibrateOnce(100)
            return@registerHandler true
        }

        baseWebView.registerHandler("navigator", "toDownFile") { actionParams, callback ->
            val accessUrl = actionParams.getString("localUrl")
            // localUrl goes as it is to the file chooser utility, with no check for a prefix or
            // for existence.
            FileChooser.openFileWithChooser(activity, accessUrl)
            return@registerHandler true
        }

        baseWebView.registerHandler("navigator", "openFile") { actionParams, callback ->
            val filePath = actionParams.getString("filePath")
            PdfFileOpener.openLocalPdfWithFileManager(activity, filePath)
            return@registerHandler true
        }

        // Opens the bookshelf route with no parameters. The book search route below receives only
        // the keywords value, which may be null.
        baseWebView.registerHandler("square", "bookshelf") { actionParams, callback ->
            Router.instance().openUrl(activity, "/app/readingcamp/bookShelf")
            return@registerHandler true
        }

        baseWebView.registerHandler("book", "search") { actionParams, callback ->
            val keywords = actionParams.getString("keywords")
            val params = JsonMap()
            params.set("keywords", keywords)
            Router.instance().openUrl(activity, "/book/search", params)
            return@registerHandler true
        }

        baseWebView.registerHandler("http", "uploadFile") { actionParam, callback ->
            httpCallBack = callback
            var localPath: String? = actionParam.getString("localPath")
            var backEndUrl : String?= actionParam.getString("url")
            if (!TextUtils.isEmpty(backEndUrl)) {
                if (!backEndUrl!!.startsWith("/")) {
                    backEndUrl = "/$backEndUrl"
                }
            }
            val type = actionParam.getString("mimeType")
            val json = actionParam.getString("json")
            val base64Data = actionParam.getString("data")
            if (!TextUtils.isEmpty(base64Data)) {
                try {
                    // JPEG data is decoded by ImageUtils into a new picture file from
                    // MediaFileManager. Any other type, including a null mimeType, is written as
                    // raw decoded bytes to a cache file.
                    if (type.equals("image/jpeg")) {
                        val outPutFile = MediaFileManager.getOutPutPicFile(activity)
                        localPath = outPutFile.absolutePath
                        ImageUtils.decoderBase64File(base64Data, localPath)

                    } else {
                        // The file name carries the current time in milliseconds, so uploads
                        // started at different moments get separate temp files.
                        val tempFile = File(activity.cacheDir, "temp_" + System.currentTimeMillis())
                        val writer: OutputStream = FileOutputStream(tempFile)
                        writer.write(Base64.decode(base64Data, Base64.DEFAULT))
                        writer.flush()
                        writer.close()
                        localPath = tempFile.absolutePath

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.failure(WebBridge.BridgeError("uploadFile", "文件写入失败", 1))
                    return@registerHandler true
                }
            } else {
                if (localPath!!.startsWith("file://")) {
                    localPath = localPath.substring(7)
                }
            }
            // The task gets this object as its listener, so the result arrives in
            // onPicsUploadSuccess or onnPicsUploadFailure. The handler itself returns at once,
            // without replying.
            val task =
                PicsUploadTask(
                    localPath,
                    type,
                    this
                )
            task.execute(backEndUrl, json)
            return@registerHandler true
        }
        baseWebView.registerHandler("utils", "openPhotoLibrary") { actionParams, callback ->
            photoCallback = callback
            // max_count must be present as a string. It is parsed with Integer.parseInt only
            // later, in openAlbum, so a value that is not a number fails when the album opens, not
            // here.
            val maxSize = actionParams.getString("max_count")!!
            showSheet(activity, maxSize)
            return@registerHandler true
        }

        // The guard keeps one PayOperator per instance, even if registerWebBridge runs more than
        // once.
        if (pay == null) {
            pay = PayOperator(activity)
            baseWebView.registerPayHandler(pay)
        }
        baseWebView.setUpLoadDeviceInfoImp(DeviceInfoReporter.getInstance(activity))
        baseWebView.registerHandler("camp", "enableNotification")
        { actionParams, callback ->
            actionParams.getBool("enable")
            // Starts the notification settings request and replies at once with an empty map,
            // before the user has chosen anything.
            NotificationSettingsNavigator.requestNotify(activity)
            callback.success(JsonMap())
            return@registerHandler true
        }

        baseWebView.registerHandler("camp", "checkNotification")
        { actionParams, callback ->
            val details = JsonMap()
            // Reports the current value of NotificationSettingsNavigator.pushOpen, read at the
            // moment of the call.
            details["enabled"] = NotificationSettingsNavigator.pushOpen
            callback.success(details)
            return@registerHandler true
        }

        baseWebView.registerHandler("camp", "authLogin")
        { actionParams, callback ->
            Router.instance().openUrl(activity, "/camp/authLogin", actionParams)
            return@registerHandler true
        }

        baseWebView.registerHandler("document", "preview") { actionParam, callback ->
            val path = actionParam.getString("url")!!
            val title = actionParam.getString("title")
            if (FileUtils.isVideoType(FileUtils.getMimeTypeFromUrl(path))) {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(path)
                intent.setDataAndType(uri, "video/*") // 设置MIME类型为视频
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "没有可用的多媒体播放器", Toast.LENGTH_SHORT).show()
                }
                // Success is reported even when no player was found, in which case only a toast is
                // shown.
                callback.success(actionParam)
                return@registerHandler true
            }
            // The storage permission request is asynchronous. The handler returns true at once,
            // and the callback is answered later from the grant result or from the download.
            if (!PermissionHelper.instance().checkStoragePermission(activity)) {
                PermissionHelper.instance()
                    .requestStoragePermission(
                        ActivityUtils.getActivityFromContext(activity),
                        { bGranted ->
                            if (bGranted) {
                                downloadMediaMaterial(activity, path, callback, actionParam)
                            } else {
                                callback.failure(
                                    WebBridge.BridgeError(
                                        "preview",
                                        "没有读写权限，保存材失败j！",
                                        1
                                    )
                                )
                            }
                        },
                        ImageStoragePermission()
                    )

            } else {
                downloadMediaMaterial(activity, path, callback, actionParam)
            }
            return@registerHandler true
        }

        // social.share: a miniprogram_id sends a mini program share, whatever the media_type.
        // Otherwise media_type picks the helper. Channel 1 goes to moments and 2 to chat; any
        // other channel shows a bottom panel whose two buttons close the overlay and call the same
        // helper with 2 or 1.
        baseWebView.registerHandler("social", "share") { actionParam, callback ->

            // channel: 1 朋友圈, 2 聊天, 其他值时弹出选择面板
            val channel = actionParam.getInt("channel")
            // media_type: 0 网页, 1 图片, 2 文本, 3 音乐, 4 视频, 5 文件
            val mediaType = actionParam.getInt("media_type")
            // "not_mini" stands in for a missing id, so the check below is a plain string
            // comparison.
            val miniProgramId = actionParam.getString("miniprogram_id") ?: "not_mini"
            if (miniProgramId != "not_mini") {
                shareToMinniProgram(actionParam, activity)
                // The reply is sent right after the share request is issued, not after WeChat
                // reports any outcome.
                shareCallBack(channel, callback)
            } else {
                // A media_type outside 0 to 5 matches no branch, so nothing is shared and no reply
                // is sent from this handler.
                when (mediaType) {
                    5 -> {
                        if (channel != 1
                            && channel != 2) {
                            val shareContainer = ShareWidgetLayout(activity)
                            // 分享到指定聊天
                            shareContainer.shareWxFriends {
                                closeShareContainer(shareWidgetContainer)
                                shareFileToWx(
                                    2,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }
                            //  分享到朋友圈
                            shareContainer.shareWxCircle {
                                closeShareContainer(shareWidgetContainer)
                                shareFileToWx(
                                    1,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }

                            showShareWidgetWithMask(shareWidgetContainer, shareContainer)
                        } else {
                            shareFileToWx(channel, actionParam, shareWidgetContainer, activity, callback)
                        }
                    }

                    1 -> {
                        if (channel != 1 &&
                            channel != 2) {
                            val shareContainer = ShareWidgetLayout(activity)
                            // 分享到指定聊天
                            shareContainer.shareWxFriends {
                                closeShareContainer(shareWidgetContainer)
                                shareImageToWx(
                                    2,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }
                            // 分享到朋友圈
                            shareContainer.shareWxCircle {
                                closeShareContainer(shareWidgetContainer)
                                shareImageToWx(
                                    1,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }

                            showShareWidgetWithMask(shareWidgetContainer, shareContainer)
                        } else {
                            shareImageToWx(channel, actionParam, shareWidgetContainer, activity, callback)
                        }
                    }

                    2 -> {
                        // Text is the only type checked for WeChat availability here, and it falls
                        // back only to a toast. The other helpers check availability themselves
                        // and fall back to a QR code of a URL.
                        if (WeChatShareManager.isWeiXinAvailable(activity)) {
                            if (channel != 1 &&
                                channel != 2) {
                                val shareContainer = ShareWidgetLayout(activity)
                                // 分享到指定聊天
                                shareContainer.shareWxFriends {
                                    closeShareContainer(shareWidgetContainer)
                                    shareTextToWx(
                                        2,
                                        actionParam,
                                        callback
                                    )
                                }
                                shareContainer.shareWxCircle {
                                    closeShareContainer(shareWidgetContainer)
                                    shareTextToWx(
                                        1,
                                        actionParam,
                                        callback
                                    )
                                }

                                showShareWidgetWithMask(shareWidgetContainer, shareContainer)
                            } else {
                                shareTextToWx(channel, actionParam, callback)
                            }
                        } else {
                            isWeiXinUnAvailable()
                        }
                    }

                    3, 4 -> {
                        if (channel != 1 &&
                            channel != 2) {
                            val shareContainer = ShareWidgetLayout(activity)
                            // 分享到指定聊天
                            shareContainer.shareWxFriends {
                                closeShareContainer(shareWidgetContainer)
                                shareMediaToWx(
                                    2,
                                    mediaType,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }
                            shareContainer.shareWxCircle {
                                closeShareContainer(shareWidgetContainer)
                                shareMediaToWx(
                                    1,
                                    mediaType,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }
                            showShareWidgetWithMask(shareWidgetContainer, shareContainer)
                        } else {
                            shareMediaToWx(channel, mediaType, actionParam, shareWidgetContainer, activity, callback)
                        }
                    }

                    0 -> {
                        if (channel != 1 &&
                            channel != 2) {
                            val shareContainer = ShareWidgetLayout(activity)
                            // 分享到指定聊天
                            shareContainer.shareWxFriends {
                                closeShareContainer(shareWidgetContainer)
                                shareWebToWx(
                                    2,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }
                            shareContainer.shareWxCircle {
                                closeShareContainer(shareWidgetContainer)
                                shareWebToWx(
                                    1,
                                    actionParam,
                                    shareWidgetContainer,
                                    activity,
                                    callback
                                )
                            }

                            showShareWidgetWithMask(shareWidgetContainer, shareContainer)
                        } else {
                            shareWebToWx(channel, actionParam, shareWidgetContainer, activity, callback)
                        }
                    }
                }
            }
            // Runs after every share request, whichever path was taken, so a tap on the container
            // (the dimmed mask area around the panel) clears and hides it.
            setCloseShareContainer(shareWidgetContainer)
            return@registerHandler true
        }
    }

    private fun isWeiXinUnAvailable() {
        ToastManager.showLENGTH_LONG("无法打开微信，请检查是否安装了微信")
    }

    /**
     * 点击阴影区域关闭分享容器
     */
    private fun setCloseShareContainer(container: FrameLayout?) {
        container?.apply {
            setOnClickListener {
                setOnClickListener(null)
                removeAllViews()
                visibility = View.GONE
            }
        }
    }

    /**
     * 展示分享带阴影框
     */
    private fun showShareWidgetWithMask(
        parentContainer: FrameLayout?,
        shareContainer: ShareWidgetLayout
    ) {
        parentContainer?.apply {
            // An alpha of 0x80 is 128 of 255, roughly a 50 percent black mask behind the panel.
            // closeShareContainer does not reset this background.
            setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00))

            // Full width and wrapped height with bottom gravity keep the panel at the bottom edge,
            // on top of the mask.
            val containerLayoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        gravity = Gravity.BOTTOM
                    }
            shareContainer.layoutParams = containerLayoutParams
            visibility = View.VISIBLE
            addView(shareContainer)

        }
    }

    /**
     * 关闭分享原生布局块
     */
    private fun closeShareContainer(
        parentContainer: FrameLayout?
    ) {
        // Removes every child, not only the share panel, and hides the container.
        parentContainer?.apply {
            removeAllViews()
            visibility = View.GONE
        }
    }

    private fun shareToMinniProgram(actionParam: JsonMap, activity: Activity) {
        val miniProgramObj = WXMiniProgramObject()
        // Missing strings default to "". withShareTicket is always true. The manager receives null
        // for every argument except the mini program object.
        miniProgramObj.webpageUrl = actionParam.getString("url", "")
        miniProgramObj.userName = actionParam.getString("miniprogram_id", "")
        miniProgramObj.path = actionParam.getString("miniprogram_path", "")
        miniProgramObj.miniprogramType = actionParam.getInt("miniprogram_type")
        miniProgramObj.withShareTicket = true
        WeChatShareManager.instance()
            .shareMiniProgram(null, null, null, miniProgramObj, null)
    }


    /**
     * When WeChat is available, the file at callback_url is shared. Otherwise the page's url is
     * shown as a QR code. A missing url makes the !! throw, and the catch turns that into a share
     * failure reply.
     */
    private fun shareFileToWx(
        channel: Int,
        actionParam: JsonMap,
        shareWidgetContainer: FrameLayout?,
        activity: Activity,
        callback: WebBridge.BridgeCallback,
    ) {
        if (WeChatShareManager.isWeiXinAvailable(activity)) {
            val filePath = actionParam.getString("callback_url")
            WeChatShareManager.instance().shareFileToWeiXin(activity, filePath)
            shareCallBack(channel, callback)

        } else {
            try {
                val rawUrl = actionParam.getString("url")!!
                checkChangeShortUrl(rawUrl, shareWidgetContainer, callback, activity)
            } catch (e: Exception) {
                callback.failure(WebBridge.BridgeError("share", "分享失败", 1))
            }

        }
    }

    private fun shareImageToWx(
        channel: Int,
        actionParam: JsonMap,
        shareWidgetContainer: FrameLayout?,
        activity: Activity,
        callback: WebBridge.BridgeCallback,
    ) {
        if (WeChatShareManager.isWeiXinAvailable(activity)) {
            // Inline base64 image_data wins over image_url. A URL image that fails to load is
            // replaced by the bundled logo.
            val imageUrl = actionParam.getString("image_url")
            val imageData = actionParam.getString("image_data")
            if (!TextUtils.isEmpty(imageData)) {
                WeChatShareManager.instance().shareImage(
                    channel == 1,
                    ImageUtils.stringToBitmap(imageData!!))

            } else {
                // The bitmap arrives asynchronously, so shareCallBack below usually replies before
                // the image has actually been shared.
                ImageLoader2.getBitMapFromUrl(
                    activity,
                    imageUrl
                ) { bitmap ->
                    if (bitmap != null) {
                        WeChatShareManager.instance().shareImage(
                            channel == 1,
                            bitmap)
                    } else {
                        val logoBitmap = BitmapFactory.decodeResource(
                            activity.resources,
                            R.drawable.camp_logo
                        )
                        WeChatShareManager.instance().shareImage(
                            channel == 1,
                            logoBitmap)
                    }
                }
            }
            shareCallBack(channel, callback)
        } else {
            try {
                // The fallback QR code encodes image_url, not url.
                val rawUrl = actionParam.getString("image_url")!!
                checkChangeShortUrl(rawUrl, shareWidgetContainer, callback, activity)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.failure(WebBridge.BridgeError("share", "分享失败", 1))
            }
        }
    }

    private fun shareWebToWx(
        channel: Int,
        actionParam: JsonMap,
        shareWidgetContainer: FrameLayout?,
        activity: Activity,
        callback: WebBridge.BridgeCallback
    ) {
        if (WeChatShareManager.isWeiXinAvailable(activity)) {
            val url = actionParam.getString("url")
            val title = actionParam.getString("title")
            val desc = actionParam.getString("description")
            val thumbUrl = actionParam.getString("avatar")


            // A non-empty avatar is loaded as the thumbnail, with the logo as a fallback if
            // loading fails. With no avatar, the page is shared with a null thumbnail.
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageLoader2.getBitMapFromUrl(
                    activity,
                    thumbUrl
                ) { bitmap ->
                    if (bitmap != null) {
                        WeChatShareManager.instance().shareWebPage(
                            channel == 1,
                            title,
                            desc,
                            url,
                            bitmap,
                            true
                        )
                    } else {
                        val logoBitmap = BitmapFactory.decodeResource(
                            activity.resources,
                            R.drawable.camp_logo
                        )
                        WeChatShareManager.instance().shareWebPage(
                            channel == 1,
                            title,
                            desc,
                            url,
                            logoBitmap,
                            true
                        )
                    }
                }
            } else {
                WeChatShareManager.instance().shareWebPage(
                    channel == 1,
                    title,
                    desc,
                    url,
                    null,
                    true
                )
            }
            shareCallBack(channel, callback)
        } else {
            try {
                val rawUrl = actionParam.getString("url")!!
                checkChangeShortUrl(rawUrl, shareWidgetContainer, callback, activity)
            } catch (e: Exception) {
                callback.failure(WebBridge.BridgeError("share", "分享失败", 1))
            }
        }
    }

    private fun shareMediaToWx(
        channel: Int,
        mediaType: Int,
        actionParam: JsonMap,
        shareWidgetContainer: FrameLayout?,
        activity: Activity,
        callback: WebBridge.BridgeCallback
    ) {
        if (WeChatShareManager.isWeiXinAvailable(activity)) {
            val url = actionParam.getString("url")
            val title = actionParam.getString("title")
            val desc = actionParam.getString("description")
            val imageData = actionParam.getString("image_data")
            // The thumbnail comes from base64 image_data when present; otherwise the bundled logo
            // is used.
            val thumb = if (TextUtils.isEmpty(imageData)) BitmapFactory.decodeResource(
                activity.resources,
                R.drawable.camp_logo
            ) else ImageUtils.stringToBitmap(imageData!!)
            // Media type 3 is shared as music and every other type reaching here, which is 4, as
            // video. The same url fills both URL arguments.
            if (mediaType == 3) {
                WeChatShareManager.instance().shareMusic(
                    channel == 1,
                    title,
                    desc,
                    url,
                    url,
                    thumb
                )
            } else {
                WeChatShareManager.instance().shareVideo(
                    channel == 1,
                    title,
                    desc,
                    url,
                    url,
                    thumb
                )
            }
            shareCallBack(channel, callback)
        } else {
            try {
                val rawUrl = actionParam.getString("url")!!
                checkChangeShortUrl(rawUrl, shareWidgetContainer, callback, activity)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.failure(WebBridge.BridgeError("share", "分享失败", 1))
            }
        }
    }

    /**
     * Does not check that WeChat is installed; the text branch of the share handler checks before
     * calling.
     */
    private fun shareTextToWx(
        channel: Int,
        actionParam: JsonMap,
        callback: WebBridge.BridgeCallback
    ) {
        val desc = actionParam.getString("description")
        WeChatShareManager.instance().shareText(
            channel == 1,
            desc
        )
        shareCallBack(channel, callback)
    }

    private fun showNoWeChatQrCode(
        qrCodeUrl: String,
        shareWidgetContainer: FrameLayout?,
        callback: WebBridge.BridgeCallback,
        activity: Activity,
    ) {

        // Inflated with attachToParent false and then added by hand, so the QR card appears on top
        // of whatever the container already holds.
        val layout = IncludeNoWechatQrcodeBinding.inflate(activity.layoutInflater, shareWidgetContainer, false)
        layout.ivNoWechatCode.setImageBitmap(
            QrCodeBitmaps.createBitmapFromUrlWithRoundedBackground(qrCodeUrl, 200, 200, 8f)
        )
        layout.ivClose.setOnClickListener {
            shareWidgetContainer?.removeAllViews()
            shareWidgetContainer?.visibility = View.GONE
        }

        shareWidgetContainer?.visibility = View.VISIBLE
        shareWidgetContainer?.addView(layout.root)

        // Replies with channel 0 as soon as the QR code is shown, so the page can tell this
        // fallback apart from the channels 1 and 2 of a real share.
        this.shareCallBack(0, callback)
    }

    /**
     * Turns a URL into a QR fallback. URLs longer than 30 characters are first shortened on the
     * server, which keeps the text in the QR code short, while shorter ones are used as they are.
     * An empty rawUrl shows nothing, and the callback is not answered here.
     */
    private fun checkChangeShortUrl(
        rawUrl: String,
        shareWidgetContainer: FrameLayout?,
        callback: WebBridge.BridgeCallback,
        activity: Activity,
    ) {

        if (!TextUtils.isEmpty(rawUrl)) {
            // For example, a 45-character link goes to changeShortUrl, while a 25-character link
            // goes straight to showNoWeChatQrCode.
            if (rawUrl.length > 30) {
                CampServerApi.changeShortUrl(rawUrl,
                    object : HttpCallback.SimpleHttpCallback<ShortUrl>() {
                        override fun onResponse(result: ShortUrl?) {
                            val newUrl: String? = result?.info?.encodedUrl
                            // An empty encodedUrl in the response and a request failure both fall
                            // back to the original long URL, so a QR code is still shown.
                            if (!TextUtils.isEmpty(newUrl)) {
                                showNoWeChatQrCode(newUrl!!,
                                    shareWidgetContainer, callback, activity)
                            } else {
                                showNoWeChatQrCode(rawUrl, shareWidgetContainer, callback, activity)
                            }
                        }

                        override fun onFailure(
                            errorCode: Int?,
                            errorMsg: String?,
                            t: Throwable?
                        ) {
                            showNoWeChatQrCode(rawUrl, shareWidgetContainer, callback, activity)
                        }

                    })
            } else {
                showNoWeChatQrCode(rawUrl, shareWidgetContainer, callback, activity)
            }
        }
    }

    /**
     * Shows a progress HUD and downloads the file into the app cache under a name derived from the
     * URL. It then opens the file with the system viewer and replies success, or replies a
     * download failure. The HUD is dismissed in both branches.
     */
    private fun downloadMediaMaterial(
        activity: Activity,
        path: String,
        callback: WebBridge.BridgeCallback,
        actionParam: JsonMap
    ) {

        TCProgressHUD.showProgressHUB(activity)
        val targetPath = AppStorageDirs.cacheDir(
            JuniorLauncher.getContext()
        ) + AppStorageDirs.getCacheKeyForUrl(path)
        DownloadTask(
            path,
            HttpEngine.getHttpEngine(AppContext2.getContext()),
            targetPath,
            { dTask ->
                if (dTask.m_result._succ) {
                    TCProgressHUD.dismiss(activity)
                    var filepath = dTask.m_result._downFilePath
                    // The task's reported path is preferred; when that path is empty, the target
                    // path that was asked for is used.
                    if (TextUtils.isEmpty(filepath)) {
                        filepath = targetPath
                    }
                    // 使用系统查看器打开
                    openFileWithSystemViewer(activity, File(filepath), dTask.m_result._contentType)
                    callback.success(actionParam)
                } else {
                    TCProgressHUD.dismiss(activity)
                    callback.failure(WebBridge.BridgeError("preview", "下载失败", 1))
                }
            },
            true
        ).execute()
    }

    private fun openFileWithSystemViewer(activity: Activity, file: File, mimeType: String?) {
        // The authority is the package name plus ".provider", and it must match a provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".provider",
            file
        )

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(fileUri, mimeType)
        // Grants the receiving app temporary read access to the content URI; without it, the
        // viewer could not open the app's private cache file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only the no-handler case is caught; the bridge reply has already been decided by the
            // caller.
            Toast.makeText(activity, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The reply for every share path is the single key channel: the channel that was used, or 0
     * for the QR fallback.
     */
    private fun shareCallBack(channel: Int, callback: WebBridge.BridgeCallback) {
        val callBackParams = JsonMap()
        callBackParams.set("channel", channel)
        callback.success(callBackParams)
    }

    private fun openAlbum(
        activity: Activity,
        maxSize: String
    ) {
        // Opens the picker with the camera hidden and the given maximum count, using modes 1 for
        // selection and media type. The selection listener hands the result to a new
        // MCNHomeViewModel inside coroutineScope, which sends it to the page through
        // photoCallback.
        MediaPicker.get(
            activity
        )
            .showCamera(false)
            .setSelectMode(1)
            .setMaxCount(Integer.parseInt(maxSize))
            .setMediaType(1)
            .setListener { result ->
                coroutineScope.launch {
                    // Does nothing when no photo request is pending. Once release has cancelled
                    // the scope, this block no longer runs.
                    photoCallback?.let {
                        val mcnHomeViewModel: MCNHomeViewModel = MCNHomeViewModel()
                        mcnHomeViewModel.uploadSelectedImgToWeb(it, result!!)
                    }
                }
            }.jump()
    }


    /**
     * Copies each top-level key of the upload response into the reply: {"url":"/a.png","id":3}
     * becomes a JsonMap with the same two entries. Nested objects are passed through as values
     * from opt.
     */
    override fun onPicsUploadSuccess(jsonObject: JSONObject) {
        httpCallBack?.let {
            val result = JsonMap()
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                result.set(key, jsonObject.opt(key))
            }
            it.success(result)
        }
    }

    override fun onnPicsUploadFailure(msg: String) {
        LogFacade.e("HiiiWebViewActivity", "uploapPicError msg is : $msg")
        // A null httpCallBack means no reply is sent; the message is logged in either case.
        httpCallBack?.failure(WebBridge.BridgeError("uploadFile", msg, 1))
    }


    /**
     * Shows a bottom sheet for choosing a picture source, reusing a layout whose three text views
     * are relabelled as take photo, choose from album and cancel. It cannot be dismissed by the
     * back key or by tapping outside, so one of the three buttons has to close it.
     */
    private fun showSheet(activity: Activity, maxSize: String) {
        BYDialog.Builder(
            activity
        ).setDialogView(R.layout.growup_dialog_fold_comment)
            .setScreenWidthP(1f)
            .setPadLandscapeWidthP(0.8f)
            .setGravity(Gravity.BOTTOM)
            .setWindowBackgroundP(0.4f)
            .setCancelable(false)
            .setAnimStyle(R.style.dialogAnim)
            .setCancelableOutSide(false)
            .needBlurBackGround(false)
            .setBuildChildListener { mDialog, v, colorAssist ->
                dialog = mDialog
                val reportTv = v.findViewById<TextView>(R.id.tvReport)
                val foldTv = v.findViewById<TextView>(R.id.tvFold)
                val cancelTv = v.findViewById<TextView>(R.id.tvCancel)
                reportTv.setText("拍照")
                foldTv.setText("从手机相册选择")
                cancelTv.setText("取消")

                // Cancel replies with type 0 and empty data only when a photo request is pending;
                // if none is pending, the tap does nothing, not even dismiss the sheet.
                cancelTv.setOnClickListener {
                    if (photoCallback == null) return@setOnClickListener
                    val params = JsonMap()
                    params.set("type", 0)
                    params.set("data", "")
                    photoCallback!!.success(params)
                    mDialog.dismiss()
                }
                // Storage permission is checked before takePhoto asks for camera permission. In
                // the request branch, the sheet is dismissed only after the user has answered,
                // whether or not permission was granted.
                reportTv.setOnClickListener {
                    if (!PermissionHelper.instance()
                            .checkStoragePermission(activity)
                    ) {
                        PermissionHelper.instance()
                            .requestStoragePermission(
                                activity,
                                { bGranted ->
                                    if (bGranted) {
                                        takePhoto(
                                            activity,
                                            mDialog
                                        )
                                    }
                                    mDialog.dismiss()
                                },
                                ImageStoragePermission()
                            )

                    } else {
                        takePhoto(
                            activity,
                            mDialog
                        )
                        mDialog.dismiss()
                    }
                }
                // The album path follows the same permission pattern, then opens the picker with
                // the maxSize string from openPhotoLibrary.
                foldTv.setOnClickListener {
                    if (!PermissionHelper.instance()
                            .checkStoragePermission(activity)
                    ) {
                        PermissionHelper.instance()
                            .requestStoragePermission(
                                activity,
                                { bGranted ->
                                    if (bGranted) {
                                        openAlbum(activity, maxSize)
                                    }
                                    mDialog.dismiss()
                                },
                                ImageStoragePermission()
                            )

                    } else {
                        openAlbum(activity, maxSize)
                        mDialog.dismiss()
                    }
                }
            }
            .show()
    }

    private fun takePhoto(
        activity: Activity,
        dialog: AppDialog?
    ) {
        PermissionHelper.instance().requestCameraPermission(activity) { bGranted ->
            if (bGranted) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                //下面这句指定调用相机拍照后的照片存储的路径
                imageFile = MediaFileManager.getOutPutPicFile(activity)
                val imageUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext
                            .packageName.toString() + ".provider", imageFile!!
                    )

                } else {    //否则使用Uri.fromFile(file)方法获取Uri
                    imageUri = Uri.fromFile(imageFile)
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                activity.startActivityForResult(
                    intent,
                    REQUEST_TAKE_PHOTO_CODE
                )
            } else {
                dialog?.dismiss()
            }
        }

    }

    /**
     * Cancelling the scope is permanent, so later openAlbum selections from this instance never
     * reach the page. pay is set to null, so a later registerWebBridge would create and register a
     * new PayOperator.
     */
    fun release() {
        coroutineScope.cancel() // 取消协程作用域
        pay?.release()
        pay = null
    }
}
