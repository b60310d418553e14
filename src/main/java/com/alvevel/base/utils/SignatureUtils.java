package com.alvevel.base.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The licence check at start (MCNPlashActivity): the installed package must be signed with the
 * release certificate. This project does not hold that certificate, so no package built here
 * passes.
 */
public class SignatureUtils {

    /** SHA-256 of the release signing certificate, in hex; not held by this project. */
    private static final String RELEASE_CERT_SHA256 = "";

    public static boolean verifySignature(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                if (hex.toString().equalsIgnoreCase(RELEASE_CERT_SHA256)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
