/*
 * Shared guest-login failure codes and the main page route path.
 */
package com.alvevel.business.guest

object BaseGuestConstants {

    // 游客登录取消
    const val GUEST_FAIL_CANCEL = 1000

    // 游客登录失败
    const val GUEST_FAIL_LOGIN = 1001

    const val MAIN_PAGE = "/main/page"
}
