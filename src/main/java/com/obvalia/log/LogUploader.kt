/*
 * Uploads one log file as a multipart request to "/upload/file" and reports the outcome through an
 * optional listener. uploadLogFile checks the path and size, builds JSON parameters holding the
 * business type and destination name, wraps the file as a "data" part, and hands the task to an
 * HttpEngine. The task's completion lambda reads the task's result and picks the success or
 * failure callback. If the executor rejects the task, reflectUmeng records an event through
 * EventReporter's reportEvent, which it reaches by reflection. Input that fails the checks returns
 * quietly without any callback.
 */
package com.obvalia.log

import android.content.Context
import android.text.TextUtils
import com.obvalia.data.EventReporter
import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpRequestTask
import com.obvalia.utils.AppContext2
import com.obvalia.utils.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.RejectedExecutionException

object LogUploader {

    /**
     * Both callbacks come only from the task's completion lambda. Neither fires when the upload is
     * skipped before sending or when the executor rejects the task.
     */
    interface UploadListener {
        fun onUploadSuccess()
        fun onUploadFailed(message: String)
    }


    /**
     * Looks up reportEvent(Context, String, String) by reflection and makes it accessible before
     * invoking it. Any failure, including a missing method, is printed and swallowed.
     */
    fun reflectUmeng(context: Context, id: String, tag: String) {
        try {
            val declaredMethod = EventReporter::class.java.getDeclaredMethod("reportEvent", Context::class.java, String::class.java, String::class.java)
            declaredMethod.isAccessible = true
            // The null receiver means reportEvent is invoked as a static method.
            declaredMethod.invoke(null, context, id, tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uploadLogFile(
        logFile: String?, destFileName: String, limitSize: Int, businessType: String,
        mimeType: String?, listener: UploadListener?
    ) {
        // A null or empty path returns without notifying the listener.
        if (TextUtils.isEmpty(logFile)) {
            return
        }
        val logReporterFile = File(logFile!!)
        // Missing, empty or oversized files are skipped silently. The size bound is inclusive:
        // with limitSize 1024, a 1024-byte file is sent and a 1025-byte file is not.
        if (!logReporterFile.exists() || logReporterFile.length() == 0L || logReporterFile.length() > limitSize) {
            return
        }
        val paramsJson = JSONObject()
        try {
            paramsJson.put("busstype", businessType)
            // A JSONException is only printed, and the request still goes out with whatever keys
            // were already added.
            paramsJson.put("filename", destFileName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val fileParts = ArrayList<HttpEngine.FilePart>()
        // The file travels under the part name "data"; a null mimeType falls back to a generic
        // binary type.
        fileParts.add(
            HttpEngine.FilePart(
                logReporterFile,
                "data",
                mimeType ?: "application/octet-stream"
            )
        )
        val httpEngine = HttpEngine.getHttpEngine(AppContext2.getContext())
        val task = HttpRequestTask("/upload/file", httpEngine, fileParts, paramsJson) { task ->
            val result = task.m_result
            // The task's m_result decides the branch, and its errMsg goes both to the log and to
            // the listener.
            if (result._succ) {
                Logger.d("upload log file success : $destFileName")
                listener?.onUploadSuccess()
            } else {
                Logger.d("upload log file failed : " + result.errMsg())
                listener?.onUploadFailed(task.m_result.errMsg())
            }
        }
        try {
            task.execute()
        } catch (ignore: RejectedExecutionException) {
            reflectUmeng(AppContext2.getContext(), "RejectedExecutionException", "/upload/file")
        }
    }
}
