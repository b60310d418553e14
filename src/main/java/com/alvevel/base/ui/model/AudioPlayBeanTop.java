/*
 * Holds one course audio entry: the course id, the audio's own id, and its URL, cover, duration
 * and name. The six-argument constructor sets every field. The empty one leaves the ids and
 * duration at 0 and the strings null until the setters fill them.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;

public class AudioPlayBeanTop implements Serializable {
    /**
     * course_id : int 课程id
     * id : int  课程音频id
     * audio_url : string
     * audio_cover : string
     * audio_duration : int 播放时长
     * name : string 音频名字
     */
    private int course_id;
    /**
     * An int, so an absent id reads 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String audio_url;
    private String audio_cover;
    private int audio_duration;
    private String name;

    /**
     * Lists all six fields in declaration order and quotes only the strings, so a null URL prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "AudioPlayBeanTop{" +
                "course_id=" + course_id +
                ", id=" + id +
                ", audio_url='" + audio_url + '\'' +
                ", audio_cover='" + audio_cover + '\'' +
                ", audio_duration=" + audio_duration +
                ", name='" + name + '\'' +
                '}';
    }

    public AudioPlayBeanTop(){

    }

    /**
     * Arguments are assigned in the order the fields are declared, with course_id first.
     */
    public AudioPlayBeanTop(int course_id, int id, String audio_url, String audio_cover, int audio_duration, String name) {
        this.course_id = course_id;
        this.id = id;
        this.audio_url = audio_url;
        this.audio_cover = audio_cover;
        this.audio_duration = audio_duration;
        this.name = name;
    }

    public String getAudio_cover() {
        return audio_cover;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAudio_cover(String audio_cover) {
        this.audio_cover = audio_cover;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
