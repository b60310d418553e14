package com.alvevel.base.manager

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import android.widget.Toast
import cn.cydevex.offlinepackage.OfflinePackageManager
import cn.cydevex.webview.WebViewActivity
import com.alvevel.base.ui.web.ReadingCampPortraitWebActivity
import com.alvevel.base.ui.web.ReadingCampWebActivity
import com.alvevel.business.server.ServerApi
import com.obvalia.account.AccountManager
import com.obvalia.utils.AppContext2
import com.obvalia.utils.AppHelperHolder
import com.obvalia.utils.DeviceUtils
import com.obvalia.utils.MediaScanUtils
import app.config.AppInfo
import res.Strings
import java.io.File
import java.util.Calendar
import java.util.Date

object WebLauncher {

    /**
     * Ends in "bookid=", so callers append the book id directly, then the lecture id, one of the
     * scene suffixes below, and the tag.
     */
    const val COCOS_PICTURE_BOOK_URL = "palfishoffline://cocos-intrdc/web-mobile/index.html?rendavel_fullscreen=1&rendavel_orientation=h&rendavel_immersive=1&rendavel_hide_status_bar=1&moduletype=2&bookid="
    val COCOS_PICTURE_BOOK_EXPLAIN = "&scene=explain"
    val COCOS_PICTURE_BOOK_LISTEN = "&scene=listen"
    val COCOS_PICTURE_BOOK_RECORD = "&scene=record"
    val COCOS_PICTURE_BOOK_LEARN = "&scene=learn"

    /**
     * 获取离线化项目并打开其中的网页
     */
    internal fun getProject(context: Activity, url: String, params: String) {
        // Each call builds a new callback holding this url and params, which the manager uses to
        // report this fetch.
        OfflinePackageManager.getProject(
            url,
            OfflinePackageCallback(
                context,
                url,
                params
            )
        )
    }

    private fun doProjectWithParams(context: Activity, url: String) {
        val index = url.indexOf("?")
        var params = ""
        if (index > 0) {
            params = url.substring(index)
        }
        getProject(context, url, params)
    }

    /**
     * 是否在域名安全列表
     */
    private fun isAllowDomain(host: String?): Boolean {
        if (host == null) return false
        // Entries with a leading dot match any host ending in them, such as "m.webapp.example".
        // Other entries must equal the host exactly, which is why the bare "webapp.example" is
        // listed separately.
        val allowDomain = ".webapp.example,webapp.example,.reader.example,readerhub.example"
        val domain = allowDomain.split(",")
        domain.forEach {
            if (it.startsWith(".")) {
                if (host.endsWith(it))
                    return true
            } else if (host == it) {
                return true
            }
        }
        return false
    }

