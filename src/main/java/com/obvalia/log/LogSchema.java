/*
 * Assembles the common fields attached to every analytics log record, from one lazily created
 * singleton. init reads app, network, device, identifier and location values once into fields, and
 * later calls read those fields back. User id, session id and client time are read fresh on each
 * call. getSchemaString nests everything into sections such as buried_point, identifier, time,
 * app, device, network, location, resource_position, session, custom and test; getParams writes a
 * flat subset onto a LogItem; each get*Schema method returns one section. init must run before any
 * output method, and updateNetWork can be called again to refresh the network fields.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import appinfo.OaidHelper;
import approle.UserRoleHelper;

import com.obvalia.network.Util;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.SessionHolder;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

import tracking.BuriedParam;

public class LogSchema {

    public static final String BURIED_POINT_LOG_ID = "log_id";
    public static final String BURIED_POINT_LOG_TYPE = "logtype";
    public static final String BURIED_POINT_AUTO_TRACK = "auto_track";
    public static final String BURIED_POINT_EVENT_TYPE = "event_type";
    public static final String BURIED_POINT_EVENT_ID = "event_id";

    public static final String IDENTIFIER_DEVICE_ID = "device_id";
    public static final String IDENTIFIER_WELDALOR_DEVICE_ID = "weldalor_device_id";
    public static final String IDENTIFIER_THRIDPART_ID = "thirdpart_id";
    public static final String IDENTIFIER_USER_ID = "user_id";

    public static final String TIME_CLIENT_TS = "client_ts";
    public static final String TIME_TIME_ZONE = "time_zone";

    public static final String APP_PRODUCT = "product";
    public static final String APP_CHANNEL = "channel";
    public static final String APP_LANGUAGE = "language";
    public static final String APP_VERSION_CODE = "version_code";
    public static final String APP_VERSION_NAME = "version_name";
    public static final String APP_PACKAGE_NAME = "package_name";

    public static final String DEVICE_PLATFORM = "platform";
    public static final String DEVICE_SUB_PLATFORM = "sub_platform";
    public static final String DEVICE_OS_VERSION = "os_version";
    public static final String DEVICE_BRAND = "brand";
    public static final String DEVICE_MODEL = "model";
    public static final String DEVICE_IMEI = "imei";
    public static final String DEVICE_IMSI = "imsi";
    public static final String DEVICE_SCALE = "scale";
    public static final String DEVICE_UA = "ua";
    public static final String DEVICE_OAID = "oaid";

    public static final String NETWORK_TYPE = "network_type";
    public static final String NETWORK_ISP = "isp";

    public static final String LOCATION_COUNTRY = "country";
    public static final String LOCATION_PROVINCE = "province";
    public static final String LOCATION_CITY = "city";
    public static final String LOCATION_COUNTY = "county";
    public static final String LOCATION_STREET = "street";
    public static final String LOCATION_LATITUDE = "latitude";
    public static final String LOCATION_LONGITUDE = "longitude";

    // 页面资源位置信息
    public static final String RESOURCE_POSITION_SPM = "spm";
    public static final String RESOURCE_POSITION_SPM_CURR = "spm_curr";
    public static final String RESOURCE_POSITION_SPM_REFER = "spm_refer";

    public static final String CONTENT_SCM = "scm";
    public static final String CONTENT_SCM_CURR = "scm_curr";
    public static final String CONTENT_SCM_REFER = "scm_refer";

    public static final String CUSTOM_BIZ_CONTENT = "biz_content";
    public static final String CUSTOM_EVENT_CONTENT = "event_content";

    public static final String SESSION_ID = "session_id";

    /**
     * Platform is fixed at 2. Sub-platform starts at 3 and initDeviceInfo replaces it with 2 or 1,
     * so 3 appears only in output built before init.
     */
    private final int mDevicePlatform = 2;      // app端的platform 为2
    private int mDeviceSubplatform = 3;

    private String mIdentifierDeviceID;
    private String mIdentifierThirdID;
    private String mIdentifierUserID;

    private String mTimeZone;

    /**
     * Starts at 9, which also serves as the not-set value: getProduct returns 9 for any unmapped
     * app number, and initAppInfo throws if the product still equals 9 after it is resolved.
     */
    private int mAppProudct = 9;
    private String mAppChannel;
    private String mAppLanguage;
    private String mAppVersionCode;
    private String mAppVersionName;
    private String mAppPackageName;

    private String mDeviceOsVersion;
    private String mDeviceBrand;
    private String mDeviceModel;
    private String mDeviceImei;
    private String mDeviceImsi;
    private String mDeviceScale;
    private String mDeviceOaid;

    /**
     * Stays at 8 until updateNetWork stores the value from Util.getCurrentNetType.
     */
    private int networkType = 8;
    private String networkISP;

    private String mLoactionCountry;
    private String mLoactionProvince;
    private String mLoactionCity;
    private String mLoactionCounty;
    private String mLoactionStreet;
    private Double mLoactionLatitude;
    private Double mLoactionLongitude;

    /**
     * Application context taken in initLogSchemaDate; each init helper and updateNetWork pass it
     * to utility calls, so it must be set first.
     */
    private Context mConetxt;

    // 测试数据标签
    private boolean mTest = false;
    /**
     * Sent as opuser beside is_test, and only while mTest is true; setTestMode sets both together.
     */
    private String mTester = "";

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked first check of instance
     * also sees a fully constructed object.
     */
    private static volatile LogSchema sInstance;

    /**
     * Does no work; all fields keep their defaults until init is called.
     */
    private LogSchema() {

    }

    /**
     * The context is set first because every later step reads it. initAppInfo runs before the rest
     * and can throw; if it does, the network, device, identifier and location fields keep their
     * defaults. The time zone is captured once here as a string, so a zone change is not seen
     * until init runs again.
     */
    private void initLogSchemaDate() {
        mConetxt = AppContext2.getContext().getApplicationContext();
        mTimeZone = String.valueOf(DateUtils2.timeZoneOffsetSeconds());
        initAppInfo();
        updateNetWork();
        initDeviceInfo();
        initIndentifier();
        initLocation();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is null, and the second
     * check inside it stops two racing threads from each creating one.
     */
    public static LogSchema instance() {
        if (null == sInstance) {
            synchronized (LogSchema.class) {
                if (null == sInstance) {
                    sInstance = new LogSchema();
                }
            }
        }

        return sInstance;
    }

    /**
     * Call once before the output methods. Calling it again re-reads every init-time value and
     * starts a new OAID request.
     */
    public void init() {
        initLogSchemaDate();
    }

    /**
     * Public so callers can refresh network type and operator after connectivity changes. Before
     * init has set the context, the operator lookup is passed a null context.
     */
    public void updateNetWork() {
        networkType = Util.getCurrentNetType();
        networkISP = Util.getSimOperatorInfo(mConetxt);
    }

    /**
     * Joins "1", then the user id (or "guest" when the id is 0), then the current time in whole
     * seconds, with no separators. Example: a guest at 5,000,999 ms gives "1guest5000", and user
     * 42 at the same moment gives "1425000". The integer division already truncates, so the "#"
     * format only prints the long without grouping.
     */
    private String getSpmSignature() {
        StringBuilder sb = new StringBuilder();
        sb.append("1");

        long userID = AppState.getAccount().getUserId();
        if (userID == 0) {
            sb.append("guest");
        } else {
            sb.append(userID);
        }

        return sb.append(new DecimalFormat("#").format(System.currentTimeMillis() / 1000)).toString();
    }

    /**
     * Modifies the caller's BuriedParam: a is set to the app product and e to the signature, then
     * its toString is stored under key. A failing put is swallowed and key stays absent. setA runs
     * outside the try, so a null param throws to the caller.
     */
    private void setSpmJson(JSONObject object, BuriedParam param, String signature, String key) {
        param.setA(String.valueOf(mAppProudct));
        param.setE(signature);
        try {
            object.put(key, param.toString());
        } catch (Exception exception) {
            // do nothing
        }
    }

    /**
     * Maps an app number to a product code: 1 gives 5, 2 gives 4, 3 gives 1, 4 gives 2, 5 gives 3,
     * 9 gives 6 and 10 gives 10. Any other number, including 6 through 8, gives 9, which makes
     * initAppInfo throw.
     */
    private int getProduct(int appNum) {
        switch (appNum) {
            case 1: {
                return 5;
            }
            case 2: {
                return 4;
            }
            case 3: {
                return 1;
            }
            case 4: {
                return 2;
            }
            case 5: {
                return 3;
            }

            case 9: {
                return 6;
            }
            case 10: {
                return 10;
            }
            default:
                break;
        }

        return 9;
    }

    /**
     * Reads channel, language, version and package name through the context and the role helper,
     * then resolves the product id.
     */
    private void initAppInfo() {
        UserRoleHelper userRoleHelper = new UserRoleHelper(mConetxt);

        mAppChannel = userRoleHelper.packageChannel();
        mAppLanguage = Locale.getDefault().getLanguage();
        mAppVersionName = AppUtils.getAppVersionName(mConetxt);
        mAppVersionCode = String.valueOf(AppUtils.getAppVersionCode(mConetxt));
        mAppPackageName = mConetxt.getPackageName();
        // A product id other than -1 wins. Otherwise the app number goes through getProduct, so
        // app number 3 yields product 1.
        if (UserRoleHelper.getAppProductID() != -1) {
            mAppProudct = UserRoleHelper.getAppProductID();
        } else {
            mAppProudct = getProduct(UserRoleHelper.getAppNum());
        }

        // 没有设置APP_PRODUCT时直接抛出异常
        if (mAppProudct == 9) {
            // Thrown from inside init. The singleton stays created, but only the context, the time
            // zone and the app fields read above are set.
            throw new RuntimeException("need set app produce value");
        }
    }

    private void initDeviceInfo() {
        // 2 when DeviceUtils.isOver7d5InchDevice is true, otherwise 1.
        mDeviceSubplatform = DeviceUtils.isOver7d5InchDevice(mConetxt) ? 2 : 1;
        mDeviceOsVersion = DeviceUtils.getSystemVersion();
        mDeviceBrand = DeviceUtils.getDeviceBrand();
        mDeviceModel = DeviceUtils.getSystemModel();
        mDeviceImei = DeviceUtils.getPhoneDeviceID(mConetxt);
        mDeviceImsi = DeviceUtils.getIMSI(mConetxt);
        // The OAID is assigned only inside the callback, so each output carries whatever the field
        // holds when it is built. When isOaidBlackList is true, it is never set here.
        if (!OaidHelper.isOaidBlackList()) {
            OaidHelper.getDeviceIds(mConetxt, new OaidHelper.OaidCallback() {
                @Override
                public void onIdsAvalid(String idValue) {
                    mDeviceOaid = idValue;
                }
            });
        }
        mDeviceScale = DeviceUtils.getDeviceScale(mConetxt);
    }

    private void initIndentifier() {
        mIdentifierDeviceID = DeviceUtils.getDeviceID(mConetxt);
    }

    /**
     * Sets the text fields to null and the coordinates to 0.0 on every init; no other code here
     * changes them.
     */
    private void initLocation() {
        // TODO: 初始化定位信息
        mLoactionCountry = null;
        mLoactionProvince = null;
        mLoactionCity = null;
        mLoactionCounty = null;
        mLoactionStreet = null;
        mLoactionLatitude = 0.0;
        mLoactionLongitude = 0.0;
    }

    /**
     * The user id is read from AppState on each call rather than cached, so a login after init is
     * picked up. Returns null if a put throws.
     */
    public JSONObject getIdentifierSchema() {
        JSONObject point = new JSONObject();
        try {
            point.put(IDENTIFIER_DEVICE_ID, mIdentifierDeviceID);
            point.put(IDENTIFIER_USER_ID, AppState.getAccount().getUserId());

            return point;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * Writes empty strings for the five text keys, not the location fields, and the stored
     * coordinates, which are 0.0 after init. Returns null if a put throws.
     */
    public JSONObject getLocationSchema() {
        JSONObject point = new JSONObject();
        try {
            point.put(LOCATION_COUNTRY, "");
            point.put(LOCATION_PROVINCE, "");
            point.put(LOCATION_CITY, "");
            point.put(LOCATION_COUNTY, "");
            point.put(LOCATION_STREET, "");
            point.put(LOCATION_LATITUDE, mLoactionLatitude);
            point.put(LOCATION_LONGITUDE, mLoactionLongitude);

            return point;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * Same keys and values as the device section of getSchemaString; null if a put throws.
     */
    public JSONObject getDevicesSchema() {
        JSONObject point = new JSONObject();
        try {
            point.put(DEVICE_PLATFORM, mDevicePlatform);
            point.put(DEVICE_SUB_PLATFORM, mDeviceSubplatform);
            point.put(DEVICE_OS_VERSION, mDeviceOsVersion);
            point.put(DEVICE_BRAND, mDeviceBrand);
            point.put(DEVICE_IMEI, mDeviceImei);
            point.put(DEVICE_MODEL, mDeviceModel);
            point.put(DEVICE_IMSI, mDeviceImsi);
            point.put(DEVICE_SCALE, mDeviceScale);
            point.put(DEVICE_OAID, mDeviceOaid);

            return point;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * Returns the values last stored by updateNetWork, whether called by init or directly; null if
     * a put throws.
     */
    public JSONObject getNetWorkSchema() {
        JSONObject point = new JSONObject();
        try {
            point.put(NETWORK_TYPE, networkType);
            point.put(NETWORK_ISP, networkISP);

            return point;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * Converts SessionHolder.sessionId to a string at call time, so a new session shows up without
     * calling init again.
     */
    public JSONObject getSessionIdSchema() {
        JSONObject point = new JSONObject();
        try {
            point.put(SESSION_ID, String.valueOf(SessionHolder.sessionId));

            return point;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * App section built from the values initAppInfo cached; null if a put throws.
     */
    public JSONObject getAppSchema() {
        JSONObject point = new JSONObject();
        try {
            point.put(APP_PRODUCT, mAppProudct);
            point.put(APP_CHANNEL, mAppChannel);
            point.put(APP_LANGUAGE, mAppLanguage);
            point.put(APP_VERSION_CODE, mAppVersionCode);
            point.put(APP_VERSION_NAME, mAppVersionName);
            point.put(APP_PACKAGE_NAME, mAppPackageName);

            return point;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * Never gets null from getDeviceInfoSchema, because that method returns its object even on
     * failure.
     */
    public String getDeviceInfoSchemaString() {
        return getDeviceInfoSchema().toString();
    }

    /**
     * Nests identifier, app, device, network, location and session as getSchemaString does,
     * without buried_point, time, resource_position or custom. Unlike the single-section getters,
     * a failing put returns the partly built object instead of null, holding only the sections
     * added before the failure.
     */
    public JSONObject getDeviceInfoSchema() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject identifier = new JSONObject();
            identifier.put(IDENTIFIER_DEVICE_ID, mIdentifierDeviceID);
            identifier.put(IDENTIFIER_USER_ID, AppState.getAccount().getUserId());
            jsonObject.put("identifier", identifier);
            JSONObject app = new JSONObject();
            app.put(APP_PRODUCT, mAppProudct);
            app.put(APP_CHANNEL, mAppChannel);
            app.put(APP_LANGUAGE, mAppLanguage);
            app.put(APP_VERSION_CODE, mAppVersionCode);
            app.put(APP_VERSION_NAME, mAppVersionName);
            app.put(APP_PACKAGE_NAME, mAppPackageName);
            jsonObject.put("app", app);
            JSONObject device = new JSONObject();
            device.put(DEVICE_PLATFORM, mDevicePlatform);
            device.put(DEVICE_SUB_PLATFORM, mDeviceSubplatform);
            device.put(DEVICE_OS_VERSION, mDeviceOsVersion);
            device.put(DEVICE_BRAND, mDeviceBrand);
            device.put(DEVICE_IMEI, mDeviceImei);
            device.put(DEVICE_MODEL, mDeviceModel);
            device.put(DEVICE_IMSI, mDeviceImsi);
            device.put(DEVICE_SCALE, mDeviceScale);
            device.put(DEVICE_OAID, mDeviceOaid);
            jsonObject.put("device", device);
            JSONObject network = new JSONObject();
            network.put(NETWORK_TYPE, networkType);
            network.put(NETWORK_ISP, networkISP);
            jsonObject.put("network", network);
            JSONObject location = new JSONObject();
            location.put(LOCATION_COUNTRY, mLoactionCountry);
            location.put(LOCATION_PROVINCE, mLoactionProvince);
            location.put(LOCATION_CITY, mLoactionCity);
            location.put(LOCATION_COUNTY, mLoactionCounty);
            location.put(LOCATION_STREET, mLoactionStreet);
            location.put(LOCATION_LATITUDE, mLoactionLatitude);
            location.put(LOCATION_LONGITUDE, mLoactionLongitude);
            jsonObject.put("location", location);
            JSONObject session = new JSONObject();
            session.put(SESSION_ID, String.valueOf(SessionHolder.sessionId));
            jsonObject.put("session", session);

            return jsonObject;
        } catch (Exception e) {

            return jsonObject;
        }
    }

    /**
     * Writes a flat set of keys onto the given item and returns that same item. Each call creates
     * a new log id and takes the current time. It adds no auto_track, location, resource_position,
     * custom or test keys, and the time zone is the string cached at init.
     */
    public LogItem getParams(LogItem params, int logType, int eventType) {
        params.put(BURIED_POINT_LOG_TYPE, logType);
        params.put(BURIED_POINT_LOG_ID, BaseLogger.generateId());
        params.put(BURIED_POINT_EVENT_TYPE, eventType);
        params.put(IDENTIFIER_DEVICE_ID, mIdentifierDeviceID);

        params.put(IDENTIFIER_USER_ID, AppState.getAccount().getUserId());
        params.put(TIME_CLIENT_TS, System.currentTimeMillis());
        params.put(TIME_TIME_ZONE, mTimeZone);
        params.put(APP_PRODUCT, mAppProudct);
        params.put(APP_CHANNEL, mAppChannel);
        params.put(APP_LANGUAGE, mAppLanguage);
        params.put(APP_VERSION_CODE, mAppVersionCode);
        params.put(APP_VERSION_NAME, mAppVersionName);
        params.put(APP_PACKAGE_NAME, mAppPackageName);
        params.put(DEVICE_PLATFORM, mDevicePlatform);
        params.put(DEVICE_SUB_PLATFORM, mDeviceSubplatform);
        params.put(DEVICE_OS_VERSION, mDeviceOsVersion);
        params.put(DEVICE_BRAND, mDeviceBrand);
        params.put(DEVICE_IMEI, mDeviceImei);
        params.put(DEVICE_MODEL, mDeviceModel);
        params.put(DEVICE_IMSI, mDeviceImsi);
        params.put(DEVICE_SCALE, mDeviceScale);
        params.put(DEVICE_OAID, mDeviceOaid);

        params.put(NETWORK_TYPE, networkType);
        params.put(NETWORK_ISP, networkISP);
        params.put(SESSION_ID, String.valueOf(SessionHolder.sessionId));
        return params;
    }

    /**
     * Builds the same is_test and opuser pair that getSchemaString adds as its test section; null
     * if a put throws.
     */
    JSONObject getTestJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("is_test", mTest);
            json.put("opuser", mTester);
            return json;
        } catch (Exception exception) {
            // do nothing
        }

        return null;
    }

    /**
     * Builds one full log record as a JSON string. The caller supplies logId and clientTs; the
     * overload below fills them with a new id and the current time. Device, app, network and
     * location values come from fields cached by init, while user id and session id are read live.
     */
    public String getSchemaString(long logId, long clientTs, int logType, int eventType, int autotrack,
                                  BuriedParam[] spmParams, String bizContent,
                                  String eventContent) {
        JSONObject object = new JSONObject();
        try {
            JSONObject buriedPoint = new JSONObject();
            buriedPoint.put(BURIED_POINT_LOG_TYPE, logType);
            buriedPoint.put(BURIED_POINT_LOG_ID, logId);
            buriedPoint.put(BURIED_POINT_EVENT_TYPE, eventType);
            buriedPoint.put(BURIED_POINT_AUTO_TRACK, autotrack);

            object.put("buried_point", buriedPoint);
            JSONObject identifier = new JSONObject();
            identifier.put(IDENTIFIER_DEVICE_ID, mIdentifierDeviceID);
            identifier.put(IDENTIFIER_USER_ID, AppState.getAccount().getUserId());
            object.put("identifier", identifier);
            JSONObject time = new JSONObject();
            time.put(TIME_CLIENT_TS, clientTs);
            time.put(TIME_TIME_ZONE, mTimeZone);
            object.put("time", time);
            JSONObject app = new JSONObject();
            app.put(APP_PRODUCT, mAppProudct);
            app.put(APP_CHANNEL, mAppChannel);
            app.put(APP_LANGUAGE, mAppLanguage);
            app.put(APP_VERSION_CODE, mAppVersionCode);
            app.put(APP_VERSION_NAME, mAppVersionName);
            app.put(APP_PACKAGE_NAME, mAppPackageName);
            object.put("app", app);
            JSONObject device = new JSONObject();
            device.put(DEVICE_PLATFORM, mDevicePlatform);
            device.put(DEVICE_SUB_PLATFORM, mDeviceSubplatform);
            device.put(DEVICE_OS_VERSION, mDeviceOsVersion);
            device.put(DEVICE_BRAND, mDeviceBrand);
            device.put(DEVICE_IMEI, mDeviceImei);
            device.put(DEVICE_MODEL, mDeviceModel);
            device.put(DEVICE_IMSI, mDeviceImsi);
            device.put(DEVICE_SCALE, mDeviceScale);
            device.put(DEVICE_OAID, mDeviceOaid);
            object.put("device", device);
            JSONObject network = new JSONObject();
            network.put(LogSchema.NETWORK_TYPE, networkType);
            network.put(LogSchema.NETWORK_ISP, networkISP);
            object.put("network", network);
            JSONObject location = new JSONObject();
            location.put(LogSchema.LOCATION_COUNTRY, mLoactionCountry);
            location.put(LogSchema.LOCATION_PROVINCE, mLoactionProvince);
            location.put(LogSchema.LOCATION_CITY, mLoactionCity);
            location.put(LogSchema.LOCATION_COUNTY, mLoactionCounty);
            location.put(LogSchema.LOCATION_STREET, mLoactionStreet);
            location.put(LogSchema.LOCATION_LATITUDE, mLoactionLatitude);
            location.put(LogSchema.LOCATION_LONGITUDE, mLoactionLongitude);
            object.put("location", location);
            // A null array leaves out resource_position entirely. One signature is computed per
            // record and shared by every param written, so all positions in a record carry the
            // same e value.
            if (null != spmParams) {
                JSONObject spms = new JSONObject();
                String signature = getSpmSignature();
                // Slot 0 always goes to spm_curr, slot 1 to spm and slot 2 to spm_refer, and a
                // null slot 1 also skips slot 2. A length of 0 or more than 3 matches no case, so
                // resource_position is added as an empty object. A null slot 0 throws in
                // setSpmJson and ends the try early.
                switch (spmParams.length) {
                    case 1: {
                        setSpmJson(spms, spmParams[0], signature, LogSchema.RESOURCE_POSITION_SPM_CURR);
                        break;
                    }
                    case 2: {
                        setSpmJson(spms, spmParams[0], signature, LogSchema.RESOURCE_POSITION_SPM_CURR);
                        if (null != spmParams[1]) {
                            setSpmJson(spms, spmParams[1], signature, LogSchema.RESOURCE_POSITION_SPM);
                        }

                        break;
                    }
                    case 3: {
                        setSpmJson(spms, spmParams[0], signature, LogSchema.RESOURCE_POSITION_SPM_CURR);
                        if (null != spmParams[1]) {
                            setSpmJson(spms, spmParams[1], signature, LogSchema.RESOURCE_POSITION_SPM);
                            if (null != spmParams[2]) {
                                setSpmJson(spms, spmParams[2], signature, LogSchema.RESOURCE_POSITION_SPM_REFER);
                            }
                        }

                        break;
                    }
                }

                object.put("resource_position", spms);
            }

            JSONObject session = new JSONObject();
            session.put(LogSchema.SESSION_ID, String.valueOf(SessionHolder.sessionId));
            object.put("session", session);

            // biz_content is added only when it is non-empty, while event_content is always passed
            // to put, null or not.
            JSONObject custom = new JSONObject();
            if(!TextUtils.isEmpty(bizContent)) {
                custom.put(CUSTOM_BIZ_CONTENT, bizContent);
            }

            custom.put(CUSTOM_EVENT_CONTENT, eventContent);

            object.put("custom", custom);

            // The test section is added only while test mode is on; getTestJson builds the same
            // pair.
            if(mTest) {
                JSONObject testJson = new JSONObject();
                testJson.put("is_test", mTest);
                testJson.put("opuser", mTester);
                object.put("test", testJson);
            }
        } catch (Exception ex) {
            // do nothing
        }

        // Any exception in the try stops the remaining sections, but the string still carries the
        // sections added before it, so callers get a partial record rather than an error.
        return object.toString();
    }


    /**
     * Uses a new id from BaseLogger.generateId and the current time in milliseconds for logId and
     * clientTs.
     */
    public String getSchemaString(int logType, int eventType, int autotrack,
                                  BuriedParam[] spmParams, String bizContent,
                                  String eventContent) {
        return getSchemaString(BaseLogger.generateId(), System.currentTimeMillis(),
                logType, eventType, autotrack, spmParams, bizContent, eventContent);
    }

    boolean isTestMode() {
        return mTest;
    }

    /**
     * Package-private. The mode and operator apply to every record the singleton builds
     * afterwards.
     */
    void setTestMode(boolean isTest, String operator) {
        mTest = isTest;
        mTester = operator;
    }

}
