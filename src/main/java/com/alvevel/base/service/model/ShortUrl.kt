/*
 * Gson model wrapping one short-URL record: the original URL, the encoded URL and an expiry.
 */
package com.alvevel.base.service.model

import com.google.gson.annotations.SerializedName

class ShortUrl {

    var info: ShortUrlInfo? = null

    override fun toString(): String {
        return "ShortUrl(info=$info)"
    }

    class ShortUrlInfo {
        @SerializedName("original_url")
        var originalUrl: String = ""
        @SerializedName("encoded_url")
        var encodedUrl: String = ""
        /**
         * Read as a Long, so JSON numbers beyond Int range still fit; it stays 0 when the key is
         * absent.
         */
        @SerializedName("expired_at")
        var expiredAt: Long = 0L

        override fun toString(): String {
            return "ShortUrl(originalUrl='$originalUrl', encodedUrl='$encodedUrl', expiredAt=$expiredAt)"
        }
    }
}
