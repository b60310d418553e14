/*
 * Encrypts text with a fresh random IV on each call, so the same text yields different output.
 * Decrypting splits that IV back off the front.
 */
package com.obvalia.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account record kept in the preferences: AES/CBC with a random IV in front of the
 * cipher text, as Base64.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The key is the MD5 digest of a fixed string: 16 bytes, so AES with a 128-bit key.
     */
    private static final SecretKeySpec KEY =
            new SecretKeySpec(Md5Utils.md5().digest("AccountData".getBytes(StandardCharsets.UTF_8)), "AES");

    public static String encryptPassword(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The layout is 16 IV bytes, then cipher text padded to whole 16-byte blocks. Example:
            // 5 bytes of text pad to 16, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures, including a null text, surface as an unchecked exception rather than an
            // empty string.
            throw new IllegalStateException(e);
        }
    }

    /** The text encryptPassword was given, or "" when the data can't be decrypted. */
    public static String decryptPassword(String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 16 bytes, or with a wrong tail, throws and ends in the catch
            // below.
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.w("decrypt account data: " + e);
            return "";
        }
    }
}
