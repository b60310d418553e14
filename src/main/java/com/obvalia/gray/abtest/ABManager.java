/*
 * Keeps A/B test configuration in sync with a server and caches it in a file under the app's files
 * directory. A subclass sets mContext and calls initABTest. If the cache file exists, the cached
 * JSON is loaded when the MD5 of the request parameters matches the one saved in preferences, and
 * the cache is cleared when it differs. A fetch then follows: it posts the parameters with the
 * current version and hands a response with a new version to the subclass. Each fetch schedules
 * the next one an hour later on a Timer. File reads, writes and deletion run on a single-thread
 * executor, one at a time in submission order.
 */
package com.obvalia.gray.abtest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppState;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 灰度测试管理实现类。
 */
public abstract class ABManager {

    /**
     * Cache file name. initABTest replaces it, and because it is static the new name is shared by
     * every instance.
     */
    private static String ABTEST_FILE = "abrelease";
    protected Context mContext;
    protected boolean hasInit = false;
    private String mUrl;
    // 请求参数的md5值
    private String mMD5Version;
    /**
     * Request body reused for every fetch; getABTestConfig adds ver to it in place before each
     * post.
     */
    private JSONObject mJsonObject;
    private static final long HOUR = 60 * 60 * 1000;
    /**
     * Single worker thread that queues all disk work and clearing, so a clear queued after a save
     * deletes the file only after that save finished.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Replaced rather than reused on each scheduling, since a cancelled Timer accepts no new
     * tasks.
     */
    private Timer timer = new Timer();
    // 该版本号由服务器控制，服务器不断更新
    // 该版本号是最新的版本，会缓存到文件
    protected int mVersion = 0;

