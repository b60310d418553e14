/*
 * Collects device and app properties for logging: Android ID, IMEI, MAC address, carrier, package
 * name, screen resolution, DPI, CPU bitness and whether an su file exists. Most getters follow one
 * pattern. They return a static cached value when one is set; otherwise they get the application
 * Context through getContext, ask DeviceUtils, Util or the Context itself, and cache a non-empty
 * answer. getContext finds the Context by reflection on ActivityThread, so no setup call is needed
 * before the getters. An empty answer is not cached: the getter returns "unKnown" (or -1 for DPI),
 * so later calls try again.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.Util;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static final String AT_CLASS_NAME = "android.app.ActivityThread";
    private static final String CAT_METHOD_NAME = "currentActivityThread";
    private static final String GA_METHOD_NAME = "getApplication";
    private static final String CPU_INFO_PATH = "/proc/cpuinfo";
    private static final String PROCESSOR = "Processor";
    private static final String BYTES_64  = "64";
    private static final String BYTES_32  = "32";
    private static final String AARCH64   = "aarch64";
    /**
     * Application Context found by getContext; each Context-based getter reassigns it from
     * getContext before use.
     */
    private static Context      mContext  = null;
    // 设备的imei
    private static String       mIMEI     = null;
    // 设备的mac地址
    private static String       mMAC      = null;
    // 设备的包名
    private static String       mPackageName = null;
    // 运营商
    private static String       mCarrier  = null;
    // 是否是越狱机
    private static int          mSystemRootState = -1;
    /**
     * Values of mSystemRootState: -1 until isRootSystem has run, then 0 or 1 for the rest of the
     * process.
     */
    private static final int    K_SYSTEM_ROOT_STATE_UNKNOW = -1;
    private static final int    K_SYSTEM_ROOT_STATE_DISABLE = 0;
    private static final int    K_SYSTEM_ROOT_STATE_ENABLE = 1;

    private static String       mResolution = null;
    private static int          mDPI = -1;
    /**
     * Returned by the string getters when no value can be obtained; mUnKnownInt plays the same
     * role for getDpi and doubles as its not-yet-cached marker.
     */
    private static String       mUnKnownStr = "unKnown";
    private static int          mUnKnownInt = -1;

    private static String       mAndroidId = null;

    /**
     * Puts a space after every value, so {"arm64-v8a","armeabi"} gives "arm64-v8a armeabi " with a
     * trailing space; a null or empty array gives "unKnown", and a null element is appended as
     * "null".
     */
    public static synchronized  String arrayToString(String[] values) {
        if (values == null || values.length == 0) {
            return  mUnKnownStr;
        }

        StringBuilder sbValue = new StringBuilder();

        for (String value : values) {
            sbValue.append(value).append(" ");
        }
        return sbValue.toString();
    }

    protected static String getAndroidID() {
        if (!TextUtils.isEmpty(mAndroidId)) {
            return mAndroidId;
        }
        mContext = getContext();
        if (mContext != null) {
            mAndroidId = DeviceUtils.getAndroidId(mContext);
            if (!TextUtils.isEmpty(mAndroidId)) {
                return mAndroidId;
            }
        }
        return mUnKnownStr;
    }
    /**
     * 获取CPU位数，64或32
     */
    public static String getCPUBytes(){
        // Only a Processor value containing lowercase "aarch64" yields "64"; a missing line, a
        // read error or any other text yields "32". Example: "Processor : AArch64 Processor rev 4
        // (aarch64)" gives "64".
        String info_proc;
        try {
            info_proc = getFieldFromCpuinfo(PROCESSOR);
        } catch (IOException e) {
            e.printStackTrace();
            info_proc = null;
        }
        return  (info_proc != null && info_proc.contains(AARCH64)) ? BYTES_64 : BYTES_32 ;
    }
    /**
     * 获取运营商，移动、联通
     */
    protected static String getCarrier() {
        if (!TextUtils.isEmpty(mCarrier)) {
            return mCarrier;
        }
        mContext = getContext();
        if (mContext == null) {
            return mUnKnownStr;
        }
        // With the phone permission the SIM operator code is mapped to a carrier name; its
        // "UNKNOWN" for unmatched codes is non-empty and therefore gets cached. Without the
        // permission DeviceUtils.netTypeMobile supplies the value.
        if (PermissionHelper.instance().checkPhonePermission(mContext)) {
            mCarrier = Util.getSimOperatorInfo(mContext);
        } else {
            mCarrier = DeviceUtils.netTypeMobile(mContext);
        }
        return !TextUtils.isEmpty(mCarrier) ? mCarrier : mUnKnownStr;
    }
    /**
     * 返回application的Context
     */
    protected static Context getContext() {
        // Double-checked initialisation under the LogFacade class lock: currentActivityThread() is
        // invoked statically and the result of its getApplication() is kept only if it is a
        // Context. A reflection failure is printed and leaves mContext null, so callers must
        // handle null, and the lookup runs again on the next call.
        if (mContext == null) {
            synchronized(LogFacade.class) {
                if (mContext == null) {
                    try {
                        Class<?> atClass = Class.forName(AT_CLASS_NAME);
                        Method method = atClass.getMethod(CAT_METHOD_NAME);
                        Object object = method.invoke(null);
                        Method getApp = atClass.getMethod(GA_METHOD_NAME);
                        object = getApp.invoke(object);
                        if (object != null) {
                            if (object instanceof  Context) {
                                mContext = (Context) object;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mContext;
    }
    /**
     * 获取手机DPI
     */
    protected static int getDpi() {
        // Any value other than -1 counts as cached; if DeviceUtils itself returns -1, the lookup
        // repeats on every call.
        if (mDPI != mUnKnownInt) {
            return mDPI;
        }
        mContext = getContext();
        if (mContext != null) {
            mDPI = DeviceUtils.getDeviceDensityDpi(mContext);
        } else {
            return mUnKnownInt;
        }
        return mDPI;
    }

    public static String getFieldFromCpuinfo(String field) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO_PATH));
        // field goes into the regex unescaped, and matches() needs the whole line to fit, so
        // "Processor: x" and "Processor\t: x" both give "x", but a line with text before the field
        // name does not. The first matching line wins and null means none matched. The finally
        // block closes the reader on every path, including the early return.
        Pattern p = Pattern.compile(field + "\\s*:\\s*(.*)");

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.matches()) {
                    return m.group(1);
                }
            }
            return null;
        } finally {
            reader.close();
        }
    }

    /**
     * 获取手机的MEI号
     */
    protected static String getIMEI() {
        if (!TextUtils.isEmpty(mIMEI)) {
            return mIMEI;
        }
        mContext = getContext();
        if (mContext != null) {
            mIMEI = DeviceUtils.getPhoneDeviceID(mContext);
            if (!TextUtils.isEmpty(mIMEI)) {
                return mIMEI;
            }
        }
        return mUnKnownStr;
    }
    /**
     * 获取当前设备mac地址
     */
    protected static String getMac() {
        if (!TextUtils.isEmpty(mMAC)) {
            return mMAC;
        }
        mContext = getContext();
        if (mContext != null) {
            mMAC = DeviceUtils.getMacAddress(mContext);
            if (!TextUtils.isEmpty(mMAC)) {
                return mMAC;
            }
        }

        return mUnKnownStr;
    }

    /**
     * 获取当前应用的包名
     */
    protected static String getPackageName() {
        if (!TextUtils.isEmpty(mPackageName)) {
            return mPackageName;
        }
        mContext = getContext();
        if (mContext != null) {
            mPackageName = mContext.getPackageName();
            if (!TextUtils.isEmpty(mPackageName)) {
                return mPackageName;
            }
        }
        return mUnKnownStr;
    }
    /**
     * 获取设备像素分辨率
     */
    protected static String getResolution() {
        if (!TextUtils.isEmpty(mResolution)) {
            return mResolution;
        }
        mContext = getContext();
        if (mContext != null) {
            // Height comes first, so a screen 1080 wide and 2340 high gives "2340x1080".
            mResolution = DeviceUtils.getDeviceScreenHeight(mContext) + "x" + DeviceUtils.getDeviceScreenWidth(mContext);
            if (!TextUtils.isEmpty(mResolution)) {
                return mResolution;
            }
        }
        return mUnKnownStr;
    }
    /**
     * 检测设备是否是越狱机
     */
    protected static int isRootSystem(){
        // Once either check has run, its result is reused, so su files added or removed later are
        // not seen until the process restarts.
        if (mSystemRootState == K_SYSTEM_ROOT_STATE_ENABLE){
            return K_SYSTEM_ROOT_STATE_ENABLE;
        } else if (mSystemRootState == K_SYSTEM_ROOT_STATE_DISABLE){
            return K_SYSTEM_ROOT_STATE_DISABLE;
        }

        // Finding su in any one of these directories gives 1. An exception during the checks is
        // swallowed and, like finding nothing, gives 0.
        String[] rootPaths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
        try {
            // 检查常见路径下是否存在su文件
            for (int i = 0; i < rootPaths.length; i++) {
                File file = new File(rootPaths[i] + "su");
                if (file.exists()) {
                    mSystemRootState = K_SYSTEM_ROOT_STATE_ENABLE;
                    return K_SYSTEM_ROOT_STATE_ENABLE;
                }
            }
        } catch (Exception ex) {
        }

        mSystemRootState = K_SYSTEM_ROOT_STATE_DISABLE;
        return K_SYSTEM_ROOT_STATE_DISABLE;
    }
}
