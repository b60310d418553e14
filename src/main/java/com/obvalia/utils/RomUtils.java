/*
 * Identifies the device's vendor ROM and reports CPU, ABI and memory facts. Vendor checks read
 * Android system properties by running the getprop command. The first check caches a ROM name in a
 * static field, chosen by the first non-empty MIUI, EMUI, OPPO or VIVO version property and
 * falling back to the upper-cased manufacturer. Later isMiui, isEmui, isOppo and isVivo calls
 * compare against the cached name without spawning processes.
 */
package com.obvalia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public class RomUtils {

  private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";

  private static final String KEY_VERSION_EMUI = "ro.build.version.emui";

  private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";

  private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

  public static final String ROM_MIUI = "MIUI";

  public static final String ROM_EMUI = "EMUI";

  public static final String ROM_OPPO = "OPPO";

  public static final String ROM_VIVO = "VIVO";

  private static String romName;

  private static final String TAG = "Rom";

  /**
   * @param check key
   */
  private static boolean check(String check) {
    if (romName != null) {
      return romName.equals(check);
    }
    if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_MIUI))) {
      romName = ROM_MIUI;
    } else if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_EMUI))) {
      romName = ROM_EMUI;
    } else if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_OPPO))) {
      romName = ROM_OPPO;
    } else if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_VIVO))) {
      romName = ROM_VIVO;
    } else {
      // The fallback is compared against the same constants, so a manufacturer whose upper-cased
      // name equals OPPO or VIVO also matches.
      romName = Build.MANUFACTURER.toUpperCase();
    }
    return romName.equals(check);
  }

  /**
   * return验证是否是魅族
   *
   * @return true魅族 false不是魅族
   */
  public static boolean checkIsMeizuRom() {
    //获取魅族系统操作版本标识符
    String meizuFlymeOSFlag = getSystemProperty("ro.build.display.id");
    // A read failure (null) and empty output both mean not Flyme. The lowercased contains check
    // accepts any casing.
    if (TextUtils.isEmpty(meizuFlymeOSFlag)) {
      return false;
    } else if (meizuFlymeOSFlag.contains("flyme") || meizuFlymeOSFlag.toLowerCase()
        .contains("flyme")) {
      return true;
    } else {
      return false;
    }
  }

  public static int getCpuCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static String getMostPreferredAbi() {
    // The first entry of SUPPORTED_ABIS is the ABI the system prefers.
    return Build.SUPPORTED_ABIS[0];
  }

  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    java.lang.Process p = null;
    try {
      // Only the first output line is read. A missing property gives an empty line or null, and
      // callers treat both alike through TextUtils.isEmpty. On IOException the method returns
      // null, and the process is destroyed in finally either way.
      p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      Logger.e("Unable to read sysprop " + propName);
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Logger.e("Exception while closing InputStream");
        }
      }
      if (p != null) {
        p.destroy();
      }
    }
    return line;
  }

  /**
   * get total memory (GB)
   *
   * @return total memory
   */
  public static float getTotalRam() {
    ActivityManager am = (ActivityManager) AppContext2.getContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(info);

    // Converts totalMem bytes to GiB, rounded half-up to two decimals. For example, 3,221,225,472
    // bytes gives 3.0.
    return new BigDecimal(
                    info.totalMem / 1024.0f / 1024.0f / 1024.0f)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
  }

  public static boolean isEmui() {
    return check(ROM_EMUI);
  }

  public static boolean isMiui() {
    return check(ROM_MIUI);
  }

  public static boolean isOppo() {
    return check(ROM_OPPO);
  }

  public static boolean isVivo() {
    return check(ROM_VIVO);
  }
}
