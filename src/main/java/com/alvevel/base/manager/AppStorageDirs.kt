/*
 * Builds directory paths for app media and caches, creates each directory when it is missing, and
 * derives cache keys from URLs. Every directory method adds a fixed subfolder to a base path,
 * calls mkdirs if the folder is absent, and returns the path string with a trailing slash. There
 * are two bases, both ending in /ReadingCamp/. getSDPath depends on mount state and API level.
 * appFilesDir prefers the app-specific external dir. getCacheKeyForUrl touches no files and works
 * only from the URL path.
 */
package com.alvevel.base.manager

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import cn.cydevex.util.JuniorLauncher
import com.obvalia.utils.Md5Utils
import java.io.File

object AppStorageDirs {
    fun pictureDir(context: Context?): String {
        val picDir = getSDPath(context) + "pic/"
        val dir = File(picDir)
        // The result of mkdirs is not checked, so the path string is returned whether or not the
        // directory now exists.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return picDir
    }

    fun cacheDir(context: Context?): String {
        val cacheDir = getSDPath(context) + "cache/"
        val dir = File(cacheDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return cacheDir
    }

    fun voiceDir(context: Context?): String {
        val voiceDir = getSDPath(context) + "voice/"
        val dir = File(voiceDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return voiceDir
    }

    fun videoDir(context: Context?): String {
        val videoDir = getSDPath(context) + "video/"
        val dir = File(videoDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return videoDir
    }

    fun downloadDir(context: Context?): String {
        val downloadDir = getSDPath(context) + "download/"
        val dir = File(downloadDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return downloadDir
    }

    fun audioRecordDir(context: Context?): String {
        // Under the app-specific external files dir (the app files dir when that is unavailable),
        // whatever the API level, unlike the getSDPath-based dirs.
        var sdPath = appFilesDir(context)?.absolutePath

        sdPath = sdPath + "/ReadingCamp/"
        val audioDir = sdPath + "audiorecord/"

        val dir = File(audioDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return audioDir
    }

    fun audioWorkDir(context: Context?): String {
        var sdPath = appFilesDir(context)?.absolutePath

        sdPath = sdPath + "/ReadingCamp/"
        val audioDir = sdPath + "myaudio/"

        val dir = File(audioDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return audioDir
    }

    /**
     * Returns nothing and only makes sure the audioWorkDir folder exists. It takes its context
     * from JuniorLauncher.getContext() because none is passed in.
     */
    fun myAudioDirFile() {
        val dirFile = File(this.audioWorkDir(JuniorLauncher.getContext()))
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

    /**
     * Same pattern for voiceDir, which goes through getSDPath with the launcher context, so the
     * base can differ from the audio folders under appFilesDir.
     */
    fun voiceDirFile() {
        val dirFile = File(this.voiceDir(JuniorLauncher.getContext()))
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

    fun speakingAudioRecordDir(context: Context?): String {
        var sdPath = appFilesDir(context)?.absolutePath

        sdPath = sdPath + "/ReadingCamp/"
        val audioDir = sdPath + "speakingAudio/"

        val dir = File(audioDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return audioDir
    }

    fun picWorkDir(context: Context?): String {
        var sdPath = appFilesDir(context)?.absolutePath

        sdPath = sdPath + "/ReadingCamp/"
        val picDir = sdPath + "pic/"

        val dir = File(picDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return picDir
    }

    /** The app-specific external files dir, else the app files dir; a null context takes the app's. */
    private fun appFilesDir(context: Context?): File? {
        val ctx = context ?: JuniorLauncher.getContext()
        return ctx?.getExternalFilesDir(null) ?: ctx?.filesDir
    }

    /**
     * Picks the base dir from storage state: app-specific external files dir on Q and later, the
     * public external root before Q, and the app files dir when external storage is not mounted.
     * Always ends with "/ReadingCamp/".
     */
    fun getSDPath(context: Context?): String {
        val isExternalStorageExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        val sdDir = if (isExternalStorageExist) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context?.getExternalFilesDir(null)
            } else {
                Environment.getExternalStorageDirectory()
            }
        } else {
            context?.filesDir
        }
        // absolutePath has no trailing slash, so the leading slash here separates it from
        // ReadingCamp.
        return sdDir?.absolutePath + "/ReadingCamp/"
    }

    /*
     * 简单的有效区分url的方式:
     * 1. 不管url是否带参数, 根据url的path部分来取文件名, 避免query string不一样对缓存的影响
     * 2. 根据path的md5前面10位来生成名称前缀
     */
    fun getCacheKeyForUrl(url: String): String {
        val uri = Uri.parse(url) ?: return url

        var pathSegements = uri.pathSegments
        // 没有path部分的url, 比如: http:?q=123, 或直接最简单的域名
        if (pathSegements == null || pathSegements.size == 0) {
            return url
        }

        val path = uri.path
        val segSize = pathSegements.size
        val sb = StringBuilder()
        // The min keeps substring in range if the hash is shorter than ten characters; the whole
        // hash is used then. The hash is computed twice with the same input.
        sb.append(Md5Utils.toMD5Hex(path).substring(0, Math.min(10.0, Md5Utils.toMD5Hex(path).length.toDouble()).toInt()))
        // Segments are appended as they are, so the key keeps file-name characters such as dots,
        // and each segment is preceded by one underscore.
        for (i in 0 until segSize) {
            sb.append('_')
            sb.append(pathSegements[i])
        }
        return sb.toString()
    }
}
