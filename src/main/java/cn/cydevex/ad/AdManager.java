/*
 * Collects device and network identifiers once into a lazily created process-wide singleton, posts
 * ad list requests, and reports ad impressions and clicks to tracker URLs. The constructor reads
 * the application context from AppContext2 and fills almost all fields, so that context must be
 * set before the first getInstance call. trackClick and trackImpression take the tracker list from
 * an AdItem and hand it to trackAd. trackAd replaces placeholder tokens in each URL with the
 * cached identifiers and click coordinates, then fires one request per URL. getAdDataInfo and
 * getAdDataInfoMap send serialized AdRequest objects to two server paths.
 */
package cn.cydevex.ad;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.cydevex.ad.AdModels.AdClickInfo;
import cn.cydevex.ad.AdModels.AdRequest;
import cn.cydevex.ad.model.AdItem;
import cn.cydevex.util.DeviceUtil;

import com.obvalia.network.ContextHolder;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.WeChatAuthTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.permission.PermissionHelper;

import java.util.List;

public class AdManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile AdManager mInstance;
    private String android_id;
    /**
     * Only set through setConn; until then getConn returns an empty string.
     */
    private String conn;
    private String carrier; // 中国移动，中国联通，中国电信
    private String imsi;
    /**
     * Both coordinates start at 1 and no method in this class assigns them, so getLat and getLon
     * return 1 unless a field is written some other way.
     */
    private float lon = 1;// 经度
    private float lat = 1;// 纬度
    private String imei;
    private int dpi;
    private String ua;
    private int screen_width;
    /**
     * Only set through setOaid; the constructor does not fill it, so until then getOaid and the
     * __OAID__ token both give an empty string.
     */
    private String oaid;
    private int screen_height;
    private String device_vendor;
    private String device_model;
    private String mac;
    private String device_id;
    /**
     * Used only by getProvidersName, so it must be assigned before the carrier lookup below.
     */
    private TelephonyManager telephonyManager = null;

    /**
     * Every value is captured once here; a later permission grant or network change is not
     * reflected unless a new instance is made, which getInstance never does.
     */
    private AdManager() {
        Context context = AppContext2.getContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        dpi = DeviceUtil.getDeviceDensityDpi(context);
        screen_width = DeviceUtil.getDeviceScreenWidth(context);
        screen_height = DeviceUtil.getDeviceScreenHeight(context);
        mac = DeviceUtil.getMacAddress(context);
        // With phone permission the carrier comes from the subscriber ID prefix; without it, the
        // carrier value comes from DeviceUtil.netTypeMobile instead.
        boolean hasPermission = PermissionHelper.instance().checkPhonePermission(context);
        if (hasPermission) {
            /**运营商**/
            carrier = getProvidersName();
        } else {
            carrier = DeviceUtil.netTypeMobile(context);
        }
        android_id = DeviceUtil.getAndroidId(context);
        ua = System.getProperty("http.agent");
        device_id = DeviceUtil.getDeviceID(context);
        device_model = DeviceUtil.getDeviceMode();
        imei = DeviceUtil.getPhoneDeviceID(context);
        device_vendor = Build.BRAND;
        // Unlike most fields, its getter hands the value back as is, without the empty-string
        // fallback.
        imsi = DeviceUtils.getIMSI(context);
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            synchronized (AdManager.class) {
                if (mInstance == null) {
                    mInstance = new AdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Maps the subscriber ID prefix to one of three carrier names, and gives "unknown" for
     * anything else.
     */
    private String getProvidersName() {
        String ProvidersName = "";
        // Any exception from the lookup, such as one thrown when permission is missing, is
        // swallowed and leaves the empty string, which then becomes "unknown".
        try {
            ProvidersName = telephonyManager.getSubscriberId();
        } catch (Exception e) {

        }

        // Example: an ID starting with 46002 takes the same branch as 46000; an ID starting with
        // 46005, or a null or empty ID, gives "unknown".
        if (ProvidersName == null || "".equals(ProvidersName)) {
            ProvidersName = "unknown";

        } else if (ProvidersName.startsWith("46000") || ProvidersName.startsWith("46002")) {
            ProvidersName = "中国移动";

        } else if (ProvidersName.startsWith("46001")) {
            ProvidersName = "中国联通";

        } else if (ProvidersName.startsWith("46003")) {
            ProvidersName = "中国电信";

        } else {
            ProvidersName = "unknown";
        }
        return ProvidersName;
    }

    /**
     * A null list is a no-op, but an empty list simply runs no iterations; each tracker URL gets
     * its own request.
     */
    private void trackAd(List<String> trackers, AdClickInfo adClickInfo) {
        if (trackers == null) {
            return;
        }

        String timestamp;
        String trackUrl;
        for (String tracker : trackers) {

            // Taken again for each tracker, so two URLs can carry different times, while
            // ___TIMESTAMP___ and ___CLICK_UP_TS___ in one URL share this same value.
            timestamp = String.valueOf(System.currentTimeMillis());
            // Identifiers come through getters that turn null into an empty string, because
            // String.replace throws on a null replacement; __IDFA__ is always blanked. Example:
            // "t=___TIMESTAMP___&x=___DOWN_X___" with a down X of 120 becomes "t=<current
            // millis>&x=120".
            trackUrl = tracker.replace("___TIMESTAMP___", timestamp)
                    .replace("__IP__", IpAddressUtil.getIPAddress(AppContext2.getContext()))
                    .replace("___CLICK_UP_TS___", timestamp)
                    .replace("___DOWN_X___", String.valueOf(adClickInfo.getDownX()))
                    .replace("___DOWN_Y___", String.valueOf(adClickInfo.getDownY()))
                    .replace("___UP_X___", String.valueOf(adClickInfo.getUpX()))
                    .replace("___UP_Y___", String.valueOf(adClickInfo.getUpY()))
                    .replace("__IMEI__", getImei())
                    .replace("__IDFA__", "")
                    .replace("__ANDROID_ID__", getAndroid_id())
                    .replace("__OAID__", getOaid())
                    .replace("__MAC__", getMac())
                    .replace("__USER_AGENT__", getUa());
            /**
             * 回传广告监测地址
             */
            new WeChatAuthTask(trackUrl, false, HttpEngine.getHttpEngine(AppContext2.getContext()), false, null).execute();
        }
    }


    /**
     * The callback is not used by the listener below; the result flag is read and then dropped.
     */
    public void getAdDataInfo(AdRequest adRequest, final AdRequestCallback callback) {
        HttpEngine httpEngine = HttpEngine.getHttpEngine(AppContext2.getContext());

        HttpTask task = new ContextHolder("/adfish/adengineapi/ad/list/v2",
                httpEngine, adRequest.toJson(), new HttpTask.TaskListener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                boolean succ = task.m_result._succ;

            }
        });

        // Any exception thrown by execute is printed and not passed on, so the caller gets no sign
        // of the failure.
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as getAdDataInfo, but it serializes the whole array in one body and posts it to
     * the v3 path.
     */
    public void getAdDataInfoMap(AdRequest[] adRequests, final AdMapRequestCallback callback) {
        HttpEngine httpEngine = HttpEngine.getHttpEngine(AppContext2.getContext());

        HttpTask task = new ContextHolder("/adfish/adengineapi/ad/list/v3",
                httpEngine, AdRequest.toJson(adRequests), new HttpTask.TaskListener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                boolean succ = task.m_result._succ;

            }
        });

        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The getters that use getEmptyIfNull never return null, which trackAd relies on when it
     * substitutes these values.
     */
    public String getAndroid_id() {
        return getEmptyIfNull(android_id);
    }

    public String getCarrier() {
        return getEmptyIfNull(carrier);
    }

    public int getDpi() {
        return dpi;
    }

    public String getConn() {
        return getEmptyIfNull(conn);
    }

    public String getDevice_id() {
        return getEmptyIfNull(device_id);
    }

    public String getDevice_model() {
        return getEmptyIfNull(device_model);
    }

    public String getDevice_vendor() {
        return getEmptyIfNull(device_vendor);
    }

    public String getImei() {
        return getEmptyIfNull(imei);
    }

    public String getMac() {
        return getEmptyIfNull(mac);
    }

    public String getOaid() {
        return getEmptyIfNull(oaid);
    }

    public String getUa() {
        return getEmptyIfNull(ua);
    }

    /**
     * May return null, so callers must check before using the value as a URL replacement.
     */
    public String getImsi() {
        return imsi;
    }

    public void setConn(String conn) {
        this.conn = conn;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Ads without an AdItem are skipped; the coordinates filled into the URLs come from
     * adClickInfo.
     */
    public void trackClick(AdClickInfo adClickInfo) {
        AdItem adItem = adClickInfo.getAdItem();
        if (adItem != null) {
            trackAd(adItem.getClick_trackers(), adClickInfo);
        }
    }

    public void trackImpression(AdClickInfo adClickInfo) {
        AdItem adItem = adClickInfo.getAdItem();
        if (adItem != null) {
            trackAd(adItem.getImpression_trackers(), adClickInfo);
        }
    }

    /**
     * Wraps the item in an AdClickInfo built with only the item set, so the coordinate tokens get
     * whatever default values the builder leaves.
     */
    public void trackClick(AdItem adItem) {
        trackClick(new AdClickInfo.AdClickInfoBuilder().adItem(adItem).build());

    }

    public void trackImpression(AdItem adItem) {
        trackImpression(new AdClickInfo.AdClickInfoBuilder().adItem(adItem).build());

    }

    /**
     * Keeps placeholder substitution and request fields free of null.
     */
    private String getEmptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    /**
     * Declares no methods; it is passed to getAdDataInfo and not called there.
     */
    public interface AdRequestCallback {

    }

    public interface AdMapRequestCallback {

    }
}
