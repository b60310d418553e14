/*
 * Writes bitmaps and video files into shared storage so they appear in the gallery. Above Android
 * Q, saveImage and saveVideo use MediaStore. They insert a row through the ContentResolver, stream
 * the bytes to its Uri and broadcast a scan request. On Q and below they write a file under
 * PathManager's picture directory and construct a MediaScanner on it. saveToFile writes a bitmap
 * straight to a given file as JPEG.
 */
package com.obvalia.utils.permission

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.format.DateUtils

import androidx.annotation.RequiresApi

import com.obvalia.utils.AppContext2
import com.obvalia.utils.FileUtils
import com.obvalia.utils.PathManager

import media.MediaScanner

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

object MediaSaver {

    fun saveImage(bitmap: Bitmap, name: String): Boolean {
        // The comparison is strict, so on API 29 (Q) itself the file branch runs; only API 30 and
        // up use MediaStore.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            saveToExtPictureQ(bitmap, name)
        } else {
            // name is appended directly to the directory string, so the file lands inside that
            // directory only if the directory string ends with a separator.
            val file = File("${PathManager.instance().savePictureDir()}$name")
            val result = FileUtils.saveToFile(bitmap, file)
            MediaScanner(AppContext2.getContext(), file)
            result
        }
    }

    fun saveToExtPictureQ(bitmap: Bitmap, name: String): Boolean {
        val time = System.currentTimeMillis()
        val imageFormat = Bitmap.CompressFormat.PNG
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        values.put(
            MediaStore.MediaColumns.MIME_TYPE,
            "image/png"
        )
        // The row is inserted pending, with an expiry one day ahead given in seconds: a time of
        // 1,000,000,000,000 ms gives (1,000,000,000,000 + 86,400,000) / 1000 = 1,000,086,400.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (time + DateUtils.DAY_IN_MILLIS) / 1000)
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)

        val resolver: ContentResolver = AppContext2.getContext().contentResolver
        // A null Uri from insert means no row was created, so false is returned before anything is
        // written.
        val uri: Uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        try {
            val input = resolver.openOutputStream(uri) ?: return false
            // use closes the stream before the row is updated, whatever compress returns; PNG is
            // lossless, so the quality of 100 has no effect.
            if (input.use { bitmap.compress(imageFormat, 100, it) }) {
                // Clearing first limits the update to these two columns: the expiry is removed and
                // IS_PENDING drops to 0, so the finished image becomes visible.
                values.clear()
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES)
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)

                //保存图片后发送广播通知更新数据库
                AppContext2.getContext().sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                )
                return true
            }
        } catch (ignore: Exception) {
        }
        // Reached when compress returns false or an exception is thrown; the inserted row keeps
        // its pending flag and expiry.
        return false
    }

    fun saveToFile(bitmap: Bitmap, file: File): Boolean {
        // Missing parent directories are created; an old file at this path is deleted only when
        // its parent already exists.
        if (file.parentFile != null && !file.parentFile!!.exists()) {
            file.parentFile!!.mkdirs()
        } else if (file.exists()) {
            file.delete()
        }
        var ret = false
        try {
            FileOutputStream(file.absoluteFile).use { os ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            }
            // true here means only that opening, compressing and closing threw nothing.
            ret = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    fun saveVideo(file: File, name: String): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            saveVideoFileQ(file, name)
        } else {
            val newFile = File("${PathManager.instance().savePictureDir()}$name")
            val result = FileUtils.copyFile(file, newFile)
            MediaScanner(AppContext2.getContext(), newFile)
            result
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun saveVideoFileQ(file: File, name: String): Boolean {
        // The handles are declared outside try so that finally can close whichever ones were
        // opened, including after the early returns inside try.
        var inputStream: InputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            // 输入流  --抽象类（FileInputStream 是他的子类）
            inputStream = FileInputStream(file)
            val nowTime = System.currentTimeMillis()
            val contentValues = ContentValues()

            //设置视频名称
            contentValues.put(MediaStore.Video.Media.TITLE, name)
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name)
            // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, both from one
            // clock reading.
            contentValues.put(MediaStore.Video.Media.DATE_TAKEN, nowTime)
            contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, nowTime / 1000)
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            //存储路径  -> 系统相册的路径
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)

            // 内容解析者 对应的内容resolver URI
            val insertUri = AppContext2.getContext().contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            if (insertUri != null) { // 通过内容解析者 对应uri创建一个输出流
                parcelFileDescriptor =
                    AppContext2.getContext().contentResolver.openFileDescriptor(
                        insertUri,
                        "rw",
                        null
                    ) ?: return false

                // 输出流  -- 通过文件描述符创建输出流
                fileOutputStream =
                    FileOutputStream(parcelFileDescriptor.fileDescriptor)
                //  缓冲区
                val buffer = ByteArray(1024)
                //要写入的大小
                var len: Int
                // Copies in 1024-byte chunks until read returns -1 at end of file; each write uses
                // len, so a short final chunk is written at its true length.
                while (inputStream.read(buffer, 0, buffer.size).also { len = it } > 0) {
                    // 写入文件
                    fileOutputStream.write(buffer, 0, len)
                }
                fileOutputStream.flush()
                fileOutputStream.close()
                inputStream.close()

                AppContext2.getContext().sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri)
                )
                return true
            }
            return false
        } catch (e: Exception) {
            return false
        } finally {
            fileOutputStream?.close()
            parcelFileDescriptor?.close()
            inputStream?.close()
        }
    }
}
