package com.alvevel.base.manager

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import android.widget.Toast
import app.res.StringRes
import cn.cydevex.offlinepackage.OfflinePackageManager
import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.webview.WebViewActivity
import com.alvevel.base.ui.web.ReadingCampPortraitWebActivity
import com.alvevel.base.ui.web.ReadingCampWebActivity
import com.alvevel.business.server.ServerRequests
import com.obvalia.account.AccountManager
import com.obvalia.utils.AppContext2
import com.obvalia.utils.AppState
import com.obvalia.utils.AppUtils
import com.obvalia.utils.DeviceUtils
import approle.UserRoleHelper
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * 跳转到WebActivity
 */
object WebNavigator {
    /**
     * Ends with the bookid= key, so callers append the id directly; the scene constants go after
     * lecture_id.
     */
    const val COCOS_PICTURE_BOOK_URL =
        "palfishoffline://cocos-intrdc/web-mobile/index.html?rendavel_fullscreen=1&rendavel_orientation=h&rendavel_immersive=1&rendavel_hide_status_bar=1&moduletype=2&bookid="
    val COCOS_PICTURE_BOOK_LISTEN = "&scene=listen"
    val COCOS_PICTURE_BOOK_EXPLAIN = "&scene=explain"
    val COCOS_PICTURE_BOOK_LEARN = "&scene=learn"
    val COCOS_PICTURE_BOOK_RECORD = "&scene=record"

