/*
 * Declares the account operations a caller can start through AccountManager.getAccountTask():
 * existence checks, verification codes, the login and registration routes, profile edits, phone
 * binding and password recovery. Each method takes its inputs plus a listener or callback type
 * nested in the matching task class, through which the outcome is reported; every method returns
 * void. executeTask accepts an ApiTask built by the caller. AccountManager keeps the
 * implementation typed as AccountServiceImpl and uses its guestRegister and refreshToken for
 * automatic sign-in.
 */
package com.obvalia.account;

import com.obvalia.account.tasks.ApiTask;

public interface AccountTask {
    void checkPhoneExist(String phoneNumber, String countrCode,
                         CheckPhoneExistTask.CheckPhoneExistListener listener);

    void checkEmailExist(String email,
                         CheckEmailExistTask.CheckEmailExistListener listener);

    /**
     * AccountManager.updateAccountData calls this with a null listener, so implementations must
     * accept null.
     */
    void guestRegister(GuestRegisterTask.GuestRegisterListener listener);

    /**
     * The two overloads differ only by the int previousType argument.
     */
    void phoneExistLogin(int previousType, PhoneExistLoginTask.PhoneExistLoginListener listener);

    void phoneExistLogin(PhoneExistLoginTask.PhoneExistLoginListener listener);

    /**
     * Of the two overloads, the longer one adds an int intryCode before the listener.
     */
    void phoneExistUnLogin(String phoneNumber, String pass, int previousType, int intryCode,
                           PhoneExistUnLoginTask.PhoneExistUnLoginListener listener);

    void phoneExistUnLogin(String phoneNumber, String pass, int previousType, PhoneExistUnLoginTask.PhoneExistUnLoginListener listener);

    /**
     * The two overloads take the code type either as the GetVerifyCodeTask.KVerifyCodeType enum or
     * as a raw String; both carry a message timestamp and its signature.
     */
    void getVerifyCode(String phoneNumber, String countryCode,
                       GetVerifyCodeTask.KVerifyCodeType type, long msgTimestamp, String msgTimestampSig,
                       GetVerifyCodeTask.GetVerifyCodeListener listener);

    void getVerifyCode(String phoneNumber, String countryCode,
                       String type, long msgTimstamp, String msgTimestampSig,
                       GetVerifyCodeTask.GetVerifyCodeListener listener);

    /**
     * The V2 variants add an appId, the second one also adds a room string, and both use
     * GetVerifyCodeV2Task's types.
     */
    void getVerifyCodeV2(String phoneNumber, String countryCode, int appId,
                       GetVerifyCodeV2Task.KVerifyCodeType type, long msgTimestamp, String msgTimestampSig,
                       GetVerifyCodeV2Task.GetVerifyCodeListener listener);

    void getVerifyCodeV2(String phoneNumber, String countryCode, int appId, String room,
                         GetVerifyCodeV2Task.KVerifyCodeType type, long msgTimestamp, String msgTimestampSig,
                         GetVerifyCodeV2Task.GetVerifyCodeListener listener);

    /**
     * Takes the code type from GetVerifyCodeTask but reports through VerifyCodeTask's listener.
     */
    void getEmailVerifyCode(String email, String countryCode,
                            GetVerifyCodeTask.KVerifyCodeType type, long msgTimestamp, String msgTimestampSig,
                            VerifyCodeTask.VerifyCodeListener listener);

    void loginCode(int appId, String phone, int areaId, int verifyCode, LoginCodeTask.LoginCodeListener listener);

    /**
     * platformType is a String here but an int in loginWeChat, and the two methods order their
     * state and platformType arguments differently.
     */
    void loginQQ(final String code, int state, String platformType, final String iconUrl,
                 ThirdPartyLoginTask.ThirdPartyLoginListener listener);

    void loginWeChat(final String code, final String iconUrl,
                     int platformType, int state, ThirdPartyLoginTask.ThirdPartyLoginListener listener);

    void loginFlashPhone(String phoneNumber, String flashToken,
                         FlashLoginTask.FlashLoginListener listener);

    void loginUid(final String uid,
                  LoginTask.LoginListener listener);

    void loginRegister(AccountRegisterFields param,
                       RegisterTask2.RegisterListener listener);

    void loginRegisterV2(RegisterV2Params param,
                         RegisterV2Task.RegisterV2Listener listener);

    void userEmailLogin(String email, String pass, int previousType, EmailLoginTask.EmailLoginListener listener);

    void userEmailRegister(AccountRegisterFields param, EmailRegisterTask.EmailRegisterListener listener);

    void userRegister(AccountRegisterFields param, RegisterTask.RegisterListener listener);

    void bindPhoneFlash(String phoneNumber, String countryCodeId, String token,
                        BindPhoneTask.BindPhoneListener listener);

    void bindPhoneMessage(String phoneNumber, String verifyCode,
                          String countryCodeId, String imei, String password,
                          BindPhoneTask.BindPhoneListener listener);

    /**
     * The three overloads share user name, password and nameType; one adds an int previousType and
     * another a boolean bMd5.
     */
    void userLogin(String userName, String password, String nameType,
                   LoginTask.LoginListener listener);

    void userLogin(String userName, String password, String nameType, int previousType,
                   LoginTask.LoginListener listener);

    void userLogin(String userName, String password, String nameType,
                   boolean bMd5, LoginTask.LoginListener listener);

    /**
     * These third-party logins take LoginTask.LoginCallback rather than a listener.
     */
    void thirdFaceBookLogin(String objectId, String token, String iconUrl,
                            LoginTask.LoginCallback loginCb);

    void thirdLineLogin(String objectId, final String token,
                        final String iconUrl, LoginTask.LoginCallback loginCb);

    void thirdGoogleLogin(String objectId, String token, String iconUrl,
                          LoginTask.LoginCallback loginCb);

    void modifyPassword(String newPassword,
                        ModifyPasswordTask.ModifyPasswordListener listener);

    /**
     * Arguments follow the order of ModifyPhoneTask's constructor: country code, new number,
     * password, verification code, listener.
     */
    void modifyPhoneNumber(String countryCode, String newNumber,
                           String password, String verifyCode,
                           ModifyPhoneTask.PhoneModifiedListener listener);

    /**
     * Matches the argument order of ModifySignTask's constructor.
     */
    void modifySign(String signStr,
                    ModifySignTask.SignModifiedListener listener);

    void modifyAudioBrief(String url, int length,
                          UploadAudioBriefTask.UploadAudioBriefListener listener);

    void modifyNickName(String nickName,
                        ModifyNickNameTask.ModifyNickNameListener listner);

    void modifyEnglishName(String nickName, ModifyEnglishNameTask.ModifyEnglishNameListener listner);

    void modifyGender(int gender,
                      ModifyGenderTask.ModifyGenderListener listener);

    void modifyBirthDay(final long birthDay,
                        ModifyBirthdayTask.ModifyBirthdayListener listener);

    void updateAgeLevel(final String birthDay,
                        UpdateAgeLevelTask.UpdateAgeLevelListener listener);

    void setAvatar(String avatarPath,
                   SetAvatarTask.SetAvatarListener listener);

    void findPassword(String countryCode, String phoneNumber,
                      String password, String verifyCode,
                      FindPasswordTask.FindPasswordListener listener);

    void executeTask(ApiTask task);

    void resetPasswordByEmail(String email, String password, String verifyCode,
                              ResetPasswordByEmailTask.ResetPasswordListener listener);
}
