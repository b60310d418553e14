/*
 * Holds the class-list LiveData for CardClassShareActivity and sends each page request to
 * getClassList with its default host. One ClassListLiveDataCallback serves all requests, and
 * onCleared calls cancel on it before clearing.
 */
package com.alvevel.business.share.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.business.share.ClassShareListBean
import com.alvevel.business.share.getClassList

class CardClassShareViewModel : ViewModel() {

    private val classData = MutableLiveData<ClassShareListBean>()
    private val listener = ClassListLiveDataCallback(classData)

    fun getGroups(offset: Int, limit: Int, uid: Long) {
        getClassList(listener, offset, limit, uid)
    }

    /**
     * Exposed read-only so only the callback can publish results.
     */
    val groupsData: LiveData<ClassShareListBean>
        get() = classData

    override fun onCleared() {
        listener.cancel()
        super.onCleared()
    }
}
