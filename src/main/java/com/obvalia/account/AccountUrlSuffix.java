/*
 * Names each account-server endpoint with a constant that holds its relative path. value() returns
 * that path, and callers pass it to the account helper's post(); the verify-code request, for
 * example, uses kVerifyCode.
 */
package com.obvalia.account;

/**
 * Path suffixes of the account server's calls, resolved by the network engine against the API
 * host.
 */
public enum AccountUrlSuffix {
    kGuestRegister("/account/guest/register"),
    kNonce("/account/nonce"),
    kAuth("/account/auth"),
    kVerifyCode("/account/verifycode"),
    kLogin("/account/login"),
    kLoginCode("/account/code/login"),
    kLoginUID("/account/uid/login"),
    kLoginFlash("/account/flash/login"),
    kLoginRegister("/account/login_register"),
    kLoginRegisterV2("/account/login_register/v2"),
    kRegister("/account/register"),
    kFindPassword("/account/find_password"),
    kCheckPhoneExist("/account/phone/exist"),
    kPhoneLoginExist("/account/phone/login/exist"),
    kPhoneUnLoginExist("/account/phone/unlogin/exist"),
    kBindFlashPhone("/account/flash/bindphone"),
    kBindMessage("/account/bindphone"),
    kEmailVerifyCode("/account/email/verifycode"),
    kEmailLogin("/account/email/login"),
    kEmailRegister("/account/email/register"),
    kCheckEmailExist("/account/email/exist"),
    kResetPasswordByEmail("/account/email/reset_password"),
    kWeixinLoginV2("/account/weixin/login/v2"),
    kQQLogin("/account/qq/login"),
    kGoogleLogin("/account/google/login"),
    kFacebookLogin("/account/facebook/login"),
    kLineLogin("/account/line/login"),
    kModifyNickName("/account/modify/name"),
    kModifyEnglishName("/account/modify/enname"),
    kModifyGender("/account/modify/gender"),
    kModifyBirthDay("/account/modify/birthday"),
    kModifySign("/account/modify/sign"),
    /**
     * This constant starts with a capital K, unlike the others, and callers must use that exact
     * spelling.
     */
    KUpdateAgeLevel("/account/modify/agelevel"),
    kModifyPassword("/account/modify/password"),
    kModifyPhone("/account/modify/phone"),
    kSetAvatar("/account/modify/avatar"),
    kModifyAudioBrief("/account/modify/audiobrief");

    /**
     * Only this string reaches the request. Renaming a constant leaves the call unchanged, but
     * editing its string changes the endpoint that is hit.
     */
    private final String mValue;

    AccountUrlSuffix(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }
}
