/*
 * Stores a news study record as three ints: a level, a last video time and a last explanation
 * audio time. No constructor is declared, so all three read 0 until set.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;

public class NewsStudyRecord implements Serializable {

    /**
     * level : int
     * last_video_time : int
     * explain_audio_last_time : int
     */
    private int level;
    /**
     * The two times are independent fields; setting one leaves the other unchanged, and neither is
     * range-checked.
     */
    private int last_video_time;
    private int explain_audio_last_time;

    @Override
    public String toString() {
        return "NewsStudyRecord{" +
                "level=" + level +
                ", last_video_time=" + last_video_time +
                ", explain_audio_last_time=" + explain_audio_last_time +
                '}';
    }

    public int getExplain_audio_last_time() {
        return explain_audio_last_time;
    }

    public int getLast_video_time() {
        return last_video_time;
    }

    public int getLevel() {
        return level;
    }

    public void setExplain_audio_last_time(int explain_audio_last_time) {
        this.explain_audio_last_time = explain_audio_last_time;
    }

    public void setLast_video_time(int last_video_time) {
        this.last_video_time = last_video_time;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
