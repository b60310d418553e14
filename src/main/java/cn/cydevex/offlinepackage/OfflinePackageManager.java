package cn.cydevex.offlinepackage;

import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.utils.AppContext2;

import java.io.File;

/**
 * Offline web projects: the pages of a project are unpacked under files/offline/&lt;project&gt;/ and
 * opened from there. A url palfishoffline://&lt;project&gt;/&lt;entry path&gt;?params names the
 * project and the entry page.
 */
public class OfflinePackageManager {
    public static final int ERROR_NOT_EXIST = -1;

    public interface OnProjectListener {
        void onAvailable(String project, String localPath);

        void onUpdating(String project, int state, int downloadProgress);

        void onUpdateFinish(String project, int errCode);

        void onDowngrade(String project, String downgradeUrl);

        void onProjectNotExist(String project, int errCode);
    }

    private static File projectDir(String project) {
        return new File(new File(AppContext2.getContext().getFilesDir(), "offline"), project);
    }

    /** Tells the listener where the entry page of the url's project lies, or that the project isn't there. */
    public static void getProject(String url, OnProjectListener listener) {
        Uri uri = Uri.parse(url);
        String project = uri.getHost();
        if (TextUtils.isEmpty(project)) {
            listener.onProjectNotExist(url, ERROR_NOT_EXIST);
            return;
        }
        String path = uri.getPath();
        File entry = new File(projectDir(project), TextUtils.isEmpty(path) ? "index.html" : path);
        if (entry.isFile()) {
            listener.onAvailable(project, entry.getAbsolutePath());
        } else {
            listener.onProjectNotExist(project, ERROR_NOT_EXIST);
        }
    }
}
