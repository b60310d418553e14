package com.obvalia.network.statistics;

import java.util.ArrayList;

/**
 * How one statistics type is counted: its type and the upper bounds of its value sections.
 */
public class StatisticsConfig {
    private final int mType;
    private final ArrayList<Integer> mSections;

    public StatisticsConfig(int type, ArrayList<Integer> sections) {
        mType = type;
        mSections = sections;
    }

    public int getType() {
        return mType;
    }

    public ArrayList<Integer> getSections() {
        return mSections;
    }
}
