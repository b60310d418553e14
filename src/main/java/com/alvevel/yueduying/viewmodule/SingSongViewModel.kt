/*
 * Holds the state for a book screen as LiveData that observers watch: book detail, study records,
 * a loading flag and an error message, all filled from CampServerApi callbacks. Each result is set
 * with postValue, so callbacks may run on any thread and observers see it later on the main
 * thread. Only the detail fetch drives the loading flag. Both fetches write to the same error
 * field. A failed progress upload changes no state.
 */
package com.alvevel.yueduying.viewmodule

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.server.camp.CampServerApi
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.ModelMarker
import com.alvevel.base.ui.model.BookDetail
import com.alvevel.base.ui.model.BookStudyDetail

class SingSongViewModel(application: Application) : AndroidViewModel(application) {

    private val startMill: Long = System.currentTimeMillis()
    val bookDetailLiveData = MutableLiveData<BookDetail?>()
    val bookStudyListLiveData = MutableLiveData<List<BookStudyDetail>?>()

    /**
     * Set true before the detail request and false on either outcome. No other request changes it.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Shared by both fetches, so an observer can tell which request failed only from the message
     * text.
     */
    val errorLiveData = MutableLiveData<String?>()

    fun getBookDetail(id: Int) {
        // postValue only queues a change for the main thread. If several posts arrive before it
        // runs, observers may see only the last value.
        loadingLiveData.postValue(true)
        CampServerApi.getBookDetail(id, object : HttpCallback<BookDetail> {
            override fun onResponse(result: BookDetail?) {
                loadingLiveData.postValue(false)
                // A successful call can still carry a null result, and observers receive that null
                // as is.
                bookDetailLiveData.postValue(result)
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
                loadingLiveData.postValue(false)
                // When the server gives no message, a fixed fallback text is posted, so observers
                // never get null from this path.
                errorLiveData.postValue(errorMsg ?: "获取书籍详情失败")
            }
        })
    }

    /**
     * Leaves the loading flag alone, so a screen showing a spinner for the detail fetch shows none
     * for this call.
     */
    fun getBookStudyList(bookDetail: BookDetail?) {
        CampServerApi.recordBookStudyList(
            bookDetail,
            object : HttpCallback<List<BookStudyDetail>?> {
                override fun onResponse(result: List<BookStudyDetail>?) {
                    bookStudyListLiveData.postValue(result)
                }

                override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
                    errorLiveData.postValue(errorMsg ?: "获取学习记录失败")
                }
            })
    }

    /**
     * Success defers to the SimpleHttpCallback default, and failure is dropped, so callers get no
     * result either way.
     */
    fun uploadProgress(type: Int, progress: Int, bookDetail: BookDetail?) {
        CampServerApi.recordSubmitBookStudy(
            type, progress, bookDetail,
            object : HttpCallback.SimpleHttpCallback<ModelMarker?>() {
                override fun onResponse(result: ModelMarker?) {
                    super.onResponse(result)
                }

                override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
                }
            })
    }

    fun uploadStartUtils(lectureId: Long?) {
        lectureId?.toLong()
    }
}
