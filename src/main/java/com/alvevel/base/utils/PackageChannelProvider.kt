/*
 * Returns the package channel that AppState's app helper reports.
 */
package com.alvevel.base.utils

import com.obvalia.utils.AppState

object PackageChannelProvider {
    fun packageChannel(): String? {
        return AppState.getAppHelper().packageChannel()
    }
}
