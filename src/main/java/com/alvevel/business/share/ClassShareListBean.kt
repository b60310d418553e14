/*
 * Holds one page of groups with its offset, a more-pages flag and an error.
 */
package com.alvevel.business.share

import app.config.ErrorBean
import cn.weldalor.im.base.Group

data class ClassShareListBean(
    val groups : List<Group>? = null,
    val offset : Int? = null,
    val hasMore : Boolean? = null,
    var error : ErrorBean? = null
)
