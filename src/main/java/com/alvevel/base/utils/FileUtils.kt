/*
 * Byte-level file writing plus MIME type lookup and video detection for URLs. The writing helpers
 * open streams inside try and close them in finally, so handles are released even when a write
 * throws. copyFileUsingStream lets IOException reach the caller, while writeByteToFile logs it and
 * then rethrows it.
 */
package com.alvevel.base.utils

import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {
    @Throws(IOException::class)
    fun copyFileUsingStream(source: File, dest: File) {
        var input: InputStream? = null
        var os: FileOutputStream? = null
        try {
            input = FileInputStream(source)
            os = FileOutputStream(dest)
            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at end of stream, which ends the loop; a 2500-byte file is copied as
            // chunks of 1024, 1024 and 452 bytes.
            while ((input.read(buffer).also { length = it }) > 0) {
                os.write(buffer, 0, length)
            }
        } finally {
            input?.close()
            os?.close()
        }
    }

    fun getMimeTypeFromUrl(url: String): String? {
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(url)
        // The extension is lowercased first, so "clip.MP4" and "clip.mp4" map to the same type; an
        // unknown extension yields null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }

    fun isVideoType(mimetype: String?): Boolean {
        // A null mimetype gives false; any value beginning with "video", such as "video/mp4",
        // gives true.
        return mimetype?.startsWith("video") ?: false
    }

    fun writeByteToFile(bytes: ByteArray, destFile: File) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(destFile)
            fos.write(bytes, 0, bytes.size)
            fos.flush()
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            // Rethrown after logging so callers still see the failure; the finally block still
            // closes the stream.
            throw e
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
