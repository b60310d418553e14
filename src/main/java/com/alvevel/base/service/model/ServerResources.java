/*
 * Represents one media resource as a type string plus the matching payload object. Video extends
 * Audio, which extends Image, so a video carries a url, durationSecs and coverUrl. The two
 * factories build local image or video entries from a URL and leave the other payload fields null.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerResources implements Serializable {

    public String type;
    public ServerResources.Image image;
    public ServerResources.Audio audio;
    public ServerResources.Video video;
    public boolean isVideo;
    /**
     * Transient, so it is left out of Java serialization and Gson output, and it reads false on
     * any copy rebuilt from either.
     */
    public transient boolean isLocal;

    public static ServerResources getImage(String url) {
        ServerResources resources = new ServerResources();
        resources.type = "image";
        resources.image = new Image();
        resources.image.url = url;
        resources.isVideo = false;
        resources.isLocal = true;
        return resources;
    }

    public static ServerResources getVideo(String url) {
        ServerResources resources = new ServerResources();
        resources.type = "video";
        resources.video  = new Video();
        resources.isVideo = true;
        resources.video.url = url;
        resources.isLocal = true;
        return resources;
    }

    public static class Image implements Serializable {
        public String url;
    }

    public static class Video extends Audio implements Serializable {
        @SerializedName("cover_url")
        public String coverUrl;
    }

    public static class Audio extends Image implements Serializable {
        @SerializedName("duration_secs")
        public String durationSecs;

    }
}
