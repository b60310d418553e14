package cn.cydevex.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class PdfFileOpener {

    /**
     * 检查URL是否指向PDF文件
     */
    public static boolean isPdfFile(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }

        // Lowercasing makes the checks case-insensitive. A URL matches when ".pdf" ends it or is
        // followed directly by a query or fragment, so "doc.PDF?v=2" matches but "doc.pdf.zip"
        // does not.
        String lowerUrl = fileUrl.toLowerCase();

        // 检查文件扩展名
        return lowerUrl.endsWith(".pdf") ||
                lowerUrl.contains(".pdf?") ||
                lowerUrl.contains(".pdf#");
    }

    /**
     * 检查MIME类型是否为PDF
     */
    public static boolean isPdfContentType(String contentType) {
        // Uses contains rather than equality, so a value with parameters such as "application/pdf;
        // charset=binary" still matches; null or empty gives false.
        return !TextUtils.isEmpty(contentType) &&
                contentType.toLowerCase().contains("application/pdf");
    }



    /**
     * Returns without opening anything when the path is empty, the file does not exist, or the
     * name does not look like a PDF.
     */
    public static void openLocalPdfWithFileManager(Activity activity, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // 如果是URI格式，转换为文件路径
        String actualFilePath = filePath;
        if (filePath.startsWith("file://")) {
            try {
                Uri uri = Uri.parse(filePath);
                actualFilePath = uri.getPath();
            } catch (Exception e) {
                return;
            }
        }

        if (TextUtils.isEmpty(actualFilePath)) {
            return;
        }

        File file = new File(actualFilePath);
        if (!file.exists()) {
            return;
        }

        // The name check runs on the original string, not the derived path, so a file URI with a
        // query or fragment after ".pdf" still passes.
        if (!isPdfFile(filePath)) {
            return;
        }

        openPdfWithFileManager(activity, file);
    }


    public static void openPdfWithFileManager(Activity activity, File file) {
        try {

            // getUriForFile needs a provider declared with this authority that covers the file's
            // location; otherwise it throws, and the outer catch swallows the exception.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", file);

            // 创建打开文件的Intent
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setDataAndType(uri, "application/pdf");
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 尝试使用文件管理器打开
            Intent fileManagerIntent = new Intent(Intent.ACTION_VIEW);
            // The wildcard type lets the chosen file manager accept the content URI; it is
            // narrowed to "application/pdf" below when no listed package is installed.
            fileManagerIntent.setDataAndType(uri, "*/*");
            fileManagerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileManagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 尝试启动系统文件管理器
            PackageManager packageManager = activity.getPackageManager();
            String[] fileManagerPackages = {
                    "com.android.documentsui",
                    "com.google.android.documentsui",
                    "com.mi.android.globalFileexplorer",
                    "com.huawei.hidisk",
                    "com.coloros.filemanager",
                    "com.vivo.filemanager"
            };

            boolean foundFileManager = false;
            // getPackageInfo throws for a package that is not installed, so the loop stops at the
            // first installed entry in list order and pins the intent to that package.
            for (String packageName : fileManagerPackages) {
                try {
                    packageManager.getPackageInfo(packageName, 0);
                    fileManagerIntent.setPackage(packageName);
                    foundFileManager = true;
                    break;
                } catch (Exception e) {
                    continue;
                }
            }

            // 未找到文件管理器时使用PDF特定类型
            if (!foundFileManager) {
                // Without a pinned package, any app that handles PDFs may take this intent.
                fileManagerIntent.setDataAndType(uri, "application/pdf");
            }

            try {
                // If the pinned app has no activity for this intent, ActivityNotFoundException
                // leads to the plain PDF intent; a second failure is ignored.
                activity.startActivity(fileManagerIntent);
            } catch (android.content.ActivityNotFoundException e) {
                // 如果文件管理器不可用，尝试用其他应用打开
                try {
                    activity.startActivity(openFileIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * 通过URI使用文件管理器打开PDF文件
     */
    public static void openPdfWithFileManagerByUri(Activity activity, String pdfFileUri) {
        if (TextUtils.isEmpty(pdfFileUri)) {
            Toast.makeText(activity, "文件URI为空", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Unlike the File variant, the string is parsed and passed on directly without a
            // FileProvider.
            Uri uri = Uri.parse(pdfFileUri);

            // 创建打开文件的Intent
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setDataAndType(uri, "application/pdf");
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 尝试使用文件管理器打开
            Intent fileManagerIntent = new Intent(Intent.ACTION_VIEW);
            fileManagerIntent.setDataAndType(uri, "*/*");
            fileManagerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileManagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 尝试启动系统文件管理器
            PackageManager packageManager = activity.getPackageManager();
            String[] fileManagerPackages = {
                    "com.android.documentsui",
                    "com.google.android.documentsui",
                    "com.mi.android.globalFileexplorer",
                    "com.huawei.hidisk",
                    "com.coloros.filemanager",
                    "com.vivo.filemanager"
            };

            // Same package probe as in openPdfWithFileManager: the first installed entry in list
            // order wins.
            boolean foundFileManager = false;
            for (String packageName : fileManagerPackages) {
                try {
                    packageManager.getPackageInfo(packageName, 0);
                    fileManagerIntent.setPackage(packageName);
                    foundFileManager = true;
                    break;
                } catch (Exception e) {
                    continue;
                }
            }

            // 未找到文件管理器时使用PDF特定类型
            if (!foundFileManager) {
                fileManagerIntent.setDataAndType(uri, "application/pdf");
            }

            try {
                activity.startActivity(fileManagerIntent);
                Toast.makeText(activity, "正在使用文件管理器打开PDF文件", Toast.LENGTH_SHORT).show();
            } catch (android.content.ActivityNotFoundException e) {
                // 如果文件管理器不可用，尝试用其他应用打开
                try {
                    activity.startActivity(openFileIntent);
                    Toast.makeText(activity, "正在打开PDF文件", Toast.LENGTH_SHORT).show();
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "没有可打开PDF文件的应用", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            // Any other failure, such as an exception from parsing or startActivity, is shown in a
            // toast with its message.
            Toast.makeText(activity, "打开PDF文件失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Opens a file with a given MIME type through the same FileProvider authority. Only
     * ActivityNotFoundException is caught and shown in a toast, and unlike the other openers no
     * NEW_TASK flag is added.
     */
    private static void openFileWithSystemViewer(Activity activity, File file, String mimeType) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, 
                    activity.getPackageName() + ".provider", file);
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
