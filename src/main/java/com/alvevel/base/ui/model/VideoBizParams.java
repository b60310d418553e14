package com.alvevel.base.ui.model;

/** A page's video, as the server knows it ("biz_params"): its course and chapter. */
public class VideoBizParams {
    private int course_id;
    private int id;

    public VideoBizParams(int course_id, int id) {
        this.course_id = course_id;
        this.id = id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getId() {
        return id;
    }
}
