/*
 * Wraps the server's JSON POST endpoints: each public method builds a request body and hands it
 * with a path suffix to postTask, which sends it through ServerRequests.httpsPost and times the
 * round trip. Transport failures and slow successes are reported to EventReporter. A successful
 * reply is parsed by parseToNetMeta into a ret/code/msg/data envelope, and onResponseInvoke turns
 * ret 1 into a typed result and any other value into a failure. Every outcome reaches the
 * HttpCallback through the main-thread handler, and with a null callback the request is still sent
 * but its result is dropped.
 */
package app.server.camp

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alvevel.base.utils.AccountProvider
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.ui.model.AudioPlayBean
import com.alvevel.base.ui.model.BookDetail
import com.alvevel.base.utils.GenericTypeUtils
import com.alvevel.business.server.ServerRequests
import com.google.gson.Gson
import com.obvalia.data.EventReporter
import com.obvalia.network.ContextHolder
import com.obvalia.utils.AppContext2
import org.json.JSONArray
import org.json.JSONObject

object CampServerApi {
    const val TAG = "CampServer"
    const val STR_DATA = "data"
    const val STR_ENT = "ent"

    /**
     * Every callback is posted here, so onResponse and onFailure run on the main thread whichever
     * thread completes the request.
     */
    private val mMainHandler: Handler = Handler(Looper.getMainLooper())
    private val mGson: Gson = Gson()

    /**
     * Passes status, message and throwable to onFailure; errorCode is accepted but not forwarded.
     */
    private fun <T> failure(
        httpStatus: Int?, errorCode: Int?,
        msg: String?, error: Throwable?, callback: HttpCallback<T>?
    ) {
        if (null == callback) {
            return
        }

        mMainHandler.post { callback.onFailure(httpStatus, msg, error) }
    }

    /**
     * Runs on the httpsPost completion path with the raw body text; ret 1 succeeds, and any other
     * value fails, including the -1 that parseToNetMeta uses when ret is absent.
     */
    private fun <T> onResponseInvoke(json: String, callback: HttpCallback<T>?) {
        if (null == callback) {
            return
        }

        try {
            val meta = parseToNetMeta(json)
            // The name of the callback's type argument, compared below with the String class name
            // to choose between raw text and Gson.
            val generic = GenericTypeUtils.tryGetGeneric(callback)
            if (meta.ret == 1) {
                // Empty data, such as a body with no data key, gives a null result rather than a
                // failure.
                if (TextUtils.isEmpty(meta.data)) {
                    // Like the other outcomes, this null result is posted through mMainHandler.
                    response(null, callback)
                } else {
                    // For a String result the data text is passed through unparsed, e.g. data
                    // {"id":5} reaches the callback as that JSON text.
                    if (TextUtils.equals(String::class.java.name, generic)) {
                        response(meta.data, callback)
                    } else {
                        val type = GenericTypeUtils.tryGetGsonType(callback)
                        // Data taken from an ent array is array text, so T must then be a list or
                        // array type; otherwise Gson throws and the catch below reports a failure.
                        val value = mGson.fromJson<T>(meta.data, type)
                        response(value, callback)
                    }
                }
            } else {
                if (meta.ret == -11) {
                    // ret -11 starts an account data update with no callback and still reports
                    // this request as failed; it is not retried here.
                    AccountProvider.getAccount().updateAccountData(null)
                }
                failure(meta.ret, meta.code, meta.msg, null, callback)
            }
        } catch (e: Exception) {
            // Catches errors from JSON parsing, type lookup and Gson; onResponse itself runs later
            // on the main thread, so its exceptions are not caught here.
            failure(-1, -1, e.message, e, callback)
        }
    }

    /**
     * Missing fields get defaults: code 0, ret -1, and an absent or empty msg becomes the prefix
     * followed by the whole body. A body that is not a JSON object throws here and is caught by
     * onResponseInvoke.
     */
    private fun parseToNetMeta(json: String): NetResponse {
        val jsonObject = JSONObject(json)
        val meta = NetResponse()
        meta.code = jsonObject.optInt("code", 0)
        meta.msg = jsonObject.optString("msg", "")
        if ("" == meta.msg) {
            meta.msg = "error message : $json"
        }
        meta.ret = jsonObject.optInt("ret", -1)
        // Example: {"ret":1,"data":{"ent":[1,2]}} gives data "[1,2]", {"data":{"id":5}} gives the
        // whole object text, and {"data":"abc"} gives "abc".
        val sub =
            jsonObject.optJSONObject(STR_DATA)
        if (null != sub) {
            if (sub.has(STR_ENT)) {
                val checkType: Any = sub.get(STR_ENT)
                // An ent that is neither object nor array, such as a string or number, leaves data
                // at NetResponse's default.
                if (checkType is JSONObject) {
                    meta.data = sub.optString(STR_ENT, "")
                }
                if (checkType is JSONArray) {
                    meta.data =
                        sub.optJSONArray(STR_ENT).toString()
                }
            } else {
                meta.data = sub.toString()
            }
        } else {
            // A data value that is not an object is taken as its string form, and a missing one as
            // an empty string.
            meta.data = jsonObject.optString(STR_DATA, "")
        }
        return meta
    }

