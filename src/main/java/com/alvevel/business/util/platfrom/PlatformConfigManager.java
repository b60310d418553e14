/*
 * A single shared object forwards each PlatformConfig query to a delegate installed by init, and
 * every delegated flag answers false until init has run. Alongside those flags it answers channel
 * questions by comparing the app's package channel, ignoring case, against fixed channel names.
 * The channel answers do not depend on init, so they work at any time.
 */
package com.alvevel.business.util.platfrom;

import androidx.annotation.NonNull;

import com.obvalia.utils.AppState;

public class PlatformConfigManager implements PlatformConfig {

    /**
     * Delegate set by init; it stays null until then, and each overridden flag checks it and
     * returns false while it is null.
     */
    private PlatformConfig configService;

    /**
     * The holder class loads only on the first getInstance call, so the JVM creates the instance
     * lazily and only once, even across threads.
     */
    private static class InstanceHolder {
        static PlatformConfigManager instance = new PlatformConfigManager();
    }

    public static PlatformConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private PlatformConfigManager() {
    }

    /**
     * Calling init again replaces the delegate, and later queries then go to the newest one.
     */
    public void init(@NonNull PlatformConfig configService) {
        this.configService = configService;
    }

    @Override
    public boolean needAdaptUI() {
        if (configService == null) {
            return false;
        }
        return configService.needAdaptUI();
    }

    @Override
    public boolean forbidThirdPay() {
        if (configService == null) {
            return false;
        }
        return configService.forbidThirdPay();
    }

    @Override
    public boolean forbidThirdShare() {
        if (configService == null) {
            return false;
        }
        return configService.forbidThirdShare();
    }

    @Override
    public boolean hideThirdLogin() {
        if (configService == null) {
            return false;
        }
        return configService.hideThirdLogin();
    }

    public boolean guestLogin() {
        return false;
    }

    /**
     * 根据渠道号判断是否隐藏第三方标签
     */
    public boolean hide3rdTab() {
        // Putting the literal first means a null channel gives false instead of throwing.
        return "jiuxuewang".equalsIgnoreCase(AppState.getAppHelper().packageChannel());
    }

    private static final String GUSET_LOGIN_LIST[] = {"bubugaonew","dushulangnew", "gelinpingban", "jinbangxuexiji",
            "jingdongfang", "jiuxuewang", "kedaxunfei", "xiaobawang", "youxuepainew"};


    public boolean isXiaoai() {
        return "xiaoaiyinxiangnew".equalsIgnoreCase(AppState.getAppHelper().packageChannel());
    }

    public boolean isXiaodu() {
        return "xiaodu".equalsIgnoreCase(AppState.getAppHelper().packageChannel());
    }

    /**
     * Only the xiaoaiyinxiangnew channel, through isXiaoai, forbids updates; every other channel
     * returns false.
     */
    public boolean forbidUpdate() {
        if (isXiaoai()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean forbidUseAlbum() {
        if (configService == null) {
            return false;
        }
        return configService.forbidUseAlbum();
    }

    @Override
    public boolean forbidTeacherLogin() {
        if (configService == null) {
            return false;
        }
        return configService.forbidTeacherLogin();
    }

}
