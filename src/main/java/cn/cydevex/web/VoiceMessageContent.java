/*
 * Serializable holder for a voice message's url, local path, duration and checksums. parse fills
 * the fields from a JSON string, and the two-argument parse layers a detail JSON over an abstract
 * one. toJson writes url, duration, uri and both checksums back, leaving src out. Any exception
 * while parsing ends it silently, and fields set before the failure keep their new values.
 */
package cn.cydevex.web;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class VoiceMessageContent implements Serializable {
    public VoiceMessageContent() {

    }

    private String uri;
    private String src;
    private int duration = 0;
    private String url;
    private String md5;
    private String ori_md5;

    public VoiceMessageContent parse(String content) {
        try {
            JSONObject dictionary = new JSONObject(content);
            if (content != null) {
                url = dictionary.optString("url");
                duration = dictionary.optInt("duration");
                uri = dictionary.optString("uri");
                md5 = dictionary.optString("md5");
                ori_md5 = dictionary.optString("ori_md5");
                src = url.substring(7);
            }
        } catch (Throwable ignored) {

        }
        return this;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("url", url);
            object.put("duration", duration);
            object.put("uri", uri);
            object.put("md5", md5);
            object.put("ori_md5", ori_md5);
        } catch (Throwable ignored) {

        }

        return object;
    }

    /**
     * 构造函数
     *
     * @param src      文件名
     * @param duration 时长
     */
    public VoiceMessageContent(String src, int duration) {
        this.src = src;
        this.duration = duration;
        this.url = Uri.fromFile(new File(this.src)).toString();
    }

    /**
     * 摘要内容，和详细内容
     *
     * @param contentAbstract    摘要内容
     * @param contentDetail   详细内容
     * @return 当前对象
     */
    public VoiceMessageContent parse(String contentAbstract, String contentDetail) {
        // The abstract is parsed first. url and uri are then replaced only when the detail has
        // url, and duration only when it has duration. md5 and ori_md5 are always taken from the
        // detail and become empty strings when absent.
        parse(contentAbstract);

        try {
            JSONObject jsonDetailContent = new JSONObject(contentDetail);
            if (contentDetail != null) {
                if (jsonDetailContent.has("url")) {
                    url = jsonDetailContent.optString("url");
                    uri = jsonDetailContent.optString("uri");
                }
                if (jsonDetailContent.has("duration")) {
                    duration = jsonDetailContent.optInt("duration");
                }
                md5 = jsonDetailContent.optString("md5");
                ori_md5 = jsonDetailContent.optString("ori_md5");
            }
        } catch (Throwable ignored) {

        }
        return this;
    }

    public int duration() {
        return duration;
    }

    public String getMd5() {
        return md5;
    }

    public String src() {
        return src;
    }


    public String uri() {
        return uri;
    }

    public String url() {
        return url;
    }

}
