/*
 * Static helpers for account data. changeAccountData copies mid, pw and token from a JSON reply
 * into the AccountManager singleton and then lets it parse the rest, and saveAccountData persists
 * that state. checkPassword rates a candidate password with a numeric code, and
 * parseBasicAccountInfo tests whether a reply carries a positive mid.
 */
package com.obvalia.account;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountUtils {

    public static void changeAccountData(JSONObject json) {
        // optLong and optString return 0 and an empty string for missing keys, so a reply without
        // these fields still reaches setAccountData, with userId 0.
        long userId = json.optLong("mid");
        String password = json.optString("pw");
        String token = json.optString("token");
        AccountManager mgr = AccountManager.instance();
        mgr.setAccountData(false, userId, password, token);

        mgr.parseAccountInfo(json);
    }

    public static void saveAccountData() {
        AccountManager.instance().saveToPreference();
    }

    /**
     * 检验密码，返回检验结果
     *
     * @param newPw 校验密码
     * @return 检验结果, -5(密码不能设置为空) -4(密码中不能包括空字符) -3(密码长度最短不能少于8位),
     * -2(密码长度最长不能大于16位),
     * -1(密码须至少包括A-Z, a-z, 0-9和特殊字符中的任意两种), 0(密码满足要求)
     */
    public static int checkPassword(String newPw) {
        boolean isValide = false;
        // Checks run in order and the first failure wins: null or empty gives -5, any whitespace
        // -4, then the length limits, then the character mix. For example "ab cd" returns -4 even
        // though it is also too short.
        if (TextUtils.isEmpty(newPw)) {
            return -5;
        }
        Pattern whitespacePattern = Pattern.compile("\\s+");
        Matcher matcher = whitespacePattern.matcher(newPw);
        if (matcher.find()) {
            return -4;
        }

        if (newPw.length() < 8) {
            return -3;
        }
        if (newPw.length() > 16) {
            return -2;
        }

        Pattern newPwPattern;
        // Each pattern uses two lookaheads to require two character classes, and the chain stops
        // at the first match. "abcdefg1" fails the upper-case pairs but matches lower plus digit,
        // giving 0, while "abcdefgh" matches none and returns -1. \W is any character other than a
        // letter, digit or underscore, so an underscore does not count as special.
        String letterPatternString1 = "^(?=.*?[A-Z])(?=(.*[a-z]){1,}).{1,}$";
        newPwPattern = Pattern.compile(letterPatternString1);
        isValide = newPwPattern.matcher(newPw).matches();
        if (!isValide) {
            letterPatternString1 = "^(?=.*?[A-Z])(?=(.*[\\d]){1,}).{1,}$";
            newPwPattern = Pattern.compile(letterPatternString1);
            isValide = newPwPattern.matcher(newPw).matches();
        }
        if (!isValide) {
            letterPatternString1 = "^(?=.*?[A-Z])(?=(.*[\\d]){1,}).{1,}$";
            newPwPattern = Pattern.compile(letterPatternString1);
            isValide = newPwPattern.matcher(newPw).matches();
        }
        if (!isValide) {
            letterPatternString1 = "^(?=(.*[a-z]){1,})(?=(.*[\\d]){1,}).{1,}$";
            newPwPattern = Pattern.compile(letterPatternString1);
            isValide = newPwPattern.matcher(newPw).matches();
        }
        if (!isValide) {
            letterPatternString1 = "^(?=.*?[A-Z])(?=(.*[\\W]){1,}).{1,}$";
            newPwPattern = Pattern.compile(letterPatternString1);
            isValide = newPwPattern.matcher(newPw).matches();
        }
        if (!isValide) {
            letterPatternString1 = "^(?=(.*[a-z]){1,})(?=(.*[\\W]){1,}).{1,}$";
            newPwPattern = Pattern.compile(letterPatternString1);
            isValide = newPwPattern.matcher(newPw).matches();
        }
        if (!isValide) {
            letterPatternString1 = "^(?=(.*[\\d]){1,})(?=(.*[\\W]){1,}).{1,}$";
            newPwPattern = Pattern.compile(letterPatternString1);
            isValide = newPwPattern.matcher(newPw).matches();
        }

        if (!isValide) {
            return -1;
        }

        return 0;
    }

    /**
     * True only for a positive mid. A null object, or a missing or non-numeric mid (read as 0), fails.
     */
    public static boolean parseBasicAccountInfo(JSONObject json) {
        if (json == null) {
            return false;
        }
        long userId = json.optLong("mid");
        if (userId <= 0) {
            return false;
        }

        return true;
    }
}
