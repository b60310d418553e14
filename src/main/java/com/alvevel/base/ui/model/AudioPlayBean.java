/*
 * Carries one playable audio item: its id, URL, title, cover, duration and playback rate, plus a
 * start position, report parameters and trial-access data. The seven-argument constructor fills
 * the basic fields and leaves skipTime and trial_listen_time at 0 and is_accessible and
 * reminder_audio null, so those must be set through their setters.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;

public class AudioPlayBean implements Serializable {
    /**
     * id : string
     * url : string
     * title : string
     * cover : string
     * duration : int 播放时长
     * rate : float 播放速度
     */
    private String id;
    private String url;
    private String title;
    private String cover;
    private int duration;
    private float rate;
    private int skipTime;//跳转到的播放位置
    private ReportParams reportParams;
    /**
     * A boxed Boolean, so null stays distinct from false, and code that unboxes getIs_accessible()
     * directly throws NullPointerException when it was never set.
     */
    private Boolean is_accessible;//用户是否可以播放
    private String reminder_audio;//提醒引导语音
    private int trial_listen_time;//试听音频时长

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null'; reportParams
     * appears through its own toString.
     */
    @Override
    public String toString() {
        return "AudioPlayBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", duration=" + duration +
                ", rate=" + rate +
                ", skipTime=" + skipTime +
                ", reportParams=" + reportParams +
                ", is_accessible=" + is_accessible +
                ", reminder_audio='" + reminder_audio + '\'' +
                ", trial_listen_time=" + trial_listen_time +
                '}';
    }
    /**
     * Leaves every field at its default: null references, 0 for the ints and 0.0 for rate.
     */
    public AudioPlayBean(){

    }

    /**
     * Sets seven fields; rate is stored as given with no range check, and reportParams is kept by
     * reference.
     */
    public AudioPlayBean(String id, String url, String title, String cover, int duration, float rate, ReportParams reportParams) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.cover = cover;
        this.duration = duration;
        this.rate = rate;
        this.reportParams = reportParams;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Boolean getIs_accessible() {
        return is_accessible;
    }

    public float getRate() {
        return rate;
    }

    public String getReminder_audio() {
        return reminder_audio;
    }

    public ReportParams getReportParams() {
        return reportParams;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTrial_listen_time() {
        return trial_listen_time;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_accessible(Boolean is_accessible) {
        this.is_accessible = is_accessible;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setReminder_audio(String reminder_audio) {
        this.reminder_audio = reminder_audio;
    }

    public void setReportParams(ReportParams reportParams) {
        this.reportParams = reportParams;
    }

    /**
     * Stored unchecked, so a position below 0 or past duration is kept as is.
     */
    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrial_listen_time(int trial_listen_time) {
        this.trial_listen_time = trial_listen_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
