/*
 * Holds one A/B test assignment: an experiment id, a gray key, a variant, a version and free-form
 * extra info. Each field is set and read through plain accessors with no checks.
 */
package com.obvalia.gray.abtest.bean;

public class ABTestBean {
    private int experiment_id;
    private String grayKey;
    private String variant;
    private int version;
    private String extra_info;

    public int getExperimentID() {
        return experiment_id;
    }

    public String getExtraInfo() {
        return extra_info;
    }

    public String getGrayKey() {
        return grayKey;
    }

    public String getVariant() {
        return variant;
    }

    public int getVersion() {
        return version;
    }

    public void setExperimentID(int id) {
        this.experiment_id = id;
    }

    public void setExtraInfo(String str) {
        this.extra_info = str;

    }

    public void setGrayKey(String str) {
        this.grayKey = str;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Gray key and experiment id are left out, and no space comes before "variant:", so
        // version 3 with variant "b" and no extra info prints "version:3variant:b
        // extra_info:null".
        return "version:" + version + "variant:" + variant + " extra_info:" + extra_info;
    }
}
