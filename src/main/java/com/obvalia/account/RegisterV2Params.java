/*
 * Plain holder of the fields of a registration request, which callers fill through the public
 * fields.
 */
package com.obvalia.account;

public class RegisterV2Params {

    /**
     * Gender and birth time both start at -1 until a caller sets them.
     */
    public int mGender = -1;

    public int mBirthTime = -1;

    /**
     * 电话号码
     */
    public String mPhone;

    /**
     * 密码
     */
    public String mPassword;

    /**
     * 国家代码
     */
    public String mArea;

    /**
     * 验证码
     */
    public String mCode;

    /**
     * 验证码类型
     */
    public String mVtype;

    public String mSrcreg;

    /**
     * 分类
     */
    public int mCate;
    /**
     * 推荐码
     */
    public String mReferCode;

    /**
     * 绑定平台
     */
    public int mAtype;
}