    private fun <T> postTask(suffix: String, callback: HttpCallback<T>?): ContextHolder? {
        return postTask(suffix, null, callback)
    }

    private fun <T> postTask(
        suffix: String, jsonObj: JSONObject?, callback: HttpCallback<T>?
    ): ContextHolder? {
        // Taken before the request is sent, so timecost spans from this call to the completion
        // callback.
        val begintime = System.currentTimeMillis()
        return ServerRequests.httpsPost(suffix, jsonObj) { httpTask ->
            val endtime = System.currentTimeMillis()
            if (httpTask.m_result.isHttpSucc) {
                val timecost = endtime - begintime
                // Only successful calls slower than 1500 ms are reported; the try keeps a
                // reporting error from skipping onResponseInvoke below.
                if (timecost > 1500) {
                    try {
                        val params: MutableMap<String?, Any?> =
                            mutableMapOf("suffix" to suffix, "timecost" to timecost)
                        EventReporter.reportEvent(
                            AppContext2.getContext(), "serverpost", "接口耗时长", params
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val json: String = httpTask.m_result._respondStr
                onResponseInvoke(json, callback)
            } else {
                // The failure is posted before the report, and each transport failure is reported
                // whatever its duration.
                failure(
                    httpTask.m_result._httpStatus, httpTask.m_result._errorCode,
                    httpTask.m_result.errMsg(), httpTask.m_result.error, callback
                )
                try {
                    val params: MutableMap<String?, Any?> = mutableMapOf(
                        "code" to httpTask.m_result._errorCode,
                        "status" to httpTask.m_result._httpStatus,
                        "msg" to httpTask.m_result.errMsg(),
                        "timecost" to endtime - begintime,
                        "suffix" to suffix
                    )
                    EventReporter.reportEvent(
                        AppContext2.getContext(), "serverpost", "网络异常", params
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun <T> response(value: Any?, callback: HttpCallback<T>?) {
        // The unchecked cast does not verify the type, so a mismatch surfaces only inside the
        // posted callback, outside onResponseInvoke's catch.
        mMainHandler.post { if (callback != null) callback.onResponse(value as T?) }
    }

    fun <T> changeShortUrl(url: String, callback: HttpCallback<T>?) {
        val jsonObject = JSONObject()
        jsonObject.put("url", url)
        postTask("/base/tinyurl/add", jsonObject, callback)
    }

    fun <T> checkLogoff(callback: HttpCallback<T>) {
        postTask("/baseapi/base/account/logoff/check", callback)
    }

    fun <T> getBookDetail(
        id: Int,
        callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        postTask("/klian/honglu/parentuniversity/book/detail", jsonObject, callback)
    }

    fun <T> getCollectAdd(
        type: String,
        news_id: Int,
        callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("news_id", news_id)
        postTask("/honglu/parentuniversity/news/user/collect/add", jsonObject, callback)
    }

    fun <T> getCollectDelete(
        type: String,
        news_id: Int,
        callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        // Delete takes a news_ids array, so the single id is wrapped, e.g. 7 becomes [7], while
        // add sends a plain news_id.
        jsonObject.put("news_ids", JSONArray().put(news_id))
        postTask("/honglu/parentuniversity/news/user/collect/delete", jsonObject, callback)
    }

    fun <T> getNewsRecord(
        group_id: Int, news_id: Int, adaptation_id: Int,
        type: Int, callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("group_id", group_id)
        jsonObject.put("news_id", news_id)
        jsonObject.put("adaptation_id", adaptation_id)
        jsonObject.put("type", type)
        postTask("/klian/honglu/parentuniversity/news/record/list", jsonObject, callback)
    }

    fun <T> getPlayList(
        news_id: Int,
        next: Boolean,
        scene: String,
        params: String?,
        callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("news_id", news_id)
        jsonObject.put("next", next)
        jsonObject.put("scene", scene)
        // params must be JSON object text; its top-level keys are added to the body and override
        // news_id, next or scene of the same name, e.g. {"next":false,"page":2} sets next to false
        // and adds page. Malformed text throws from JSONObject straight to the caller, since this
        // runs before any of postTask's error handling.
        val map: Map<String, Any>?
        if (params != null) {
            val data = JSONObject(params)
            val iterator = data.keys()
            map = buildMap<String, Any> {
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = data[key]
                    put(key, value)
                }
            }
        } else {
            map = null
        }

        if (null != map) {
            for (key in map.keys) {
                jsonObject.put(key, map[key])
            }
        }
        postTask("/honglu/parentuniversity/news/audio/playlist", jsonObject, callback)
    }

    fun <T> getVideoData(
        course_id: Int,
        id: Int, callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("course_id", course_id)
        jsonObject.put("id", id)
        postTask("/klian/honglu/parentuniversity/chapter/detail", jsonObject, callback)
    }

    fun <T> logoff(callback: HttpCallback<T>) {
        val jsonObject = JSONObject()
        jsonObject.put("logofftype", 0)
        postTask("/baseapi/base/account/logoff", jsonObject, callback)
    }

    fun <T> recordBookStudyList(
        detail: BookDetail?,
        callback: HttpCallback<T>?
    ) {
        // A null detail returns before any request, so the callback is never invoked.
        if (null == detail) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("series_id", detail.series_id.toLong())
        jsonObject.put("book_id", detail.id.toLong())
        postTask("/klian/honglu/parentuniversity/book/study/record/list", jsonObject, callback)
    }

    fun <T> recordSubmitBookStudy(
        audioType: Int,
        currentTime: Int,
        detail: BookDetail?,
        callback: HttpCallback<T>?
    ) {
        if (null == detail) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("series_id", detail.series_id.toLong())
        jsonObject.put("book_id", detail.id.toLong())
        // duration is the fixed value 5 here, as in the other submit methods.
        jsonObject.put("duration", 5)
        // audioType 1 reports the original audio; any other value reports the explanation.
        if (audioType == 1) {
            jsonObject.put("audio_type", "original")
            var originProgress = 0
            if (detail.origin_duration > 0.0) {
                // Percent of the duration, truncated: currentTime 57 with origin_duration 60 gives
                // 95, sent as last_time 95 and progress 100; a duration of zero or less gives 0.
                originProgress = ((currentTime.toDouble()) / (detail.origin_duration) * 100).toInt()
            }
            jsonObject.put("origin_last_time", originProgress)
            // Progress of 95 or more is sent as 100, while last_time keeps the raw percent, which
            // exceeds 100 when currentTime passes the duration, e.g. 72 of 60 gives 120.
            jsonObject.put("origin_progress", if (originProgress < 95) originProgress else 100)
        } else {
            jsonObject.put("audio_type", "explain")
            var explainProgress = 0
            if (detail.explain_duration > 0.0) {
                explainProgress = ((currentTime.toDouble()) / (detail.explain_duration) * 100).toInt()
            }
            jsonObject.put("explain_last_time", explainProgress)
            jsonObject.put(
                "explain_progress", if (explainProgress < 95) explainProgress else 100
            )
        }
        postTask("/klian/honglu/parentuniversity/book/study/record/submit", jsonObject, callback)
    }

    fun <T> recordSubmitData(
        progress: Int,
        bean: AudioPlayBean?,
        businessType: String,
        callback: HttpCallback<T>?
    ) {
        if (null == bean) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("duration", 5)
        val audioType: String? =
            if (null != bean.reportParams) bean.reportParams.audio_type else null
        // Only "explanation" uses the explain_audio fields; "original", a null reportParams and
        // any other audio_type all write last_video_time and progress.
        if ("original" == audioType) {
            jsonObject.put("last_video_time", progress)
            jsonObject.put("progress", progress)
        } else if ("explanation" == audioType) {
            jsonObject.put("explain_audio_last_time", progress)
            jsonObject.put("explain_audio_progress", progress)
        } else {
            jsonObject.put("last_video_time", progress)
            jsonObject.put("progress", progress)
        }
        // Without reportParams the body carries only duration, the progress fields and
        // business_type.
        if (null != bean.reportParams) {
            jsonObject.put("adaptation_id", bean.reportParams.adaptation_id)
            jsonObject.put("level", bean.reportParams.level)
            jsonObject.put("group_id", bean.reportParams.group_id)
            jsonObject.put("audio_type", bean.reportParams.audio_type)
            jsonObject.put("type", bean.reportParams.type)
            jsonObject.put("news_id", bean.reportParams.news_id)
        }
        jsonObject.put("business_type", businessType)


        postTask("/klian/honglu/parentuniversity/news/record/submit", jsonObject, callback)
    }

    fun <T> recordSubmitDataTopAudio(
        progress: Int,
        bean: AudioPlayBean?,
        callback: HttpCallback<T>?
    ) {
        if (null == bean) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("duration", 5)
        // The same progress value fills both progress and last_video_time.
        jsonObject.put("progress", progress)
        jsonObject.put("last_video_time", progress)
        if (null != bean.reportParams) {
            jsonObject.put("course_id", bean.reportParams.course_id)
            jsonObject.put("chapter_id", bean.reportParams.chapter_id)
        }
        postTask("/klian/honglu/parentuniversity/study-record/submit", jsonObject, callback)
    }

    fun <T> refreshUserInfo(callback: HttpCallback<T>?) {
        val jsonObject = JSONObject()
        // h_m is the user id read from the AccountManager singleton at call time.
        jsonObject.put("h_m", com.obvalia.account.AccountManager.instance().getUserId())
        postTask("/account/member_info", jsonObject, callback)
    }

    fun <T> updateUserNewsLevel(
        level_id: Int,
        group_id: Int, callback: HttpCallback<T>?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("level_id", level_id)
        jsonObject.put("group_id", group_id)
        postTask("/klian/honglu/parentuniversity/news/user/level/update", jsonObject, callback)
    }
}
