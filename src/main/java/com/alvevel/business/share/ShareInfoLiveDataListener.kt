/*
 * Wraps each outcome in a ClassShareInfo with exactly one side set; once cancel clears the
 * LiveData reference, later callbacks do nothing.
 */
package com.alvevel.business.share

import androidx.lifecycle.MutableLiveData
import org.json.JSONObject
import app.config.ErrorBean

/**
 * 分享信息数据接口监听器
 */
class ShareInfoLiveDataListener(private var sdata: MutableLiveData<ClassShareInfo>?) : ShareInfoListener {

    override fun onError(bean: ErrorBean) {
        // LiveData.setValue must run on the main thread.
        sdata?.value = ClassShareInfo(null, bean)
    }

    override fun onGetInfo(info: JSONObject) {
        sdata?.value = ClassShareInfo(info, null)
    }

    override fun cancel() {
        sdata = null
    }

}
