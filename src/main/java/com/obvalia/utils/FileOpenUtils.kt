package com.obvalia.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object FileOpenUtils {

    /**
     * Tries a typed VIEW intent first; if no app claims that type, it retries through a chooser
     * with a wildcard type.
     */
    fun openFileInFileManager(activity: Activity, filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            Toast.makeText(activity, "文件路径为空", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            var path = filePath
            if (path.startsWith("file://")) {
                path = path.substring(7)
            }

            val file = File(path)
            if (!file.exists()) {
                Toast.makeText(activity, "文件不存在: ${file.name}", Toast.LENGTH_SHORT).show()
                return
            }

            val fileUri = getFileUri(activity, file)

            val intent = Intent(Intent.ACTION_VIEW)
            
            val mimeType = getMimeType(file)
            intent.setDataAndType(fileUri, mimeType)
            
            // The read grant lets the receiving app open the provider URI, and NEW_TASK lets the
            // viewer start in its own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No activity handles this specific MIME type, so the wildcard chooser widens the
                // match.
                openWithFileManagerApp(activity, fileUri)
            }
        } catch (e: Exception) {
            // This catch also covers the IllegalArgumentException that FileProvider.getUriForFile
            // throws when the file lies outside the provider's configured paths.
            e.printStackTrace()
            Toast.makeText(activity, "打开文件失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike openFileInFileManager, this shares the file through SEND and checks readability
     * before building the URI.
     */
    fun openFileWithChooser(activity: Activity, filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            Toast.makeText(activity, "文件路径为空", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            var path = filePath
            if (path.startsWith("file://")) {
                path = path.substring(7)
            }

            val file = File(path)
            if (!file.exists()) {
                Toast.makeText(activity, "文件不存在: ${file.name}", Toast.LENGTH_SHORT).show()
                return
            }

            if (!file.canRead()) {
                Toast.makeText(activity, "文件无法读取，请检查权限", Toast.LENGTH_SHORT).show()
                return
            }

            val fileUri = getFileUri(activity, file)

            val intent = Intent(Intent.ACTION_SEND)
            
            val mimeType = getMimeType(file)
            intent.type = mimeType
            // SEND carries the file as EXTRA_STREAM instead of intent data, so receivers treat it
            // as shared content rather than a document to view.
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            
            // A chooser shows the app picker every time, even when the user has set a default
            // handler.
            val chooserIntent = Intent.createChooser(intent, "选择打开方式")
            
            try {
                activity.startActivity(chooserIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "打开文件失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Combines both strategies. title labels the chooser and defaults to the same text
     * openFileWithChooser uses.
     */
    fun openFileWithOptions(activity: Activity, filePath: String?, title: String = "选择打开方式") {
        if (filePath.isNullOrEmpty()) {
            Toast.makeText(activity, "文件路径为空", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            var path = filePath
            if (path.startsWith("file://")) {
                path = path.substring(7)
            }

            val file = File(path)
            if (!file.exists()) {
                Toast.makeText(activity, "文件不存在: ${file.name}", Toast.LENGTH_SHORT).show()
                return
            }

            if (!file.canRead()) {
                Toast.makeText(activity, "文件无法读取，请检查权限", Toast.LENGTH_SHORT).show()
                return
            }

            val fileUri = getFileUri(activity, file)
            val mimeType = getMimeType(file)

            val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // The chooser is built only from sendIntent; viewIntent is used only if starting the
            // chooser throws.
            val chooserIntent = Intent.createChooser(sendIntent, title)
            
            try {
                activity.startActivity(chooserIntent)
            } catch (e: ActivityNotFoundException) {
                // A second, independent attempt, so a failure to start the chooser still gets a
                // chance with a plain VIEW.
                try {
                    activity.startActivity(viewIntent)
                } catch (e2: ActivityNotFoundException) {
                    Toast.makeText(activity, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "打开文件失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    fun shareFileToBaiduNetdisk(activity: Activity, filePath: String?) {
        if (filePath.isNullOrEmpty()) {
            Toast.makeText(activity, "文件路径为空", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            var path = filePath
            if (path.startsWith("file://")) {
                path = path.substring(7)
            }

            val file = File(path)
            if (!file.exists()) {
                Toast.makeText(activity, "文件不存在: ${file.name}", Toast.LENGTH_SHORT).show()
                return
            }

            val fileUri = getFileUri(activity, file)

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = getMimeType(file)
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Pinning the package limits delivery to that one app; if it is not installed,
            // startActivity throws ActivityNotFoundException.
            intent.`package` = "com.baidu.netdisk"

            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "未安装百度网盘，请选择其他应用", Toast.LENGTH_SHORT).show()
                // Passes the original filePath, so the fallback repeats the prefix stripping and
                // existence check and adds the readability check this method skips.
                openFileWithChooser(activity, filePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "分享文件失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reuses the URI already built; the wildcard type lets any VIEW handler, such as a file
     * manager, appear in the chooser.
     */
    private fun openWithFileManagerApp(activity: Activity, fileUri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "*/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(Intent.createChooser(intent, "选择文件管理器"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getFileUri(activity: Activity, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    private fun getMimeType(file: File): String {
        val extension = file.extension.lowercase()
        return when (extension) {
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            "ppt" -> "application/vnd.ms-powerpoint"
            "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            "txt" -> "text/plain"
            "zip" -> "application/zip"
            "rar" -> "application/x-rar-compressed"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "mp4" -> "video/mp4"
            "mp3" -> "audio/mpeg"
            else -> "*/*"
        }
    }

    /**
     * getPackageInfo throws when the package is absent; any exception is read as "not installed".
     */
    fun isBaiduNetdiskInstalled(activity: Activity): Boolean {
        return try {
            activity.packageManager.getPackageInfo("com.baidu.netdisk", 0)
            true
        } catch (e: Exception) {
            false
        }
    }
}
