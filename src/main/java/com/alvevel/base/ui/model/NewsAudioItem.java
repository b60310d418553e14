/*
 * Describes one audio adaptation of a news item: an adaptation id, an int type, a level id and
 * name, URLs for the explanation and the original audio, and a default skip time for each of those
 * two audios. The class declares no constructor, so the default one leaves the ints at 0 and the
 * strings null. From outside the class, each field is reached only through its getter and setter.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;

public class NewsAudioItem implements Serializable {


    /**
     * adaptation_id : int
     * type : int
     * level_id : int 分级id
     * level_name : string 分级名字
     * explanation_audio : string
     * original_audio : string
     * explanation_audio_skip_time : int 讲解音频默认跳转位置
     * original_audio_skip_time : int 原版音频默认跳转位置
     */
    private int adaptation_id;
    /**
     * An int with no constants declared in this class, which gives no meaning to its values.
     */
    private int type;
    private int level_id;
    private String level_name;
    private String explanation_audio;
    private String original_audio;
    /**
     * Skip times start at 0 when unset, and the setters accept any int without checking it against
     * the audio's length.
     */
    private int explanation_audio_skip_time;
    private int original_audio_skip_time;

    @Override
    public String toString() {
        // Prints all eight fields, with the string fields in single quotes so nulls show as
        // 'null'.
        return "NewsAudioItem{" +
                "adaptation_id=" + adaptation_id +
                ", type=" + type +
                ", level_id=" + level_id +
                ", level_name='" + level_name + '\'' +
                ", explanation_audio='" + explanation_audio + '\'' +
                ", original_audio='" + original_audio + '\'' +
                ", explanation_audio_skip_time=" + explanation_audio_skip_time +
                ", original_audio_skip_time=" + original_audio_skip_time +
                '}';
    }

    public int getAdaptation_id() {
        return adaptation_id;
    }

    public String getExplanation_audio() {
        return explanation_audio;
    }

    public int getExplanation_audio_skip_time() {
        return explanation_audio_skip_time;
    }

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getOriginal_audio() {
        return original_audio;
    }

    public int getOriginal_audio_skip_time() {
        return original_audio_skip_time;
    }

    public int getType() {
        return type;
    }

    public void setAdaptation_id(int adaptation_id) {
        this.adaptation_id = adaptation_id;
    }

    public void setExplanation_audio(String explanation_audio) {
        this.explanation_audio = explanation_audio;
    }

    public void setExplanation_audio_skip_time(int explanation_audio_skip_time) {
        this.explanation_audio_skip_time = explanation_audio_skip_time;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setOriginal_audio(String original_audio) {
        this.original_audio = original_audio;
    }

    public void setOriginal_audio_skip_time(int original_audio_skip_time) {
        this.original_audio_skip_time = original_audio_skip_time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
