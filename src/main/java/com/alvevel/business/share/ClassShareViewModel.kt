/*
 * Exposes share info as read-only LiveData fed by a single ShareInfoLiveListener that writes into
 * the private MutableLiveData. Every request reuses that listener, and clearing the ViewModel
 * cancels it.
 */
package com.alvevel.business.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

class ClassShareViewModel : ViewModel() {
    private val mutableShareData = MutableLiveData<ClassShareInfo>()
    val shareData: LiveData<ClassShareInfo> = mutableShareData

    private val listener = ShareInfoLiveListener(mutableShareData)
    fun getShareStringInfo(param: JSONObject){
        getShareInfo(
            listener,
            param
        )
    }

    override fun onCleared() {
        super.onCleared()
        listener.cancel()
    }
}
