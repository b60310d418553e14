/*
 * Holds the signed-in account's profile, token and guest state in memory, persists it as one JSON
 * string in the environment's SharedPreferences, and tells registered listeners when it changes.
 * The constructor restores the saved state and then subscribes to EventBus. Network auth-failure
 * events trigger a throttled token refresh, and member-info events merge server data through
 * parseAccountInfo before saving. Tasks such as ModifyPhoneTask and ModifySignTask reach the
 * shared instance through instance() and helper(), update fields, then call saveToPreference
 * themselves. Logout runs each before-logout listener in turn and resets and saves the account
 * only after the last one reports back.
 */
package com.obvalia.account;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.account.PasswordAuthLogin.AuthFinishListener;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.obvalia.network.NetlibEventType;
import com.obvalia.utils.CryptoUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.Md5Utils;
import com.obvalia.utils.UserAccount.OnUserChangedListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AuthFinishListener so that updateAccountData(this) delivers the refresh result back
 * to onGetAuthFinished.
 */
public class AccountManager extends Account implements AuthFinishListener {

    @Override
    public void clearLogoutByKickStatus(){
        // Resets only the in-memory flags that logout(true, ...) sets. Neither is written by
        // saveToPreference, so both also read as false and null after a restart.
        mIsLogoutByKick = false;
        mLogoutTips = null;
    }

    @Override
    public AccountTask getAccountTask() {
        return mAccountTask;
    }

    @Override
    public String getAgeLevel() {
        return mAgelevel;
    }

    @Override
    public String getArea() {
        return mArea;
    }

    @Override
    public String getAudioBrief(){
        return mAudioBrief;
    }

    @Override
    public int getAudioBriefDuration(){
        return mAudioBriefDuration;
    }

    @Override
    public String getAvatarUrl() {
        return mAvatar;
    }

    @Override
    public Picture getAvatar() {
        return mAccountHelper.getAvatar(mGender, mAvatar);
    }

    @Override
    public long getBirthDay() {
        return mBirthDay;
    }

    @Override
    public int getCate() {
        return mCate;
    }

