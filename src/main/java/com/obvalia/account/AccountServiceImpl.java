/*
 * Implements AccountTask by turning each account call into a task object and starting it. Most
 * methods follow one pattern: cancel the task stored for that kind of call, build a new one from
 * the arguments, store it and call execute. Results reach callers only through the listener they
 * pass in. Overloads and related calls share one field, so for example loginQQ cancels a pending
 * loginWeChat. Guest registration works differently: it gathers waiting listeners in a set, runs
 * one request at a time and retries failures up to a fixed count while no user id is set.
 */
package com.obvalia.account;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.account.tasks.ApiTask;
import com.obvalia.network.Util;
import com.obvalia.utils.Md5Utils;

import java.util.HashSet;

class AccountServiceImpl implements AccountTask {

    /**
     * Callers waiting on the guest registration now running. Each listener is called once when
     * that request finishes and is then dropped. Being a HashSet, adding the same listener object
     * twice still yields one callback.
     */
    private final HashSet<GuestRegisterTask.GuestRegisterListener> mGuestRegisterListeners = new HashSet<>();

    /**
     * Each task field below holds the most recent task of one kind, kept only so the next call of
     * that kind can cancel it. The shown code overwrites these fields but never sets them back to
     * null.
     */
    private EmailLoginTask emailLoginTask;
    private EmailRegisterTask userEmailRegisterTask;
    private CheckEmailExistTask checkEmailExistTask;
    private GoogleLoginTask googleLoginTask;
    private LineLoginTask lineLoginTask;
    private FacebookLoginTask facebookLoginTask;
    private ResetPasswordByEmailTask resetPasswordByEmailTask;
    private VerifyCodeTask getEmailVerifyCodeTask;
    private RegisterV2Task loginRegisterV2Task;
    private LoginTask loginTask;
    private RegisterTask userRegisterTask;
    private GetVerifyCodeTask getVerifyCodeTask;
    private GetVerifyCodeV2Task getVerifyCodeV2Task;
    private SetAvatarTask setAvatarTask;
    private FindPasswordTask findPasswordTask;
    private CheckPhoneExistTask checkPhoneExistTask;
    private RegisterTask2 loginRegisterTask;
    private PasswordAuthLogin refreshTokenTask;
    private ThirdPartyLoginTask weixinQQLoginV2Task;
    private UpdateAgeLevelTask updateAgeLevelTask;
    private ModifyPasswordTask modifyPassWordTask;
    private ModifySignTask modifySignTask;
    private ModifyGenderTask modifyGenderTask;
    private ModifyBirthdayTask modifyBirthDayTask;
    private ModifyNickNameTask modifyNickName;
    private ModifyEnglishNameTask modifyEnglishName;
    private BindPhoneTask bindPhoneTask;
    private UploadAudioBriefTask modifyAudioBriefTask;
    private LoginCodeTask loginCodeTask;
    /**
     * Non-null from the moment doGuestRegister creates a task until that task's completion
     * callback runs; doGuestRegister uses this to refuse a second concurrent request.
     */
    private GuestRegisterTask guestRegisterTask;
    /**
     * Attempts made since the last guestRegister call; guestRegister resets it to 0 and
     * doGuestRegister increments it after each execute.
     */
    private int mGuestRegisterRetryTimes;
    private ModifyPhoneTask modifyPhoneNumberTask;
    private PhoneExistLoginTask phoneExistLoginTask;
    private PhoneExistUnLoginTask phoneExistUnLoginTask;
    private FlashLoginTask loginFlashPhone;
    private LoginByUidTask loginUidTask;


    /**
     * Cap on attempts per guestRegister call, first attempt included. With 3 the request is sent
     * at most three times: counts 1, 2 and 3, then retryGuestRegister sees 3 >= 3 and stops.
     */
    private static final int kGuestRegisterMaxRetryTimes = 3;

