package cn.cydevex.web;

import java.io.Serializable;

/** One key=value pair a page is POSTed with. */
public class PostUrlParam implements Serializable {
    private final String mKey;
    private final String mValue;

    public PostUrlParam(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
