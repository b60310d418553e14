/*
 * Holds a news play list: the news and group ids, a cover and title, the list of NewsAudioItem
 * entries, and access data made of an is_accessible flag, a reminder_audio string and a
 * trial_listen_time. There is no constructor, so a new instance has null references and 0 ints
 * until the setters fill it.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;
import java.util.List;

public class NewsPlayListBean implements Serializable {

    /**
     * news_id : int
     * group_id : int
     * cover : string
     * title : string
     * audio_list : []
     *
     * is_accessible: Boolean 用户是否可以播放
     * reminder_audio: string 提醒引导语音
     * trial_listen_time: int 试听音频时长
     */
    private int news_id;
    private int group_id;
    private String cover;
    private String title;
    /**
     * getAudio_list and setAudio_list pass the list reference straight through, so a change any
     * holder makes to the list shows in this bean; the list can be null or empty.
     */
    private List<NewsAudioItem> audio_list;

    /**
     * Boxed, so null is a third state alongside true and false, and unboxing it when null throws.
     */
    private Boolean is_accessible;
    private String reminder_audio;
    private int trial_listen_time;

    @Override
    public String toString() {
        // audio_list is concatenated directly, so its own toString appears inline (for standard
        // lists, each NewsAudioItem.toString), and a null list prints as null.
        return "NewsPlayListBean{" +
                "news_id=" + news_id +
                ", group_id=" + group_id +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", audio_list=" + audio_list +
                ", is_accessible=" + is_accessible +
                ", reminder_audio='" + reminder_audio + '\'' +
                ", trial_listen_time=" + trial_listen_time +
                '}';
    }

    public List<NewsAudioItem> getAudio_list() {
        return audio_list;
    }

    public String getCover() {
        return cover;
    }

    public int getGroup_id() {
        return group_id;
    }

    public Boolean getIs_accessible() {
        return is_accessible;
    }

    public int getNews_id() {
        return news_id;
    }

    public String getReminder_audio() {
        return reminder_audio;
    }

    public String getTitle() {
        return title;
    }

    public int getTrial_listen_time() {
        return trial_listen_time;
    }

    public void setAudio_list(List<NewsAudioItem> audio_list) {
        this.audio_list = audio_list;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setIs_accessible(Boolean is_accessible) {
        this.is_accessible = is_accessible;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public void setReminder_audio(String reminder_audio) {
        this.reminder_audio = reminder_audio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrial_listen_time(int trial_listen_time) {
        this.trial_listen_time = trial_listen_time;
    }
}
