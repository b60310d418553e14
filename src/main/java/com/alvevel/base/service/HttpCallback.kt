/*
 * Declares the success-or-failure contract for HTTP calls, plus a deprecated base class whose
 * success handler does nothing.
 */
package com.alvevel.base.service

import android.util.Log
import com.obvalia.utils.toast.ToastManager

interface HttpCallback<T> {
    fun onResponse(result: T?)
    fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?)

    @Deprecated("\u672a\u5904\u7406Failure \u60c5\u51b5\uff0c\u7f51\u7edc\u5f02\u5e38\u65f6\u4f1a\u6709\u5f88\u591a\u95ee\u9898")
    open class SimpleHttpCallback<T> : HttpCallback<T> {
        override fun onResponse(result: T?) {}

        // Logs the code and message, then shows the message as a short toast; subclasses override
        // onResponse to use results.
        override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
            Log.e("--test--", "errorMsg  $errorMsg")
            Log.e("--test--", "errorCode  $errorCode")
            ToastManager.showLENGTH_SHORT(errorMsg)
        }
    }
}
