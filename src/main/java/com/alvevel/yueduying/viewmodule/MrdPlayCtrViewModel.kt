/*
 * Wraps the camp server calls that playback control needs: it loads the study record for a news
 * item, fetches the next item's play list in two modes, and reports a level change. Each request
 * method hands a callback to CampServerApi, and that callback posts its result to its own
 * LiveData. Each result carries its inputs or a request type, so an observer can match it to the
 * call that made it. The clear methods post null to a LiveData after its result is used, so a new
 * observer does not get an old result again.
 */
package com.alvevel.yueduying.viewmodule

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.server.camp.CampServerApi
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.service.model.ModelMarker
import com.alvevel.base.ui.model.NewsPlayListBean
import com.alvevel.base.ui.model.NewsStudyRecord
import com.alvevel.yueduying.manager.AnalyticsKeys
import com.obvalia.data.EventReporter

/**
 * 播控模块ViewModel
 * 专门处理播控相关的网络请求（获取学习记录、获取播放列表等）
 */
class MrdPlayCtrViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "MrdPlayCtrViewModel"

        // 音频类型常量
        const val AUDIO_TYPE_ORIGINAL = "original"
        /**
         * These values choose which progress field of a matched record getNewsRecord reads; any
         * other audioType, null included, gives progress 0.
         */
        const val AUDIO_TYPE_EXPLANATION = "explanation"
    }

    // 网络请求结果的LiveData
    val studyRecordLiveData = MutableLiveData<StudyRecordResult?>()
    val nextPlayListLiveData = MutableLiveData<PlayListResult?>()
    /**
     * Prefetch and fetch-and-play each have their own LiveData, so a prefetch result never
     * replaces a pending fetch-and-play result.
     */
    val prefetchPlayListLiveData = MutableLiveData<PlayListResult?>()
    val fetchAndPlayListLiveData = MutableLiveData<PlayListResult?>()
    val updateLevelResultLiveData = MutableLiveData<UpdateLevelResult?>()
    /**
     * In this class only getNewsRecord posts to this LiveData, true before the call and false in
     * both callbacks.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String?>()

    /**
     * 获取新闻学习记录结果
     */
    data class StudyRecordResult(
        val records: List<NewsStudyRecord>?,
        val progressPercentage: Int,
        val currentLevel: Int,
        val audioType: String?
    )

    /**
     * 播放列表请求类型
     */
    enum class PlayListRequestType {
        FETCH_NEXT,      // 获取下一条新闻播放列表
        PREFETCH,        // 预加载播放列表
        FETCH_AND_PLAY   // 获取播放列表并立即播放
    }

    /**
     * 获取播放列表结果
     */
    data class PlayListResult(
        val success: Boolean,
        val playListBean: NewsPlayListBean?,
        val requestType: PlayListRequestType,
        val errorMsg: String? = null
    )

    /**
     * 更新新闻等级结果
     */
    data class UpdateLevelResult(
        val success: Boolean,
        val levelId: Int,
        val groupId: Int,
        val errorMsg: String? = null
    )

    /**
     * 获取用户新闻的学习记录
     * @param groupId 组ID
     * @param newsId 新闻ID
     * @param adaptationId 新闻等级ID
     * @param type 类型
     * @param currentLevel 当前等级
     * @param audioType 音频类型 (original | explanation)
     */
    fun getNewsRecord(groupId: Int, newsId: Int, adaptationId: Int, type: Int, currentLevel: Int, audioType: String?) {
        /**
         * postValue may be called from any thread and is delivered on the main thread; if several
         * posts come before delivery, only the last one is delivered.
         */
        loadingLiveData.postValue(true)
        CampServerApi.getNewsRecord(groupId, newsId, adaptationId, type, object : HttpCallback<List<NewsStudyRecord>> {
            override fun onResponse(bean: List<NewsStudyRecord>?) {
                loadingLiveData.postValue(false)

                // 解析学习进度百分比，范围：1～99，否则为0
                var progressPercentage = 0
                var hasRecord = false
                var lastVideoTime = 0
                // 取出第一条level一致的记录
                val record = bean?.firstOrNull { it.level == currentLevel }
                if (record != null) {
                    // 根据audioType取对应的播放进度
                    lastVideoTime = when (audioType) {
                        AUDIO_TYPE_ORIGINAL -> record.last_video_time
                        AUDIO_TYPE_EXPLANATION -> record.explain_audio_last_time
                        else -> 0
                    }
                    hasRecord = true
                }
                if (hasRecord) {
                    progressPercentage = 0
                    // 校验范围[1,100),其他值为0
                    if (lastVideoTime in 1..99) {
                        progressPercentage = lastVideoTime
                    }
                }
                // The log shows the raw lastVideoTime, not the checked value, so a logged 100 goes
                // with a posted progress of 0.
                EventReporter.reportEvent(AnalyticsKeys.GET_STUDY_TAG, "获取学习进度成功: newsId=$newsId, level=$currentLevel, audioType=$audioType, progress=$lastVideoTime, result=$bean")
                // The whole response list is posted, not only the matched record, while progress
                // comes from the matched record alone.
                studyRecordLiveData.postValue(StudyRecordResult(bean, progressPercentage, currentLevel, audioType))
            }

            override fun onFailure(code: Int?, errorMsg: String?, exception: Throwable?) {
                loadingLiveData.postValue(false)
                EventReporter.reportEvent(AnalyticsKeys.GET_STUDY_TAG, "获取学习进度失败: newsId=$newsId, level=$currentLevel, audioType=$audioType, errorMsg=$errorMsg")
                // On failure records is null and progress is 0, but level and audioType are sent
                // back so the observer can still tell which request failed.
                studyRecordLiveData.postValue(StudyRecordResult(null, 0, currentLevel, audioType))
            }
        })
    }

    /**
     * 获取下一条新闻的播放列表并立即播放
     * @param newsId 新闻ID
     * @param scene 场景
     * @param sceneParams 场景参数
     */
    fun fetchNextNewsPlayListAndPlay(newsId: Int, scene: String, sceneParams: String?) {
        // This and prefetchNextNewsPlayList make the same getPlayList call; they differ only in
        // log text, request type and target LiveData.
        CampServerApi.getPlayList(newsId, true, scene, sceneParams, object : HttpCallback<NewsPlayListBean> {
            override fun onResponse(bean: NewsPlayListBean?) {
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG, "非首次获取成功newsId:$newsId;result:$bean;(无缓存)")
                // Success is bean != null, so a response with no body is posted as a failure whose
                // errorMsg is null.
                fetchAndPlayListLiveData.postValue(PlayListResult(bean != null, bean, PlayListRequestType.FETCH_AND_PLAY))
            }

            override fun onFailure(code: Int?, msg: String?, exception: Throwable?) {
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG, "非首次获取失败newsId:$newsId;errorMsg:$msg;(无缓存)")
                fetchAndPlayListLiveData.postValue(PlayListResult(false, null, PlayListRequestType.FETCH_AND_PLAY, msg))
            }
        })
    }

    /**
     * 预加载下一条新闻的播放列表
     * @param newsId 新闻ID
     * @param scene 场景
     * @param sceneParams 场景参数
     */
    fun prefetchNextNewsPlayList(newsId: Int, scene: String, sceneParams: String?) {
        // Its result goes to prefetchPlayListLiveData tagged PREFETCH, and fetch-and-play
        // observers never see it.
        CampServerApi.getPlayList(newsId, true, scene, sceneParams, object : HttpCallback<NewsPlayListBean> {
            override fun onResponse(bean: NewsPlayListBean?) {
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG, "非首次获取成功newsId:$newsId;result:$bean;(有缓存)")
                prefetchPlayListLiveData.postValue(PlayListResult(bean != null, bean, PlayListRequestType.PREFETCH))
            }

            override fun onFailure(code: Int?, msg: String?, exception: Throwable?) {
                EventReporter.reportEvent(AnalyticsKeys.NEWS_TAG, "非首次获取失败newsId:$newsId;errorMsg:$msg;(有缓存)")
                // A failed prefetch carries the server message in errorMsg, with playListBean
                // null.
                prefetchPlayListLiveData.postValue(PlayListResult(false, null, PlayListRequestType.PREFETCH, msg))
            }
        })
    }

    /**
     * 上报用户新闻等级切换
     * @param levelId 需要切换的级别ID
     * @param groupId 组ID
     */
    fun updateUserNewsLevel(levelId: Int, groupId: Int) {
        // The ModelMarker body is ignored; any onResponse counts as success, even with a null
        // bean.
        CampServerApi.updateUserNewsLevel(levelId, groupId, object : HttpCallback<ModelMarker> {
            override fun onResponse(bean: ModelMarker?) {
                EventReporter.reportEvent(AnalyticsKeys.CHANGE_LEVEL_TAG, "用户新闻等级切换上报成功: levelId=$levelId, groupId=$groupId")
                updateLevelResultLiveData.postValue(UpdateLevelResult(true, levelId, groupId))
            }

            override fun onFailure(code: Int?, errorMsg: String?, exception: Throwable?) {
                EventReporter.reportEvent(AnalyticsKeys.CHANGE_LEVEL_TAG, "用户新闻等级切换上报失败: levelId=$levelId, groupId=$groupId, errorMsg=$errorMsg")
                // Both outcomes send back levelId and groupId, so the observer can roll back or
                // retry the right level.
                updateLevelResultLiveData.postValue(UpdateLevelResult(false, levelId, groupId, errorMsg))
            }
        })
    }

    // ========== 辅助方法 ==========

    /**
     * 清除错误信息
     */
    fun clearError() {
        // Observers of errorLiveData must handle null, as this posts null rather than an empty
        // message.
        errorLiveData.postValue(null)
    }

    /**
     * 清除学习记录结果
     */
    fun clearStudyRecord() {
        // Observers get null after this call and must skip it rather than treat it as a failed
        // request.
        studyRecordLiveData.postValue(null)
    }

    fun clearPrefetchPlayList() {
        prefetchPlayListLiveData.postValue(null)
    }

    fun clearFetchAndPlayList() {
        fetchAndPlayListLiveData.postValue(null)
    }

    fun clearNextPlayList() {
        nextPlayListLiveData.postValue(null)
    }

    /**
     * Clearing after a result is handled stops an observer that registers again from replaying the
     * last level result.
     */
    fun clearUpdateLevelResult() {
        updateLevelResultLiveData.postValue(null)
    }
}
