/*
 * Sends the two class-share POST requests through ServerRequests and reports each outcome to a
 * listener. Both request functions branch the same way. A null task or null result gives a fixed
 * -1000 error. A successful result with data goes to the success callback. Anything else forwards
 * the server's error code and message. For the list, transNet2ClassList reads the "ent" field as
 * JSON text, turns its "items" array into Group objects marked as member, and packages them with
 * the returned offset and more flag.
 */
package com.alvevel.business.share

import app.config.ErrorBean
import cn.weldalor.im.base.Group
import com.alvevel.business.server.ServerRequests
import com.obvalia.network.HttpTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val CLASS_SHARE_GET_LIST = "/ugc/class/share/list"

/**
 * 获取分享信息
 */
private const val CLASS_SHARE_GET_INFO = "/ugc/class/share/info/get"

private const val K_CARD_ITEMS = "items"
private const val K_CARD_MORE = "more"
private const val K_NET_OWNER = "owner"

/**
 * On JSONException the stack trace is printed and null is returned, so getClassList hands null to
 * ServerRequests.post as the request body.
 */
private fun createClassListParam(offset: Int, limit: Int, owner: Long): JSONObject? {
    return try {
        JSONObject().apply {
            put("limit", limit)
            put("offset", offset)
            put(K_NET_OWNER, owner)
        }
    } catch (ignored: JSONException) {
        ignored.printStackTrace()
        null
    }
}

/**
 * offset and limit page the list, and owner is sent under the "owner" key; host defaults to
 * "network" when the caller omits it.
 */
fun getClassList(
    listener: ShareClassListListener,
    offset: Int,
    limit: Int,
    owner: Long,
    host: String? = "network",
): HttpTask? {
    return ServerRequests.post(host, CLASS_SHARE_GET_LIST, createClassListParam(offset, limit, owner))
    { task ->
        if (null == task) {
            listener.onError(ErrorBean(-1000, "error msg"))
            return@post
        }

        val result = task.m_result
        if (null == result) {
            listener.onError(ErrorBean(-1000, "error msg"))
        } else if (result._succ && null != result._data) {
            // The error bean built here reaches the listener only when "ent" or "items" is empty,
            // since only those paths of transNet2ClassList store it.
            listener.onGetClassList(
                transNet2ClassList(
                    result._data,
                    ErrorBean(result._errorCode, result.errMsg()))
            )
        } else {
            listener.onError(ErrorBean(result._errorCode, result.errMsg()))
        }
    }
}

/**
 * info is posted as-is, and on success the raw _data object is handed to onGetInfo without
 * parsing.
 */
fun getShareInfo(listener: ShareInfoListener, info: JSONObject?, host:String? = "network"): HttpTask? {
    return ServerRequests.post(host, CLASS_SHARE_GET_INFO, info) { task ->
        if (null == task) {
            listener.onError(ErrorBean(-1000, "error msg"))
            return@post
        }

        val result = task.m_result
        if (null == result) {
            listener.onError(ErrorBean(-1000, "error msg"))
        } else if (result._succ && null != result._data) {
            listener.onGetInfo(result._data)
        } else {
            listener.onError(ErrorBean(result._errorCode, result.errMsg()))
        }
    }
}

/**
 * Groups, offset and the more flag are filled only when both "ent" and "items" hold text;
 * otherwise the bean carries only the passed error.
 */
private fun transNet2ClassList(info: JSONObject, error: ErrorBean): ClassShareListBean {
    val cardInfoStr = info.optString("ent")
    if (cardInfoStr.isEmpty()) {
        return ClassShareListBean(error = error)
    }

    // optString yields the field as text, so "ent" is parsed a second time to reach its keys.
    val cardInfo = JSONObject(cardInfoStr)
    val dataStr = cardInfo.optString(K_CARD_ITEMS)
    if (dataStr.isEmpty()) {
        return ClassShareListBean(error = error)
    }

    // Missing keys fall back to false and 0 through optBoolean and optInt.
    val more = cardInfo.optBoolean(K_CARD_MORE)
    val offset = cardInfo.optInt("offset")

    val groupArray = JSONArray(dataStr)
    val groups = ArrayList<Group>()
    for (i in 0 until groupArray.length()) {
        val group = Group()
        group.parse(groupArray.optJSONObject(i))
        // Every parsed group is marked as a member before being added.
        group.initIsMemeber(true)
        groups.add(group)
    }

    return ClassShareListBean(groups, offset, more)
}
