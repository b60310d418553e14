/*
 * Passes class-list results and errors from a ShareClassListListener into a MutableLiveData,
 * writing through a null-safe call so updates stop once cancel() has run.
 */
package com.alvevel.business.share.card

import androidx.lifecycle.MutableLiveData
import app.config.ErrorBean
import com.alvevel.business.share.ClassShareListBean
import com.alvevel.business.share.ShareClassListListener

class ClassListLiveDataCallback(var cData: MutableLiveData<ClassShareListBean>?) : ShareClassListListener {
    override fun onError(bean: ErrorBean) {
        // only the error is set, the other fields keep their defaults
        cData?.value = ClassShareListBean(error = bean)
    }

    override fun onGetClassList(bean: ClassShareListBean) {
        cData?.value = bean
    }

    override fun cancel() {
        // Dropping the reference makes any later onError or onGetClassList call do nothing, and
        // the LiveData keeps its last value.
        cData = null
    }
}
