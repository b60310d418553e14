/*
 * Builds the web addresses for the app's H5 pages and opens them in a portrait or landscape web
 * view hosted by MCNHomeActivity, writing session cookies first when a user is signed in.
 * Picture-book pages take a different path: openOfflineWeb splits off the query string and asks
 * OfflinePackageManager for the local package. OfflineProjectCallback then shows download
 * progress, and open() loads the local file with the saved query appended. Cookie state is
 * process-wide through CookieManager. synCookies and synCookiesWithCallback clear every stored
 * cookie before writing the session set, and isAllowDomain gates each cookie write or clear to a
 * fixed host list.
 */
package com.alvevel.yueduying.uimcn.manager

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.widget.Toast
import cn.cydevex.offlinepackage.OfflinePackageManager
import cn.cydevex.ui.widget.XCProgressHUD
import com.alvevel.business.server.ServerRequests
import com.alvevel.yueduying.uimcn.home.MCNHomeActivity
import com.weldalor.tongchuangxuetang.R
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
 * 对跳转网页地址进行处理，如添加token信息，对返回的离线包进行打开webview
 */
object WebUrlLauncher {

    const val USE_ITEM_POLICY_URL = "https://www.tutor.example/tcxt-static/terms-of-service.html"
    const val USE_PRIVACY_POLICY_URL = "https://www.tutor.example/tcxt-app/privacy/"
    /**
     * Like the other property URLs below, this is computed once, when the object is first
     * initialized, from the server address ServerRequests returns at that moment. A later change
     * of address is not picked up unless the var is reassigned.
     */
    var USE_INFO_URL = ServerRequests.httpsServerAddress() +
        "/rdc-app/personal/?rendavel_fullscreen=1&disableBounce=1"
    var CUSTOMER_GET_FREE_LECTURE_URL =
        ServerRequests.httpsWebServerAddress() +
        "/rdc-app/landing/tourist?allowNative=0&utm_source="
    var GET_FREE_LECTURE_URL: String =
        ServerRequests.httpsWebServerAddress() + "/store-center/readcamp-trying-free/?utm_source=99&rendavel_fullscreen=1&disable_back_icon=1&status_bar_style=1&hide_close_button=1&rendavel_immersive=1"

    var INVITE_NEW_FRIENDS: String = ServerRequests.httpsWebServerAddress() + "/rdc-app/introduce/create-poster?disable_pan_pop=1"


    /**
     * The URL ends at "bookid=", so each caller appends the book id first and then the other
     * parameters. A null bookId or lectureId is appended as the text "null". The palfishoffline
     * scheme is resolved through OfflinePackageManager.getProject, not loaded directly.
     */
    const val COCOS_PICTURE_BOOK_URL =
        "palfishoffline://cocos-intrdc/web-mobile/index.html" +
            "?rendavel_fullscreen=1&rendavel_orientation=h&rendavel_immersive=1&rendavel_hide_status_bar=1&moduletype=2&bookid="
    val COCOS_PICTURE_BOOK_EXPLAIN = "&scene=explain"
    val COCOS_PICTURE_BOOK_LISTEN = "&scene=listen"
    val COCOS_PICTURE_BOOK_RECORD = "&scene=record"
    val COCOS_PICTURE_BOOK_LEARN = "&scene=learn"

    /**
     * The user id is read from AccountManager once, at object initialization, so this string keeps
     * whatever id was current then.
     */
    private val USER_EVALUATION_RESULT_URL =
        ServerRequests.httpsWebServerAddress() +
        "/rdc-app/evaluation-report/index.html?user_id=" +
        AccountManager.instance().userId + "&evaluation_id="
    private val USER_STUDY_REPORT_URL =
        ServerRequests.httpsWebServerAddress() +
        "/rdc-app/study-report/index.html?user_id=" +
        AccountManager.instance().userId + "&lecture_id="
    val USER_CERT_URL =
        ServerRequests.httpsWebServerAddress() +
        "/rdc-app/diploma/index.html?" +
        "user_id=" + AccountManager.instance().userId + "&templateNum="
    private val KET_LEARN_LECTURE_URL =
        ServerRequests.httpsWebServerAddress() +
        "/rdc-app/ket/?disable_pan_pop=1&rendavel_fullscreen=1&disable_back_icon=1&status_bar_style=1&hide_close_button=1&rendavel_immersive=1&lecture_id="
    private val KET_BUY_URL = ServerRequests.httpsWebServerAddress() +
            "/rdc-app/payment/index.html?id=8"


