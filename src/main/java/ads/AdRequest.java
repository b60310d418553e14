package ads;

import android.content.Context;
import android.os.Build;

import cn.cydevex.ad.AdManager;

import com.obvalia.utils.AccountHelper;
import com.obvalia.utils.Md5Utils;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.AppUtils;
import com.obvalia.utils.AppContext2;

import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad position request; toJson gives each position a fresh request_id and an auth hash derived from
 * that id.
 */
public class AdRequest {

    private long position_id;
    private int num;
    private Long[] filter_ad_ids;
    private boolean debug;


    private AdRequest(AdRequestBuilder builder) {
        position_id = AdRequestBuilder.getPositionId(builder);
        num = AdRequestBuilder.getNum(builder);
        filter_ad_ids = AdRequestBuilder.getFilterAdIds(builder);
        debug = AdRequestBuilder.getDebug(builder);
    }

    /**
     * Position id zero-padded to at least 7 digits, then epoch millis, then 5 random digits. E.g.
     * 42 at 1700000000000 gives "0000042" + "1700000000000" + five digits such as "03917".
     */
    private static String createResId(long positionId) {
        StringBuilder res_id = new StringBuilder();
        res_id.append(positionId);

        // Ids that already have 7 or more digits are appended as they are, never truncated.
        if (res_id.length() < 7) {
            int blen = 7 - res_id.length();

            for (int i = 0; i < blen; i++) {
                res_id.insert(0, "0");
            }
        }

        res_id.append(System.currentTimeMillis());

        // A new Random per call; ids made in the same millisecond for one position differ only in
        // these digits.
        Random random = new Random();
        for (int i = 0; i < 5; ++i) {
            res_id.append(random.nextInt(10));
        }

        return res_id.toString();
    }

