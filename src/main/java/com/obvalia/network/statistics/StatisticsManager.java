/*
 * Collects interval statistics keyed by type and extra data while started, and each report
 * interval turns them into one JSON entity for StatisticsReporter to upload. init builds the
 * singleton from configs that map each type to its boundaries. startStatistics opens a window and
 * schedules the periodic task on the main looper, insert counts values, and stopStatistics cancels
 * the task. Each run closes the window in epoch seconds, clears the collected statistics and
 * reschedules itself.
 */
package com.obvalia.network.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型收集分区间统计，并定时交给上报器上传
 */

public class StatisticsManager {

    // 统计上传间隔，单位毫秒
    private static final int STATISTIC_REPORT_INTERVAL = 60 * 1000;
    /**
     * Every init call replaces this. instance() falls back to an object built with a null context,
     * whose config map is empty and whose reporter is null, so its inserts are dropped and nothing
     * is uploaded.
     */
    private static StatisticsManager statisticsManager;
    private Context appContext;
    private HashMap<Integer, StatisticsConfig> statisticsConfigsMap = new HashMap<>();
    /**
     * Keyed by generateKey, so the same type with different extra data is counted separately.
     */
    private HashMap<String, SectionStatistics> statisticsMap = new HashMap<>();
    private long mReportInterval = STATISTIC_REPORT_INTERVAL;
    private long mStartTime;
    private final JSONObject mExtraData = new JSONObject();
    private String mBaseUrl;
    private StatisticsReporter mReporter;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable createReportEntityTask = new Runnable() {
        @Override
        public void run() {
            // Removes any other pending copy, so repeated startStatistics calls collapse into one
            // periodic task.
            mHandler.removeCallbacks(createReportEntityTask);
            long endTime = System.currentTimeMillis() / 1000;
            // The values are copied into a new list before the map is cleared below, so the report
            // keeps this window's statistics.
            StatisticsReport report = new StatisticsReport(mStartTime, endTime,
                    new ArrayList(statisticsMap.values()));

            // create report entity
            JSONObject object = new JSONObject();
            JsonUtil.CopyJsonObject(mExtraData, object);
            try {
                object.put("starttime", report.getStartTime());
                object.put("endtime", report.getEndTime());
                object.put("statistics", report.getStatistics());
                if (mReporter != null) {
                    mReporter.addReportEntity(object);
                }
            } catch (JSONException e) {
                // Returning here skips the reset and the repost, so the collected data stays and
                // no further reports run until startStatistics is called again.
                return;
            }
            mStartTime = endTime;
            statisticsMap.clear();
            mHandler.postDelayed(createReportEntityTask, mReportInterval);
        }
    };
    private boolean statisticsStarted = false;

    private StatisticsManager(Context appContext, String baseUrl, ArrayList<StatisticsConfig> configs
    ) {
        if (appContext == null) {
            return;
        }
        this.appContext = appContext.getApplicationContext();
        mBaseUrl = baseUrl;
        mReporter = new StatisticsReporter(this.appContext, baseUrl);
        if (configs == null || configs.isEmpty()) {
            return;
        }
        for (StatisticsConfig config : configs) {
            statisticsConfigsMap.put(config.getType(), config);
        }
    }

    /**
     * initialize the manager
     *
     * @param appContext app context
     * @param configs    statistics configs
     */
    public static void init(Context appContext, String baseUrl, ArrayList<StatisticsConfig> configs) {
        statisticsManager = new StatisticsManager(appContext, baseUrl, configs);
    }

    public static StatisticsManager instance() {
        if (statisticsManager == null) {
            statisticsManager = new StatisticsManager(null, null, null);
        }
        return statisticsManager;
    }

    /**
     * generate key of type and extraData
     *
     * @param type statistics type
     * @return key
     */
    private String generateKey(int type, JSONObject extraData) {
        // Yields type=3 for null or empty extra data, and otherwise type=3;extraData= followed by
        // the JSON text.
        String key = "type=" + type;
        if (extraData == null || !extraData.keys().hasNext()) {
            return key;
        }
        key += ";extraData=" + extraData.toString();
        return key;
    }

    /**
     * insert a value into the statistics of the given type
     *
     * @param type      statistics type
     * @param delay     value to count
     * @param extraData extra data
     */
    public void insert(int type, int delay, JSONObject extraData) {
        // Values are dropped before startStatistics and after stopStatistics. Types without a
        // config are dropped too.
        if (!statisticsStarted) {
            return;
        }
        String key = generateKey(type, extraData);
        SectionStatistics statistics = statisticsMap.get(key);
        if (statistics == null) {
            StatisticsConfig config = statisticsConfigsMap.get(type);
            if (config == null) {
                return;
            }
            // Created on the first value for a key, using the boundaries configured for that type.
            statistics = new SectionStatistics(type, extraData, config.getSections());
            statisticsMap.put(key, statistics);
        }
        statistics.add(delay);
    }

    /**
     * start statistic
     */
    public void startStatistics(JSONObject extraData) {
        statisticsStarted = true;
        // Merges into the shared extra data, so keys from earlier starts remain unless they are
        // overwritten.
        JsonUtil.CopyJsonObject(extraData, mExtraData);
        mStartTime = System.currentTimeMillis() / 1000;
        mHandler.postDelayed(createReportEntityTask, mReportInterval);
    }

    /**
     * stop statistic
     */
    public void stopStatistics() {
        statisticsStarted = false;
        mHandler.removeCallbacks(createReportEntityTask);
    }

    /**
     * set report interval
     *
     * @param reportInterval report interval, unit millisecond
     */
    public void setReportInterval(int reportInterval) {
        // Only affects the next scheduling; a task that is already posted keeps its old delay.
        mReportInterval = reportInterval;
    }

}
