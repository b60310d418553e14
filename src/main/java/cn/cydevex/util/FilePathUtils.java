package cn.cydevex.util;

import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.utils.Logger;

import java.io.File;

/**
 * 文件路径工具类
 */
public class FilePathUtils {

    /**
     * URI路径转文件路径
     */
    private static String convertUriToFilePath(String uriOrPath) {
        if (TextUtils.isEmpty(uriOrPath)) {
            return uriOrPath;
        }

        // 处理 file:// URI
        if (uriOrPath.startsWith("file://")) {
            try {
                Uri uri = Uri.parse(uriOrPath);
                return uri.getPath();
            } catch (Exception e) {
                Logger.e("Failed to parse URI: " + uriOrPath + ", error: " + e.getMessage());
                // 手动移除 file:// 前缀
                return uriOrPath.replace("file://", "");
            }
        }

        return uriOrPath;
    }

    /**
     * 当原始文件不存在时，尝试查找实际存在的文件
     */
    private static File findActualFileWhenNotExists(File originalFile) {
        // Returns the first matching regular file in listFiles order, or null when the parent
        // directory is missing or unreadable, or when an exception occurs.
        try {
            File parentDir = originalFile.getParentFile();
            if (parentDir == null || !parentDir.exists() || !parentDir.isDirectory()) {
                return null;
            }

            // 获取原始文件的完整路径和文件名
            String originalPath = originalFile.getAbsolutePath();
            String originalFileName = originalFile.getName();

            // 在同一目录下查找文件
            File[] files = parentDir.listFiles();
            if (files == null) {
                return null;
            }

            for (File file : files) {
                if (file.isFile()) {
                    // 情况1：完整路径相同
                    String currentPath = file.getAbsolutePath();
                    if (currentPath.equals(originalPath)) {
                        return file;
                    }

                    // 情况2：文件名完全匹配
                    if (originalFileName.equals(file.getName())) {
                        return file;
                    }
                    // 情况3：以原始路径+.开头（文件名.扩展名）
                    if (currentPath.startsWith(originalPath + ".")) {
                        return file;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("findActualFileWhenNotExists error: " + e.getMessage());
        }

        return null;
    }

    /**
     * 处理文件名冲突，如果文件存在则添加序号
     */
    private static File handleFileNameConflict(File originalFile) {
        // A free name is returned unchanged.
        if (!originalFile.exists()) {
            return originalFile;
        }

        String fileName = originalFile.getName();
        String nameWithoutExt;
        String extension;

        int lastDotIndex = fileName.lastIndexOf('.');
        // A dot at index 0 does not count as an extension, so ".nomedia" is split as a name with
        // no extension.
        if (lastDotIndex > 0) {
            nameWithoutExt = fileName.substring(0, lastDotIndex);
            extension = fileName.substring(lastDotIndex);
        } else {
            nameWithoutExt = fileName;
            extension = "";
        }

        File parentDir = originalFile.getParentFile();
        int counter = 1;
        File newFile = originalFile;

        // If "song.mp3" exists, it tries "song(1).mp3", "song(2).mp3" and so on. When counter
        // reaches 1000, the "(1000)" candidate is discarded and replaced by a name made of the
        // current milliseconds plus the extension, which is not checked for existence. At most 999
        // numbered names are tried.
        while (newFile.exists()) {
            String newFileName = nameWithoutExt + "(" + counter + ")" + extension;
            newFile = new File(parentDir, newFileName);
            counter++;

            if (counter > 1000) {
                newFile = new File(parentDir, System.currentTimeMillis() + extension);
                break;
            }
        }

        return newFile;
    }

    /**
     * 重命名文件名，直接通过文件路径重命名硬盘上的文件
     *
     * @param originalPath 原始文件路径（可能是 URI 格式）
     * @param newFileName 新的文件名（不包含路径）
     * @return 重命名后的文件路径（带 file:// 前缀），如果失败返回原始路径
     */
    public static String renameFileName(String originalPath, String newFileName) {
        try {
            // 1. 转换原始路径
            String filePath = convertUriToFilePath(originalPath);

            Logger.d("Original path: " + originalPath);
            Logger.d("Converted path: " + filePath);

            // 2. 检查文件是否存在
            File originalFile = new File(filePath);
            if (!originalFile.exists()) {
                originalFile = findActualFileWhenNotExists(originalFile);
                if (originalFile == null) {
                    Logger.e("File does not exist after URI conversion: " + filePath);
                    return originalPath;
                } else {
                    Logger.d("Resolved actual file (with suffix): " + originalFile.getAbsolutePath());
                }
            }

            // 3. 提取文件扩展名
            String originalFileName = originalFile.getName();
            String extension = "";

            int lastDotIndex = originalFileName.lastIndexOf('.');
            // The extension is taken only when the dot is neither the first nor the last
            // character: "a.mp3" gives ".mp3", while "a." and ".hidden" give none.
            if (lastDotIndex > 0 && lastDotIndex < originalFileName.length() - 1) {
                extension = originalFileName.substring(lastDotIndex); // 包含点号
            }

            // 4. 构建新文件名（包含扩展名）
            String sanitizedFileName = sanitizeFileName(newFileName);
            // newFileName is treated as a base name, and the original extension is always appended
            // to it.
            String fullNewFileName = sanitizedFileName + extension;

            // 5. 获取父目录并创建新文件
            File parentDir = originalFile.getParentFile();
            File newFile = new File(parentDir, fullNewFileName);
            // Renaming to the same path skips the conflict step; otherwise the file itself would
            // count as a conflict and receive a "(1)" suffix.
            if (!newFile.getAbsolutePath().equals(originalFile.getAbsolutePath())) {
                newFile = handleFileNameConflict(newFile);
            }

            // 6. 重命名文件
            if (originalFile.renameTo(newFile)) {
                String renamedPath = newFile.getAbsolutePath();
                Logger.d("File renamed successfully: " + filePath + " -> " + renamedPath);
                // 返回与传入格式一致的路径（带 file:// 前缀）
                return "file://" + renamedPath;
            } else {
                Logger.e("Failed to rename file: " + filePath);
                return originalPath;
            }

        } catch (Exception e) {
            Logger.e("Error renaming file: " + e.getMessage());
            return originalPath;
        }
    }

    /**
     * 清理文件名中的非法字符
     */
    private static String sanitizeFileName(String fileName) {
        // A null or empty name is replaced by the current time in milliseconds.
        if (TextUtils.isEmpty(fileName)) {
            return String.valueOf(System.currentTimeMillis());
        }

        // 移除或替换常见非法字符
        String sanitized = fileName.replaceAll("[/\\\\:*?\"<>|]", "_");

        // 移除首尾空格和特殊字符
        sanitized = sanitized.trim();
        // Strips leading and trailing dots and whitespace, so "..name. " becomes "name".
        sanitized = sanitized.replaceAll("^[.\\s]+|[.\\s]+$", "");

        // 限制长度
        if (sanitized.length() > 100) {
            sanitized = sanitized.substring(0, 100);
        }

        // A name made only of dots or spaces, such as "...", ends up empty and falls back to the
        // timestamp.
        if (TextUtils.isEmpty(sanitized)) {
            sanitized = String.valueOf(System.currentTimeMillis());
        }

        Logger.d("Sanitized filename: " + fileName + " -> " + sanitized);
        return sanitized;
    }
}
