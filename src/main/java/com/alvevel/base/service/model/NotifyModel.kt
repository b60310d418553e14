/*
 * Models a push payload as Serializable nested classes that Gson fills from snake_case keys;
 * CallBackParam can be turned back into JSON.
 */
package com.alvevel.base.service.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 推送消息
 */
class NotifyModel : Serializable {
    class Alert : Serializable {
        var title: String = ""
        var body: String = ""
    }

    class NotifyInfo : Serializable {
        var alert: Alert? = null
    }

    class CallBackParam : Serializable {
        var ptype: Int = 0
        var pid: Long = 0
        var uid: String = ""
        var scene: String = ""

        @SerializedName("notify_id")
        var notifyId: String = ""

        /**
         * Builds a new Gson on each call and uses the same SerializedName keys, so notifyId is
         * written as notify_id.
         */
        fun toJson(): String {
            return Gson().toJson(this)
        }
    }

    var route: String = ""
    var title: String = ""

    @SerializedName("notify_info")
    var notifyInfo: NotifyInfo? = null

    @SerializedName("call_back_param")
    var callBackParam: CallBackParam? = null


}
