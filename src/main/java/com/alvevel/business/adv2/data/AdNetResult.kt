/*
 * Holds an immutable nested tree of ad data: each entry pairs an ad code with its plans, and each
 * plan holds a priority, route strings and resources that each wrap one info record.
 */
package com.alvevel.business.adv2.data

import androidx.annotation.Keep

/**
 * Keep stops the shrinker from removing or renaming these classes and fields. Every property has a
 * default, so an unset value is an empty list, an empty string or zero.
 */
@Keep
data class AdNetResult(
    val ent: List<Ent> = emptyList()
) {
    @Keep
    data class Ent(
        val adCode: String = "",
        val adPlans: List<AdPlan> = emptyList()
    ) {
        @Keep
        data class AdPlan(
            val plan_id: Long = 0,
            val priority: Int = 0,
            val resources: List<Resource> = emptyList(),
            val route: String = "",
            val route_app: String = ""
        ) {
            @Keep
            data class Resource(
                val info: Info = Info(),
                val types: String = ""
            ) {
                /**
                 * Width and height are 0 when not set.
                 */
                @Keep
                data class Info(
                    val attr_name: String = "",
                    val attr_tag: String = "",
                    val device: String = "",
                    val height: Int = 0,
                    val screen: String = "",
                    val text: String = "",
                    val types: String = "",
                    val url: String = "",
                    val width: Int = 0
                )
            }
        }
    }
}
