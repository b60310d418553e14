/*
 * Holds process-wide static state: a lazily created RoleChecker, the current UserAccount and a
 * role code. It works out the current role code from RoleChecker's static role tests.
 */
package com.obvalia.utils;

import com.obvalia.utils.RoleChecker;

//应用的状态
public class AppState {

    public static RoleChecker sAppHelper;
    public static UserAccount sAccount;
    public static int cate = 1;

    public static RoleChecker getAppHelper() {
        if (sAppHelper == null) {
            sAppHelper = new RoleChecker(AppContext2.getContext());
        }

        return sAppHelper;
    }

    /**
     * 获取当前使用的账号的角色
     *
     * @return 当前使用的账号角色
     */
    public static int getCate() {
        // The three role tests are checked before the servicer test, so a user who matches one of
        // them and is also a servicer gets cate (default 1) rather than 2.
        if (RoleChecker.isReading() || RoleChecker.isPhonics() ||
                RoleChecker.isMathStu()) {
            return cate;
        } else if (RoleChecker.isServicer()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 当前是否是服务人员，不辨别角色，不考虑角色的逻辑优先级
     *
     * @return true表示是服务人员
     */
    public static boolean isServicer() {
        return RoleChecker.isServicer();
    }

    public static UserAccount getAccount() {
        return sAccount;
    }
}
