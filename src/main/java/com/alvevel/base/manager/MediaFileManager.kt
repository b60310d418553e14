/*
 * Builds timestamped PNG and MP4 paths under the app picture and video directories, creating each
 * directory first. It also writes bitmaps as PNG, either into a new picture file that is then
 * passed to ImageUtils.insertMediaPic, or into a file the caller supplies. Names come from
 * System.currentTimeMillis(), so two calls in the same millisecond resolve to the same file.
 */
package com.alvevel.base.manager

import android.content.Context
import android.graphics.Bitmap
import com.alvevel.base.utils.ImageUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 媒体文件管理器
 * 负责处理图片、视频等媒体文件的存储和路径管理
 */
object MediaFileManager {

    /**
     * 获取图片输出文件
     * @param context 上下文
     * @return 图片文件对象
     */
    fun getOutPutPicFile(context: Context?): File {
        val fileName = "${System.currentTimeMillis()}.png"
        val picDir = File(AppStorageDirs.pictureDir(context))
        
        if (!picDir.exists()) {
            picDir.mkdirs()
        }
        
        return File(picDir, fileName)
    }

    /**
     * 获取视频输出文件
     * @param context 上下文
     * @return 视频文件对象
     */
    fun getOutPutVideoFile(context: Context?): File {
        val fileName = "${System.currentTimeMillis()}.mp4"
        val videoDir = File(AppStorageDirs.videoDir(context))
        
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }
        
        return File(videoDir, fileName)
    }

    /**
     * 获取视频输出路径
     * @param context 上下文
     * @return 视频文件路径
     */
    fun getOutPutVideoPath(context: Context?): String {
        // Creates the video directory as a side effect, even when the caller only needs the path
        // string.
        return getOutPutVideoFile(context).absolutePath
    }

    /**
     * 保存图片到文件
     * @param bitmap 位图对象
     * @param context 上下文
     * @return 是否保存成功
     */
    fun saveToFile(bitmap: Bitmap?, context: Context?): Boolean {
        val picDir = File(AppStorageDirs.pictureDir(context))
        
        if (!picDir.exists()) {
            picDir.mkdirs()
        }
        
        val fileName = "${System.currentTimeMillis()}.png"
        val outFile = File(picDir, fileName)

        try {
            // PNG is lossless, so the quality value of 100 does not change the output; use closes
            // the stream even if compress throws.
            FileOutputStream(outFile).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            ImageUtils.insertMediaPic(context, outFile.absolutePath)
            return true
        } catch (e: Exception) {
            // Runs when either the write or insertMediaPic throws, so the new file is removed in
            // both cases and false is returned.
            outFile.delete()
            e.printStackTrace()
            return false
        }
    }

    /**
     * 保存图片到指定文件
     * @param bitmap 位图对象
     * @param file 目标文件
     * @return 是否保存成功
     */
    fun saveToFile(bitmap: Bitmap?, file: File): Boolean {
        try {
            FileOutputStream(file).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            // Unlike the context overload, the file is not registered through ImageUtils and is
            // kept if the write fails part way.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
