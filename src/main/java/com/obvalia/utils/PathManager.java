package com.obvalia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders. Each path ends with "/" and exists once asked for.
 */
public class PathManager {
    private static final PathManager sInstance = new PathManager();

    public static PathManager instance() {
        return sInstance;
    }

    private static String dir(File file) {
        if (file == null) {
            return null;
        }
        file.mkdirs();
        return file.getAbsolutePath() + "/";
    }

    private Context context() {
        return AppContext2.getContext();
    }

    /** Private files of the app. */
    public String dataDir() {
        return dir(context().getFilesDir());
    }

    /** The data folder, kept under the same name for older callers. */
    public String compatDataDir() {
        return dataDir();
    }

    public String fileCacheDir() {
        return dir(context().getCacheDir());
    }

    /** Voice recordings. */
    public String voiceDir() {
        return dir(new File(context().getFilesDir(), "voice"));
    }

    /** Files the app makes to send, such as compressed pictures. */
    public String fileSaveDir() {
        return dir(new File(context().getFilesDir(), "file"));
    }

    public String pictureDir() {
        return dir(new File(context().getFilesDir(), "picture"));
    }

    /** The public Downloads folder, where pages' downloads go. */
    public String fileDownDir() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    /** Whether the Downloads folder is there or could be made. */
    public boolean checkDownLoadDir() {
        return fileDownDir() != null && new File(fileDownDir()).isDirectory();
    }

    /** Photos the camera takes for the app. */
    public String takePhotoDir() {
        return dir(context().getExternalFilesDir(Environment.DIRECTORY_DCIM));
    }

    /** Pictures the user saves, shared with the gallery. */
    public String savePictureDir() {
        return dir(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** Files that outlive a reinstall once storage is granted. */
    public String persistentDir() {
        return dir(context().getExternalFilesDir(null));
    }

    /**
     * Copies the data folder's files that the persistent folder lacks, once the user has granted
     * storage.
     */
    public void copyInteriorFileToPersitentDir(Activity activity) {
        File[] files = new File(dataDir()).listFiles();
        String target = persistentDir();
        if (files == null || target == null) {
            return;
        }
        for (File file : files) {
            File copy = new File(target + file.getName());
            if (file.isFile() && !copy.exists()) {
                File part = new File(target + file.getName() + ".part");
                if (!FileUtils.copyFile(file, part) || !part.renameTo(copy)) {
                    part.delete();
                }
            }
        }
    }
}
