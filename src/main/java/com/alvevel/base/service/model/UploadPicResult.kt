/*
 * Result of a picture upload: url, uri and two md5 strings.
 */
package com.alvevel.base.service.model

class UploadPicResult {

    var url: String = ""
    var uri: String = ""
	var md5: String = ""
	var ori_md5: String = ""

    override fun toString(): String {
        return "UploadPicResult(url='$url', uri='$uri')"
    }
}
