/*
 * Boolean switches that a platform implements to turn UI adaptation on or off and to hide or
 * forbid third-party pay, share, login, album use and teacher login.
 */
package com.alvevel.business.util.platfrom;

public interface PlatformConfig {

    /**
     * 是否需要UI适配
     */
    boolean needAdaptUI();

    /**
     * 是否关闭第三方支付
     */
    boolean forbidThirdPay();

    /**
     * 是否隐藏第三方分享
     */
    boolean forbidThirdShare();

    /**
     * 是否隐藏第三方登录
     */
    boolean hideThirdLogin();

    /**
     * 是否禁用相册
     */
    boolean forbidUseAlbum();


    boolean forbidTeacherLogin();


}
