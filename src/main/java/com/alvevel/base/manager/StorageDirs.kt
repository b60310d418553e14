/*
 * Resolves the app's folders under a ReadingCamp directory, creates them when missing, and derives
 * cache keys from URLs. audioRecordDir, audioWorkDir, picWorkDir and speakingAudioRecordDir build
 * on appFilesDir, which falls back to the app context when none is given. cacheDir, downloadDir,
 * pictureDir, videoDir and voiceDir build on getSDPath instead, which depends on mount state and
 * SDK level and uses only the context passed in. The String-returning folder methods return the
 * path with a trailing slash.
 */
package com.alvevel.base.manager

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.obvalia.utils.AppContext2
import com.obvalia.utils.CryptoUtils
import java.io.File
import kotlin.math.min

/**
 * 应用文件夹
 */
object StorageDirs {
    /**
     * 音频文件夹,用于录制音频
     */
    fun audioRecordDir(context: Context?): String {
        // Under the app-specific external files dir, else the app files dir, as are audioWorkDir,
        // picWorkDir and speakingAudioRecordDir.
        var path: String? = null
        // When appFilesDir returns null, path stays null and the interpolation below writes the
        // literal text null, giving null/ReadingCamp/audiorecord/, a relative path.
        appFilesDir(context)?.also {
            path = it.absolutePath
        }
        path = "${path}/ReadingCamp/"
        path += "audiorecord/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }


    /**
     * 工作音频文件夹
     */
    fun audioWorkDir(context: Context?): String {
        var path: String? = null
        appFilesDir(context)?.also {
            path = it.absolutePath
        }
        path = "${path}/ReadingCamp/"
        path += "myaudio/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    /**
     * 缓存文件夹
     */
    fun cacheDir(context: Context?): String {
        // getSDPath already ends in /ReadingCamp/, so this yields base/ReadingCamp/cache/ with no
        // double slash.
        val path = getSDPath(context) + "cache/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    /**
     * 下载文件夹
     */
    fun downloadDir(context: Context?): String {
        val path = getSDPath(context) + "download/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    fun getCacheKeyForUrl(url: String): String {
        val uri = Uri.parse(url)
        return if (uri == null) {
            url
        } else {
            val pathSegments = uri.pathSegments
            // A URL with no path segments, such as a bare host, is returned unchanged as its own
            // key.
            if (pathSegments == null || pathSegments.size == 0) {
                url
            } else {
                val path = uri.path
                val nameBuilder = StringBuilder()
                val md5 = CryptoUtils.toMD5Hex(path)
                // min caps the prefix at the hex length, so a digest shorter than 10 characters is
                // taken whole instead of throwing.
                val subStr = md5.substring(
                    0, min(10.0, md5.length.toDouble()).toInt()
                )
                nameBuilder.append(subStr)
                for (str in pathSegments) {
                    nameBuilder.append('_')
                    nameBuilder.append(str)
                }
                nameBuilder.toString()
            }
        }
    }


    /** The app-specific external files dir, else the app files dir; a null context takes the app's. */
    private fun appFilesDir(context: Context?): File? {
        val ctx = context ?: AppContext2.getContext()
        // getExternalFilesDir returns null when shared storage is unavailable, and that triggers
        // the fallback to internal filesDir.
        return ctx?.getExternalFilesDir(null) ?: ctx?.filesDir
    }

    /**
     * Before Android Q this uses the shared external storage root; from Q on, the app's own
     * external files dir. When storage is not mounted, it uses the app's internal files dir.
     */
    fun getSDPath(context: Context?): String {
        val sdDir: File? = if (Environment.getExternalStorageState()
            == Environment.MEDIA_MOUNTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context?.getExternalFilesDir(null)
            } else {
                // Before Q this is the shared storage root, not an app-private folder.
                Environment.getExternalStorageDirectory()
            }
        } else {
            context?.filesDir
        }
        // A null sdDir, as from a null context, turns into the text null here, giving
        // null/ReadingCamp/.
        return sdDir?.absolutePath + "/ReadingCamp/"
    }


    /**
     * 音频文件夹,我的录音
     */
    fun myAudioDirFile() {
        // Uses the app context; audioWorkDir itself already creates the myaudio folder when
        // missing, so this check normally finds it present.
        val dirFile = File(audioWorkDir(AppContext2.getContext()))
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

    /**
     * 工作图片文件夹
     */
    fun picWorkDir(context: Context?): String {
        var path: String? = null
        appFilesDir(context)?.also {
            path = it.absolutePath
        }
        path = "${path}/ReadingCamp/"
        path += "pic/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    /**
     * 图片文件夹.
     */
    fun pictureDir(context: Context?): String {
        val path = getSDPath(context) + "pic/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }


    /**
     * 音频文件夹,专用于自由口语
     */
    fun speakingAudioRecordDir(context: Context?): String {
        var path: String? = null
        appFilesDir(context)?.also {
            path = it.absolutePath
        }
        path = "${path}/ReadingCamp/"
        path += "speakingAudio/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    /**
     * 视频文件夹.
     */
    fun videoDir(context: Context?): String {
        val path = getSDPath(context) + "video/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    /**
     * 音频文件夹,专用于朗读
     */
    fun voiceDir(context: Context?): String {
        val path = getSDPath(context) + "voice/"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return path
    }

    /**
     * 音频文件夹,专用于朗读
     */
    fun voiceDirFile() {
        // As with myAudioDirFile, voiceDir has already run mkdirs on this folder.
        val dirFile = File(voiceDir(AppContext2.getContext()))
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

}
