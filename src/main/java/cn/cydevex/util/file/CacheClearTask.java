/*
 * Background task that deletes stale files under a directory tree. The constructor fixes the
 * cutoff once, as current time minus the retention. doInBackground then recurses from the path
 * through clearFile. Files modified before that cutoff are removed, or every file when the
 * retention is zero or negative. Directories themselves are kept.
 */
package cn.cydevex.util.file;

import com.obvalia.network.AsyncWorker;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.Logger;

import java.io.File;

/**
 * 清空cache异步任务
 *
 */
public class CacheClearTask extends AsyncWorker {

    private final String m_path;
    private final long mCacheTimeMills;
    private final long m_time_threshold;

    public interface OnClearFinishListener {
    }

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private OnClearFinishListener mListener;

    /**
     * @param path     缓存对应的路径
     * @param cacheTimeMills 缓存保留时间, 用于比较文件最后一次修改时间
     */
    public CacheClearTask(String path, long cacheTimeMills) {
        m_path = path;
        // The cutoff is taken at construction, not when the task runs. For example, retention
        // 3600000 built at time T deletes files last modified before T minus one hour.
        m_time_threshold = System.currentTimeMillis() - cacheTimeMills;
        mCacheTimeMills = cacheTimeMills;
        Logger.i("path: " + path + ", cache_time_ms: " + cacheTimeMills + ", threshold: " +
                DateUtils2.getTimeStr(m_time_threshold));
    }

    private void clearFile(File p) {
        File[] files = p.listFiles();
        // listFiles gives null for a plain file or an unreadable path, so such a start point
        // deletes nothing.
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                clearFile(file);
            } else {
                if (mCacheTimeMills <= 0) {
                    file.delete();
                } else {
                    if (file.lastModified() < m_time_threshold) {
                        Logger.i("delete expire file: " + file.getPath());
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void doInBackground() {
        if (m_path != null) {
            clearFile(new File(m_path));
        }
    }

    @Override
    protected void onPostExecute() {

    }

    public void setOnClearFinishListener(OnClearFinishListener l) {

    }
}
