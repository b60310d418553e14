/*
 * Holds one process-wide Account, created lazily with AccountEnvironmentImpl, and exposes its
 * AccountTask and the app component's image loader.
 */
package com.alvevel.base.utils;

import com.obvalia.account.Account;
import com.obvalia.account.AccountEnvironmentImpl;
import com.obvalia.account.AccountTask;
import com.alvevel.business.app.AppComponentHolder;

import cn.cydevex.webimage.ImageLoader2;

public class AccountProvider {
    /**
     * volatile makes the double-checked locking in getAccount publish a fully built instance to
     * other threads.
     */
    private volatile static Account sAccount;

    public static Account getAccount() {
        if (null != sAccount) {
            return sAccount;
        }
        synchronized (AccountProvider.class) {
            // The second check under the lock keeps two racing first callers from creating two
            // accounts.
            if (null == sAccount) {
                sAccount = Account.createInstance(new AccountEnvironmentImpl());
            }
        }
        return sAccount;
    }

    public static AccountTask getAccountTask() {
        return getAccount().getAccountTask();
    }

    public static ImageLoader2 getImageLoader() {
        return AppComponentHolder.getAppComponent().getImageLoader();
    }

}
