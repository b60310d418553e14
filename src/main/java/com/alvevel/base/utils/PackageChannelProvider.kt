package com.alvevel.base.utils

import com.alvevel.base.app.AppHelperProvider

object PackageChannelProvider {
    fun packageChannel(): String? {
        // May return null.
        return AppHelperProvider.getAppHelper().packageChannel()
    }
}
