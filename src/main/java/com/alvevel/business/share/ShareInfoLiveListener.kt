/*
 * Bridges ShareInfoListener to a LiveData: an error posts ClassShareInfo with null info and the
 * bean, success wraps the JSON, and cancel drops the LiveData so later callbacks write nothing.
 */
package com.alvevel.business.share

import androidx.lifecycle.MutableLiveData
import app.config.ErrorBean
import org.json.JSONObject

class ShareInfoLiveListener(
    private var sdata: MutableLiveData<ClassShareInfo>?
) : ShareInfoListener {
    override fun onError(bean: ErrorBean) {
        sdata?.value = ClassShareInfo(null, bean)
    }

    override fun onGetInfo(info: JSONObject) {
        sdata?.value = ClassShareInfo(info)
    }

    override fun cancel() {
        this.sdata = null
    }
}
