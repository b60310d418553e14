/*
 * Fetches a news play list and exposes the list, a loading flag and an error message as LiveData
 * for observers. getPlayList raises the loading flag, and either callback lowers it before
 * publishing the result or the error and reporting an analytics event. Every update uses
 * postValue, so the methods may be called from any thread.
 */
package com.alvevel.yueduying.viewmodule

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.server.camp.CampServerApi
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.ui.model.NewsPlayListBean
import com.alvevel.yueduying.manager.AnalyticsKeys
import com.obvalia.data.EventReporter

class AudioPlayBottomViewModel(application: Application) : AndroidViewModel(application) {

    val playListLiveData = MutableLiveData<NewsPlayListBean?>()
    val loadingLiveData =  MutableLiveData<Boolean>()
    val errorLiveData =  MutableLiveData<String?>()

    fun getPlayList(newsId: Int , next: Boolean , scene: String, sceneParams: String?){
        loadingLiveData.postValue(true)
        CampServerApi.getPlayList(newsId , next , scene ,sceneParams, object :
            HttpCallback<NewsPlayListBean> {
            override fun onResponse(result: NewsPlayListBean?) {
                loadingLiveData.postValue(false)
                // The result may be null, which observers see the same way as after clearPlayList.
                playListLiveData.postValue(result)
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG , "首次获取成功$newsId$result")
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
                loadingLiveData.postValue(false)
                // A default message stands in when the server gives none, so a non-null value
                // always signals a failure; clearError resets it to null.
                errorLiveData.postValue(errorMsg ?: "获取播放列表失败")
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG , "首次获取失败$newsId$errorMsg")
            }
        })
    }

    fun clearError(){
        errorLiveData.postValue(null)
    }

    fun clearPlayList(){
        playListLiveData.postValue(null)
    }
}
