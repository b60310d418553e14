/*
 * Plain data holder for one registration form, read field by field by RegisterTask and
 * EmailRegisterTask to build their request bodies; there a birthTime of -1 and a gender of 0 or
 * below count as unset.
 */
package com.obvalia.account;

public class AccountRegisterFields {
    /**
     * 手机号
     */
    public String phone;

    /**
     * 国家代码
     */
    public String countryCode;

    /**
     * 验证码
     */
    public String verifyCode;

    /**
     * 密码
     */
    public String password;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 性别
     */
    public int gender;

    /**
     * 生日
     */
    public int birthTime = -1;

    /**
     * 版本号
     */
    public int version = 0;

    /**
     * RegisterTask sends this flag as auto_name, while EmailRegisterTask leaves it out.
     */
    public boolean auto_name = false;
}