    /**
     * 跳转到MCN首页
     */
    fun getMcnMainUrl(): String {
        // Unlike the property URLs above, these getters read the server address again on every
        // call.
        return  ServerRequests.httpsWebServerAddress() + "/video-study/pages/index/index?rendavel_fullscreen=1&disable_back_icon=1&status_bar_style=1&hide_close_button=1&use_layout_guide_top_anchor=0"
    }

    /**
     * 跳转到MCN商城
     */
    fun getMcnMainMallUrl(): String {
        return  ServerRequests.httpsWebServerAddress() + "/video-study/pages/mall/index?rendavel_fullscreen=1&disable_back_icon=1&status_bar_style=1&hide_close_button=1&use_layout_guide_top_anchor=0"
    }

    /**
     * 跳转到MCN个人中心
     */
    fun getMcnMainMyUrl(): String {
        return ServerRequests.httpsWebServerAddress() + "/video-study/pages/my/index?rendavel_fullscreen=1&disable_back_icon=1&status_bar_style=1&hide_close_button=1&use_layout_guide_top_anchor=0"
    }

    fun openEvaluationResult(context: Activity, evaluationQuizId: Int?) {
    }

    fun openStudyReport(context: Activity, lectureId: Int?) {
    }

    /**
     * 练习题库
     */
    fun openPractice(context: Activity, lectureId: Int?, bookId: Long?, tag: String) {
        // Example: bookId 12, lectureId 3 and tag "a" give the base URL followed by
        // "12&lecture_id=3&scene=learn&tag=a".
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + bookId +
            "&lecture_id=" + lectureId + COCOS_PICTURE_BOOK_LEARN + "&tag=" + tag)
    }

    /**
     * 练习题库（带课程id）
     */
    fun openPractice(context: Activity, courseId: Int, lectureId: Int?, bookId: Long?, tag: String) {
        // Same as the overload above, but course_id is inserted between the book id and
        // lecture_id.
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + bookId + "&course_id=" + courseId +
            "&lecture_id=" + lectureId + COCOS_PICTURE_BOOK_LEARN + "&tag=" + tag)
    }

    /**
     * 语音测评
     *
     * @param sceneList 跟读内容
     */
    fun openEvaluation(
        context: Activity,
        bookId: Long?,
        tag: String,
        sceneList: String?,
        evaluationId: Int?
    ) {
        // Uses the learn scene without a lecture id. The scene list and evaluation id are appended
        // as given.
        openOfflineWeb(
            context,
            COCOS_PICTURE_BOOK_URL + bookId + COCOS_PICTURE_BOOK_LEARN + "&tag=" + tag + "&scenelist=" + sceneList +
            "&evaluation_id=" + evaluationId
        )
    }

    fun openPracticeOS(
        context: Activity,
        courseID: Long,
        lesseID: Long,
        bookId: Long?,
        lau: String
    ) {
        // Uses courseid, lessonid and lang, spelled differently from the course_id, lecture_id and
        // tag used by openPractice.
        openOfflineWeb(context,
            COCOS_PICTURE_BOOK_URL + bookId + "&courseid=" + courseID + "&lessonid=" + lesseID +
                COCOS_PICTURE_BOOK_LEARN + "&lang=" + lau)
    }

    /**
     * 跟读
     */
    fun openFollowRead(context: Activity, lectureId: Int, bookId: Long, tag: String) {
        // Same layout as openPractice, but with the record scene.
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + bookId +
            "&lecture_id=" + lectureId + COCOS_PICTURE_BOOK_RECORD + "&tag=" + tag)
    }

    /**
     * 跟读
     */
    fun openFollowReadOS(
        context: Activity,
        courseID: Long,
        lesseID: Long,
        bookId: Long,
        lau: String
    ) {
        openOfflineWeb(context,
            COCOS_PICTURE_BOOK_URL + bookId + "&courseid=" + courseID +
                "&lessonid=" + lesseID + COCOS_PICTURE_BOOK_RECORD + "&lang=" + lau)
    }

    /**
     * 听绘本
     */
    fun openBookListen(context: Activity, bookId: Long, tag: String) {
        // Carries only the book id, scene and tag, with no lecture or course id.
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + bookId +
            COCOS_PICTURE_BOOK_LISTEN + "&tag=" + tag)
    }

    /**
     * 讲绘本
     */
    fun openBookExplain(context: Activity, bookId: Long, tag: String) {
        openOfflineWeb(context, COCOS_PICTURE_BOOK_URL + bookId +
            COCOS_PICTURE_BOOK_EXPLAIN + "&tag=" + tag)
    }


    private fun openKETByCourseID(context: Activity, courseId: Int,isCheckCache: Boolean) {

    }

    fun openKETByCourseID(context: Activity, courseId: Int) {
        openKETByCourseID(context, courseId, false)
    }


    fun openKETByLectureID(context: Activity, courseId: Int, lectureId: Int) {

    }

    fun openPETByCourseID(context: Activity, courseId: Int) {

    }

    /**
     * 购买ket
     */
    fun openBuyKETUrl(context: Activity) {
        // An empty closePlaySceneID is passed because this page is not tied to a video scene.
        openPortraitWeb(context, KET_BUY_URL, "")
    }
    /**
     * 购买体验课/续费课
     */
    fun openBuyLectureWeb(context: Activity, utmSource: Int, categoryId: Int) {
        // Built on each call, so it always uses the current server address; categoryId is sent as
        // packageId.
        val url =  ServerRequests.httpsWebServerAddress() + "/rdc-h5/formal-course/?utm_source=$utmSource&rendavel_orientation=p&packageId=$categoryId"
        // Writes cookies even when no user is signed in, in which case uid is 0. openPortraitWeb
        // rewrites them again only for a non-zero user id.
        synCookies(url)
        openPortraitWeb(context, url, "")
    }

    /**
     * 打开离线H5
     */
    fun openOfflineWeb(
        context: Activity,
        url: String
    ) {
        // Offline URLs are never loaded as given; they are resolved to a local package path first.
        doProjectWithParams(context, url)
    }

    /**
     * 只打开竖屏web浏览器
     * closePlaySceneID 关闭视频播放页面的场景ID
     */
    fun openPortraitWeb(
        activity: Activity,
        url: String,
        closePlaySceneID: String
    ) {
        // A user id of 0 is treated as signed out, and any existing cookies are left as they are.
        if (AccountManager.instance().userId != 0L) {
            synCookies(url)
        }
        MCNHomeActivity.openPortraitWebView(activity, url, closePlaySceneID)
    }

    /**
     * 根据url中的方向参数打开横屏或竖屏web浏览器，非协议页面追加窗口宽高参数
     * closePlaySceneID 关闭视频播放页面的场景ID
     */
    fun openRouterWeb(
        activity: Activity,
        url: String,
        closePlaySceneID: String
    ) {
        // Orientation is chosen by a plain substring search, so the parameter may appear anywhere
        // in the URL.
        if (url.contains("rendavel_orientation=h")) {
            //horizontal
            if (url == USE_ITEM_POLICY_URL || url == USE_PRIVACY_POLICY_URL) {
                openWeb(activity, url, closePlaySceneID)
            } else {
                //横屏，宽高互换
                openWeb(
                    activity, if (url.endsWith("&")) {
                        // A URL that already ends with "&" gets no extra separator, which avoids
                        // an empty "&&" pair.
                        url +
                        "window_width=" + DeviceUtils.getDeviceScreenHeight(activity)
                            .toFloat() / activity.resources.displayMetrics.density +
                        "&window_height=" + DeviceUtils.getDeviceScreenWidth(activity)
                            .toFloat() / activity.resources.displayMetrics.density
                    } else {
                        url +
                        "&window_width=" + DeviceUtils.getDeviceScreenHeight(activity)
                            .toFloat() / activity.resources.displayMetrics.density +
                        "&window_height=" + DeviceUtils.getDeviceScreenWidth(activity)
                            .toFloat() / activity.resources.displayMetrics.density
                    },
                    closePlaySceneID
                )
            }
        } else {
            //portrait
            if (url == USE_ITEM_POLICY_URL || url == USE_PRIVACY_POLICY_URL) {
                openPortraitWeb(activity, url, closePlaySceneID)
            } else {
                //竖屏
                openPortraitWeb(
                    activity, if (url.endsWith("&")) {
                        url +
                        "window_width=" + DeviceUtils.getDeviceScreenWidth(activity)
                            .toFloat() / activity.resources.displayMetrics.density +
                        "&window_height=" + DeviceUtils.getDeviceScreenHeight(activity)
                            .toFloat() / activity.resources.displayMetrics.density
                    } else {
                        url +
                        "&window_width=" + DeviceUtils.getDeviceScreenWidth(activity)
                            .toFloat() / activity.resources.displayMetrics.density +
                        "&window_height=" + DeviceUtils.getDeviceScreenHeight(activity)
                            .toFloat() / activity.resources.displayMetrics.density
                    },
                    closePlaySceneID
                )
            }
        }
    }

    /**
     * 只打开横屏web浏览器
     * closePlaySceneID 关闭视频播放页面的场景ID
     */
    fun openWeb(
        context: Activity,
        url: String,
        closePlaySceneID: String
    ) {
        // Same rule as openPortraitWeb: cookies are rewritten only for a non-zero user id.
        if (AccountManager.instance().userId != 0L) {
            synCookies(url)
        }
        MCNHomeActivity.openLandWebView(context, url, closePlaySceneID)
    }

    fun clearCookies(url: String) {
        // A URL with no host yields null here, which isAllowDomain rejects, so nothing is cleared.
        val uri = Uri.parse(url)
        if (!isAllowDomain(uri.host)) {
            return
        }
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Removes the cookies of every domain, not only this host, and flush then persists the
            // empty store.
            removeAllCookies(null)
            flush()
        }
        // Also wipes WebView web storage for all origins.
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * 登录获取 cookies
     */
    fun synCookies(url: String) {

        val uri = Uri.parse(url)
        // A URL without a host, such as a relative one, leaves cookies untouched.
        val domain = uri.host ?: return

        if (!isAllowDomain(domain)) {
            return
        }
        val cookieManager = CookieManager.getInstance()
        // Every existing cookie for every domain is removed before the session set is written, so
        // cookies from any earlier login are dropped.
        cookieManager.removeAllCookies(null)
        // Each setCookie call stores one name=value pair for the host, made up of app version,
        // user id, token, device id, account type and login type.
        cookieManager.setCookie(
            domain,
            "version=" + AppUtils.getAppVersionName(AppContext2.getContext())
        )
        cookieManager.setCookie(domain, "uid=" + AccountManager.instance().userId)
        cookieManager.setCookie(domain, "ptoken=" + AccountManager.instance().token)
        cookieManager.setCookie(
            domain,
            "weldalor_device_id=" + AppState.getAppHelper().deviceID()
        )
        cookieManager.setCookie(domain, "atype=" + UserRoleHelper.getAType())
        cookieManager.setCookie(domain, "logintype=1")

        // Example: when called at time T, the expiresDate value is the Date text for T plus ten
        // years in the default time zone.
        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.YEAR, 10)

        // Each of the following lines is a separate setCookie call with its own name=value pair.
        cookieManager.setCookie(domain, "expiresDate=" + calendar.time)
        cookieManager.setCookie(domain, "sessionOnly=false")
        cookieManager.setCookie(domain, "domain=" + ServerRequests.webServerAddress())
        cookieManager.setCookie(domain, "partition=none")
        cookieManager.setCookie(domain, "sameSite=none")
        cookieManager.setCookie(domain, "path=/")
        cookieManager.setCookie(domain, "isSecure=false")
    }

    /**
     * 登录获取 cookies，写入后回调
     */
    fun synCookiesWithCallback(url: String, callback: (() -> Unit)? = null) {

        val uri = Uri.parse(url)
        val domain = uri.host ?: return

        if (!isAllowDomain(domain)) {
            return
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.setCookie(
            domain,
            "version=" + AppUtils.getAppVersionName(AppContext2.getContext())
        )
        cookieManager.setCookie(domain, "uid=" + AccountManager.instance().userId)
        cookieManager.setCookie(domain, "ptoken=" + AccountManager.instance().token)
        cookieManager.setCookie(
            domain,
            "weldalor_device_id=" + AppState.getAppHelper().deviceID()
        )
        cookieManager.setCookie(domain, "atype=" + UserRoleHelper.getAType())
        cookieManager.setCookie(domain, "logintype=1")

        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.YEAR, 10)

        cookieManager.setCookie(domain, "expiresDate=" + calendar.time)
        cookieManager.setCookie(domain, "sessionOnly=false")
        cookieManager.setCookie(domain, "domain=" + ServerRequests.webServerAddress())
        cookieManager.setCookie(domain, "partition=none")
        cookieManager.setCookie(domain, "sameSite=none")
        cookieManager.setCookie(domain, "path=/")
        cookieManager.setCookie(domain, "isSecure=false")
        // The cookies are persisted before the callback runs, so the caller can load the page
        // afterwards.
        cookieManager.flush()
        callback?.invoke()
    }

    /**
     * 以"."开头的项按后缀匹配，其余按整个域名匹配
     */
    private fun isAllowDomain(domain: String?): Boolean {
        // Null yields false. Example: host "app.site" matches an entry ".site" by suffix, while a
        // host "site" matches only a plain "site" entry, since it does not end with ".site".
        domain?.let {
            domain.let {
                // The allow list is split again on every call.
                val domainArr = ".tutor.example,tutor.example,.reader.example,readern.example".split(",")
                domainArr.forEach {
                    if (it.startsWith(".")) {
                        if (domain.endsWith(it)) {
                            return true
                        }
                    } else {
                        if (domain == it) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    private fun doProjectWithParams(activity: Activity, url: String) {
        val index = url.indexOf("?")
        val params = if (index > 0) {
            url.substring(index)
        } else {
            ""
        }
        getProject(activity, url, params)
    }

    internal fun getProject(
        activity: Activity,
        url: String,
        params: String
    ) {
        // The callback keeps the URL and params so that onUpdateFinish can ask again and open()
        // can reattach the query to the local path.
        OfflinePackageManager.getProject(url, OfflineProjectCallback(activity, url, params))
    }
    internal fun open(context: Activity, projectPath: String, params: String) {
        // An empty path returns without any message.
        if (TextUtils.isEmpty(projectPath)) {
            return
        }
        val file = File(projectPath)
        // A path that is not on disk shows the open_failed toast instead of loading.
        if (!file.exists()) {
            Toast.makeText(context, context.resources.getString(R.string.open_failed), Toast.LENGTH_SHORT).show()
            return
        }
        openWeb(context, "file://$projectPath$params", "")
    }

    /**
     * Holds one offline request's activity, URL and query, and turns OfflinePackageManager events
     * into HUD, toast and navigation calls. Most handlers post to the UI thread, but
     * onUpdateFinish and onDowngrade run on whatever thread the manager uses.
     */
    class OfflineProjectCallback  constructor (
        private val context: Activity,
        private val url: String,
        private val params: String
    ): OfflinePackageManager.ProjectCallback {
        override fun onAvailable(project: String, localPath: String) {
            // The HUD is hidden before navigation so it does not stay over the opened page.
            context.runOnUiThread {
                XCProgressHUD.dismiss(context)
                open(context, localPath, params)
            }
        }

        override fun onUpdateFinish(project: String, index: Int) {
            // After an update finishes, the project is requested again, so the normal onAvailable
            // path opens it.
            getProject(context, url, params)
            XCProgressHUD.dismiss(context)
        }

        override fun onUpdating(project: String, index: Int, progress: Int) {
            context.runOnUiThread {
                // Shows or refreshes the HUD, with the progress number formatted into the
                // loading_with_progress string.
                XCProgressHUD.showProgressHUB(
                    context,
                    context.resources.getString(R.string.loading_with_progress, progress.toString())
                )
            }
        }

        override fun onDowngrade(project: String, downgradeUrl: String) {
            // Only hides the HUD; no page is opened for this event.
            XCProgressHUD.dismiss(context)
        }

        override fun onProjectNotExist(project: String, index: Int) {
            // A missing project shows the open_failed toast and hides any HUD that is still
            // showing.
            context.runOnUiThread {
                Toast.makeText(context, context.resources.getString(R.string.open_failed), Toast.LENGTH_SHORT).show()
                XCProgressHUD.dismiss(context)
            }
        }

    }
}
