/*
 * Uploads a local audio file as a multipart request to /upload/onceaudio through
 * ServerRequests.upload and turns the response into an UploadPicResult for a VoiceUploadListener.
 * Both variants send the same busstype and storagetype fields. wpmVoiceUpload also asks the server
 * not to transcode, may pass a target format, and copies md5 and ori_md5 into the result. The
 * returned request is tagged with the caller's context.
 */
package com.alvevel.base.manager

import android.content.Context
import android.text.TextUtils
import com.alvevel.base.service.model.UploadPicResult
import com.alvevel.business.server.ServerRequests
import com.obvalia.network.HttpEngine
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * 语音上传管理器
 * 负责处理语音文件的上传逻辑
 */
object VoiceUploadManager {

    /**
     * 语音上传回调接口
     */
    interface VoiceUploadListener {
        /**
         * 上传成功回调
         * @param result 上传结果
         */
        fun onUploadSuccess(result: UploadPicResult)
        
        /**
         * 上传错误回调
         * @param error 错误信息
         */
        fun onUploadError(error: String)
    }

    /**
     * 上传语音文件
     * @param context 上下文
     * @param url 语音文件路径
     * @param listener 上传结果监听器
     */
    fun voiceUpload(context: Context?, url: String, listener: VoiceUploadListener) {
        // Passes the default MIME type audio/amr for the file part.
        voiceUpload(context, url, "audio/amr", listener);
    }

    /**
     * 语音上传（不转码，结果附带md5信息）
     * @param context 上下文
     * @param url 语音文件路径
     * @param transFormat 转码格式
     * @param listener 上传结果监听器
     */
    fun wpmVoiceUpload(context: Context?, url: String, transFormat: String, listener: VoiceUploadListener) {
        // An empty path returns without calling the listener, so the caller gets neither success
        // nor error.
        if (TextUtils.isEmpty(url)) {
            return
        }

        val params = JSONObject()
        try {
            params.put("busstype", "readcamp_recording")
            params.put("not_trans", true)
            params.put("storagetype", 1)
            // trans_format is sent only when non-empty; otherwise the server receives only
            // not_trans.
            if (!TextUtils.isEmpty(transFormat)) {
                params.put("trans_format", transFormat)
            }
        } catch (ignored: JSONException) {
            // 忽略JSONException
        }

        val parts = ArrayList<HttpEngine.FilePart>()
        // The part is labelled audio/amr whatever transFormat is; the file is read from the given
        // path.
        parts.add(HttpEngine.FilePart(File(url), "data", "audio/amr"))
        
        ServerRequests.upload("/upload/onceaudio", parts, params, { task ->
            if (task.m_result._succ) {
                // Inside the callback, url names the url returned by the server and shadows the
                // path parameter.
                val uri = task.m_result._data.optString("uri")
                val url = task.m_result._data.optString("url")

                val result = UploadPicResult()
                result.uri = uri
                result.url = url
                // optString returns an empty string for a missing key, so absent hashes arrive as
                // empty strings, not null.
                result.md5 = task.m_result._data.optString("md5")
                result.ori_md5 = task.m_result._data.optString("ori_md5")

                listener.onUploadSuccess(result)
            } else {
                listener.onUploadError(task.m_result.errMsg())
            }
        }, null).setTag(context)
    }

    /**
     * 上传语音文件
     * @param context 上下文
     * @param url 语音文件路径
     * @param mimeType 文件类型，为空时使用audio/amr
     * @param listener 上传结果监听器
     */
    fun voiceUpload(context: Context?, url: String, mimeType: String?, listener: VoiceUploadListener) {

        if (TextUtils.isEmpty(url)) {
            return
        }

        val params = JSONObject()
        try {
            params.put("busstype", "readcamp_recording")
            params.put("storagetype", 1)
        } catch (ignored: JSONException) {
            // 忽略JSONException
        }

        val parts = ArrayList<HttpEngine.FilePart>()
        // An empty or null mimeType falls back to audio/amr, so passing null behaves like the
        // three-argument overload.
        parts.add(HttpEngine.FilePart(File(url), "data", if(TextUtils.isEmpty(mimeType)) "audio/amr" else mimeType))
        
        ServerRequests.upload("/upload/onceaudio", parts, params, { task ->
            if (task.m_result._succ) {
                val uri = task.m_result._data.optString("uri")
                val url = task.m_result._data.optString("url")

                val result = UploadPicResult()
                result.uri = uri
                result.url = url

                // Only uri and url are filled in; the md5 fields of the result keep their
                // defaults.
                listener.onUploadSuccess(result)
            } else {
                listener.onUploadError(task.m_result.errMsg())
            }
        }, null).setTag(context)
    }
}
