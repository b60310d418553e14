/*
 * Reports whether a user is signed in and clears the session on logout. isLogin reads the user id
 * through AccountProvider, while logOutHandle reads it through AccountManager; both treat an id of
 * 0 as signed out.
 */
package com.alvevel.yueduying.utils;

import com.alvevel.base.utils.AccountProvider;
import com.alvevel.base.utils.PreferenceUtils;
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher;
import com.obvalia.account.AccountManager;

public class LoginUtils {
    public static boolean isLogin() {
        return AccountProvider.getAccount().getUserId() != 0;
    }

    public static void logOutHandle() {
        if (AccountManager.instance().getUserId() == 0) {
            return;
        }
        // Logout runs in a fixed order: the account first, then stored preferences, then cookies
        // for the main web URL.
        AccountManager.instance().logout();
        PreferenceUtils.INSTANCE.clearAllData();
        WebUrlLauncher.INSTANCE.clearCookies(WebUrlLauncher.INSTANCE.getMcnMainUrl());
    }
}
