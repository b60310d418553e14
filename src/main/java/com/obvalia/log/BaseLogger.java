/*
 * Builds log records of one type and keeps them in one file per report strategy until they are
 * handed to the LogCallback. log() queues the record's creation on the single-thread sPool, and
 * dispatch() then samples it by the report rate. A sampled record is either sent on its own at
 * once or appended to its strategy's file, and strategy 1 also schedules a report after
 * mDelayTime. report() takes the whole file on sPool and appends the records back if the callback
 * reports failure. Each logger registers itself in sLoggers so the static methods reach every
 * instance, and all file access shares one lock in LogStore.
 */
package com.obvalia.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obvalia.network.Util;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import tracking.BuriedParam;

/**
 * One log type: each record is written to the type's log folder, one file per report strategy,
 * and sent to the log server as its config says: at once (strategy 1, in real time or after
 * mDelayTime), with the delayed batch (strategy 0), or never (strategy 2, kept in the file).
 */
public class BaseLogger {
    /** Sends strategy 1 records one by one to the real-time endpoint instead of in batches. */
    public static volatile boolean isRealTime = false;
    /** Milliseconds that strategy 1 records wait to be sent together. */
    public static volatile long mDelayTime = 5000L;

    /**
     * One worker thread, so tasks queued by log(), report() and startLogFileCheck() run one at a
     * time in the order they were submitted.
     */
    protected static final ExecutorService sPool = Executors.newSingleThreadExecutor();
    protected static final String sAppVersion = AppUtils.getAppVersionName(com.obvalia.utils.AppContext2.getContext());
    protected static final String sOsVersion = Build.VERSION.RELEASE;

    /**
     * Passed to LogBlockWriter with every record that is written to a file.
     */
    private static final int STORE_VERSION = 1;
    /**
     * The last id handed out; generateId() keeps each new id above it.
     */
    private static final AtomicLong sLastId = new AtomicLong();
    /**
     * Every logger ever constructed, since nothing here removes one; copy-on-write lets the static
     * loops run while another thread registers a logger.
     */
    private static final List<BaseLogger> sLoggers = new CopyOnWriteArrayList<>();
    /**
     * Runs the delayed strategy 1 reports that dispatch() posts.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Random sRandom = new Random();

    protected final Context mAppContext;
    protected final int mType;
    protected Map<String, Object> mAdditionalInfo;
    protected final LogCallback mReporter;
    private final File mLogDir;
    /**
     * Volatile so a setConfig() from any thread is seen on sPool; readers copy it into a local so
     * one decision uses one config.
     */
    private volatile LogConfig mConfig;
    /**
     * Start of the delay that tryReportDelayLogs() measures; it is reset at the start of every
     * report task, whatever the strategy.
     */
    private long mLastReport = System.currentTimeMillis();

    public interface LogCallback {
        void reportLogs(int logtype, List<LogItem> items, LogReporter.ReportListener listener);

        void reportRealTimeLogs(int logtype, LogItem item, LogReporter.ReportListener listener, String traceId);
    }

    public BaseLogger(Context context, int type, LogConfig config, File logDir, LogCallback callback) {
        mAppContext = context;
        mType = type;
        mConfig = config;
        mLogDir = logDir;
        mReporter = callback;
        // The logger registers itself here, so clearHistoryLog() and scheduleImmediatelyReport()
        // reach it from then on.
        logDir.mkdirs();
        sLoggers.add(this);
    }

    /** A new id, rising with the time in milliseconds and unique in the process. */
    public static long generateId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = sLastId.get();
            // Keeps ids rising even within the same millisecond: with last 1000 and now 1000 the
            // id is 1001, and with now 1500 it is 1500; a failed compareAndSet means another
            // thread won, so the loop reads again.
            long next = Math.max(now, last + 1);
            if (sLastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public static String netType(Context context) {
        return Util.getCurrentNetType(context);
    }

    /** Adds the app's memory use, in KB, and the device's available memory. */
    public static void setMemoryInfo(Context context, LogItem item) {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use, in KB: 64 MB total with 16 MB free gives 49152.
        item.put("appmem", (runtime.totalMemory() - runtime.freeMemory()) / 1024);
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // Also in KB; if the service call throws, the item keeps only appmem.
            item.put("availmem", info.availMem / 1024);
        } catch (Exception ignore) {
            // no memory facts
        }
    }