    /**
     * 打开本地项目
     */
    internal fun open(context: Activity, fileEntryPath: String, params: String) {
        // An empty path does nothing at all; a path whose file is missing shows the open_failed
        // toast instead.
        if (!TextUtils.isEmpty(fileEntryPath)) {
            val file = File(fileEntryPath)
            if (!file.exists()) {
                Toast.makeText(
                    context,
                    context.resources.getString(Strings.open_failed),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                openWeb(context, "file://$fileEntryPath$params")
            }
        }
    }

    /**
     * 打开缩放适配的webView
     */
    private fun openScaleWeb(context: Activity, url: String) {
        synCookies(url)
        ReadingCampWebActivity.openScaleLandWebView(context, url)
    }

    /**
     * Copies the app version, user id, token, device id, atype and login type into cookies for the
     * URL's host, so the page can read them.
     */
    private fun synCookies(url: String) {
        val uri = Uri.parse(url)
        val host = uri.host
        // Hosts outside the list return here, leaving existing cookies untouched; for listed hosts
        // every stored cookie, for all sites, is removed first.
        if (!isAllowDomain(host)) return

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        // 追加到cookie
        cookieManager.setCookie(host, "version=" + MediaScanUtils.getAppVersionName(AppContext2.getContext()))
        cookieManager.setCookie(host, "uid=" + AccountManager.instance().getUserId())
        cookieManager.setCookie(host, "ptoken=" + AccountManager.instance().getToken())
        cookieManager.setCookie(host, "weldalor_device_id=" + AppHelperHolder.getAppHelper().deviceID())
        cookieManager.setCookie(host, "atype=" + AppInfo.getAType())
        cookieManager.setCookie(host, "logintype=" + 1)
        val day = Date(System.currentTimeMillis())
        // 设置10年过期
        val calendar = Calendar.getInstance() // 得到日历
        calendar.time = day
        calendar.add(Calendar.YEAR, 10)
        // The value is the Date's text form for a moment ten years from now.
        cookieManager.setCookie(host, "expiresDate=" + calendar.getTime())
        cookieManager.setCookie(host, "sessionOnly=" + false)
        cookieManager.setCookie(host, "domain=" + ServerApi.webServerAddress())
        cookieManager.setCookie(host, "partition=none")
        cookieManager.setCookie(host, "sameSite=none")
        cookieManager.setCookie(host, "path=/")
        cookieManager.setCookie(host, "isSecure=" + false)
    }

    /**
     * 打开跟读
     */
    fun openFollowRead(context: Activity, lectureID: Int, bookID: Long, tag: String) {
        // Example: bookID 42, lectureID 3, tag "t" gives
        // "...bookid=42&lecture_id=3&scene=record&tag=t".
        openOfflineWeb(context, "$COCOS_PICTURE_BOOK_URL$bookID&lecture_id=$lectureID$COCOS_PICTURE_BOOK_RECORD&tag=$tag")
    }

    /**
     * 根据url打开H5， 同时同步cookies, 判断是否可以主动旋转
     */
    fun openPortraitWeb(activity: Activity, url: String) {
        synCookies(url)
        // The scaled landscape screen is possible only on devices over 7.5 inches whose URL
        // contains not_adapt_phone_in_pad=0; every other case opens the portrait screen.
        if (DeviceUtils.isOver7d5InchDevice(activity)) {
            if (url.contains("not_adapt_phone_in_pad=0")) {
                var height = DeviceUtils.getDeviceScreenHeight(activity)
                var width = DeviceUtils.getDeviceScreenWidth(activity)

                // Swaps the values so height is the longer side, whatever the current orientation.
                // Example: 2048x1536 gives a ratio of 1.33, under 1.5, so openScaleWeb is used;
                // 2400x1080 gives 2.22, so the portrait screen is used.
                if (height < width) {
                    val temp = height
                    height = width
                    width = temp
                }
                val ratio: Double = height.toDouble() / width
                if (ratio < 1.5) {
                    // openScaleWeb calls synCookies again, so the cookies are cleared and written
                    // a second time.
                    openScaleWeb(activity, url)
                } else {
                    ReadingCampPortraitWebActivity.openPortraitWebView(
                        activity,
                        url
                    )
                }
            } else {
                ReadingCampPortraitWebActivity.openPortraitWebView(
                    activity,
                    url
                )
            }
        } else {
            ReadingCampPortraitWebActivity.openPortraitWebView(
                activity,
                url
            )
        }
    }

    /**
     * 打开练一练
     */
    fun openPractice(context: Activity, lectureID: Int?, bookID: Long?, tag: String) {
        // lectureID and bookID are nullable; a null is written into the URL as the text "null".
        openOfflineWeb(context, "$COCOS_PICTURE_BOOK_URL$bookID&lecture_id=$lectureID$COCOS_PICTURE_BOOK_LEARN&tag=$tag")
    }

    /**
     * 根据url打开H5， 并同步cookies
     */
    fun openWeb(context: Activity, url: String) {
        synCookies(url)
        WebViewActivity.open(context, url)
    }

    /**
     * 根据url，打开离线化项目
     */
    private fun openOfflineWeb(context: Activity, url: String) {
        doProjectWithParams(context, url)
    }

}
