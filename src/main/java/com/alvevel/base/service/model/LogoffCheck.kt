/*
 * Gson model of a logoff check: a pass flag, a force-logoff flag and optional reasons.
 */
package com.alvevel.base.service.model

import com.google.gson.annotations.SerializedName

class LogoffCheck {
    var pass: Boolean = false
    @SerializedName("canforcelogoff")
    var canForceLogoff: Boolean = false
    var reason: Array<String>? = null
}