    /**
     * Example: bookId 42, lectureId 3 and tag t give
     * "...bookid=42&lecture_id=3&scene=record&tag=t".
     */
    fun openFollowRead(context: Activity, lectureId: Int, bookId: Long, tag: String) {
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + "$bookId&lecture_id=$lectureId" + COCOS_PICTURE_BOOK_RECORD + "&tag=$tag")
    }

    /**
     * Cookies are written before the activity starts, so the first page load carries them.
     */
    private fun openScaleWeb(activity: Activity, url: String) {
        synCookies(url)
        ReadingCampWebActivity.openScaleLandWebView(activity, url)
    }

    fun openPortraitWeb(activity: Activity, url: String) {
        synCookies(url)
        // Stretching is only considered on large devices whose URL contains
        // not_adapt_phone_in_pad=0; every other case gets the portrait activity.
        if (DeviceUtils.isOver7d5InchDevice(activity)) {
            if (url.contains("not_adapt_phone_in_pad=0")) {
                val screenHeight = DeviceUtils.getDeviceScreenHeight(activity)
                val screenWidth = DeviceUtils.getDeviceScreenWidth(activity)
                var ratio = 0.toDouble()
                // The ratio is the long side over the short side, so it is at least 1 in either
                // orientation. Example: 2048x1536 gives 1.33, below 1.5, so the scaled landscape
                // view opens; 2340x1080 gives about 2.17, so the portrait view opens.
                if (screenHeight > screenWidth) {
                    ratio = screenHeight.toDouble() / screenWidth
                } else {
                    ratio = screenWidth.toDouble() / screenHeight
                }
                if (ratio < 1.5) {
                    //视高比很小 说明是用来显示手机的 在pad上专门为其拉伸
                    openScaleWeb(activity, url)
                } else {
                    ReadingCampPortraitWebActivity.openPortraitWebView(activity, url)
                }
            } else {
                ReadingCampPortraitWebActivity.openPortraitWebView(activity, url)
            }
        } else {
            ReadingCampPortraitWebActivity.openPortraitWebView(activity, url)
        }
    }

    /**
     * Uses the learn scene. Null ids end up in the URL as the text "null" through the string
     * template.
     */
    fun openPractice(context: Activity, lectureId: Int?, bookId: Long?, tag: String) {
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + "$bookId&lecture_id=$lectureId" + COCOS_PICTURE_BOOK_LEARN + "&tag=$tag")
    }

    fun openWeb(context: Activity, url: String) {
        synCookies(url)
        WebViewActivity.open(context, url)
    }

    private fun openOfflineWeb(activity: Activity, url: String) {
        doProjectWithParams(activity, url)
    }

    private fun synCookies(url: String) {
        //如果是ipalfish.com的地址需要携带cookie
        val domain = Uri.parse(url).host
        // Hosts outside the allow list get no cookies, and the cookie store is left as it is.
        if (!isAllowDomain(domain)) {
            return
        }
        val cookieManager = CookieManager.getInstance()
        // Removes every cookie in the WebView store, not only this host's, before writing the
        // fresh set. The null callback means completion is not awaited.
        cookieManager.removeAllCookies(null)
        // Each setCookie call stores one name=value pair for the host. Names such as path, domain
        // or sameSite are stored as ordinary cookies with those names.
        cookieManager.setCookie(domain, "version=" + AppUtils.getAppVersionName(AppContext2.getContext()))
        cookieManager.setCookie(domain, "uid=" + AccountManager.instance().getUserId())
        cookieManager.setCookie(domain, "ptoken=" + AccountManager.instance().getToken())
        cookieManager.setCookie(domain, "weldalor_device_id=" + AppState.getAppHelper().deviceID())
        cookieManager.setCookie(domain, "atype=" + UserRoleHelper.getAType())
        cookieManager.setCookie(domain, "logintype=1")
        // expiresDate is the current time plus ten years, written in Date's default string form.
        val today = Date(System.currentTimeMillis())
        val endOfYear = Calendar.getInstance()
        endOfYear.setTime(today)
        endOfYear.add(Calendar.YEAR, 10)
        cookieManager.setCookie(domain, "expiresDate=" + endOfYear.getTime())
        cookieManager.setCookie(domain, "sessionOnly=false")
        cookieManager.setCookie(domain, "domain=" + ServerRequests.webServerAddress())
        cookieManager.setCookie(domain, "partition=none")
        cookieManager.setCookie(domain, "sameSite=none")
        cookieManager.setCookie(domain, "path=/")
        cookieManager.setCookie(domain, "isSecure=false")
    }

    private fun isAllowDomain(domain: String?): Boolean {
        if (domain == null) {
            return false
        }
        // The list is split from one comma string on every call. A leading-dot entry does not
        // match the bare domain itself, which is why the dotted and plain forms are listed
        // separately.
        val allowDomains = ".weldalor.com,weldalor.com,.ibanyu.com,ibanyun.com".split(",")
        for (allowDomain in allowDomains) {
            if (allowDomain.startsWith(".")) {
                //表示子域名,e.g www.weldalor.com  .weldalor.com
                if (domain.endsWith(allowDomain)) {
                    return true
                }
            } else {
                //表示d全域名，e.g weldalor.com
                if (domain == allowDomain) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * url中"?"后面的字符串为参数，取出参数后获取对应的离线包
     */
    private fun doProjectWithParams(activity: Activity, url: String) {
        // Example: "x/index.html?a=1" gives params "?a=1", keeping the question mark so open can
        // append it directly. With no '?', or a '?' at position 0, params stays empty.
        val index = url.indexOf("?")
        var params = ""
        if (index > 0) {
            params = url.substring(index)
        }

        getProject(activity, url, params)
    }

    /**
     * 根据url，拿到对应的离线包
     */
    private fun getProject(activity: Activity, url: String, params: String) {
        // The full URL, query included, is used for the lookup. Results arrive only through the
        // callback, whose UI work is posted with runOnUiThread.
        OfflinePackageManager.getProject(url, OfflineProjectCallback(activity, url, params))
    }

    /**
     * Keeps the activity, the original URL and its query, so it can both open the page and request
     * the project again.
     */
    internal class OfflineProjectCallback(private val context: Activity, private val url: String, private val params: String) : OfflinePackageManager.ProjectCallback {

        override fun onAvailable(project: String, localPath: String) {
            context.runOnUiThread { 
                XCProgressHUD.dismiss(context)
                open(context, localPath, params)
            }
        }

        override fun onUpdating(project: String, state: Int, downloadProgress: Int) {
            context.runOnUiThread { XCProgressHUD.showProgressHUB(context, context.getResources().getString(StringRes.loading_with_progress, downloadProgress.toString())) }
        }

        /**
         * After an update ends, the project is requested again with a new callback, so an
         * available package then comes through onAvailable on that new lookup. errCode is not
         * checked here.
         */
        override fun onUpdateFinish(project: String, errCode: Int) {
            getProject(context, url, params)

            XCProgressHUD.dismiss(context)
        }

        /**
         * Only dismisses the progress display; downgradeUrl is not opened.
         */
        override fun onDowngrade(project: String, downgradeUrl: String) {
            XCProgressHUD.dismiss(context)
        }

        override fun onProjectNotExist(project: String, errCode: Int) {
            context.runOnUiThread { 
                Toast.makeText(
                        context,
                        context.getResources().getString(StringRes.open_failed),
                        Toast.LENGTH_SHORT).show()
                 
                XCProgressHUD.dismiss(context)
            }
        }
    }

    /**
     * 以file://方式打开本地离线包页面，并带上参数
     */
    internal fun open(activity: Activity, localPath: String, params: String) {
        // An empty local path is ignored without any message. A non-empty path whose file is
        // missing shows the open-failed toast instead.
        if (!TextUtils.isEmpty(localPath)) {
            val fileExists = File(localPath).exists()
            if (!fileExists) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(StringRes.open_failed),
                        Toast.LENGTH_SHORT).show()
                return
            }
            openWeb(activity, "file://" + localPath + params)
        }
    }
}
