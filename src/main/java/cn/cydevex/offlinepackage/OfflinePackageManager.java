/*
 * Opens an offline H5 project by url, keeping it up to date. getProject sends the project's name
 * and local version, read from its .ver file, to /offline/project/get. The answer picks one of
 * four outcomes: a local copy opens, the page goes to a downgrade url, a newer zip is downloaded,
 * or the project is missing. update then downloads the zip beside the project folder, and unpack
 * replaces the folder's files and writes the new version. The callback learns of a finished update
 * through onUpdateFinish and must ask again to get the path.
 */
package cn.cydevex.offlinepackage;

import android.net.Uri;
import android.text.TextUtils;

import com.alvevel.business.server.ServerRequests;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline H5 projects. A url palfishoffline://&lt;project&gt;/&lt;entry&gt;?&lt;query&gt; names a project
 * that the app keeps unpacked in files/offline/&lt;project&gt;/. The app's server gives the project's
 * current version and zip (/offline/project/get); a newer version is downloaded and unpacked first.
 */
public class OfflinePackageManager {
    /**
     * The state that onUpdating reports while the zip downloads.
     */
    public static final int kStateDownloading = 1;
    /**
     * Sits in the project folder and holds the unpacked version as UTF-8 text; unpack writes it
     * last.
     */
    private static final String kVersionFile = ".ver";

    public interface ProjectCallback {
        /** The entry file of the project's local copy, up to date. */
        void onAvailable(String project, String localPath);

        void onUpdating(String project, int state, int progress);

        /** A new version is in place; asking for the project again opens it. */
        void onUpdateFinish(String project, int errCode);

        /** The server sends the page to an online url instead. */
        void onDowngrade(String project, String downgradeUrl);

        void onProjectNotExist(String project, int errCode);
    }

    /**
     * The answer arrives through the ServerRequests callback, so getProject returns before any
     * ProjectCallback method runs.
     */
    public static void getProject(String url, final ProjectCallback callback) {
        Uri uri = Uri.parse(url);
        // The url's host is the project name. A url without a host gives a null name, and
        // String.valueOf turns it into a folder named "null".
        final String project = uri.getHost();
        final File dir = new File(PathManager.instance().dataDir() + "offline", String.valueOf(project));
        final File entry = new File(dir, TextUtils.isEmpty(uri.getPath()) || "/".equals(uri.getPath()) ? "index.html" : uri.getPath());
        // "" when no version was ever recorded, so any non-empty server version differs and
        // triggers a download.
        final String localVer = readVersion(dir);
        JSONObject param = new JSONObject();
        try {
            param.put("project", project);
            param.put("ver", localVer);
        } catch (JSONException ignored) {
        }
        ServerRequests.post("/offline/project/get", param, task -> {
            // A failed request still opens an existing local copy, even an outdated one; only with
            // no copy does it report the project as missing.
            if (!task.m_result._succ) {
                // Offline or refused: a copy already here still opens.
                if (entry.exists()) {
                    callback.onAvailable(project, entry.getAbsolutePath());
                } else {
                    callback.onProjectNotExist(project, task.m_result._errorCode);
                }
                return;
            }
            JSONObject data = task.m_result._data;
            String downgradeUrl = data.optString("downgrade_url");
            String ver = data.optString("ver");
            // A downgrade url wins over everything else, including a local copy.
            if (!TextUtils.isEmpty(downgradeUrl)) {
                callback.onDowngrade(project, downgradeUrl);
            } else if (ver.equals(localVer) && entry.exists()) {
                callback.onAvailable(project, entry.getAbsolutePath());
            } else {
                update(project, data.optString("url"), ver, dir, callback);
            }
        });
    }

    private static void update(final String project, String zipUrl, final String ver, final File dir,
                               final ProjectCallback callback) {
        // The zip goes in the parent of the project folder, as offline/<project>.zip, so unpack
        // can clear the folder without touching it.
        final File zip = new File(dir.getParentFile(), project + ".zip");
        DownloadTask task = new DownloadTask(zipUrl, HttpEngine.getHttpEngine(AppContext2.getContext()),
                zip.getAbsolutePath(), downloadTask -> {
            // unpack runs only when the download succeeded, because && skips it otherwise.
            boolean unpacked = downloadTask.m_result._succ && unpack(zip, dir, ver);
            // The zip is deleted on success and on failure alike.
            zip.delete();
            if (unpacked) {
                callback.onUpdateFinish(project, 0);
            } else {
                // After a good download with a failed unpack, the error code comes from the
                // successful download result.
                callback.onProjectNotExist(project, downloadTask.m_result._errorCode);
            }
        });
        task.setProgressListener((downloaded, total) ->
                callback.onUpdating(project, kStateDownloading, total > 0 ? (int) (downloaded * 100L / total) : 0));
        task.execute();
    }

    /** Replaces the project's files with the zip's and records the version. */
    private static boolean unpack(File zip, File dir, String ver) {
        // Clears the old copy, folder included, before unpacking. If unpacking then fails, the
        // project is left with no entry file and no .ver.
        deleteAll(dir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry item;
            while ((item = in.getNextEntry()) != null) {
                File file = new File(dir, item.getName());
                // An entry whose path resolves outside the project folder, such as "../x", stops
                // the unpack with false. Files written before it stay, and no .ver is written.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (item.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parent folders, since a zip need not list its directories as entries
                // of their own.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
            // Written only once every entry is out, so a version on disk means a complete unpack.
            try (OutputStream out = new FileOutputStream(new File(dir, kVersionFile))) {
                out.write(ver.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readVersion(File dir) {
        File file = new File(dir, kVersionFile);
        if (!file.exists()) {
            // A missing file reads as "", the same as a file that cannot be read.
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies until read returns -1 at the end of the stream, reusing one 8 KB buffer.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Deleted after its children, because File.delete does not remove a folder that still has
        // files in it.
        file.delete();
    }
}
