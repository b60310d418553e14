/*
 * Finds, creates and opens storage directories on Android, choosing among shared storage,
 * app-specific external storage and internal storage by API level and by which calls succeed. The
 * object keeps no state, so every call works out its paths again. The two getOrCreate methods walk
 * ordered fallbacks that end under the app's internal files directory. To open a folder,
 * openFileManager calls openSpecificDirectory, which tries four intents in turn, then
 * openFileManagerApp, which tries a file-apps launcher, a fixed package list and finally a
 * chooser. The MediaStore helpers list and delete Downloads entries on API 29+ and report results
 * through callbacks run on the calling thread.
 */
package com.obvalia.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File

/**
 * 目录导航工具类
 * 用于导航到不同的文件系统目录，包括下载目录、内部存储等
 */
object DirectoryNavigationUtils {

    /**
     * 文件信息数据类
     */
    data class DownloadFileInfo(
        val id: Long,
        val name: String,
        val size: Long,
        val dateModified: Long,
        val mimeType: String?,
        val uri: Uri
    )

    /**
     * 文件访问方式枚举
     */
    enum class FileAccessMethod {
        /**
         * Only getBestFileAccessMethod produces these values: SCOPED_STORAGE on API 29+,
         * DOCUMENTS_PROVIDER below that, and LEGACY_FILE_ACCESS only when an exception escapes
         * that choice.
         */
        SCOPED_STORAGE,      // Android 10+ 分区存储
        DOCUMENTS_PROVIDER,   // 文档提供者
        LEGACY_FILE_ACCESS    // 传统文件访问
    }

