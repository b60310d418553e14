/*
 * Stand-in for the account (sign-in) server, a plain one and no rebuilt sign-in service: accounts,
 * SMS codes and tokens in memory. Sending a code stores it for the phone and prints it (no SMS can
 * be sent; tests read it with LocalServer.smsCode); a login by phone and that code gives a user id
 * (mid), a password, a token and the account info; the token then authenticates member info, the
 * profile changes, change of phone and account deletion; a wrong or missing token answers -11.
 * Paths are AccountUrlSuffix's values and those that CampServerApi names.
 */
package localserver;

import static com.obvalia.account.AccountUrlSuffix.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvalia.account.AccountUrlSuffix;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Part;
import localserver.LocalServer.Request;

class Accounts {

    static final int TOKEN_INVALID = -11;

    static class Account {
        long mid;
        String pw;
        String token;
        String loginident;
        String nonce;
        String area = "";
        String phone = "";
        boolean guest;
        /** member_info as the app reads it: name, enname, gender, birthday, sign, avatar, ... */
        final JsonObject member = new JsonObject();
    }

    private final Map<Long, Account> mByMid = new HashMap<>();
    private final Map<String, Account> mByPhone = new HashMap<>();
    private final Map<String, Account> mByToken = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Random mRandom = new Random();
    private long mNextMid = 10001;
    private final Uploads mUploads;

    Accounts(LocalServer server) {
        mUploads = server.uploads;
        Map<String, LocalServer.Handler> routes = server.routes;
        routes.put(kVerifyCode.value(), this::sendCode);
        routes.put(kLoginRegisterV2.value(), this::loginRegisterV2);
        routes.put(kLoginRegister.value(), this::register);
        routes.put(kRegister.value(), this::register);
        routes.put(kLogin.value(), this::login);
        routes.put(kFindPassword.value(), this::findPassword);
        routes.put(kGuestRegister.value(), this::guestRegister);
        routes.put(kNonce.value(), this::nonce);
        routes.put(kAuth.value(), this::auth);
        routes.put(kCheckPhoneExist.value(), r -> {
            JsonObject ent = new JsonObject();
            ent.addProperty("exist", mByPhone.containsKey(phoneKey(r)));
            JsonObject data = new JsonObject();
            data.add("ent", ent);
            return data;
        });
        routes.put(kPhoneUnLoginExist.value(), r -> {
            JsonObject data = new JsonObject();
            data.addProperty("exist", mByPhone.containsKey(phoneKey(r)));
            return data;
        });
        routes.put(kPhoneLoginExist.value(), r -> {
            boolean hasPhone = !authed(r).phone.isEmpty();
            JsonObject data = new JsonObject();
            data.addProperty("exist", hasPhone);
            data.addProperty("isbind", hasPhone);
            return data;
        });
        routes.put("/account/member_info", this::memberInfo);
        modify(routes, kModifyNickName, "name");
        modify(routes, kModifyEnglishName, "enname");
        modify(routes, kModifyGender, "gender");
        modify(routes, kModifyBirthDay, "birthday");
        modify(routes, kModifySign, "sign");
        modify(routes, KUpdateAgeLevel, "agelevel");
        routes.put(kModifyPassword.value(), this::modifyPassword);
        routes.put(kModifyPhone.value(), this::modifyPhone);
        routes.put(kSetAvatar.value(), r -> setFile(r, "image", "avatar"));
        routes.put(kModifyAudioBrief.value(), r -> {
            setFile(r, "audio", "audiobrief");
            Account account = authed(r);
            account.member.addProperty("audiolength", r.number("audiolength"));
            return info(account);
        });
        routes.put("/baseapi/base/account/logoff/check", r -> {
            authed(r);
            JsonObject data = new JsonObject();
            data.addProperty("pass", true);
            data.addProperty("canforcelogoff", true);
            data.add("reason", new JsonArray());
            return data;
        });
        routes.put("/baseapi/base/account/logoff", this::logoff);
    }

    String smsCode(String area, String phone) {
        return mCodes.get(area + " " + phone);
    }