    @Override
    public String getDynamicurl() {
        return mDynamicurl;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public String getEnglishName() {
        return mEnglishName;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    @Override
    public String getPendanturl() {
        return mPendanturl;
    }

    @Override
    public String getPhoneNumber() {
        return mPhone;
    }

    @Override
    public String getPuid() {
        return mPuid;
    }

    @Override
    public long getRt() {
        return mRt;
    }

    @Override
    public String getRowSign() {
        return mSignText;
    }

    @Override
    public String getFixedSign() {
        // Falls back to the app's default sign text when the stored sign is null or empty;
        // getRowSign returns the raw value instead.
        if (!TextUtils.isEmpty(mSignText)) {
            return mSignText;
        }

        return mAccountHelper.getResources().getString(AppStringIds.default_personal_sign);
    }

    @Override
    public String getJson() {
        // These key names are the storage format that loadFromPreference reads back, so renaming
        // one on either side loses that field on the next start. JSONObject.put drops a key whose
        // value is null, and the loader then applies its default.
        JSONObject acct = new JSONObject();
        try {
            acct.put("uid", mUserId);
            acct.put("pw", mPassword);
            acct.put("un", mNickName);
            acct.put("birthday", mBirthDay);
            acct.put("tk", mToken);
            acct.put("login_identify", mLoginIdentify);
            // ph and email are left out when empty, so loadFromPreference restores them as null
            // rather than as an empty string.
            if (!TextUtils.isEmpty(mPhone)) {
                acct.put("ph", mPhone);
            }
            if (!TextUtils.isEmpty(mEmail)) {
                acct.put("email", mEmail);
            }
            acct.put("avatar", mAvatar);
            acct.put("sign", mSignText);
            acct.put("audio", mAudioBrief);
            acct.put("audio_du", mAudioBriefDuration);
            acct.put("gender", mGender);
            acct.put("guest", mIsGuest);
            acct.put("gov", mVipType);
            acct.put("enname", mEnglishName);
            acct.put("cate", mCate);
            acct.put("puid", mPuid);
            acct.put("area", mArea);
            acct.put("rt", mRt);
            acct.put("dynamicurl", mDynamicurl);
            acct.put("pendanturl", mPendanturl);
            acct.put("agelevel", mAgelevel);
        } catch (JSONException ignored) {
        }
        return acct.toString();
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public boolean hasAvatar() {
        // A null or empty URL, or a URL ending in either of the two fixed paths, counts as no
        // avatar; for example, a URL ending in /img/picbook_null_avatar gives false.
        return !TextUtils.isEmpty(mAvatar) && !mAvatar.endsWith("/img/rendavel_null_avatar")
                && !mAvatar.endsWith("/img/picbook_null_avatar");
    }

    @Override
    public boolean isGuest() {
        return mIsGuest;
    }

    @Override
    public boolean isLogoutByKick() {
        return mIsLogoutByKick;
    }

    @Override
    public String logoutTips() {
        return mLogoutTips;
    }

    @Override
    public void onGetAuthFinished(boolean autoLogin, String msg, int errorCode) {
        // A refresh that was not an auto login clears the throttle timestamp, so the next
        // auth-failure event can refresh at once instead of waiting out the minute.
        if (!autoLogin) {
            mLastUpdateAccountDataTime = 0;
        }
    }

    public void setDynamicurl(String dynamicurl) {
        this.mDynamicurl = dynamicurl;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setPendanturl(String pendanturl) {
        this.mPendanturl = pendanturl;
    }

    public void setRt(long rt) {
        this.mRt = rt;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int vipType() {
        // Keeps only the low eight bits of the stored value; for example, a stored 0x1203 returns
        // 0x03, which is 3.
        return mVipType & 0xff;
    }

    public interface ActionFinishListener {
        void onActionFinished();
    }

    /**
     * State is loaded before registering with EventBus, so the event handlers below run against
     * the restored fields.
     */
    public AccountManager(AccountEnvironment helper) {
        mAccountHelper = helper;
        mAccountTask = new AccountServiceImpl();
        loadFromPreference();
        EventBus.getDefault().register(this);
    }

    public static AccountEnvironment helper() {
        // Reads the environment through Account.sAccount, which must already be assigned when this
        // is called.
        return Account.sAccount.mAccountHelper;
    }

    public static AccountManager instance() {
        return Account.sAccount;
    }

    @Override
    public int getLastLoginType() {
        // Falls back to kLastLoginUnknown when setLastLoginType has never stored a type.
        return mAccountHelper.getPreferences().getInt("last_login_type", kLastLoginUnknown);
    }

    @Override
    public void handlePushMessageKickOut(JSONObject values) {
        String remoteIdent = values.optString("loginident");
        String tips = values.optString("msg");
        Logger.i("loginIdentify: " + remoteIdent + ", mLoginIdentify: " + mLoginIdentify);
        // Logs out only when the push names the current login identity. An empty identity or a
        // mismatch is ignored, so a push for another session leaves this one signed in.
        if (!TextUtils.isEmpty(remoteIdent)
                && remoteIdent.equals(mLoginIdentify)) {
            logout(true, tips);
        }
    }

    @Override
    public void logout() {
        logout(false, null);
    }

    // Refreshes the account at most once a minute when the network layer reports an auth failure
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (NetlibEventType.kEventAuthFail == event.getEventType()) {
            Logger.w("onEventAuthFail userId: " + mUserId);
            long now = SystemClock.elapsedRealtime();
            // Allows one refresh per 60000 ms of elapsedRealtime. For example, with the last
            // refresh at 100000, failures up to 160000 are dropped and 160001 passes.
            if (mLastUpdateAccountDataTime + 60000L < now) {
                mLastUpdateAccountDataTime = now;
                updateAccountData(this);
            }
        }
    }

    // The member info a page's account.refresh fetched (BaseRouterBridgeRegister.refreshAccount)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberInfo info) {
        if (info.id() != mUserId) {
            return;
        }
        try {
            // Forces the current age level into the payload, because parseAccountInfo overwrites
            // mAgelevel from member_info.
            parseAccountInfo(new JSONObject().put("member_info", info.toJson().put("agelevel", mAgelevel)));
        } catch (JSONException ignored) {
        }
        // parseAccountInfo does not persist anything, so the merged state is saved here.
        saveToPreference();
    }

    private void loadFromPreference() {
        SharedPreferences pref = mAccountHelper.getPreferences();
        // With no stored data, every field keeps its declared default (mIsGuest true, mUserId 0),
        // which updateAccountData treats as needing a guest registration.
        String secretInfo = pref.getString("AccountData", null);
        Boolean isEncrypted = pref.getBoolean("AccountEncrypt", false);
        if (secretInfo == null) {
            return;
        }
        String info = secretInfo;
        // The AccountEncrypt flag, which saveToPreference always writes as true, says whether the
        // string must be decrypted; when the flag is absent, the string is parsed as plain JSON.
        if (isEncrypted) {
            Logger.d("before decrypt data");
            info = CryptoUtils.decryptPassword(secretInfo);
            Logger.d("after decrypt data");
        }
        // Only the JSONObject constructor can throw here, so on malformed data no field is
        // assigned.
        try {
            JSONObject acct = new JSONObject(info);
            mUserId = acct.optLong("uid");
            mPassword = acct.optString("pw");
            mNickName = acct.optString("un");
            mBirthDay = acct.optLong("birthday");
            mToken = acct.optString("tk", null);
            mLoginIdentify = acct.optString("login_identify", null);
            mPhone = acct.optString("ph", null);
            mAvatar = acct.optString("avatar");
            mSignText = acct.optString("sign");
            mEnglishName = acct.optString("enname");
            mAudioBrief = acct.optString("audio", null);
            mAudioBriefDuration = acct.optInt("audio_du");
            mGender = acct.optInt("gender", 0);
            mVipType = acct.optInt("gov", 0);
            // A missing guest flag defaults to true and cate defaults to 1, the same values logout
            // resets them to.
            mIsGuest = acct.optBoolean("guest", true);
            mCate = acct.optInt("cate", 1);
            mPuid = acct.optString("puid");
            mArea = acct.optString("area");
            mRt = acct.optLong("rt");
            mAgelevel = acct.optString("agelevel");
            mPendanturl = acct.optString("pendanturl");
            mDynamicurl = acct.optString("dynamicurl");
            mEmail = acct.optString("email", null);

        } catch (JSONException ignored) {

        }
    }

    /**
     * Runs listeners one at a time. Each gets a callback that removes it from the set and
     * recurses, so the next listener starts only after the previous one calls onActionFinished.
     * For example, with A and B: A runs, its callback removes A, B runs, its callback removes B,
     * then finishNotifyListener fires. A listener that never calls back halts the chain there.
     */
    private void notifyBeforeLogout(
            final @NonNull CopyOnWriteArraySet<BeforeLogoutListener> listeners,
            final @NonNull ActionFinishListener finishNotifyListener) {
        Iterator<BeforeLogoutListener> iterator = listeners.iterator();
        if (iterator.hasNext()) {
            final BeforeLogoutListener listener = iterator.next();
            listener.beforeLogout(new ActionFinishListener() {
                @Override
                public void onActionFinished() {
                    listeners.remove(listener);
                    notifyBeforeLogout(listeners, finishNotifyListener);
                }
            });
        } else {
            finishNotifyListener.onActionFinished();
        }
    }

    private void notifyMemberInfoUpdate() {
        // Runs synchronously on the caller's thread. The copy-on-write iterator works on a
        // snapshot, so a listener may unregister during the loop.
        Iterator<MemberInfoUpdateListener> iterator = mOnMemberInfoUpdateListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onMemberInfoUpdated();
        }
    }

    private void notifyTokenChanged() {
        for (TokenChangedListener listener : mOnTokenChangedListeners) {
            listener.onTokenChanged();
        }
    }

    private void notifyUserChanged() {
        // Posts to a Handler on the calling thread's Looper, so the calling thread must have one.
        // User-changed listeners therefore run after the current message finishes; during logout,
        // they see all fields already cleared.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (OnUserChangedListener listener : mOnUserChangedListeners) {
                    listener.onUserChanged();
                }
            }
        });
    }

    public void parseAccountInfo(JSONObject acctInfo) {
        // These four fields fall back to their current values when the key is absent, so a partial
        // response keeps them.
        mLoginIdentify = acctInfo.optString("loginident", mLoginIdentify);
        mPhone = acctInfo.optString("phone", mPhone);
        mEmail = acctInfo.optString("email", mEmail);
        mArea = acctInfo.optString("area", mArea);

        JSONObject info = acctInfo.optJSONObject("member_info");
        // Without member_info, only the four fields above change and member-info listeners are not
        // notified.
        if (info == null) {
            return;
        }

        // Unlike the fields above, these reset to empty or 0 when absent; only gov keeps its
        // current value, and cate defaults to 1. The nickname key here is name, while storage uses
        // un.
        mNickName = info.optString("name");
        mEnglishName = info.optString("enname");
        mBirthDay = info.optLong("birthday");
        mAvatar = info.optString("avatar");
        mSignText = info.optString("sign");
        mGender = info.optInt("gender");
        mVipType = info.optInt("gov", mVipType);
        mAudioBrief = info.optString("audiobrief", null);
        mAudioBriefDuration = info.optInt("audiolength");
        mCate = info.optInt("cate", 1);
        mPuid = info.optString("puid");
        mRt = info.optLong("rt");
        mAgelevel= info.optString("agelevel");
        notifyMemberInfoUpdate();
    }

    @Override
    public void registerBeforeLogoutListener(final BeforeLogoutListener listener) {
        mBeforeLogoutListeners.add(listener);
    }

    @Override
    public void registerOnMemberInfoUpdateListener(MemberInfoUpdateListener listener) {
        mOnMemberInfoUpdateListeners.add(listener);
    }

    @Override
    public void registerOnTokenChangedListener(TokenChangedListener listener) {
        mOnTokenChangedListeners.add(listener);
    }

    @Override
    public void registerOnUserChangedListener(OnUserChangedListener listener) {
        mOnUserChangedListeners.add(listener);
    }

    public void saveToPreference() {
        SharedPreferences.Editor edit = mAccountHelper.getPreferences().edit();
        // The whole state is rewritten on each save. The encrypted flag is set so
        // loadFromPreference decrypts the string, and commit writes synchronously.
        String data = CryptoUtils.encryptPassword(getJson());
        edit.putString("AccountData", data);
        edit.putBoolean("AccountEncrypt", true);
        edit.commit();
    }

    public void setAccountData(boolean isGuest, long userId, String password, String token) {
        // True when the guest flag flips or the user id differs. For example, a current guest
        // (true) with isGuest false gives !true == false, which is true. Only then are
        // user-changed listeners notified; token listeners fire on every call.
        boolean accountChanged = (!this.mIsGuest == isGuest) || (this.mUserId != userId);
        this.mIsGuest = isGuest;
        this.mUserId = userId;
        this.mPassword = password;
        this.mToken = token;

        if (accountChanged) {
            notifyUserChanged();
        }
        notifyTokenChanged();
    }

    @Override
    public void setLastLoginType(int type) {
        // commit writes synchronously, so the next getLastLoginType sees the new value.
        mAccountHelper.getPreferences().edit().putInt("last_login_type", type).commit();
    }

    public void setPhoneNumber(String phoneNumber) {
        // Notifies member-info listeners but does not persist; callers such as ModifyPhoneTask
        // save afterwards.
        mPhone = phoneNumber;
        notifyMemberInfoUpdate();
    }

    public void setToken(String token) {
        // Token listeners fire even when the value is unchanged.
        this.mToken = token;

        notifyTokenChanged();
    }

    @Override
    public void unregisterBeforeLogoutListener(final BeforeLogoutListener listener) {
        mBeforeLogoutListeners.remove(listener);
    }

    @Override
    public void unregisterOnMemberInfoUpdateListener(MemberInfoUpdateListener listener) {
        mOnMemberInfoUpdateListeners.remove(listener);
    }

    @Override
    public void unregisterOnTokenChangedListener(TokenChangedListener listener) {
        mOnTokenChangedListeners.remove(listener);
    }

    @Override
    public void unregisterOnUserChangedListener(OnUserChangedListener listener) {
        mOnUserChangedListeners.remove(listener);
    }

    @Override
    public void updateAccountData(AuthFinishListener authFinishListener) {
        // A user id of 0 means there is no account, so a guest registration runs with a null
        // listener and authFinishListener is not called. Otherwise the token refresh sends the
        // login identity only for non-guests.
        if (0 == mUserId) {
            mAccountTask.guestRegister(null);
        } else {
            mAccountTask.refreshToken(mUserId, mPassword, (mIsGuest ? null : mLoginIdentify),
                    authFinishListener);
        }
    }

    @Override
    public boolean verificationCodeCompare(String phoneNumber, String verfyCode, String verifyStamp){
        // Returns true only when the first argument equals the MD5 hex string of verifyStamp
        // followed by verfyCode; compareTo returns 0 only for equal strings.
        String compare = Md5Utils.toMD5Hex(verifyStamp + verfyCode);
        final int result = phoneNumber.compareTo(compare);
        return result == 0;
    }

    /**
     * Copy-on-write sets ignore duplicate registrations and let listeners unregister while a
     * notification loop iterates.
     */
    private final CopyOnWriteArraySet<OnUserChangedListener> mOnUserChangedListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TokenChangedListener> mOnTokenChangedListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<BeforeLogoutListener> mBeforeLogoutListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MemberInfoUpdateListener> mOnMemberInfoUpdateListeners = new CopyOnWriteArraySet<>();

    private final String mEncryptKeyName = "AccountEncrypt";

    /**
     * Holds the elapsedRealtime, in ms, of the last throttled refresh. At 0, the first auth
     * failure passes once the device has been up for more than a minute.
     */
    private long mLastUpdateAccountDataTime;

    private long mUserId;
    private String mPassword;
    private String mToken;
    private String mLoginIdentify;
    private String mPhone;
    private String mEmail;
    private int mCate;
    private String mAvatar;
    private String mNickName;
    private String mEnglishName;
    private String mDynamicurl;
    private String mPendanturl;
    private long mBirthDay;
    private String mSignText;
    private String mAudioBrief;
    private String mPuid;
    private String mAgelevel;
    private int mAudioBriefDuration;
    private int mGender;
    private int mVipType;
    private long mRt;
    /**
     * Defaults to true, so a fresh instance with nothing stored counts as a guest.
     */
    private boolean mIsGuest = true;
    /**
     * Neither kick field is part of getJson, so both live only in memory.
     */
    private boolean mIsLogoutByKick;
    private String mLogoutTips;
    private String mArea;

    private final AccountEnvironment mAccountHelper;
    private final AccountServiceImpl mAccountTask;

    void logout(boolean isKickOut, String tips) {
        // A copy is passed because the chain removes each listener as it finishes; this keeps the
        // registered set intact for the next logout.
        notifyBeforeLogout(new CopyOnWriteArraySet<>(mBeforeLogoutListeners),
                new ActionFinishListener() {
                    @Override
                    public void onActionFinished() {
                        // setAccountData runs first, so token listeners are notified synchronously
                        // while the profile fields below still hold the old user's values.
                        setAccountData(true, 0, null, null);
                        mAvatar = null;
                        mLoginIdentify = null;
                        mBirthDay = 0;
                        mCate = 1;
                        mPuid = "";
                        mPhone = "";
                        mNickName = "";
                        mRt = 0;
                        mDynamicurl = "";
                        mPendanturl = "";
                        mAgelevel = "";
                        mEmail = null;
                        mSignText = "";
                        mGender = 0;
                        mVipType = 0;
                        mEnglishName = "";
                        mAudioBrief = null;
                        mAudioBriefDuration = 0;
                        saveToPreference();
                        // The kick flags are set after saving and are not part of the saved JSON.
                        mIsLogoutByKick = isKickOut;
                        mLogoutTips = tips;
                    }
                });
    }
}