    /** Drops every record not yet sent. */
    public static void clearHistoryLog() {
        for (BaseLogger logger : sLoggers) {
            // Walks strategies 0 through LOG_REPORT_STRATEGY_RECORD; take() deletes each file and
            // the returned records are dropped, on the caller's thread.
            for (int strategy = 0; strategy <= LogConfig.LOG_REPORT_STRATEGY_RECORD; strategy++) {
                logger.getStoreForStrategy(strategy).take();
            }
        }
    }

    /** Sends what waits in every logger's strategy 1 file. */
    public static void scheduleImmediatelyReport() {
        for (BaseLogger logger : sLoggers) {
            // Only queues the reports on sPool, so this returns at once.
            logger.report(LogConfig.LOG_REPORT_STRATEGY_IMMEDIATELY);
        }
    }

    public void setAdditionalInfo(Map<String, Object> additionalInfo) {
        // Stored as given; each queued log task reads the field when it runs, not when log() was
        // called.
        mAdditionalInfo = additionalInfo;
    }

    public void setConfig(LogConfig config) {
        mConfig = config;
    }

    public void log(String content) {
        log(0, content, null);
    }

    public void log(int subType, String content) {
        log(subType, content, null);
    }

    public void log(final int subType, final String content, final ErrorInfo errorInfo) {
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on sPool, so building the record and the sampling and file write in
                // dispatch() stay off the caller's thread.
                dispatch(ReportLogger.newLog(mAppContext, mType, subType, content, null, -1, mAdditionalInfo, errorInfo));
            }
        });
    }

    /**
     * A buried (tracking) point: the record's content is the whole schema, with the point's
     * positions, the event object as business content and the event content.
     */
    public void log(int eventType, int spmType, String eventObject, String eventContent, BuriedParam[] spms) {
        // eventType becomes the record's subtype and the schema string becomes its whole content.
        log(eventType, LogSchema.instance().getSchemaString(mType, eventType, spmType, spms, eventObject, eventContent), null);
    }

    private void dispatch(LogItem item) {
        LogConfig config = mConfig;
        // nextInt(100) is 0 to 99, so a rate of 30 keeps about 30 records in 100, a rate of 100
        // keeps all, and 0 or less keeps none.
        if (sRandom.nextInt(100) >= config.getReportRate()) {
            return;
        }
        int strategy = config.getStrategy();
        if (strategy == LogConfig.LOG_REPORT_STRATEGY_IMMEDIATELY && isRealTime) {
            // Sent directly with a null listener, so no file copy is kept to resend on failure.
            mReporter.reportRealTimeLogs(mType, item, null, item.getId());
            return;
        }
        // Strategies 0 and 2, strategy 1 when not real time, and any other value each go to their
        // own file.
        getStoreForStrategy(strategy).appendLog(item);
        if (strategy == LogConfig.LOG_REPORT_STRATEGY_IMMEDIATELY) {
            // Each record posts its own report; the first one due takes every record then in the
            // file, and later ones find it empty and return.
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    report(LogConfig.LOG_REPORT_STRATEGY_IMMEDIATELY);
                }
            }, mDelayTime);
        }
    }

    public LogStore getStoreForStrategy(int strategy) {
        // A fresh store per call, e.g. "strategy0.log"; different instances for the same file
        // still exclude each other through the class-wide lock.
        return new LogStore(new File(mLogDir, "strategy" + strategy + ".log"));
    }

    /** Sends the delayed and waiting records now. */
    public void reportAllLogsImmediately() {
        // Both queued on sPool, so the strategy 1 file is taken before the delayed one.
        report(LogConfig.LOG_REPORT_STRATEGY_IMMEDIATELY);
        report(LogConfig.LOG_REPORT_STRATEGY_DELAYED);
    }

    /**
     * Sends the delayed records once the config's delay has passed or they outgrew its report
     * size, on a network the config allows.
     */
    public void tryReportDelayLogs() {
        LogConfig config = mConfig;
        LogStore store = getStoreForStrategy(LogConfig.LOG_REPORT_STRATEGY_DELAYED);
        // The delay is in seconds (60 becomes 60000 ms); the file's length in bytes is compared
        // with getReportSize() as it is.
        boolean due = System.currentTimeMillis() - mLastReport >= config.getReportDelay() * 1000L
                || store.size() >= config.getReportSize();
        // Only the wifi-only control needs a check; any other control allows every network.
        boolean netAllowed = config.getReportNetControl() != LogConfig.LOG_REPORT_NET_CONTROL_WIFI
                || Util.isWifiConnected(mAppContext);
        if (due && netAllowed) {
            report(LogConfig.LOG_REPORT_STRATEGY_DELAYED);
        }
    }

    /** Drops the files that outgrew the config's size limit. */
    public void startLogFileCheck() {
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                for (int strategy = 0; strategy <= LogConfig.LOG_REPORT_STRATEGY_RECORD; strategy++) {
                    LogStore store = getStoreForStrategy(strategy);
                    // Size in bytes against getSizeLimit(); take() deletes the file and the
                    // records are dropped.
                    if (store.size() > mConfig.getSizeLimit()) {
                        Logger.w("log file too large, dropped: " + store.file);
                        store.take();
                    }
                }
            }
        });
    }

    private void report(final int strategy) {
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                // Set before the take, so even an empty report restarts the delay.
                mLastReport = System.currentTimeMillis();
                final LogStore store = getStoreForStrategy(strategy);
                // Deletes the file under the lock; records appended afterwards start a new file.
                final List<LogItem> items = store.take();
                if (items.isEmpty()) {
                    return;
                }
                mReporter.reportLogs(mType, items, new LogReporter.ReportListener() {
                    @Override
                    public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
                    }

                    @Override
                    public void onFailure(String error) {
                        // kept for the next report
                        for (LogItem item : items) {
                            // Appended after anything written meanwhile, on whatever thread calls
                            // onFailure.
                            store.appendLog(item);
                        }
                    }
                });
            }
        });
    }

    /** A log file: one record a line. */
    public static class LogStore {
        final File file;

        LogStore(File file) {
            this.file = file;
        }

        public void appendLog(LogItem item) {
            String line = LogBlockWriter.createItemBlock(STORE_VERSION, item);
            // A record the writer can't encode is skipped.
            if (line == null) {
                return;
            }
            // One lock for every store of every logger, so an append never overlaps a take.
            synchronized (LogStore.class) {
                file.getParentFile().mkdirs();
                try (Writer writer = new FileWriter(file, true)) {
                    writer.write(line);
                    // take() reads one record per line, so each block must fit on a single line.
                    writer.write('\n');
                } catch (IOException e) {
                    // The record is lost if the write fails.
                    Logger.e("append log: " + e);
                }
            }
        }

        long size() {
            // In bytes; 0 when the file does not exist.
            return file.length();
        }

        /** Reads and removes every record. */
        List<LogItem> take() {
            List<LogItem> items = new ArrayList<>();
            synchronized (LogStore.class) {
                if (!file.exists()) {
                    return items;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        LogItem item = LogBlockWriter.createLogItem(line);
                        // Lines that can't be parsed are left out.
                        if (item != null) {
                            items.add(item);
                        }
                    }
                } catch (IOException e) {
                    Logger.e("read log: " + e);
                }
                // Deleted whether or not the read finished, so each take empties the file.
                file.delete();
            }
            return items;
        }
    }
}