    /**
     * 每小时获取一次
     */
    private void getABTestConfig() {
        // Runs on whichever thread started it: the caller of initABTest, the executor, or the
        // Timer thread. The post is asynchronous, and the next fetch is scheduled an hour out
        // whatever the response, so fetching continues hourly after the first call.
        Logger.d("send url: " + mUrl.toString());
        HttpEngine httpEngine = HttpEngine.getHttpEngine(mContext);
        try {
            mJsonObject.put("ver", mVersion);
            httpEngine.httpPostAsync(mUrl.toString(), mJsonObject,
                    new HttpEngine.HttpCallbacks.ResponseCallback() {
                        @Override
                        public void onComplete(HttpEngine.Result result) {
                            try {
                                Logger.d("get gray config complete");
                                JSONObject resultData = result._data;
                                // A response without an ent object or ver fails here and lands in
                                // the catch below, leaving version and config unchanged.
                                int newVersion = resultData.optJSONObject("ent").getInt("ver");
                                Logger.d("parseResult " + resultData.optJSONObject("ent"));
                                // 与原版本一致不处理
                                if (mVersion == newVersion) {
                                    return;
                                }
                                // 更新到最新版本
                                mVersion = newVersion;
                                // The new version is stored through the subclass before the
                                // response is parsed.
                                saveABVersion(mVersion);
                                // 对返回结果进行解析
                                parseAndSaveResult(result);
                            } catch (Exception e) {

                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("update error " + e.getMessage());
        }
        // 获取间隔为1小时
        getABTestConfigDelay(HOUR);
    }


    /**
     * Cancelling drops any pending fetch, so at most one is scheduled. When this runs from the
     * Timer's own task, cancel lets that running task finish. Synchronized so two callers cannot
     * each start a Timer.
     */
    private synchronized void getABTestConfigDelay(long delayTime) {
        try {
            timer.cancel();
            timer = null;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getABTestConfig();
                }
            }, delayTime);
        } catch (Exception e) {
            Logger.d(" timer logic error. ");
            e.printStackTrace();
        }
    }

    // 读取文件
    private synchronized String getABTestConfigFromDisk() {
        // Joins the lines without separators and returns null if the file cannot be opened or
        // read.
        String configContent = null;
        BufferedReader reader = null;
        try {
            File file = new File(mContext.getFilesDir(), ABTEST_FILE);

            reader = new BufferedReader(new FileReader(file));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            configContent = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("get form disk error");
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configContent;
    }

    private String getMd5Version() {
        // Empty default, so a cache with no saved MD5 never matches and is cleared on the next
        // start.
        return AppState.getAppHelper().getCommonPreferences().getString("abmd5version", "");
    }

    private void saveMd5Version(String version) {
        AppState.getAppHelper().getCommonPreferences().edit().putString("abmd5version", version).apply();
    }

    /**
     * 清楚存储的信息：
     * <p>
     * 1、异步删除存储的文件
     * 2、串行清楚内存中的数据
     */
    public void clearABInfo() {
        // mVersion is reset at once, so the next fetch treats any server version as new. Deleting
        // the file and the subclass's clearABMemory run later on the executor, after any disk work
        // already queued.
        Logger.i("clear ab info");
        mVersion = 0;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                File grayFile = new File(mContext.getFilesDir(), ABTEST_FILE);
                Logger.d("grayFile.getPath() " + grayFile.getPath());
                FileUtils.deleteFile(grayFile.getPath());
                clearABMemory();
            }
        });
    }

    /**
     * 立即网络获取
     */
    public void getABTestConfigNow() {
        // Delay 0 runs the fetch on the Timer thread almost at once and replaces any pending
        // fetch; the hourly cycle then restarts from this fetch.
        getABTestConfigDelay(0);
    }

    /**
     * mContext must already be set, since the files directory is resolved here. A missing cache
     * file is created empty and a fetch starts on the calling thread.
     */
    protected void initABTest(@NonNull String filePath, @NonNull String url, @NonNull JSONObject jsonObject) {
        hasInit = true;
        mUrl = url;
        ABTEST_FILE = filePath;
        mJsonObject = jsonObject;
        // MD5 of the request parameters. saveABTestConfig saves it with each cache write, and the
        // next start compares it to tell whether the cached file was fetched for the same
        // parameters.
        mMD5Version = Md5Utils.toMD5Hex(jsonObject.toString());
        File config = new File(mContext.getFilesDir(), ABTEST_FILE);
        Logger.d("ABTEST_FILE:" + ABTEST_FILE + "  mUrl" + mUrl +
                "  mJsonObject:" + mJsonObject);
        if (!config.exists()) {
            try {
                config.createNewFile();
                getABTestConfig();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With a file present, the comparison and the read run on the executor, off the
            // calling thread.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    mMD5Version = Md5Utils.toMD5Hex(jsonObject.toString());
                    Logger.d("md5version " + mMD5Version + "  getMd5Version() " + getMd5Version());
                    // 相同的条件，读取上次的结果文件
                    if (getMd5Version().equals(mMD5Version)) {
                        String configString = getABTestConfigFromDisk();
                        Logger.d("get gray config from file:" + configString);
                        if (!TextUtils.isEmpty(configString)) {
                            try {
                                JSONObject oldObject = new JSONObject(configString);
                                // The version comes from the subclass's store. parseABConfig gets
                                // false because the data came from disk and needs no second write.
                                mVersion = getABVersion();
                                parseABConfig(oldObject, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Clearing resets mVersion to 0 before the fetch below, so whatever
                        // version the server returns is taken as new.
                        clearABInfo();
                    }
                    getABTestConfig();
                }
            });
        }
    }

    /**
     * Called with the new version before parsing. getABVersion must return what it stored, since
     * initABTest reads it back when loading the cache.
     */
    protected abstract void saveABVersion(int version);

    protected abstract void clearABMemory();

    protected abstract int getABVersion();

    /**
     * isNeedSave is false when the JSON was loaded from disk.
     */
    protected abstract void parseABConfig(JSONObject jsonObject, boolean isNeedSave);

    /**
     * Called only when the server's version differs from mVersion.
     */
    protected abstract void parseAndSaveResult(HttpEngine.Result result);

    /**
     * Returns before the write happens, because the work is queued on the executor. The MD5 is
     * saved before the file is written, and FileWriter replaces the file's contents rather than
     * appending.
     */
    protected synchronized void saveABTestConfig(final JSONObject jsonObject) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                saveMd5Version(mMD5Version);
                BufferedWriter bufferedWriter = null;
                try {
                    String saveString = jsonObject.toString();
                    File file = new File(mContext.getFilesDir(), ABTEST_FILE);
                    bufferedWriter = new BufferedWriter(new FileWriter(file));
                    bufferedWriter.write(saveString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("save error");
                } finally {
                    try {
                        bufferedWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
