/*
 * Callback contract for the share-info request: it can be cancelled, and it gets either an error
 * or the raw info JSON.
 */
package com.alvevel.business.share

import org.json.JSONObject
import res.CancelableListener
import app.config.ErrorBean
import res.ErrorListener

interface ShareInfoListener : CancelableListener, ErrorListener {
    override fun cancel()

    override fun onError(bean: ErrorBean)

    fun onGetInfo(info: JSONObject)
}
