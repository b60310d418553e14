/*
 * Holds one reporting window's start and end times and its statistics, and serializes them for the
 * upload entity.
 */
package com.obvalia.network.statistics;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 上报结构体
 */
public class StatisticsReport {
    private long startTime, endTime;
    private ArrayList<SectionStatistics> statistics;

    public StatisticsReport(long startTime, long endTime, ArrayList<SectionStatistics> statistics) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.statistics = statistics;
    }

    public JSONArray getStatistics() {
        // Builds a new array on each call from each statistic's current counts.
        JSONArray array = new JSONArray();
        for (SectionStatistics s : statistics) {
            array.put(s.toJson());
        }
        return array;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
