/*
 * Callback for a submit request that hands responses to the base SimpleHttpCallback handling and
 * does nothing on failure.
 */
package com.alvevel.yueduying.uimcn

import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.ModelMarker

class RecordSubmitCallback internal constructor() : HttpCallback.SimpleHttpCallback<ModelMarker>() {
    override fun onResponse(result: ModelMarker?) {
        super.onResponse(result)
    }

    override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
    }
}
