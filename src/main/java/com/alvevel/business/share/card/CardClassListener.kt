/*
 * Relays class-list callbacks into a LiveData, posting success beans directly and errors as
 * error-only beans, until cancel() detaches it.
 */
package com.alvevel.business.share.card

import androidx.lifecycle.MutableLiveData
import app.config.ErrorBean
import com.alvevel.business.share.ClassListListener
import com.alvevel.business.share.ClassShareListBean

class CardClassListener(var cData: MutableLiveData<ClassShareListBean>?) : ClassListListener {

    // Errors are delivered as a bean that carries only the error.
    override fun onError(bean: ErrorBean) {
        // Assigning value calls LiveData's setValue, which must run on the main thread.
        cData?.run {
            value = ClassShareListBean(error = bean)
        }
    }

    override fun onGetClassList(bean: ClassShareListBean) {
        cData?.run {
            value = bean
        }
    }

    override fun cancel() {
        // Once cleared, later onError or onGetClassList calls are silently dropped.
        cData = null
    }
}
