/*
 * Backs the home screen. getVideoData posts a ChapterDetail, or null, to chapterDetailLivaData.
 * The upload methods turn local image paths into data URLs and return them to a web page through a
 * WebBridge callback. The camera upload wraps its single path in a list and reuses the
 * selected-image upload.
 */
package com.alvevel.yueduying.uimcn.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.server.camp.CampServerApi
import cn.cydevex.web.WebBridge
import com.alvevel.base.service.HttpCallback
import com.alvevel.base.utils.ImageUtils
import com.alvevel.media.video.model.ChapterDetail
import com.obvalia.log.JsonMap
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class MCNHomeViewModel : ViewModel() {

    /**
     * Holds null both after a failed request and when the server returns no result, so observers
     * cannot tell these cases apart.
     */
    val chapterDetailLivaData = MutableLiveData<ChapterDetail?>()

    fun getVideoData(courseId: Int, id: Int) {
        CampServerApi.getVideoData(
            courseId,
            id,
            object : HttpCallback.SimpleHttpCallback<ChapterDetail>() {
                override fun onFailure(errorCode: Int?, errorMsg: String?, t: Throwable?) {
                    super.onFailure(errorCode, errorMsg, t)
                    chapterDetailLivaData.value = null
                }

                override fun onResponse(result: ChapterDetail?) {
                    chapterDetailLivaData.value = result
                }

            }
        )
    }

    fun uploadCameraImgToWeb(callback: WebBridge.BridgeCallback, result: String) {
        val imgList: ArrayList<String> = ArrayList<String>();
        imgList.add(result);
        uploadSelectedImgToWeb(callback, imgList)
    }

    fun uploadSelectedImgToWeb(callback: WebBridge.BridgeCallback, resultList: List<String>) {
        // Builds {"images":[{"data":...,"type":2},...]} in list order, and an empty list yields an
        // empty images array; the work runs in viewModelScope, so it is cancelled if the ViewModel
        // is cleared.
        viewModelScope.launch {
            val imagesJsonArray = JSONArray()
            resultList.forEach {
                val base64 = ImageUtils.imageFileToDataUrl(it);
                val uploadImageInfo = JSONObject()
                uploadImageInfo.put("data", base64)
                uploadImageInfo.put("type", 2)
                imagesJsonArray.put(uploadImageInfo)
            }
            val result = JSONObject()
            result.put("images", imagesJsonArray)
            val resultJsonMap = JsonMap.fromJson(result);
            callback.success(resultJsonMap)
        }
    }
}