    private static JSONArray createIdsJsonArray(Long[] ids) {
        JSONArray jsonArray = new JSONArray();
        // A null array yields an empty JSON array.
        int count = null != ids ? ids.length : 0;

        try {
            for (int i = 0; i < count; ++i) {
                jsonArray.put(ids[i]);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }

    private static JSONObject createHeaderJson() {
        JSONObject jsonObject = new JSONObject();

        // The first failing put skips every later field; the partly filled header is still
        // returned.
        try {
            Context context = AppContext2.getContext();
            AdManager manager = AdManager.getInstance();
            jsonObject.put("pack_name", context.getPackageName());
            jsonObject.put("ver_code", AppUtils.getAppVersionName(context));
            // Sent as text; device_type below is always 0.
            jsonObject.put("app_name", String.valueOf(approle.UserRoleHelper.sAppType));
            jsonObject.put("os", "android");
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("carrier", manager.getCarrier());
            jsonObject.put("conn", manager.getConn());
            jsonObject.put("device_id", manager.getDevice_id());
            jsonObject.put("device_type", 0);
            jsonObject.put("device_vendor", manager.getDevice_vendor());
            jsonObject.put("device_model", manager.getDevice_model());
            jsonObject.put("imei", manager.getImei());
            jsonObject.put("android_id", manager.getAndroid_id());
            jsonObject.put("oaid", manager.getOaid());
            jsonObject.put("mac", manager.getMac());
            jsonObject.put("ua", manager.getUa());
            jsonObject.put("imsi", manager.getImsi());
            jsonObject.put("screen_width", manager.getScreen_width());
            jsonObject.put("screen_height", manager.getScreen_height());
            jsonObject.put("dpi", manager.getDpi());
            jsonObject.put("lat", manager.getLat());
            jsonObject.put("lon", manager.getLon());

            Locale locale = Locale.getDefault();
            // BCP 47 language tag of the default locale, e.g. "zh-CN".
            jsonObject.put("lc", locale.toLanguageTag());

            jsonObject.put("zone", DateUtils2.timeZoneOffsetSeconds());

            TimeZone timeZone = TimeZone.getDefault();
            // Display name in the default locale.
            jsonObject.put("zone_name", timeZone.getDisplayName());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // request_id and auth must both come from this one value; a second createResId call
            // would give a different id.
            String resid = createResId(position_id);

            jsonObject.put("position_id", position_id);
            jsonObject.put("request_id", resid);
            // Zero or negative counts are sent as 1.
            jsonObject.put("num", num > 0 ? num : 1);
            jsonObject.put("filter_ad_ids", createIdsJsonArray(filter_ad_ids));
            jsonObject.put("debug", debug);

            jsonObject.put("uid", AccountHelper.getAccount().getUserId());

            JSONObject jsonHeader = createHeaderJson();
            // The single-request form puts auth in the header; the batch form puts it in each
            // item.
            jsonHeader.put("auth", Md5Utils.toMD5Hex(resid + "<ad-auth-salt>"));

            jsonObject.put("header", jsonHeader);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Batch form: all positions share one uid and header, and each gets its own request_id and
     * auth.
     */
    public static JSONObject toJson(AdRequest[] requests) {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null array sends an empty positions list.
            int count = null != requests ? requests.length : 0;
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < count; ++i) {
                AdRequest r = requests[i];

                JSONObject jsonItem = new JSONObject();

                String resid = createResId(r.position_id);

                jsonItem.put("position_id", r.position_id);
                jsonItem.put("request_id", resid);
                jsonItem.put("num", r.num > 0 ? r.num : 1);
                jsonItem.put("filter_ad_ids", createIdsJsonArray(r.filter_ad_ids));
                jsonItem.put("debug", r.debug);
                jsonItem.put("auth", Md5Utils.toMD5Hex(resid + "<ad-auth-salt>"));

                jsonArray.put(jsonItem);
            }

            jsonObject.put("positions", jsonArray);
            jsonObject.put("uid", AccountHelper.getAccount().getUserId());
            jsonObject.put("header", createHeaderJson());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * {@code AdRequest} builder static inner class.
     */
    public static final class AdRequestBuilder {
        /**
         * Unset fields stay 0, null or false; build() copies them as they are at that moment.
         */
        private long position_id;
        private int num;
        private Long[] filter_ad_ids;
        private boolean debug;

        public AdRequestBuilder() {
        }

        /**
         * Package-private readers used by the AdRequest constructor.
         */
        static boolean getDebug(AdRequestBuilder builder) {
            return builder.debug;
        }

        /**
         * Returns the array itself, so later changes to it show in built requests.
         */
        static Long[] getFilterAdIds(AdRequestBuilder builder) {
            return builder.filter_ad_ids;
        }

        static int getNum(AdRequestBuilder builder) {
            return builder.num;
        }

        static long getPositionId(AdRequestBuilder builder) {
            return builder.position_id;
        }

        /**
         * Sets the {@code position_id} and returns a reference to this Builder so that the methods can be
         * chained together.
         *
         * @param val the {@code position_id} to set
         * @return a reference to this Builder
         */
        public AdRequestBuilder position_id(long val) {
            position_id = val;
            return this;
        }

        /**
         * Sets the {@code num} and returns a reference to this Builder so that the methods can be chained
         * together.
         *
         * @param val the {@code num} to set
         * @return a reference to this Builder
         */
        public AdRequestBuilder num(int val) {
            num = val;
            return this;
        }

        /**
         * Sets the {@code filter_ad_ids} and returns a reference to this Builder so that the methods can
         * be chained together.
         *
         * @param val the {@code filter_ad_ids} to set
         * @return a reference to this Builder
         */
        public AdRequestBuilder filter_ad_ids(Long[] val) {
            filter_ad_ids = val;
            return this;
        }

        /**
         * Sets the {@code debug} and returns a reference to this Builder so that the methods can be
         * chained together.
         *
         * @param val the {@code debug} to set
         * @return a reference to this Builder
         */
        public AdRequestBuilder debug(boolean val) {
            debug = val;
            return this;
        }

        /**
         * Returns a {@code AdRequest} built from the parameters previously set.
         *
         * @return a {@code AdRequest} built with parameters of this {@code AdRequest.AdRequestBuilder}
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
