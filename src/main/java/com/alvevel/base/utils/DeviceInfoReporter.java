/*
 * Collects a one-time snapshot of device, screen, network and app details and sends it as a JSON
 * report. getInstance builds one shared instance, and its constructor fills the cached fields
 * through initData. getDevice and fillReportBody then copy those fields into JSON. reportInfo
 * builds the body, waits for an OAID lookup unless OaidHelper blacklists the device, and hands the
 * finished body to reportInfoWithOaid, which adds the oaid and passes it to JuniorLauncher. Static
 * fillProductInfo adds build properties, vendor properties read by reflection, and CPU and memory
 * figures to any JSONObject it is given.
 */
package com.alvevel.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alvevel.business.util.HardwareUtil;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.DeviceInfoUploader;
import com.obvalia.utils.permission.PermissionHelper;

import app.res.StringRes;

import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.JuniorLauncher;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import oaid.OaidHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter implements DeviceInfoUploader {
    private final static String STR_OS = "os";
    private final static String STR_OS_VER = "os_ver";
    private final static String STR_MODEL = "model";
    private final static String STR_RESOLUTION = "resolution";
    private final static String STR_DPI_X = "xdpi";
    private final static String STR_DPI_Y = "ydpi";
    private final static String STR_DPI = "dpi";
    private final static String STR_IS_JAIL_BREAK = "is_jailbreak";
    private final static String STR_MAC = "mac";
    private final static String STR_CARRIER = "carrier";
    private final static String STR_IS_REG = "isreg";
    private final static String STR_PACKAGE = "package";
    private final static String STR_DEVICE = "device";

    /**
     * The fields from os through dpi are set once in initData during construction and never
     * refreshed, so every later report reuses the same values.
     */
    private String os;
    private String osVer;
    private String resolution;
    private String model;

    private int isJailbreak;
    private String mac;
    private String carrier;
    private String appName;
    private String appPackage;
    private String appVer;
    /**
     * Cached only for getImei; fillReportBody reads the device ID afresh instead of using this
     * field.
     */
    private String imei;
    /**
     * Stays null until reportInfoWithOaid has run, then holds the value that was reported, with
     * null already turned into an empty string.
     */
    private String oaid;

    private final Context context;
    private float xdpi;
    private float ydpi;
    private int dpi;

    private TelephonyManager telephonyManager;//TelephonyManager提供设备上的信息以及与之关联的SIM

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceInfoReporter instance;

    private static final int K_SYSTEM_ROOT_STATE_UNKNOW = -1;
    private static final int K_SYSTEM_ROOT_STATE_ENABLE = 1;
    private static final int K_SYSTEM_ROOT_STATE_DISABLE = 0;

    /**
     * Static cache of the su probe: once isRootSystem has stored ENABLE or DISABLE here, later
     * calls return the stored answer without touching the file system.
     */
    @SuppressLint("StaticFieldLeak")
    private static int systemRootState = K_SYSTEM_ROOT_STATE_UNKNOW;

    private DeviceInfoReporter(Context c) {
        this.context = c;
        initData();
    }

    /**
     * Maps the subscriber ID's leading digits to a carrier name. It returns "unknown" when the ID
     * is null or empty, or when reading it throws, because the exception leaves the ID empty. It
     * also returns "unknown" when none of the listed prefixes match. Both 46000 and 46002 map to
     * the same name.
     */
    private String getProvidersName() {   //获取运营商信息

        String IMSI = "";
        try {
            IMSI = telephonyManager.getSubscriberId();
        } catch (Exception e) {

        }
        String ProvidersName = "unknown";
        if (IMSI == null || "".equals(IMSI)) {
            return ProvidersName;
        } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }

        return ProvidersName;
    }

    /**
     * Must run before any report method, because getDevice and fillReportBody only copy the fields
     * set here; the constructor calls it, so every instance is filled.
     */
    private void initData() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        model = Build.MODEL;

        os = "Android";
        osVer = Build.VERSION.RELEASE;

        // Height comes first, so a screen 1080 wide and 1920 high gives "1920x1080".
        resolution = DeviceUtil.getDeviceScreenHeight(context) + "x" + DeviceUtil.getDeviceScreenWidth(context);

        dpi = DeviceUtil.getDeviceDensityDpi(context);

        //提供一些关于屏幕的杂项信息
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;

        mac = DeviceUtil.getMacAddress(context);//获取MAC地址

        isJailbreak = isRootSystem();//判断是否获取了root权限（手机是否安全）


        // Reading the subscriber ID needs the phone permission. Without it, carrier holds whatever
        // netTypeMobile returns, so this key can carry either a carrier name or that value.
        if (PermissionHelper.instance().checkPhonePermission(context)) {
            carrier = getProvidersName();//读手机状态权限，信息有敏感
        } else {
            carrier = DeviceUtil.netTypeMobile(context);
        }

        appName = context.getString(StringRes.reading_camp_name);//应用的名称
        appVer = AppUtils.getAppVersionName(context);//应用的版本
        // The package name comes from JuniorLauncher's context, not from the context passed to the
        // constructor.
        appPackage = JuniorLauncher.getContext().getPackageName();//应用的路径包名

        imei = DeviceUtil.getPhoneDeviceID(context);
    }

    /**
     * Returns 1 if an su file exists in any of five system directories, else 0. A file-system
     * exception counts as not rooted, and that result is cached as well.
     */
    private int isRootSystem() {
        switch (systemRootState) {
            case K_SYSTEM_ROOT_STATE_ENABLE:
                return 1;
            case K_SYSTEM_ROOT_STATE_DISABLE:
                return 0;
        }
        try {
            final String[] root_path = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

            for (String path : root_path) {
                if ((new File(path + "su")).exists()) {
                    systemRootState = K_SYSTEM_ROOT_STATE_ENABLE;
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        systemRootState = K_SYSTEM_ROOT_STATE_DISABLE;
        return 0;
    }

    /**
     * Builds a fresh object on each call from the cached fields plus the current account state:
     * isreg is 0 for a guest and 1 otherwise. On a JSONException, the keys already written stay
     * and the object is still returned.
     */
    @Override
    public JSONObject getDevice() {//获得device的相关信息
        JSONObject object = new JSONObject();
        try {
            object.put(STR_MODEL, model);
            object.put(STR_OS, os);
            object.put(STR_OS_VER, osVer);
            object.put(STR_RESOLUTION, resolution);
            object.put(STR_DPI, dpi);
            object.put(STR_DPI_X, xdpi);
            object.put(STR_DPI_Y, ydpi);
            object.put(STR_IS_JAIL_BREAK, isJailbreak);
            object.put(STR_MAC, mac);
            object.put(STR_CARRIER, carrier);
            object.put(STR_IS_REG, AccountProvider.getAccount().isGuest() ? 0 : 1);
            object.put(STR_PACKAGE, appPackage);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Each of the three blocks has its own try, so a failing reflection call or hardware read
     * drops only its own keys and keeps those already written.
     */
    public static void fillProductInfo(JSONObject object) {
        try {
            object.put("product-name", Build.PRODUCT);
            object.put("product-board", Build.BOARD);
            object.put("product-brand", Build.BRAND);
            object.put("product-device", Build.DEVICE);
            object.put("product-model", Build.MODEL);
            object.put("product-manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //记录一些厂商相关的信息
        try {
            // Must run before the Build.getString lookup, which is not public API and can be
            // blocked on Android P and later without the exemption.
            tryInvokeHiddenMothod();
            // Build.getString is private, so setAccessible is needed before invoke; the null
            // receiver works because the method is static.
            Class buildCls = Class.forName("android.os.Build");
            Method getStringMethod = buildCls.getDeclaredMethod("getString", String.class);
            getStringMethod.setAccessible(true);

            String ro_product_vendor_brand = (String) getStringMethod.invoke(null, "ro.product.vendor.brand");
            String ro_product_vendor_device = (String) getStringMethod.invoke(null, "ro.product.vendor.device");
            String ro_product_vendor_name = (String) getStringMethod.invoke(null, "ro.product.vendor.name");
            String ro_product_vendor_model = (String) getStringMethod.invoke(null, "ro.product.vendor.model");
            String ro_product_vendor_manufacturer = (String) getStringMethod.invoke(null, "ro.product.vendor.manufacturer");

            object.put("product-vendor-brand", ro_product_vendor_brand);
            object.put("product-vendor-device", ro_product_vendor_device);
            object.put("product-vendor-name", ro_product_vendor_name);
            object.put("product-vendor-model", ro_product_vendor_model);
            object.put("product-vendor-manufacturer", ro_product_vendor_manufacturer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 记录一些硬件信息
        int cpuCount = HardwareUtil.getCpuCount();
        try {
            object.put("cpu-count", cpuCount);
            // The CPU count from the line above sizes the frequency query, and the resulting array
            // is stored as its Arrays.toString text rather than as a JSON array.
            object.put("cpu-freqs", Arrays.toString(HardwareUtil.getMaxFreqOfCpu(cpuCount)));
            object.put("memory-total", HardwareUtil.getTotalMemory(AppContext2.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a "device" node and an "app_setup" node into the given object and returns that same
     * object. Product keys go in first; they use hyphenated names, so the STR_ keys written
     * afterwards do not overwrite them.
     */
    private JSONObject fillReportBody(JSONObject object) {
        try {
            JSONObject deviceNode = new JSONObject();

            fillProductInfo(deviceNode);

            JSONObject setup = new JSONObject();
            deviceNode.put(STR_MODEL, model);
            deviceNode.put(STR_OS, os);
            deviceNode.put(STR_OS_VER, osVer);
            deviceNode.put(STR_RESOLUTION, resolution);
            deviceNode.put(STR_DPI, dpi);
            deviceNode.put(STR_DPI_X, xdpi);
            deviceNode.put(STR_DPI_Y, ydpi);
            deviceNode.put(STR_IS_JAIL_BREAK, isJailbreak);
            deviceNode.put(STR_MAC, mac);
            deviceNode.put(STR_CARRIER, carrier);
            // The device ID and Android ID are read at report time, not taken from the cached imei
            // field.
            deviceNode.put("imei", DeviceUtil.getPhoneDeviceID(context));
            deviceNode.put("android_id", DeviceUtil.getAndroidId(JuniorLauncher.getContext()));

            // app_key and package both hold the package name.
            setup.put("app_key", appPackage);//这个就是包名
            setup.put("app_name", appName);
            setup.put("app_ver", appVer);
            setup.put("package", appPackage);
            setup.put("channel", PackageChannelProvider.INSTANCE.packageChannel());

            object.put(STR_DEVICE, deviceNode);
            object.put("app_setup", setup);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The first caller's context is kept for the life of the process; later calls ignore their
     * argument and return the same instance.
     */
    public static DeviceInfoReporter getInstance(final Context c) {
        if (null == instance) {
            synchronized (DeviceInfoReporter.class) {
                if (null == instance) {
                    instance = new DeviceInfoReporter(c);
                }
            }
        }
        return instance;
    }

    /**
     * The body is built before the OAID lookup, so the callback only has to add one key. Each path
     * ends in reportInfoWithOaid. A blacklisted device or a lookup that throws sends an empty
     * oaid; otherwise the callback sends whatever it receives.
     */
    public void reportInfo() {
        final JSONObject postData = fillReportBody(new JSONObject());
        if (OaidHelper.isOaidBlackList()) {
            reportInfoWithOaid(postData, "");
        } else {
            try {
                OaidHelper.getDeviceIds(context, new OaidHelper.IdsCallback() {
                    @Override
                    public void onIdsAvalid(String oaid) {
                        reportInfoWithOaid(postData, oaid);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                reportInfoWithOaid(postData, "");
            }
        }
    }

    /**
     * A null oaid becomes an empty string, so the key is always present when the device node
     * exists. If the node is missing, put fails on null; the exception is caught and the report
     * still goes out without the key.
     */
    private void reportInfoWithOaid(JSONObject postData, String oaid) {
        try {
            JSONObject deviceNode = postData.optJSONObject("device");
            if (oaid == null) {
                oaid = "";
            }
            deviceNode.put("oaid", oaid);
            this.oaid = oaid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JuniorLauncher receives this instance's context and a re-report time of 3000L before
        // reportDeviceInfo is called with the body.
        JuniorLauncher.setContext(context);
        JuniorLauncher.setReReportTime(3000L);
        JuniorLauncher.reportDeviceInfo(postData);
    }

    //通过反射豁免隐藏 API 的访问限制
    private static void tryInvokeHiddenMothod() {
        // Hidden API checks only exist from Android P onward, so older versions skip the
        // reflection entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            // forName and getDeclaredMethod are themselves fetched and invoked by reflection, so
            // the VMRuntime lookups are made through the framework's own Class methods rather than
            // directly from app code.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);

            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", new Class[0]);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions",
                    new Class[]{String[].class});

            Object vmRuntime = getRuntime.invoke(null);
            // The exemption list holds the single prefix "L", which begins every class type
            // descriptor, so the exemption covers all classes; any failure is printed and ignored.
            setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ID read once in initData.
     */
    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }
}
