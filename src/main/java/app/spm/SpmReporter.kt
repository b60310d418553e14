/*
 * Sends show and click tracking events: the two wrappers choose the BuriedEventType and forward to
 * reportSPMData, which turns the optional extra map into a JSON string before handing it with the
 * BuriedParam to EventReporter.
 */
package app.spm

import com.obvalia.data.EventReporter
import com.obvalia.data.buried.BuriedEventType
import tracking.BuriedParam
import org.json.JSONException
import org.json.JSONObject

class SpmReporter private constructor() {
    companion object {
        fun reportClickSpmInfo(spmInfo: BuriedParam, map: Map<String, String>? = null) {
            reportSPMData(BuriedEventType.CLICK, spmInfo, map)
        }

        fun reportShowSpmInfo(spmInfo: BuriedParam, map: Map<String, String>? = null) {
            reportSPMData(BuriedEventType.SHOW, spmInfo, map)
        }

        fun reportSPMData(
            buriedEventType: BuriedEventType,
            spmInfo: BuriedParam,
            map: Map<String, String>? = null
        ) {
            // Stays null when no map is given or serialisation throws, so the event is still
            // reported, just without extra data.
            var mapData: String? = null
            map?.apply {
                try {
                    val jsonObject = JSONObject(map)
                    mapData = jsonObject.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            EventReporter.reportCustomBuried(false, buriedEventType, mapData, spmInfo)
        }
    }
}
