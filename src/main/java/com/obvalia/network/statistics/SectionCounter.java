/*
 * Counts the values that fall in one interval and reports the count as JSON with the fields
 * section and num.
 */
package com.obvalia.network.statistics;

import org.json.JSONException;
import org.json.JSONObject;

// 区间计数
public class SectionCounter {
    private int section, number = 0, max;

    /**
     * Takes the upper bound first, then the lower bound.
     */
    public SectionCounter(int max, int section) {
        this.section = section;
        this.max = max;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("section", section);
            object.put("num", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public int getNumber() {
        return number;
    }

    public int getSection() {
        return section;
    }

    /**
     * 如果 value 在当前区间增加一次计数
     *
     * @param value value
     */
    public void increase(int value) {
        // The range is half-open, [section, max): with section 100 and max 300, both 100 and 299
        // count but 300 does not. Equal bounds count only that exact value, and a max below
        // section never counts.
        if (max < section) return;
        if (max == section && value != section) return;
        if (max != section && (value < section || value >= max)) return;
        ++number;
    }
}