    /**
     * Starts one guest registration unless one is already running. A caller arriving meanwhile
     * only has its listener added to the set, and it is served by the result of the running
     * request.
     */
    private void doGuestRegister() {
        if (guestRegisterTask != null) {
            return;
        }

        guestRegisterTask = new GuestRegisterTask(new GuestRegisterTask.GuestRegisterListener() {
            @Override
            public void onRegisterFinished(boolean success, String errMsg) {
                // Cleared before notifying, so a listener that calls guestRegister again starts a
                // fresh request instead of hitting the early return above.
                guestRegisterTask = null;

                // Copies and empties the set before calling anyone. Listeners added during the
                // loop, for example by a re-entrant guestRegister, are not iterated here; they
                // stay in the live set for the next result, and the loop never sees the set change
                // under it.
                HashSet<GuestRegisterTask.GuestRegisterListener> listeners = new HashSet<>(mGuestRegisterListeners);
                mGuestRegisterListeners.clear();
                for (GuestRegisterTask.GuestRegisterListener listener : listeners) {
                    listener.onRegisterFinished(success, errMsg);
                }

                // The retry chain starts only after every current listener has been told of the
                // failure; listeners registered later hear only the outcome of a retry.
                if (!success) {
                    retryGuestRegister();
                }
            }
        });
        guestRegisterTask.execute();
        // Counted after execute, so the count includes the attempt just started.
        mGuestRegisterRetryTimes++;
    }

