/*
 * Converts images between base64 text, files, bitmaps and the system gallery. The decoding helpers
 * catch exceptions and signal failure by writing nothing or returning null. imageFileToDataUrl
 * re-encodes an image file as a JPEG, PNG or WEBP data URL at quality 50. insertMediaPic picks its
 * gallery insertion path by Android version.
 */
package com.alvevel.base.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    /**
     * 解码base64图片
     *
     * @param base64Code base64文件
     */
    fun decoderBase64File(base64Code: String?, targetPath: String?) {
        try {
            // Decoding happens before the output file is opened, so malformed base64 throws here,
            // is caught below, and leaves no file behind.
            val buffer = Base64.decode(base64Code, Base64.DEFAULT)
            // use closes the stream even if write throws; an existing file at targetPath is
            // overwritten.
            FileOutputStream(targetPath).use { out ->
                out.write(buffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun imageFileToDataUrl(
        filePath: String,
        format: CompressFormat = CompressFormat.JPEG,
    ): String? {
        val imgFile = File(filePath)
        if (!imgFile.exists()) return null
        // A missing file or undecodable image yields null rather than an exception.
        val bitmap = BitmapFactory.decodeFile(filePath) ?: return null
        val baos = ByteArrayOutputStream()
        // Quality 50 applies to lossy formats; PNG ignores it. The bitmap is recycled only after
        // its bytes are in baos.
        bitmap.compress(format, 50, baos)
        bitmap.recycle()

        baos.flush()
        baos.close()

        // Base64.DEFAULT wraps lines, so the encoded payload contains newlines.
        val dataString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

        // For example, WEBP gives "data:image/webp;base64,..."; any format other than PNG or WEBP
        // is labelled image/jpeg.
        val mime = when (format) {
            CompressFormat.PNG -> "image/png"
            CompressFormat.WEBP -> "image/webp"
            else -> "image/jpeg"
        }
        return "data:$mime;base64,$dataString"
    }

    /**
     * 将图片文件加入系统相册
     */
    fun insertMediaPic(context: Context?, path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }

        val file = File(path!!)

        // From Q onward the file must exist and is passed to insertImage, and any exception
        // returns false; earlier versions skip the existence check.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
            if (!file.exists()) {
                return false
            }
            try {
                MediaStore.Images.Media.insertImage(context?.contentResolver, file.absolutePath, file.name, null) // 保存到系统相册
            }catch (e: Exception) {
                e.printStackTrace()
                return false;
            }

        }else{
           val values = ContentValues()
           // Before Q the file is registered by its absolute path in the DATA column, with the
           // MIME type fixed to image/jpeg.
           values.put(MediaStore.Images.Media.DATA, file.absolutePath)
           values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
           values.put(
               MediaStore.Images.Media.DATE_TAKEN,
               "" + System.currentTimeMillis()
           )
           context?.contentResolver?.insert(
               MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
               values
           )
           context?.sendBroadcast(
               Intent(
                   Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                   Uri.parse("file://" + file.absolutePath)
               )
           )
       }


        // Reached on either branch once nothing has thrown; before Q a null context still yields
        // true.
        return true
    }


    fun stringToBitmap(string: String): Bitmap? {
        try {
            // Expects a data URL such as "data:image/png;base64,AAAA" and decodes the piece after
            // the first comma; input with no comma throws here, is caught, and yields null.
            val base64: String = string.split(",").toTypedArray().get(1)
            val bytes: ByteArray = Base64.decode(base64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
