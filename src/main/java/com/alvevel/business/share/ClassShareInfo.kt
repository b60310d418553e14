/*
 * Holds either a share-info JSON result or the error from fetching it.
 */
package com.alvevel.business.share

import app.config.ErrorBean
import org.json.JSONObject

data class ClassShareInfo(
    val info : JSONObject? = null,
    val errorBean : ErrorBean? = null
)
