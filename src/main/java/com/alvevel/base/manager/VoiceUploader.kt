/*
 * Uploads a local audio file to the /upload/onceaudio endpoint through ServerApi.upload and
 * reports the returned uri and url to an UploadCallback. The file goes as a part named data,
 * together with a JSON object of business fields such as busstype and storagetype. An empty path
 * sends nothing and calls no callback. wpmVoiceUpload also sends not_trans and, when given,
 * trans_format, and it copies the md5 and ori_md5 fields into the result as well.
 */
package com.alvevel.base.manager

import android.content.Context
import android.text.TextUtils
import com.alvevel.business.server.ServerApi
import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpTask
import java.io.File
import app.model.UploadPicResult
import org.json.JSONException
import org.json.JSONObject

object VoiceUploader {

    /**
     * 上传音频
     */
    fun voiceUpload(activity: Context?, url: String, listener: UploadCallback) {
        // Defaults the part's MIME type to audio/amr.
        voiceUpload(activity, url, "audio/amr", listener)
    }

    fun wpmVoiceUpload(activity: Context?, url: String, transFormat: String, listener: UploadCallback) {
        // For an empty or null path the method returns at once, with no request and neither
        // callback, so a caller waiting on the listener hears nothing.
        if (!TextUtils.isEmpty(url)) {
            val data = JSONObject()
            // put declares the checked JSONException; it is ignored, so a failed put only leaves
            // that field out.
            try {
                data.put("busstype", "readcamp_recording")
                data.put("not_trans", true)
                data.put("storagetype", 1)
                if (!TextUtils.isEmpty(transFormat)) {
                    data.put("trans_format", transFormat)
                }
            } catch (ignored: JSONException) {
            }
            val parts = mutableListOf<HttpEngine.FilePart>()
            // The part is always typed audio/amr here; transFormat goes only into the JSON fields.
            parts.add(HttpEngine.FilePart(File(url), "data", "audio/amr"))
            // The lambda runs when the request completes; on success the fields come from
            // optString, so a key missing from the response gives an empty string rather than
            // null.
            ServerApi.upload("/upload/onceaudio", parts, data, { task: HttpTask ->
                if (task.m_result._succ) {
                    val imgUri = task.m_result._data.optString("uri")
                    val imgUrl = task.m_result._data.optString("url")
                    val item =
                        UploadPicResult()
                    item.uri = imgUri
                    item.url = imgUrl
                    item.md5 = task.m_result._data.optString("md5")
                    item.ori_md5 = task.m_result._data.optString("ori_md5")
                    listener.onUploadSuccess(item)
                } else {
                    listener.onUploadError(task.m_result.errMsg())
                }
            }, null)
                .setTag(activity)
        }
    }

    /**
     * 上传音频
     */
    fun voiceUpload(activity: Context?, url: String, mimeType: String?, listener: UploadCallback) {
        if (!TextUtils.isEmpty(url)) {
            val data = JSONObject()
            try {
                data.put("busstype", "readcamp_recording")
                data.put("storagetype", 1)
            } catch (ignored: JSONException) {
            }
            val parts = mutableListOf<HttpEngine.FilePart>()
            parts.add(
                HttpEngine.FilePart(
                    File(url),
                    "data",
                    if (TextUtils.isEmpty(mimeType)) "audio/amr" else mimeType
                )
            )
            ServerApi.upload("/upload/onceaudio", parts, data, { task: HttpTask ->
                if (task.m_result._succ) {
                    val imgUri = task.m_result._data.optString("uri")
                    val imgUrl = task.m_result._data.optString("url")
                    val item =
                        UploadPicResult()
                    item.uri = imgUri
                    item.url = imgUrl
                    // Unlike wpmVoiceUpload, this path leaves md5 and ori_md5 unset on the result.
                    listener.onUploadSuccess(item)
                } else {
                    listener.onUploadError(task.m_result.errMsg())
                }
            }, null)
                .setTag(activity)
        }
    }

    /**
     * The upload lambdas call onUploadSuccess with the parsed result when the task succeeds, and
     * otherwise onUploadError with the task's error message.
     */
    interface UploadCallback {
        fun onUploadSuccess(uploadPicResult: UploadPicResult)
        fun onUploadError(message: String)
    }
}
