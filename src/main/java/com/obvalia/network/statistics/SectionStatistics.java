/*
 * Splits one statistic into consecutive value intervals with one SectionCounter each, and feeds
 * every added value to all of the counters. toJson emits the extra fields plus stype and stat.
 */
package com.obvalia.network.statistics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// 分区间统计结构
public class SectionStatistics {
    private int type = 0;
    private ArrayList<SectionCounter> statuses = new ArrayList<>();
    private JSONObject extraData;

    public SectionStatistics(int type, JSONObject extraData, ArrayList<Integer> sections) {
        this.type = type;
        this.extraData = extraData;
        if (sections.isEmpty()) return;
        // 相邻的分界值组成区间，最后一个区间的上界为 Integer.MAX_VALUE
        ArrayList<Integer> s = new ArrayList<>(sections);
        s.add(Integer.MAX_VALUE);
        // Starting at -1 skips the first pass. Boundaries 0, 100 and 300 yield [0,100), [100,300)
        // and [300, MAX_VALUE). A negative boundary never becomes the start of an interval.
        int last = -1;
        for (int value : s) {
            if (last >= 0) {
                statuses.add(new SectionCounter(value, last));
            }
            last = value;
        }
    }

    public void add(int value) {
        for (SectionCounter counter : statuses) {
            counter.increase(value);
        }
    }

    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        JsonUtil.CopyJsonObject(extraData, root);
        try {
            JSONArray statusesJson = new JSONArray();
            for (SectionCounter counter : statuses) {
                statusesJson.put(counter.toJson());
            }
            // These are written after the extra fields, so stype and stat replace any extra keys
            // with those names.
            root.put("stype", type);
            root.put("stat", statusesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
