/*
 * Holds one book's details: boxed Long ids for the book and its series, a name and cover, the
 * duration and audio URL of both the original and the explained version, and an int is_collected
 * flag. No constructor is declared, so instances start from the default constructor and are filled
 * through setters; toString prints every field.
 */
package com.alvevel.base.ui.model;

import java.io.Serializable;

public class BookDetail implements Serializable {


    /**
     * id : int
     * series_id : int
     * name : string
     * cover : string 封面图url
     * origin_duration : int 原版总时长
     * origin_url : string 原版音频url
     * explain_duration : int 讲解总时长
     * explain_url : string 讲解音频url
     * is_collected : int 是否收藏
     */
    private Long id;
    /**
     * id and series_id are boxed Long, so they are null until set. Compare two of them with
     * equals, since == compares references for values outside the small cached range.
     */
    private Long series_id;
    private String name;
    private String cover;
    private int origin_duration;//原版总时长
    private String origin_url;//原版音频url
    private int explain_duration;//讲解总时长
    private String explain_url;//讲解音频url
    /**
     * An int, not a boolean; when unset it reads 0, and this class gives no meaning to any other
     * value.
     */
    private int is_collected;//是否收藏

    @Override
    public String toString() {
        return "BookDetail{" +
                "id=" + id +
                ", series_id=" + series_id +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", origin_duration=" + origin_duration +
                ", origin_url='" + origin_url + '\'' +
                ", explain_duration=" + explain_duration +
                ", explain_url='" + explain_url + '\'' +
                ", is_collected=" + is_collected +
                '}';
    }

    public String getCover() {
        return cover;
    }

    public int getExplain_duration() {
        return explain_duration;
    }

    public String getExplain_url() {
        return explain_url;
    }

    /**
     * May return null; unboxing the result into a long then throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public String getName() {
        return name;
    }

    public int getOrigin_duration() {
        return origin_duration;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public Long getSeries_id() {
        return series_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExplain_duration(int explain_duration) {
        this.explain_duration = explain_duration;
    }

    public void setExplain_url(String explain_url) {
        this.explain_url = explain_url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_duration(int origin_duration) {
        this.origin_duration = origin_duration;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public void setSeries_id(Long series_id) {
        this.series_id = series_id;
    }
}
