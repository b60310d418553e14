/*
 * Serializable Gson model of a chapter: the JSON key video_datas fills a nullable list of
 * VideoData entries, and each entry's three string fields default to empty.
 */
package com.alvevel.media.video.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChapterDetail:Serializable {
    @SerializedName("video_datas")
    var videoDatas: List<VideoData>? = null

    class VideoData : Serializable {
        var url: String = ""
        var definition: String = ""
        var size: String = ""

        override fun toString(): String {
            return "VideoData(url='$url', definition='$definition', size='$size')"
        }
    }
}