    /**
     * Decides whether to attempt again. It stops when AccountManager reports a non-zero user id,
     * or when the attempt count has reached kGuestRegisterMaxRetryTimes.
     */
    private void retryGuestRegister() {
        if (0 != AccountManager.instance().getUserId()) {
            return;
        }

        if (mGuestRegisterRetryTimes >= kGuestRegisterMaxRetryTimes) {
            return;
        }

        // While offline no attempt is made and the count is not touched, so repeated waits do not
        // use up retries. The chain keeps polling until the network returns or a user id appears.
        if (!Util.isNetWorkConnected((AccountManager.helper().getContext()))) {
            // no network: try again in ten minutes
            (new android.os.Handler()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The no-argument Handler is bound to the Looper of the thread that
                            // created it, so this delayed check runs on the thread that ran
                            // retryGuestRegister.
                            retryGuestRegister();
                        }
                    }, 600000L);
        } else {
            // Online and under the cap: start the next attempt, which raises the count by one.
            doGuestRegister();
        }
    }

    @Override
    public void executeTask(@NonNull ApiTask task) {
        // Runs any ApiTask directly. Unlike the named methods it keeps no reference, so nothing
        // here cancels an earlier task of the same type.
        task.execute();
    }

    @Override
    public void userEmailLogin(String email, String pwMd5, int historyLoginUsedCount,
                               EmailLoginTask.EmailLoginListener listener) {

        // One email login at a time: the HttpTask held in the previous task's task field is
        // cancelled before the replacement is built.
        if (emailLoginTask != null) {
            emailLoginTask.task.cancel();
        }

        emailLoginTask = new EmailLoginTask(email, pwMd5, historyLoginUsedCount, listener);
        emailLoginTask.execute();
    }

    @Override
    public void userEmailRegister(AccountRegisterFields fields, EmailRegisterTask.EmailRegisterListener listener) {
        if (userEmailRegisterTask != null) {
            userEmailRegisterTask.task.cancel();
        }

        userEmailRegisterTask = new EmailRegisterTask(fields, listener);
        userEmailRegisterTask.execute();
    }

    @Override
    public void checkEmailExist(String email, CheckEmailExistTask.CheckEmailExistListener listener) {
        if (checkEmailExistTask != null) {
            checkEmailExistTask.task.cancel();
        }
        checkEmailExistTask = new CheckEmailExistTask(email, listener);
        checkEmailExistTask.execute();
    }

    @Override
    public void thirdGoogleLogin(String email, String idToken, String tokenType,
                                 LoginTask.LoginCallback listener) {

        if (googleLoginTask != null) {
            googleLoginTask.task.cancel();
        }

        googleLoginTask = new GoogleLoginTask(email, idToken, tokenType, listener);
        googleLoginTask.execute();
    }

    @Override
    public void thirdLineLogin(String email, String idToken, String tokenType,
                               LoginTask.LoginCallback listener) {

        if (lineLoginTask != null) {
            lineLoginTask.task.cancel();
        }

        lineLoginTask = new LineLoginTask(email, idToken, tokenType, listener);
        lineLoginTask.execute();
    }

    @Override
    public void thirdFaceBookLogin(String email, String accessToken, String userId,
                                   LoginTask.LoginCallback listener) {

        if (facebookLoginTask != null) {
            facebookLoginTask.task.cancel();
        }

        facebookLoginTask = new FacebookLoginTask(email, accessToken, userId, listener);
        facebookLoginTask.execute();
    }

    @Override
    public void resetPasswordByEmail(String email, String password, String verifyCode, ResetPasswordByEmailTask.ResetPasswordListener listener) {
        if (resetPasswordByEmailTask != null) {
            resetPasswordByEmailTask.task.cancel();
        }

        // The constructor takes the verification code before the password, so the two are passed
        // in the opposite order to this method's parameters.
        resetPasswordByEmailTask = new ResetPasswordByEmailTask(email, verifyCode, password, listener);
        resetPasswordByEmailTask.execute();
    }

    @Override
    public void phoneExistLogin(int registertype, PhoneExistLoginTask.PhoneExistLoginListener listener) {
        if (phoneExistLoginTask != null) {
            // PhoneExistLoginTask.cancel cancels its HttpTask and then clears it, so a second
            // cancel on the same object does nothing.
            phoneExistLoginTask.cancel();
        }
        phoneExistLoginTask = new PhoneExistLoginTask(registertype, listener);
        phoneExistLoginTask.execute();
    }

    @Override
    public void getEmailVerifyCode(String area, String account, GetVerifyCodeTask.KVerifyCodeType type, long cate,
                                   String registerType, VerifyCodeTask.VerifyCodeListener listener) {

        if (getEmailVerifyCodeTask != null) {
            getEmailVerifyCodeTask.task.cancel();
        }

        getEmailVerifyCodeTask = new VerifyCodeTask(area, account, type, cate, registerType, listener);
        getEmailVerifyCodeTask.execute();
    }

    @Override
    public void loginRegisterV2(RegisterV2Params params, RegisterV2Task.RegisterV2Listener listener) {

        // RegisterV2Task is stopped through its own cancel method rather than through a task
        // field, as are most of the tasks further down.
        if (loginRegisterV2Task != null) {
            loginRegisterV2Task.cancel();
        }

        loginRegisterV2Task = new RegisterV2Task(params, listener);
        loginRegisterV2Task.execute();
    }

    @Override
    public void userLogin(String nation, String account, String userPwd, LoginTask.LoginListener listener) {
        // All three userLogin overloads store into loginTask, so starting any of them cancels a
        // login begun by another overload.
        if (loginTask != null) {
            loginTask.task.cancel();
        }

        loginTask = new LoginTask(nation, account, userPwd, listener);
        loginTask.execute();
    }

    @Override
    public void userLogin(String nation, String account, String userPwd,
                          boolean remember, LoginTask.LoginListener listener) {
        if (loginTask != null) {
            loginTask.task.cancel();
        }

        // LoginTask receives the negation of remember: remember = true passes false.
        loginTask = new LoginTask(nation, account, userPwd, !remember, listener);
        loginTask.execute();
    }

    @Override
    public void userRegister(AccountRegisterFields fields, RegisterTask.RegisterListener listener) {
        if (userRegisterTask != null) {
            userRegisterTask.task.cancel();
        }

        userRegisterTask = new RegisterTask(fields, listener);
        userRegisterTask.execute();
    }

    @Override
    public void getVerifyCode(String nation, String phone, GetVerifyCodeTask.KVerifyCodeType type, long cate,
                              String registerType, GetVerifyCodeTask.GetVerifyCodeListener listener) {

        // Both getVerifyCode overloads share getVerifyCodeTask; they differ only in whether type
        // arrives as the enum or as a plain string.
        if (getVerifyCodeTask != null) {
            getVerifyCodeTask.task.cancel();
        }

        getVerifyCodeTask = new GetVerifyCodeTask(nation, phone, type, cate, registerType, listener);
        getVerifyCodeTask.execute();
    }

    @Override
    public void getVerifyCode(String nation, String phone, String type, long cate,
                              String register_type, GetVerifyCodeTask.GetVerifyCodeListener listener) {

        if (getVerifyCodeTask != null) {
            getVerifyCodeTask.task.cancel();
        }

        getVerifyCodeTask = new GetVerifyCodeTask(nation, phone, type, cate, register_type, listener);
        getVerifyCodeTask.execute();
    }

    @Override
    public void getVerifyCodeV2(String nation, String phone, int cate,
                                GetVerifyCodeV2Task.KVerifyCodeType purpose, long gameId,
                                String extend, GetVerifyCodeV2Task.GetVerifyCodeListener listener) {
        // The two getVerifyCodeV2 overloads share this field; the second one also passes
        // registerType to the task.
        if (getVerifyCodeV2Task != null) {
            getVerifyCodeV2Task.cancel();
        }

        getVerifyCodeV2Task = new GetVerifyCodeV2Task(nation, phone, cate, purpose, gameId, extend, listener);
        getVerifyCodeV2Task.execute();
    }

    @Override
    public void getVerifyCodeV2(String nation, String phone, int cate, String registerType,
                                GetVerifyCodeV2Task.KVerifyCodeType purpose, long gameId,
                                String extend, GetVerifyCodeV2Task.GetVerifyCodeListener listener) {
        if (getVerifyCodeV2Task != null) {
            getVerifyCodeV2Task.cancel();
        }

        getVerifyCodeV2Task = new GetVerifyCodeV2Task(nation, phone, cate, registerType, purpose, gameId, extend, listener);
        getVerifyCodeV2Task.execute();
    }

    @Override
    public void setAvatar(String avatar, SetAvatarTask.SetAvatarListener listener) {
        // No earlier avatar task is cancelled here; the field is simply overwritten with the new
        // task.
        setAvatarTask = new SetAvatarTask(avatar, listener);
        setAvatarTask.execute();
    }

    @Override
    public void findPassword(String nation, String phone, String newPwd, String verifyCode, FindPasswordTask.FindPasswordListener listener) {
        if (findPasswordTask != null) {
            findPasswordTask.task.cancel();
        }

        // The constructor takes verifyCode before newPwd, the reverse of this method's parameter
        // order.
        findPasswordTask = new FindPasswordTask(nation, phone, verifyCode, newPwd, listener);
        findPasswordTask.execute();
    }

    @Override
    public void phoneExistUnLogin(String nation, String phone, int cate, int registerType, PhoneExistUnLoginTask.PhoneExistUnLoginListener listener) {
        if(phoneExistUnLoginTask != null) {
            phoneExistUnLoginTask.cancel();
        }
        // Both phoneExistUnLogin overloads share this field. This one sends registerType, while
        // the four-argument one leaves the task's regtype at -1.
        phoneExistUnLoginTask = new PhoneExistUnLoginTask(nation, phone, cate, registerType, listener);
        phoneExistUnLoginTask.execute();

    }

    @Override
    public void checkPhoneExist(String nation, String phone, CheckPhoneExistTask.CheckPhoneExistListener listener) {
        if (checkPhoneExistTask != null) {
            checkPhoneExistTask.task.cancel();
        }
        checkPhoneExistTask = new CheckPhoneExistTask(nation, phone, listener);
        checkPhoneExistTask.execute();
    }

    @Override
    public void loginRegister(AccountRegisterFields fields, RegisterTask2.RegisterListener listener) {
        if (loginRegisterTask != null) {
            loginRegisterTask.task.cancel();
        }

        loginRegisterTask = new RegisterTask2(fields, listener);
        loginRegisterTask.execute();
    }

    public void refreshToken(long uid, String refreshToken, String userPassword, PasswordAuthLogin.AuthFinishListener listener) {
        if (refreshTokenTask != null) {
            refreshTokenTask.cancel();
        }

        refreshTokenTask = new PasswordAuthLogin(uid, refreshToken, userPassword, listener);
        refreshTokenTask.execute();
    }

    @Override
    public void loginWeChat(String configId, String code, int wxAccountType, int cate, ThirdPartyLoginTask.ThirdPartyLoginListener listener) {
        // loginWeChat and loginQQ share weixinQQLoginV2Task, so starting either cancels a pending
        // login of the other kind. The two ThirdPartyLoginTask constructors are told apart by
        // their parameter lists.
        if (weixinQQLoginV2Task != null) {
            weixinQQLoginV2Task.cancel();
        }

        weixinQQLoginV2Task = new ThirdPartyLoginTask(configId, code, wxAccountType, cate, listener);
        weixinQQLoginV2Task.execute();
    }

    @Override
    public void loginQQ(String configId, int ostype, String thirdpartyToken, String thirdpartyId, ThirdPartyLoginTask.ThirdPartyLoginListener listener) {
        if (weixinQQLoginV2Task != null) {
            weixinQQLoginV2Task.cancel();
        }

        weixinQQLoginV2Task = new ThirdPartyLoginTask(configId, ostype, thirdpartyToken, thirdpartyId, listener);
        weixinQQLoginV2Task.execute();
    }

    @Override
    public void updateAgeLevel(String ageLevel, UpdateAgeLevelTask.UpdateAgeLevelListener listener) {
        if (updateAgeLevelTask != null) {
            updateAgeLevelTask.cancel();
        }

        updateAgeLevelTask = new UpdateAgeLevelTask(ageLevel, listener);
        updateAgeLevelTask.execute();
    }

    @Override
    public void modifyPassword(String newPw, ModifyPasswordTask.ModifyPasswordListener listener) {
        if (modifyPassWordTask != null) {
            modifyPassWordTask.cancel();
        }

        modifyPassWordTask = new ModifyPasswordTask(newPw, listener);
        modifyPassWordTask.execute();
    }

    @Override
    public void modifySign(String sign, ModifySignTask.SignModifiedListener listener) {
        if (modifySignTask != null) {
            modifySignTask.cancel();
        }

        modifySignTask = new ModifySignTask(sign, listener);
        modifySignTask.execute();
    }

    @Override
    public void modifyGender(int gender, ModifyGenderTask.ModifyGenderListener listener) {
        if (modifyGenderTask != null) {
            modifyGenderTask.cancel();
        }

        modifyGenderTask = new ModifyGenderTask(gender, listener);
        modifyGenderTask.execute();
    }

    @Override
    public void modifyBirthDay(long birthDay, ModifyBirthdayTask.ModifyBirthdayListener listener) {
        if (modifyBirthDayTask != null) {
            modifyBirthDayTask.cancel();
        }

        modifyBirthDayTask = new ModifyBirthdayTask(birthDay, listener);
        modifyBirthDayTask.execute();
    }

    @Override
    public void modifyNickName(String nickName, ModifyNickNameTask.ModifyNickNameListener listener) {
        if (modifyNickName != null) {
            modifyNickName.cancel();
        }

        modifyNickName = new ModifyNickNameTask(nickName, listener);
        modifyNickName.execute();
    }

    @Override
    public void modifyEnglishName(String englishName, ModifyEnglishNameTask.ModifyEnglishNameListener listener) {
        if (modifyEnglishName != null) {
            modifyEnglishName.cancel();
        }

        modifyEnglishName = new ModifyEnglishNameTask(englishName, listener);
        modifyEnglishName.execute();
    }

    @Override
    public void bindPhoneFlash(String nation, String phone, String token, BindPhoneTask.BindPhoneListener listener) {
        // bindPhoneFlash and bindPhoneMessage share bindPhoneTask, so either one cancels a pending
        // bind started by the other.
        if (bindPhoneTask != null) {
            bindPhoneTask.cancel();
        }
        bindPhoneTask = new BindPhoneTask(nation, phone, token, listener);
        bindPhoneTask.execute();
    }

    @Override
    public void bindPhoneMessage(String nation, String phone, String token, String registerContent, String timeZone, BindPhoneTask.BindPhoneListener listener) {
        if (bindPhoneTask != null) {
            bindPhoneTask.cancel();
        }
        bindPhoneTask = new BindPhoneTask(nation, phone, token, registerContent,timeZone,listener);
        bindPhoneTask.execute();
    }

    @Override
    public void modifyAudioBrief(String songId, int audioDuration, UploadAudioBriefTask.UploadAudioBriefListener listener) {

        if (modifyAudioBriefTask != null) {
            modifyAudioBriefTask.cancel();
        }

        modifyAudioBriefTask = new UploadAudioBriefTask(songId, audioDuration, listener);
        modifyAudioBriefTask.execute();
    }

    @Override
    public void loginCode(int registerType, String nation, int albumFlag, int cate,
                          LoginCodeTask.LoginCodeListener listener) {
        if (loginCodeTask != null) {
            loginCodeTask.cancel();
        }
        loginCodeTask = new LoginCodeTask(registerType, nation, albumFlag, cate, listener);
        loginCodeTask.execute();
    }

    @Override
    public void guestRegister(GuestRegisterTask.GuestRegisterListener guestRegisterLisnter) {
        // A null listener is skipped, but the request is still started.
        if(guestRegisterLisnter != null) {
            mGuestRegisterListeners.add(guestRegisterLisnter);
        }
        // Resetting here gives each explicit call the full three attempts, even after an earlier
        // chain ran out. If a request is already running, doGuestRegister returns at once and the
        // reset applies to the retries that follow it.
        mGuestRegisterRetryTimes = 0;
        doGuestRegister();
    }

    @Override
    public void modifyPhoneNumber(String nation, String phone, String pwd, String token, ModifyPhoneTask.PhoneModifiedListener listener) {
        // An empty or null pwd falls back to the password AccountManager already holds. A
        // non-empty one is passed through Md5Utils.encodePassword first, so the task never
        // receives the raw argument.
        String realPwd = TextUtils.isEmpty(pwd) ? AccountManager.instance().getPassword() : Md5Utils.encodePassword(pwd);
        if (modifyPhoneNumberTask != null) {
            modifyPhoneNumberTask.cancel();
        }

        modifyPhoneNumberTask = new ModifyPhoneTask(nation, phone, realPwd, token, listener);
        modifyPhoneNumberTask.execute();
    }

    @Override
    public void loginFlashPhone(String nation, String token, FlashLoginTask.FlashLoginListener listener) {
        if (loginFlashPhone != null) {
            loginFlashPhone.cancel();
        }
        loginFlashPhone = new FlashLoginTask(nation, token, listener);
        loginFlashPhone.execute();

    }

    @Override
    public void loginUid(String accountUid, LoginTask.LoginListener listener) {
        if (loginUidTask != null) {
            loginUidTask.cancel();
        }
        loginUidTask = new LoginByUidTask(accountUid, listener);
        loginUidTask.execute();
    }

    @Override
    public void userLogin(String source, String username, String pw, int autoLogin, LoginTask.LoginListener loginListener) {
        if (loginTask != null) {
            loginTask.task.cancel();
        }
        // Shares loginTask with the other userLogin overloads, so this cancels any of them still
        // pending.
        loginTask = new LoginTask(source, username, pw, autoLogin, loginListener);
        loginTask.execute();
    }

    @Override
    public void phoneExistLogin(PhoneExistLoginTask.PhoneExistLoginListener listener) {
        // Shares phoneExistLoginTask with the overload above; this form leaves regtype unset, so
        // none is sent.
        if (phoneExistLoginTask != null) {
            phoneExistLoginTask.cancel();
        }
        phoneExistLoginTask = new PhoneExistLoginTask( listener);
        phoneExistLoginTask.execute();
    }

    @Override
    public void phoneExistUnLogin(String nation, String phone, int funcRegister, PhoneExistUnLoginTask.PhoneExistUnLoginListener listener) {
        if(phoneExistUnLoginTask != null) {
            phoneExistUnLoginTask.cancel();
        }
        phoneExistUnLoginTask = new PhoneExistUnLoginTask(nation, phone, funcRegister, listener);
        phoneExistUnLoginTask.execute();
    }

}
