/*
 * Downloads an APK from the url into the file cache. Once the download task succeeds, it opens the
 * file with the system installer through a FileProvider content uri. The caller hears back only
 * through InstallCallback: onFailed for an empty url, a failed download or an exception while
 * building or starting the intent, and onSuccess with the saved path once the installer activity
 * has been started.
 */
package cn.cydevex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.PathManager;

import java.io.File;

/** Downloads an app's APK and hands it to the system installer. */
public class ApkDownloader {

    public interface InstallCallback {
        void onFailed(Throwable error);

        void onSuccess(String path);
    }

    public static void downloadApkAndInstall(final Context context, String url, String appName,
                                             final InstallCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(new IllegalArgumentException("no apk url"));
            return;
        }
        // An empty or null appName falls back to "app", so such downloads all target
        // "<fileCacheDir>app.apk".
        final String path = PathManager.instance().fileCacheDir()
                + (TextUtils.isEmpty(appName) ? "app" : appName) + ".apk";
        new DownloadTask(url, HttpEngine.getHttpEngine(context), path, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (!task.m_result._succ) {
                    callback.onFailed(new Exception(task.m_result.errMsg()));
                    return;
                }
                try {
                    // The authority is the package name plus ".provider". Without a FileProvider
                    // declared for it that covers this path, getUriForFile throws and onFailed
                    // receives the exception.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                            new File(path));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK lets a non-activity context start the installer, and the read grant
                    // lets the installer open the content uri.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                    callback.onSuccess(path);
                } catch (Exception e) {
                    callback.onFailed(e);
                }
            }
        }).execute();
    }
}
