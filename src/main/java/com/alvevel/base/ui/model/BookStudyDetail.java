/*
 * Records progress on one book: the series and book ids as boxed Long, a total duration, a
 * progress position and a last time for both the original and the explained audio, and the current
 * audio_type as a string. Every setter stores its value unchecked, so no rule ties a progress
 * value to duration.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;

public class BookStudyDetail implements Serializable {


    /**
     * series_id : int
     * book_id : int
     * duration : int 学习时长
     * origin_progress : int 原版学习位置
     * origin_last_time : int 原版学习时间
     * explain_progress : int 讲解学习位置
     * explain_last_time : int 讲解学习时间
     * audio_type : string 当前音频类型
     */
    private Long series_id;
    /**
     * The boxed Long ids stay null until set, and unboxing them into long then throws
     * NullPointerException.
     */
    private Long book_id;
    private int duration;
    /**
     * The origin and explain pairs are separate fields, so updating one audio's progress leaves
     * the other's unchanged.
     */
    private int origin_progress;
    private int origin_last_time;
    private int explain_progress;
    private int explain_last_time;
    /**
     * A free string that this class does not limit to any set of values; it is null when unset.
     */
    private String audio_type;

    /**
     * Prints all eight fields and quotes only audio_type.
     */
    @Override
    public String toString() {
        return "BookStudyDetail{" +
                "series_id=" + series_id +
                ", book_id=" + book_id +
                ", duration=" + duration +
                ", origin_progress=" + origin_progress +
                ", origin_last_time=" + origin_last_time +
                ", explain_progress=" + explain_progress +
                ", explain_last_time=" + explain_last_time +
                ", audio_type='" + audio_type + '\'' +
                '}';
    }

    public String getAudio_type() {
        return audio_type;
    }

    public Long getBook_id() {
        return book_id;
    }

    public int getDuration() {
        return duration;
    }

    public int getExplain_last_time() {
        return explain_last_time;
    }

    public int getExplain_progress() {
        return explain_progress;
    }

    public int getOrigin_last_time() {
        return origin_last_time;
    }

    public int getOrigin_progress() {
        return origin_progress;
    }

    public Long getSeries_id() {
        return series_id;
    }

    public void setAudio_type(String audio_type) {
        this.audio_type = audio_type;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExplain_last_time(int explain_last_time) {
        this.explain_last_time = explain_last_time;
    }

    public void setExplain_progress(int explain_progress) {
        this.explain_progress = explain_progress;
    }

    public void setOrigin_last_time(int origin_last_time) {
        this.origin_last_time = origin_last_time;
    }

    public void setOrigin_progress(int origin_progress) {
        this.origin_progress = origin_progress;
    }

    public void setSeries_id(Long series_id) {
        this.series_id = series_id;
    }
}
