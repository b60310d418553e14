package com.obvalia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String toMD5Hex(String text) {
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The form a password travels and is stored in: the lower-case hex MD5 of the text.
     */
    public static String encodePassword(String password) {
        return toMD5Hex(password);
    }

    static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
