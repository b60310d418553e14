/*
 * Callback contract for the class list request: it can be cancelled, and it gets either an error
 * or a parsed ClassShareListBean.
 */
package com.alvevel.business.share

import res.CancelableListener
import app.config.ErrorBean
import res.ErrorListener

interface ClassListListener : CancelableListener, ErrorListener {
    override fun cancel()

    override fun onError(bean: ErrorBean)

    fun onGetClassList(bean: ClassShareListBean)
}
