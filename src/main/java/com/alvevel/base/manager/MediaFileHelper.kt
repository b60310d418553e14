/*
 * Builds millisecond-timestamp-named PNG and MP4 files under folders from StorageDirs, and writes
 * bitmaps out as full-quality PNGs. The getters create the folder but not the file itself. One
 * saveToFile overload also hands the saved path to ImageUtils.insertMediaPic; the other writes
 * only to the file the caller gives. Both return false and print the stack trace on any exception.
 */
package com.alvevel.base.manager

import android.content.Context
import android.graphics.Bitmap
import com.alvevel.base.utils.ImageUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 媒体文件助手
 */
object MediaFileHelper {
    /**
     * 图片拍摄的返回文件
     *
     * @return 拍摄的返回文件
     */
    fun getOutPutPicFile(context: Context?): File {
        // Two calls within the same millisecond produce the same name and so the same file.
        val timestamp = System.currentTimeMillis().toString()
        val fileName = "$timestamp.png"
        val path = StorageDirs.pictureDir(context)
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, fileName)
    }

    /**
     * 视频拍摄的返回文件
     *
     * @return 拍摄的返回文件
     */
    fun getOutPutVideoFile(context: Context?): File {
        val fileName = System.currentTimeMillis().toString() + ".mp4"
        val path = StorageDirs.videoDir(context)
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, fileName)
    }

    /**
     * 保存图片到相册
     */
    fun saveToFile(bitmap: Bitmap?, context: Context?): Boolean {
        val path = StorageDirs.pictureDir(context)
        val picFile = File(path)
        if (!picFile.exists()) {
            picFile.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".png"
        val myCaptureFile = File(picFile, fileName)
        return try {
            // use closes the stream even when compress throws; a null bitmap skips compress,
            // leaving an empty file while the method still returns true.
            FileOutputStream(myCaptureFile).use { bos ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, bos)
                bos.flush()
            }
            // This runs after the stream is closed, so the insert sees the finished file; an
            // exception here makes the result false although the file stays on disk.
            ImageUtils.insertMediaPic(context, myCaptureFile.absolutePath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Creates no directory and inserts nothing into the media store; if the parent folder is
     * missing, FileOutputStream throws and the result is false.
     */
    fun saveToFile(bitmap: Bitmap?, file: File): Boolean {
        return try {
            FileOutputStream(file).use { bos ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, bos)
                bos.flush()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**
     * 视频拍摄的返回视频文件的路径
     *
     * @return 拍摄的返回文件路径
     */
    fun getOutPutVideoPath(context: Context?): String {
        // Each call takes a fresh timestamp, so the path differs from any file an earlier call
        // returned.
        return getOutPutVideoFile(context).absolutePath
    }
}
