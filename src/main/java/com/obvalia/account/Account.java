/*
 * Defines the account contract: constants for the nickname byte limit, gender codes and last-login
 * channels, abstract accessors for profile and session data, and listener interfaces for token
 * changes, member-info updates and pre-logout work. createInstance builds one AccountManager from
 * an AccountEnvironment and stores it in the shared static field, so AccountManager must be a
 * subclass of Account. Every later call hands back that same object. Callers outside the class
 * reach the concrete behaviour only through that shared instance.
 */
package com.obvalia.account;

import androidx.annotation.NonNull;

import com.obvalia.image.Picture;
import com.obvalia.utils.UserAccount;

public abstract class Account extends UserAccount implements AccountBase {

    /**
     * The limit counts bytes, not characters. How the byte count is taken is left to the code that
     * checks it.
     */
    public static final int kMaxNicknameByteCount = 16;

    public static final int kGenderMale = 1;
    public static final int kGenderFemale = 2;

    /**
     * Codes stored through setLastLoginType and read back by getLastLoginType. Zero means the
     * channel is not known.
     */
    public static final int kLastLoginUnknown = 0;
    public static final int kLastLoginPhone = 1;
    public static final int kLastLoginQQ = 2;
    public static final int kLastLoginWX = 3;
    public static final int kLastLoginEmail = 4;
    public static final int kLastLoginGoogle = 5;
    public static final int kLastLoginFacebook = 6;
    public static final int kLastLoginLine = 7;

    /**
     * Lazily creates the shared instance. env is used only on the first call; later calls ignore
     * their argument and return the instance made then.
     */
    public static Account createInstance(AccountEnvironment env) {
        if (sAccount == null) {
            sAccount = new AccountManager(env);
        }
        return sAccount;
    }

    public abstract boolean isGuest();

    public abstract String getJson();

    public abstract String getPuid();

    public abstract String getNickName();

    public abstract boolean hasAvatar();

    public abstract Picture getAvatar();

    public abstract int getGender();

    public abstract String getArea();

    public abstract String getPhoneNumber();

    public abstract String getEmail();

    public abstract String getAvatarUrl();

    public abstract int vipType();

    public abstract void updateAccountData(PasswordAuthLogin.AuthFinishListener authFinishListener);

    public abstract boolean verificationCodeCompare(String code, String phone, String areaCode);

    public abstract String getEnglishName();

    public abstract String getAgeLevel();

    public abstract long getBirthDay();

    public abstract String getPassword();

    public abstract String getFixedSign();

    public abstract String getRowSign();

    public abstract long getRt();

    public abstract void setLastLoginType(int lastLoginType);

    public abstract int getLastLoginType();

    public abstract void logout();

    public abstract void clearLogoutByKickStatus();

    public abstract boolean isLogoutByKick();

    public abstract AccountTask getAccountTask();

    public abstract String getPendanturl();

    public abstract String getDynamicurl();

    public abstract String getAudioBrief();

    public abstract int getAudioBriefDuration();

    public abstract String logoutTips();

    public abstract void registerOnTokenChangedListener(TokenChangedListener listener);

    public abstract void unregisterOnTokenChangedListener(TokenChangedListener listener);

    public abstract void registerOnMemberInfoUpdateListener(MemberInfoUpdateListener listener);

    public abstract void unregisterOnMemberInfoUpdateListener(MemberInfoUpdateListener listener);

    public abstract void registerBeforeLogoutListener(BeforeLogoutListener listener);

    public abstract void unregisterBeforeLogoutListener(BeforeLogoutListener listener);

    public interface TokenChangedListener {
        void onTokenChanged();
    }

    public interface MemberInfoUpdateListener {
        void onMemberInfoUpdated();
    }

    public interface BeforeLogoutListener {
        /**
         * Each listener receives a completion callback from AccountManager along with the notice.
         */
        void beforeLogout(@NonNull AccountManager.ActionFinishListener actionFinishListener);
    }

    /**
     * Holds the one instance made by createInstance. It stays null until that first call and is
     * protected so subclasses can reach it.
     */
    protected static AccountManager sAccount;
}
