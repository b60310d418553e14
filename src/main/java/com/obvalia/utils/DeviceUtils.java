/*
 * Reads display metrics, configuration, build fields, locale and system services to answer size,
 * orientation and identity questions. The telephony and Wi-Fi getters catch any failure and return
 * an empty string. getDeviceID adds a fallback id stored in the app's preferences, so it stays the
 * same between calls. No method keeps state of its own beyond that stored id.
 */
package com.obvalia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * Screen, locale and identity facts of this device. Identifiers the system withholds come back
 * empty.
 */
public class DeviceUtils {

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The density, e.g. "2.0". */
    public static String getDeviceScale(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system has no such dimension, so the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait(Context context) {
        // Only landscape counts as not portrait, so a square or undefined orientation reads as
        // portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** True for a screen whose diagonal is 7.5 inches or more. */
    /** A tablet: the screen is of the large size class or above. */
    public static boolean isPad(Context context) {
        // The masked size class is compared by value, so large and xlarge pass while small and
        // normal fail.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isOver7d5InchDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        // The diagonal is in inches, from pixels over dots per inch. Example: 1080 by 1920 at 420
        // dpi gives about 2.57 and 4.57 inches, a diagonal near 5.25, so false.
        return Math.sqrt(w * w + h * h) >= 7.5;
    }

    public static boolean isLanguageChinese() {
        // Compares the language code alone, so any Chinese region matches.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes "", which getDeviceID treats as absent.
        return id == null ? "" : id;
    }

    /**
     * The app's id for this device: the Android id, or else a random id kept in the app's
     * preferences.
     */
    public static String getDeviceID(Context context) {
        String id = getAndroidId(context);
        // The Android id wins whenever the system gives one, and only otherwise is the stored
        // fallback used.
        if (!id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        // The first call without an Android id makes a random UUID and stores it, so later calls
        // return the same value until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneDeviceID(Context context) {
        try {
            // A denied permission or a missing service both land in the catch and give "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /** The mobile network's operator name. */
    public static String netTypeMobile(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // A null connection info gives "", and any thrown failure gives "" as well.
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens this app's page in the system settings, where the user grants permissions. */
    public static void startPermissionSettings(Activity activity) {
        // The package uri selects this app's details page rather than the general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
