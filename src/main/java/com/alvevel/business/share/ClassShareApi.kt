/*
 * Posts class-share list and share-info requests through ServerApi.post and sends each response to
 * a listener callback. A null task, a null result, a failed flag or missing data goes to onError.
 * Otherwise the list response is parsed into Groups inside a ClassShareListBean, while the info
 * response hands its data object over as is.
 */
package com.alvevel.business.share

import cn.weldalor.im.base.Group
import com.alvevel.business.server.ServerApi
import com.obvalia.network.HttpTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.config.ErrorBean

object ClassShareApi {
    private const val K_NET_OWNER = "owner"
    private const val K_CARD_MORE = "more"
    private const val K_CARD_ITEMS = "items"


    //请求接口
    private const val CLASS_SHARE_GET_LIST = "/ugc/class/share/list"

    //请求接口
    private const val CLASS_SHARE_GET_INFO = "/ugc/class/share/info/get"

    /**
     * Builds {limit, offset, owner}; if any put throws JSONException it returns null, and that
     * null is still passed on as the request body.
     */
    private fun createClassListParam(offset: Int, limit: Int, ownerId: Long): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject()
            json.put("limit", limit)
            json.put("offset", offset)
            json.put(K_NET_OWNER, ownerId)
        } catch (e: JSONException) {
            e.printStackTrace()
            json = null
        }
        return json
    }

    fun getClassList(
        listener: ClassListListener,
        offset: Int,
        limit: Int,
        ownerId: Long,
        tag: String? = "network"
    ): HttpTask? {
        // Returns whatever HttpTask ServerApi.post gives back; the lambda runs with the finished
        // task, which may be null.
        return ServerApi.post(tag, CLASS_SHARE_GET_LIST, createClassListParam(offset, limit, ownerId)) { httpTask ->
            if (httpTask == null) {
                // Code -1000 with a generic message is shared by the no-task and no-result cases
                // in both requests.
                listener.onError(ErrorBean(-1000, "error msg"))
            } else {
                val result = httpTask.m_result
                if (result == null) {
                    listener.onError(ErrorBean(-1000, "error msg"))
                } else if (result != null) {
                    if (result._succ && result._data != null) {
                        // The ErrorBean built here reaches the result only when the ent or items
                        // field is empty; a parsed list carries null instead.
                        listener.onGetClassList(transNet2ClassList(result._data,
                                ErrorBean(result._errorCode, result.errMsg())))
                    } else {
                        listener.onError(ErrorBean(result._errorCode, result.errMsg()))
                    }
                }

            }
        }
    }

    fun getShareInfo(listener: ShareInfoListener, param: JSONObject?, tag: String? = "network"
    ): HttpTask? {
        return ServerApi.post(tag, CLASS_SHARE_GET_INFO, param) { httpTask ->
            if (httpTask == null) {
                listener.onError(ErrorBean(-1000, "error msg"))
            } else {
                val result = httpTask.m_result
                if (result == null) {
                    listener.onError(ErrorBean(-1000, "error msg"))
                } else if (result != null) {
                    if (result._succ && result._data != null) {
                        // The data object is not parsed here; the listener reads its fields.
                        listener.onGetInfo(result._data)
                    } else {
                        listener.onError(ErrorBean(result._errorCode, result.errMsg()))
                    }
                }
            }
        }
    }

    /**
     * Reads "ent" as a string that holds nested JSON, e.g.
     * {"items":[{...},{...}],"more":true,"offset":20} gives two Groups, offset 20, more true and a
     * null error.
     */
    private fun transNet2ClassList(origin: JSONObject, result: ErrorBean): ClassShareListBean {
        val response = origin.optString("ent")
        // An absent or empty ent gives a bean whose three data fields are null and which carries
        // the passed ErrorBean.
        if (response.isNullOrEmpty()) return ClassShareListBean(null, null, null, result)
        // Throws JSONException if ent is not valid JSON; it is not caught in this method.
        val endObj = JSONObject(response)
        val itemArray = endObj.optString(K_CARD_ITEMS)
        if (itemArray.isNullOrEmpty()) return ClassShareListBean(null, null, null, result)
        // If a key is absent, optBoolean gives false and optInt gives 0.
        val more = endObj.optBoolean(K_CARD_MORE)
        val offset = endObj.optInt("offset")
        val array = JSONArray(itemArray)
        val groups: ArrayList<Group> = ArrayList()
        val count = array.length()
        for (i in 0 until count) {
            val group = Group()
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // to parse.
            val jsonGroup = array.optJSONObject(i)
            group.parse(jsonGroup)
            // Every group from this list is flagged through initIsMemeber(true).
            group.initIsMemeber(true)
            groups.add(group)
        }

        return ClassShareListBean(groups, offset, more, null)
    }


}
