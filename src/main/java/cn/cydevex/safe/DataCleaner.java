/*
 * Wipes the app's stored data. deleteAllData removes app-specific external directories and three
 * folders at the external storage root, then asks ActivityManager to clear the app's user data.
 * deleteFilesByDirectory does the recursive removal and is also called by DeleteDataService. A
 * second path binds DeleteDataService and hands it the shared_prefs path. That path is built from
 * dataDir, which only getDeleteDirs fills in, so getDeleteDirs has to run first.
 */
package cn.cydevex.safe;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataCleaner {
    /**
     * Shared by all callers. It stays null until getDeleteDirs computes it, and getDataDir returns
     * it unchanged.
     */
    private static String dataDir;

    /**
     * External storage is cleared first because clearApplicationUserData is documented to kill the
     * app, so any work after it may never run. The lock is on the class, but only this method
     * takes it.
     */
    public synchronized static void deleteAllData(Context context) {
        deleteSdcardData(context);
        deleteRomData(context);
    }

    public static void deleteFilesByDirectory(String directoryPath) {
        // A null path makes the File constructor throw NullPointerException before any deletion
        // starts.
        deleteFilesByDirectory(new File(directoryPath));
    }

    private static void deleteRomData(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // A failure is only printed, and the method returns normally either way.
            am.clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteSdcardData(Context context) {

        // getExternalCacheDir and getExternalFilesDir can return null when storage is unavailable;
        // deleteFilesByDirectory(File) skips a null argument.
        File externalCacheDir = context.getExternalCacheDir();
        File externalFileDir = context.getExternalFilesDir(null);
        File obb = context.getObbDir();
        String sdkPublicFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String packageName = context.getPackageName();

        // These are three folders directly under the external storage root: two with fixed names
        // and one named after the package. Each is removed whole, not just emptied.
        String rendavelPath = sdkPublicFilePath + "rendavel";
        String rendavelDotPath = sdkPublicFilePath + ".xc";
        String rendavelPackagePath = sdkPublicFilePath + packageName;

        deleteFilesByDirectory(externalCacheDir);
        deleteFilesByDirectory(externalFileDir);
        deleteFilesByDirectory(obb);
        deleteFilesByDirectory(rendavelPath);
        deleteFilesByDirectory(rendavelDotPath);
        deleteFilesByDirectory(rendavelPackagePath);
    }

    private static void deleteSp(Context context) {
        // BIND_AUTO_CREATE starts the service if needed. The deletion request is sent only once
        // onServiceConnected fires, not before bindService returns.
        context.bindService(new Intent(context, DeleteDataService.class), new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DeleteDataRemote instance = DeleteDataRemote.DeleteDataStub.asInterface(service);
                try {
                    // This relies on dataDir having been set by getDeleteDirs, so that the path
                    // lands inside the app's data directory.
                    String rootDir = new File(getDataDir() + "shared_prefs").getAbsolutePath();
                    // The service kills the given pid before it deletes anything, so code that
                    // runs after this call in this process cannot be relied on.
                    instance.deleteData(android.os.Process.myPid(), Collections.singletonList(rootDir));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    private static void deleteUserData(Context context) {
        // Each listed directory is removed together with its contents. getDeleteDirs also sets
        // dataDir as a side effect.
        List<String> list = getDeleteDirs(context);
        for (String s : list) {
            deleteFilesByDirectory(new File(s));
        }
    }

    private static List<String> getDeleteDirs(Context context) {
        String cacheDir = context.getCacheDir().getAbsolutePath();
        String filesDir = context.getFilesDir().getAbsolutePath();
        String separator = File.separator;
        // Drops the last path segment of filesDir. For example, "/data/user/0/pkg/files" has its
        // last separator before "files", which gives "/data/user/0/pkg/".
        dataDir = filesDir.substring(0, filesDir.lastIndexOf(separator)) + separator;
        // getDir creates each directory if it is absent, so building this list can create folders
        // just before they are deleted.
        String buglyDir = context.getDir("bugly", Context.MODE_PRIVATE).getAbsolutePath();
        String crash = context.getDir("crashrecord", Context.MODE_PRIVATE).getAbsolutePath();
        String textures = context.getDir("textures", Context.MODE_PRIVATE).getAbsolutePath();
        String webview = context.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();
        String databases = dataDir + "databases";
        String code_cache = dataDir + "code_cache";

        List<String> list = new ArrayList<>();
        list.add(cacheDir);
        list.add(filesDir);
        list.add(buglyDir);
        list.add(crash);
        list.add(textures);
        list.add(webview);
        list.add(databases);
        list.add(code_cache);
        return list;
    }

    public static void deleteFilesByDirectory(File file) {
        // Deletion is depth-first: children go before the directory itself, because File.delete
        // fails on a non-empty directory. A plain file skips the loop and is deleted directly. The
        // results of delete are ignored, so entries that cannot be deleted stay without any error.
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            // listFiles() returns null for plain files and unreadable directories
            if (files != null && files.length > 0) {
                for (File child : files) {
                    if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        deleteFilesByDirectory(child);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Package-private. Returns null until getDeleteDirs has run.
     */
    static String getDataDir() {
        return dataDir;
    }
}
