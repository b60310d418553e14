/*
 * Gates actions on guest status: guests get the login route or the guest dialog, and everyone else
 * runs the block.
 */
package com.alvevel.business.guest.v2

import androidx.fragment.app.FragmentActivity
import com.alvevel.business.app.ActivityTracker
import com.alvevel.business.app.AppComponentHolder
import com.obvalia.router.Router

fun isGuestUser() = AppComponentHolder.getAppComponent().account.isGuest

inline fun filterJumpToLoginPage(blockFunc: () -> Unit) {
    if (isGuestUser()) {
        Router.instance().openUrl(ActivityTracker.top, GUEST_TO_LOGIN_ROUTE)
    } else {
        blockFunc()
    }
}


inline fun filterShowGuestDia(blockFunc: () -> Unit) {
    if (isGuestUser()) {
        // When the top activity is not a FragmentActivity, the function returns with neither a
        // dialog nor the block.
        GuestModeDia.showDia(ActivityTracker.top as? FragmentActivity ?: return)
    } else {
        blockFunc()
    }
}