    /**
     * 确保外部存储结构完整，创建标准目录
     */
    fun ensureExternalStorageStructure(context: Context) {
        try {
            // The resolved root may be the shared storage root, a folder under the app's external
            // files tree, or a folder under internal filesDir, so the standard folders can end up
            // in any of these places.
            val externalPath = getOrCreateExternalStorageDirectory(context)
            val externalDir = File(externalPath)

            // Running this again after getOrCreateExternalStorageDirectory has already built the
            // folders does no harm, because createStandardDirectories only creates folders that
            // are missing.
            if (externalDir.exists()) {
                // 创建标准目录结构
                createStandardDirectories(externalDir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建标准目录结构
     */
    private fun createStandardDirectories(baseDir: File) {
        // A failure on one folder (mkdirs returning false) does not stop the loop. Only an
        // exception ends it early, and that exception is swallowed.
        try {
            val standardDirs = arrayOf(
                "Download",
                "Pictures",
                "Movies",
                "Music",
                "Documents",
                "DCIM",
                "Podcasts",
                "Ringtones",
                "Alarms",
                "Notifications",
                "Android"
            )

            for (dirName in standardDirs) {
                val dir = File(baseDir, dirName)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }

            // 创建 Android 子目录
            val androidDir = File(baseDir, "Android")
            // The data, media and obb subfolders are attempted only when the Android folder
            // exists, whether it was already there or was just created by the loop above.
            if (androidDir.exists()) {
                val androidSubDirs = arrayOf("data", "media", "obb")
                for (subDir in androidSubDirs) {
                    val dir = File(androidDir, subDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取文档URI
     */
    private fun getDocumentUri(path: String): Uri? {
        // Builds a single-document URI for the external storage documents provider from a
        // filesystem path, returning null for paths it cannot map or when building throws.
        return try {
            when {
                // This check runs first, so any path containing "Download" maps to the Download
                // root. For example, "/storage/emulated/0/Download/Sub" gives "primary:Download"
                // and the subfolder is dropped.
                path.contains("Download") -> {
                    DocumentsContract.buildDocumentUri(
                        "com.android.externalstorage.documents",
                        "primary:Download"
                    )
                }
                path.contains("/storage/emulated/0") || path.contains("/sdcard") -> {
                    // The storage prefix is stripped (a "/" is appended first), so
                    // "/storage/emulated/0/Music" gives "primary:Music". The empty-root case below
                    // is reached for the storage root itself, with or without a trailing slash.
                    val relativePath = "$path/"
                        .replace("/storage/emulated/0/", "")
                        .replace("/sdcard/", "")
                        .removeSuffix("/")
                    if (relativePath.isEmpty()) {
                        DocumentsContract.buildDocumentUri(
                            "com.android.externalstorage.documents",
                            "primary:"
                        )
                    } else {
                        DocumentsContract.buildDocumentUri(
                            "com.android.externalstorage.documents",
                            "primary:$relativePath"
                        )
                    }
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取树形文档URI
     */
    private fun getTreeDocumentUri(path: String): Uri? {
        // Maps paths the same way as getDocumentUri, but builds a tree URI. openSpecificDirectory
        // passes it as EXTRA_INITIAL_URI to the folder picker.
        return try {
            when {
                path.contains("Download") -> {
                    DocumentsContract.buildTreeDocumentUri(
                        "com.android.externalstorage.documents",
                        "primary:Download"
                    )
                }
                path.contains("/storage/emulated/0") || path.contains("/sdcard") -> {
                    val resolvedRelativePath = "$path/"
                        .replace("/storage/emulated/0/", "")
                        .replace("/sdcard/", "")
                        .removeSuffix("/")
                    DocumentsContract.buildTreeDocumentUri(
                        "com.android.externalstorage.documents",
                        if (resolvedRelativePath.isEmpty()) "primary:" else "primary:$resolvedRelativePath"
                    )
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取下载目录的完整路径
     */
    fun getDownloadDirectoryPath(): String {
        // On API 29+ this returns a fixed descriptive text rather than a filesystem path, so
        // callers must not pass that result to File.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 分区存储
            "通过MediaStore API访问（分区存储）"
        } else {
            // Android 9 及以下
            try {
                val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // The hard-coded path is used both when the public Downloads directory is null and
                // when the lookup throws.
                downloadDir?.absolutePath ?: "/storage/emulated/0/Download"
            } catch (e: Exception) {
                "/storage/emulated/0/Download"
            }
        }
    }

    /**
     * 打开系统下载目录
     */
    fun openDownloadDirectory(context: Context) {
        try {
            // On API 29+ an Activity context tries the Downloads provider roots view first. Any
            // other context goes straight to the content picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 的处理方式
                if (context is android.app.Activity) {
                    openDownloadDirectoryWithMediaStore(context as android.app.Activity)
                } else {
                    // 如果不是Activity，使用Intent方式
                    openDownloadDirectoryModern(context)
                }
            } else {
                // Android 9 及以下使用传统方式
                openDownloadDirectoryLegacy(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This runs only if the dispatch itself throws. Each branch already catches its own
            // failures and falls back on its own.
            openFileManagerApp(context)
        }
    }

    /**
     * Android 9 及以下的传统方式
     */
    private fun openDownloadDirectoryLegacy(context: Context) {
        try {
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val downloadPath = downloadDir?.absolutePath ?: "/storage/emulated/0/Download"
            // openFileManager first tries the four specific-directory intents on this path and
            // opens a file manager app only if all four fail.
            openFileManager(context, downloadPath)
        } catch (e: Exception) {
            e.printStackTrace()
            openFileManagerApp(context)
        }
    }

    /**
     * Android 10+ 现代方式
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun openDownloadDirectoryModern(context: Context) {
        try {
            // 直接打开文件选择器
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                // NEW_TASK is needed because this path is reached with contexts that are not
                // Activities.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // The chooser is checked with resolveActivity before launch. Without any matching
            // activity the code opens a file manager app instead of letting startActivity throw.
            val chooserIntent = Intent.createChooser(intent, "选择文件").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // 检查是否有应用能处理这个意图
            if (chooserIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(chooserIntent)
            } else {
                // 如果没有可用的文件选择器，回退到打开文件管理器
                openFileManagerApp(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            openFileManagerApp(context)
        }
    }

    /**
     * 通过下载文档提供者的根目录打开
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun openDownloadDirectoryWithMediaStore(activity: android.app.Activity) {
        try {
            // Views the roots of the downloads documents provider using the root MIME type. If
            // nothing handles it, startActivity throws ActivityNotFoundException, and the catch
            // below tries the generic picker.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(
                    DocumentsContract.buildRootsUri("com.android.providers.downloads.documents"),
                    "vnd.android.document/root"
                )
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            openWithGenericFileManager(activity)
        }
    }

    /**
     * 使用通用文件管理器打开
     */
    private fun openWithGenericFileManager(context: Context) {
        try {
            // Unlike openDownloadDirectoryModern, this picker intent does not set
            // EXTRA_LOCAL_ONLY.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // The inner intent is resolved, not the chooser. openFileManagerApp is the last
            // resort, and exceptions from that branch are only printed.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(intent, "选择文件管理器").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            } else {
                openFileManagerApp(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开指定路径的文件管理器
     * @param context 上下文
     * @param targetPath 目标路径
     */
    fun openFileManager(context: Context, targetPath: String? = null) {
        try {
            // 如果有指定路径，直接尝试打开指定目录
            if (!targetPath.isNullOrEmpty()) {
                // A null or empty path skips straight to openFileManagerApp. A path whose four
                // intents all fail also ends there.
                if (openSpecificDirectory(context, targetPath)) {
                    return
                }
            }

            // 如果没有指定路径或指定路径打开失败，打开文件管理器
            openFileManagerApp(context)

        } catch (e: Exception) {
            e.printStackTrace()
            openFileManagerApp(context)
        }
    }

    /**
     * 打开指定目录
     */
    private fun openSpecificDirectory(context: Context, directoryPath: String): Boolean {
        // Returns true as soon as one of four intents is started, trying them in a fixed order.
        // Each attempt swallows its own exceptions so the next one still runs.
        return try {
            val directory = File(directoryPath)

            // 验证目录存在
            if (!directory.exists()) {
                // A missing directory returns false at once, so the caller falls back to a file
                // manager app without trying any intent.
                return false
            }

            // 方法1: 尝试使用 DocumentsContract
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // A null document URI, such as for a path outside the mapped storage roots, skips
                // this attempt without launching anything.
                val documentUri = getDocumentUri(directoryPath)
                if (documentUri != null) {
                    intent.setDataAndType(documentUri, "vnd.android.document/directory")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The read grant goes with the content URI so that the receiving app may read
                    // it.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                        return true
                    }
                }
            } catch (e: Exception) {
                // 继续尝试其他方法
            }

            // 方法2: 尝试使用 ACTION_OPEN_DOCUMENT_TREE
            try {
                // The folder picker is launched even when no tree URI could be built. It then
                // opens at the picker's default location.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                    val treeUri = getTreeDocumentUri(directoryPath)
                    if (treeUri != null) {
                        putExtra(DocumentsContract.EXTRA_INITIAL_URI, treeUri)
                    }
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                // 继续尝试其他方法
            }

            // 方法3: 尝试使用传统文件URI
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(Uri.fromFile(directory), "resource/folder")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                // 继续尝试其他方法
            }

            // 方法4: 尝试使用目录路径URI
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // This URI is built by joining strings, with no encoding, and uses the
                    // wildcard type instead of a folder type.
                    setDataAndType(Uri.parse("file://$directoryPath"), "*/*")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                // 所有方法都尝试过了
            }

            // All four attempts either found no handler or threw.
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 打开文件管理器应用
     */
    fun openFileManagerApp(context: Context) {
        try {
            // 首先尝试已知的文档类型启动器
            val documentsActivity = Intent().apply {
                // Tries the platform's APP_FILES launcher category first. If it resolves, no
                // package lookup happens.
                action = Intent.ACTION_MAIN
                addCategory("android.intent.category.APP_FILES")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            if (documentsActivity.resolveActivity(context.packageManager) != null) {
                context.startActivity(documentsActivity)
                return
            }

            // 常见文件管理器包名列表
            val fileManagerPackages = arrayOf(
                "com.android.documentsui",                    // 系统 Documents UI
                "com.google.android.documentsui",             // Google Documents UI
                "com.mi.android.globalFileexplorer",         // 小米文件管理器
                "com.miui.fileexplorer",                      // 小米文件管理器
                "com.android.fileexplorer",                   // 通用文件管理器
                "com.huawei.hidisk",                          // 华为文件管理器
                "com.sec.android.app.myfiles",               // 三星文件管理器
                "com.coloros.filemanager",                   // OPPO 文件管理器
                "com.oppo.filemanager",                       // OPPO 文件管理器
                "com.vivo.filemanager",                      // vivo 文件管理器
                "com.iqoo.filemanager",                      // iQOO 文件管理器
                "com.meizu.filemanager",                     // 魅族文件管理器
                "com.oneplus.filemanager",                   // 一加文件管理器
                "com.hihonor.filemanager",                   // 荣耀文件管理器
                "com.estrongs.android.pop",                   // ES 文件浏览器
                "com.speedsoftware.explorer",                 // Explorer+
                "nextapp.fx",                                 // FX 文件浏览器
                "com.rhmsoft.fm",                            // RHMsoft 文件管理器
                "ru.bartwell.exafile",                        // Ex File Explorer
                "com.alphainventor.filemanager"              // 文件管理器 File Manager
            )

            // 逐个尝试每个文件管理器
            for (packageName in fileManagerPackages) {
                // Packages are tried in list order. The first one that has a launch intent is
                // started, and exceptions on any entry only move on to the next package.
                try {
                    val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        return
                    }
                } catch (e: Exception) {
                    // 继续尝试下一个
                }
            }

            // 如果所有预设的文件管理器都不存在，使用文件管理器选择器
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The final fallback views the storage root document in a chooser. No
                // resolveActivity check is made, so a failure here lands in the outer catch and is
                // only printed.
                setDataAndType(
                    DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:"),
                    "*/*"
                )
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(Intent.createChooser(intent, "选择文件管理器").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取或创建外部存储目录路径
     */
    fun getOrCreateExternalStorageDirectory(context: Context): String {
        try {
            // 1. 首先尝试使用系统标准的外部存储目录
            val standardExternalStorage = android.os.Environment.getExternalStorageDirectory()
            // Step 1: the platform's external storage root, used when it exists. Writability is
            // not checked here, unlike step 2.
            if (standardExternalStorage != null && standardExternalStorage.exists()) {
                return standardExternalStorage.absolutePath
            }

            // 2. 检查标准的外部存储路径
            val externalStoragePaths = arrayOf(
                "/storage/emulated/0"
            )

            // 首先检查标准路径是否存在
            for (path in externalStoragePaths) {
                val file = File(path)
                // Step 2 accepts the fixed path only if it is an existing, writable directory.
                if (file.exists() && file.isDirectory && file.canWrite()) {
                    return path
                }
            }

            // 3. 尝试创建外部存储路径的模拟目录
            var externalRoot: File? = null

            // 从应用分区路径向上三级查找
            val appExternalPath = context.getExternalFilesDir(null)
            if (appExternalPath != null) {
                // Three parents up from the app's external files directory. For example,
                // ".../Android/data/<pkg>/files" gives ".../Android", so the folder below is
                // created inside that Android folder.
                externalRoot = appExternalPath.parentFile?.parentFile?.parentFile

                // 如果找到了外部存储根目录，创建emulated目录
                if (externalRoot != null) {
                    val emulatedStorage = File(externalRoot, "emulated_external_storage")

                    // 确保目录存在
                    if (emulatedStorage.exists()) {
                        // An existing folder is returned as is. Standard folders are created only
                        // when this call makes the folder itself.
                        return emulatedStorage.absolutePath
                    } else {
                        if (emulatedStorage.mkdirs()) {
                            // 创建标准目录结构
                            createStandardDirectories(emulatedStorage)
                            return emulatedStorage.absolutePath
                        }
                    }
                }
            }

            // This is reached when step 3 is unavailable or its mkdirs fails.
            val safeFilesDir = context.filesDir

            // 如果找不到外部存储路径，在应用内部文件目录中创建
            val externalSimulated = File(safeFilesDir, "external_storage")

            // 确保目录存在
            if (!externalSimulated.exists()) {
                if (externalSimulated.mkdirs()) {
                    // 创建标准目录结构
                    createStandardDirectories(externalSimulated)
                }
            }
            // The path is returned even if mkdirs failed. Standard folders are created only on a
            // successful first creation.
            return externalSimulated.absolutePath

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception returns the internal files directory itself, not a subfolder of it.
            val safeFilesDir = context.filesDir
            return safeFilesDir.absolutePath
        }
    }

    /**
     * 获取或创建下载目录
     * @param context 上下文
     * @return 下载目录的绝对路径
     */
    fun getOrCreateDownloadDirectory(context: Context): String {
        return try {
            // An exception escaping downloadDirectoryOrThrow ends up here. The fallback is
            // filesDir/downloads, and it is returned even if it could not be created.
            downloadDirectoryOrThrow(context)
        } catch (e: Exception) {
            e.printStackTrace()
            // 回退到内部存储
            val fallbackDir = File(context.filesDir, "downloads")
            try {
                if (!fallbackDir.exists()) {
                    fallbackDir.mkdirs()
                }
            } catch (e2: Exception) {
                // 忽略创建目录错误
            }
            fallbackDir.absolutePath
        }
    }
    
    /**
     * 获取下载目录，出错时抛出异常
     */
    private fun downloadDirectoryOrThrow(context: Context): String {
        // Android 10+ 使用分区存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 优先使用应用外部存储目录
            val appDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // On API 29+ the app-specific Downloads folder is tried first. On failure the code
            // moves on to the shared-root fallback below rather than returning.
            if (appDownloadDir != null) {
                if (appDownloadDir.exists()) {
                    return appDownloadDir.absolutePath
                } else {
                    if (appDownloadDir.mkdirs()) {
                        return appDownloadDir.absolutePath
                    }
                }
            }
        } else {
            // Android 9 及以下使用传统方式
            @Suppress("DEPRECATION")
            val legacyDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // On API 28 and below the public Downloads folder is accepted if it exists or can be
            // created.
            if (legacyDownloadDir != null) {
                if (legacyDownloadDir.exists() || legacyDownloadDir.mkdirs()) {
                    return legacyDownloadDir.absolutePath
                }
            }
        }

        // 如果上述方法都失败，尝试在外部存储中创建下载目录
        try {
            // This uses whichever root getOrCreateExternalStorageDirectory picks, so "Download"
            // may be created under the storage root, under the emulated folder, or under
            // filesDir/external_storage.
            val externalDir = getOrCreateExternalStorageDirectory(context)
            val downloadsDir = File(externalDir, "Download")
            
            if (!downloadsDir.exists()) {
                if (downloadsDir.mkdirs()) {
                    return downloadsDir.absolutePath
                }
            }
            
            // This second check also covers the case where mkdirs failed but the folder was
            // created in the meantime.
            if (downloadsDir.exists()) {
                return downloadsDir.absolutePath
            }
        } catch (e: Exception) {
            // Exceptions in this block are printed and do not reach getOrCreateDownloadDirectory's
            // catch. Control goes on to the last two fallbacks.
            e.printStackTrace()
        }

        // 回退到应用专用外部存储，再回退到内部存储
        return appExternalDownloadDirectory(context)
            ?: internalDownloadDirectory(context)
    }

    /**
     * Returns null when the app-specific Downloads folder is unavailable, cannot be created, or
     * its lookup throws, so the caller can fall back to internal storage.
     */
    private fun appExternalDownloadDirectory(context: Context): String? {
        return try {
            val appDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
            if (appDownloadDir.exists()) {
                appDownloadDir.absolutePath
            } else if (appDownloadDir.mkdirs()) {
                appDownloadDir.absolutePath
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * This is the last step, and it returns the path even when mkdirs fails, so callers must not
     * assume the folder exists.
     */
    private fun internalDownloadDirectory(context: Context): String {
        val fallbackDir = File(context.filesDir, "downloads")
        if (!fallbackDir.exists()) {
            fallbackDir.mkdirs()
        }
        return fallbackDir.absolutePath
    }

    /**
     * 检查是否支持分区存储
     */
    fun isScopedStorageEnabled(): Boolean {
        // True on API 29 (Q) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * 查询下载目录中的文件（使用MediaStore API）
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun queryDownloadFiles(context: Context, callback: (List<DownloadFileInfo>) -> Unit) {
        // The callback runs exactly once on the normal path, on the calling thread, before this
        // method returns. Because the query runs there too, calling from the main thread blocks
        // it.
        val files = mutableListOf<DownloadFileInfo>()

        try {
            val contentResolver = context.contentResolver
            val projection = arrayOf(
                MediaStore.Downloads._ID,
                MediaStore.Downloads.DISPLAY_NAME,
                MediaStore.Downloads.SIZE,
                MediaStore.Downloads.DATE_MODIFIED,
                MediaStore.Downloads.MIME_TYPE
            )

            // Newest entries come first, sorted by DATE_MODIFIED descending. No selection is
            // applied, so every row visible to the app in the Downloads collection is returned.
            val cursor = contentResolver.query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                "${MediaStore.Downloads.DATE_MODIFIED} DESC"
            )

            // use closes the cursor when done. A null cursor leaves the list empty, and the
            // callback still receives it.
            cursor?.use { c ->
                val idColumn = c.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                val nameColumn = c.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME)
                val sizeColumn = c.getColumnIndexOrThrow(MediaStore.Downloads.SIZE)
                val dateColumn = c.getColumnIndexOrThrow(MediaStore.Downloads.DATE_MODIFIED)
                val mimeColumn = c.getColumnIndexOrThrow(MediaStore.Downloads.MIME_TYPE)

                while (c.moveToNext()) {
                    val id = c.getLong(idColumn)
                    val name = c.getString(nameColumn) ?: ""
                    val size = c.getLong(sizeColumn)
                    val dateModified = c.getLong(dateColumn)
                    val mimeType = c.getString(mimeColumn)

                    // The row id is appended to the collection URI. For example, id 42 gives
                    // ".../downloads/42", which deleteDownloadFile later uses as the target.
                    val uri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id.toString())

                    // A row with a null display name is given an empty name.
                    files.add(DownloadFileInfo(
                        id = id,
                        name = name,
                        size = size,
                        dateModified = dateModified,
                        mimeType = mimeType,
                        uri = uri
                    ))
                }
            }

            callback(files)
        } catch (e: Exception) {
            e.printStackTrace()
            // The partly filled list is thrown away on error, and the callback receives an empty
            // list instead.
            callback(emptyList())
            return
        }
    }

    /**
     * 删除下载目录中的文件（分区存储兼容）
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun deleteDownloadFile(context: Context, fileInfo: DownloadFileInfo, callback: (Boolean) -> Unit) {
        try {
            val contentResolver = context.contentResolver
            // The delete returns the number of rows removed. Zero means nothing matched the URI,
            // and that is reported as false.
            val deletedRows = contentResolver.delete(fileInfo.uri, null, null)
            callback(deletedRows > 0)
        } catch (e: SecurityException) {
            // A SecurityException, for example when the app has no write access to the item, is
            // reported as false, the same as any other failure.
            e.printStackTrace()
            callback(false)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(false)
        }
    }

    /**
     * 获取推荐的文件访问方式
     */
    fun getBestFileAccessMethod(context: Context, callback: (FileAccessMethod) -> Unit) {
        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    callback(FileAccessMethod.SCOPED_STORAGE)
                }
                else -> {
                    callback(FileAccessMethod.DOCUMENTS_PROVIDER)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(FileAccessMethod.LEGACY_FILE_ACCESS)
        }
    }

    /**
     * 打开内部存储根目录
     */
    fun openInternalStorage(context: Context) {
        // Example: "/storage/emulated/0" maps to the document ID "primary:", so the first intent
        // tries to show the storage root.
        openFileManager(context, android.os.Environment.getExternalStorageDirectory().absolutePath)
    }

}
