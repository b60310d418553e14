/*
 * Stand-in for the vendor push wrappers' ROM check (com.weldalor.push, not served): the app's own
 * RomUtils does that work (MIUI, EMUI, OPPO, vivo).
 */
package com.weldalor.push.utils;

import com.obvalia.utils.RomUtils;

public class DeviceRomUtils extends RomUtils {
}