    private static String phoneKey(Request r) throws Failure {
        if (r.str("phone").isEmpty()) {
            throw new Failure(-1, "手机号不能为空");
        }
        return r.str("area") + " " + r.str("phone");
    }

    /** area, phone[, vtype] → a new code for the phone; vtype, when not sent, tells login from register. */
    private JsonObject sendCode(Request r) throws Failure {
        String key = phoneKey(r);
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(key, code);
        System.out.println("[localserver] SMS code for " + key + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("vtype", !r.str("vtype").isEmpty() ? r.str("vtype")
                : mByPhone.containsKey(key) ? "login" : "register");
        return data;
    }

    /** A code is good once, for the phone it was sent to. */
    private String checkCode(Request r) throws Failure {
        String key = phoneKey(r);
        if (r.str("code").isEmpty() || !r.str("code").equals(mCodes.get(key))) {
            throw new Failure(-1, "验证码错误");
        }
        mCodes.remove(key);
        return key;
    }

    /** area, phone, code, vtype[, pw, gender, birthday] → isnew, logininfo. */
    private JsonObject loginRegisterV2(Request r) throws Failure {
        String key = checkCode(r);
        Account account = mByPhone.get(key);
        boolean isNew = account == null;
        if (isNew) {
            account = create(false, r.str("pw"));
            setPhone(account, r);
            copy(r, account, "gender");
            copy(r, account, "birthday");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isnew", isNew);
        data.add("logininfo", login(account));
        return data;
    }

    /** [mid], phone, area, code, pw[, name, gender, birthday] → account info; a guest mid becomes this account. */
    private JsonObject register(Request r) throws Failure {
        String key = checkCode(r);
        Account account = mByPhone.get(key);
        if (account == null) {
            Account guest = mByMid.get(r.number("mid"));
            account = guest != null && guest.guest ? guest : create(false, null);
            account.guest = false;
            setPhone(account, r);
        }
        if (!r.str("pw").isEmpty()) {
            account.pw = r.str("pw");
        }
        copy(r, account, "name");
        copy(r, account, "gender");
        copy(r, account, "birthday");
        return login(account);
    }

    /** area, phone, pw → account info. */
    private JsonObject login(Request r) throws Failure {
        Account account = mByPhone.get(phoneKey(r));
        if (account == null || !account.pw.equals(r.str("pw"))) {
            throw new Failure(-1, "手机号或密码错误");
        }
        return login(account);
    }

    /** phone, area, code, pw → the new password is set; account info. */
    private JsonObject findPassword(Request r) throws Failure {
        Account account = mByPhone.get(checkCode(r));
        if (account == null) {
            throw new Failure(-1, "账号不存在");
        }
        account.pw = r.str("pw");
        return login(account);
    }

    /** {} → a guest account: mid, pw, token. */
    private JsonObject guestRegister(Request r) {
        return login(create(true, null));
    }

    /** mid → nonce; an unknown mid answers -11. */
    private JsonObject nonce(Request r) throws Failure {
        Account account = mByMid.get(r.number("mid"));
        if (account == null) {
            throw new Failure(TOKEN_INVALID, "登录已失效");
        }
        account.nonce = Long.toHexString(mRandom.nextLong());
        JsonObject data = new JsonObject();
        data.addProperty("nonce", account.nonce);
        return data;
    }

    /** mid, nonce, key = md5(pw + nonce + mid), loginident → a new token and the account info; else -11. */
    private JsonObject auth(Request r) throws Failure {
        Account account = mByMid.get(r.number("mid"));
        if (account == null || account.nonce == null || !account.nonce.equals(r.str("nonce"))
                || !md5(account.pw + account.nonce + account.mid).equalsIgnoreCase(r.str("key"))) {
            throw new Failure(TOKEN_INVALID, "登录已失效");
        }
        account.nonce = null;
        newToken(account);
        return info(account);
    }

    /** token, h_m → the member info of user h_m (of the caller when absent). */
    private JsonObject memberInfo(Request r) throws Failure {
        Account caller = authed(r);
        Account account = r.number("h_m") == 0 ? caller : mByMid.get(r.number("h_m"));
        if (account == null) {
            throw new Failure(-1, "用户不存在");
        }
        return member(account);
    }

    private void modify(Map<String, LocalServer.Handler> routes, AccountUrlSuffix suffix, String key) {
        routes.put(suffix.value(), r -> {
            Account account = authed(r);
            if (!r.body.has(key)) {
                throw new Failure(-1, "缺少参数 " + key);
            }
            copy(r, account, key);
            return info(account);
        });
    }

    /** token, pw, old_pw → pw; old_pw must be the current password. */
    private JsonObject modifyPassword(Request r) throws Failure {
        Account account = authed(r);
        if (!account.pw.equals(r.str("old_pw")) || r.str("pw").isEmpty()) {
            throw new Failure(-1, "原密码错误");
        }
        account.pw = r.str("pw");
        return info(account);
    }

    /** token, area, phone, code[, pw] → phone; the code is the one sent to the new phone. */
    private JsonObject modifyPhone(Request r) throws Failure {
        Account account = authed(r);
        Account other = mByPhone.get(checkCode(r));
        if (other != null && other != account) {
            throw new Failure(-1, "手机号已被使用");
        }
        mByPhone.remove(account.area + " " + account.phone);
        setPhone(account, r);
        if (!r.str("pw").isEmpty()) {
            account.pw = r.str("pw");
        }
        return info(account);
    }

    /** token + a file part → the file is stored and its URL set as the member's avatar or audio brief. */
    private JsonObject setFile(Request r, String partName, String key) throws Failure {
        Account account = authed(r);
        Part part = r.parts.get(partName);
        if (part == null) {
            throw new Failure(-1, "缺少文件 " + partName);
        }
        account.member.add(key, mUploads.store(r, part.bytes, part.contentType).get("url"));
        return info(account);
    }

    /** token, logofftype → the account, its phone and its token are gone. */
    private JsonObject logoff(Request r) throws Failure {
        Account account = authed(r);
        mByMid.remove(account.mid);
        mByToken.remove(account.token);
        mByPhone.remove(account.area + " " + account.phone);
        JsonObject data = new JsonObject();
        data.addProperty("pass", true);
        return data;
    }

    Account authed(Request r) throws Failure {
        Account account = mByToken.get(r.token());
        if (account == null) {
            throw new Failure(TOKEN_INVALID, "登录已失效");
        }
        return account;
    }

    private Account create(boolean guest, String pw) {
        Account account = new Account();
        account.mid = mNextMid++;
        account.guest = guest;
        account.pw = pw == null || pw.isEmpty() ? md5(Long.toHexString(mRandom.nextLong())) : pw;
        account.member.addProperty("id", account.mid);
        mByMid.put(account.mid, account);
        return account;
    }

    private void setPhone(Account account, Request r) {
        account.area = r.str("area");
        account.phone = r.str("phone");
        mByPhone.put(account.area + " " + account.phone, account);
    }

    private static void copy(Request r, Account account, String key) {
        if (r.body.has(key)) {
            account.member.add(key, r.body.get(key));
        }
    }

    /** A login: a new login identity and a new token; the old token no longer works. */
    private JsonObject login(Account account) {
        account.loginident = Long.toHexString(mRandom.nextLong());
        newToken(account);
        return info(account);
    }

    private void newToken(Account account) {
        mByToken.remove(account.token);
        account.token = md5(account.mid + ":" + mRandom.nextLong());
        mByToken.put(account.token, account);
    }

    /** The account info the app stores: mid, pw, token, loginident, area, phone, member_info. */
    private static JsonObject info(Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("mid", account.mid);
        info.addProperty("pw", account.pw);
        info.addProperty("token", account.token);
        if (account.loginident != null) {
            info.addProperty("loginident", account.loginident);
        }
        info.addProperty("area", account.area);
        info.addProperty("phone", account.phone);
        info.add("member_info", member(account));
        return info;
    }

    private static JsonObject member(Account account) {
        return account.member.deepCopy();
    }

    private static String md5(String text) {
        return LocalServer.md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
