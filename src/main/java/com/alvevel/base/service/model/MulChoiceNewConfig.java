/*
 * Holds a multiple-choice question's settings: an int size, a list of Choice options each with
 * text and an int type, the correct_index, a bottom_distance, and a standard_recording that gives
 * an audio uri and its length in whole seconds. The nested types are static, so each can be built
 * or parsed without an outer instance.
 */
package com.alvevel.base.service.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MulChoiceNewConfig implements Serializable {

    private int size;
    private List<Choice> choice_options;
    /**
     * An int that defaults to 0 when never set, so a missing value reads the same as 0; nothing
     * here checks it against the size of choice_options.
     */
    private int correct_index;
    private int bottom_distance;
    /**
     * Null until set; unlike the int fields it has no non-null default.
     */
    private AudioInfo standard_recording;

    public AudioInfo getStandard_recording() {
        return standard_recording;
    }

    public void setStandard_recording(AudioInfo standard_recording) {
        this.standard_recording = standard_recording;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<Choice> getChoice_options() {
        return choice_options;
    }

    public void setChoice_options(List<Choice> choice_options) {
        this.choice_options = choice_options;
    }

    public int getCorrect_index() {
        return correct_index;
    }

    public void setCorrect_index(int correct_index) {
        this.correct_index = correct_index;
    }

    public int getBottom_distance() {
        return bottom_distance;
    }

    public void setBottom_distance(int bottom_distance) {
        this.bottom_distance = bottom_distance;
    }
    @Keep
    public static class Choice implements Serializable {
        private String text;
        private int type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Keep
    public static class AudioInfo implements Serializable {
        private String uri;
        private int duration_secs;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public int getDuration_secs() {
            return duration_secs;
        }

        public void setDuration_secs(int duration_secs) {
            this.duration_secs = duration_secs;
        }
    }

}
