/*
 * Process-wide singleton that fetches ad settings for a fixed set of positions, keeps the last
 * server response as a static JSON string, and parses it per position into AdvertiseBaseModel
 * lists. Callers either read that cache (getCacheData, getPositionAdvertise) or force a POST to
 * the ad list endpoint. Every network fetch stamps its request time and, when both the gray switch
 * and the A/B variant turn the feature on, arms a main-thread timer. The timer reruns every two
 * minutes and refetches once the time since the last request exceeds a threshold picked by time of
 * day. When mIsFirstSetData is already false, a successful load also notifies the home and VIP
 * view models; ad events are reported through the buried-event reporter.
 */
package com.alvevel.business.advertise;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import buried.BuriedParam;
import cn.cydevex.gray.GrayConfig;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.server.ServerRequests;
import com.alvevel.business.util.abtest.ABTestCache;
import com.obvalia.account.AccountManager;
import com.obvalia.data.EventReporter;
import com.obvalia.data.buried.BuriedEventType;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiseManager {
    /**
     * volatile pairs with the double-checked lock in getInstance so other threads see a fully
     * built instance.
     */
    private volatile static AdvertiseManager instance;
    /**
     * Thresholds used by getMyTime to pick the refresh interval.
     */
    private long thirtyMinute = 30 * 60 * 1000L;
    private long twoHours = 120 * 60 * 1000L;
    /**
     * Static; updated by every network fetch and by the timer when it refreshes, and compared
     * against by the timer.
     */
    private static long mCurrentRequestTime;   //当前请求的时间
    private AdvertiseHomeViewModel mHomeViewModel;
    /**
     * Bound to the main looper in the constructor, so the timer runnable runs on the UI thread.
     */
    private static Handler mHandler;
    /**
     * Stops the timer being posted more than once; set when armed and cleared only by
     * removeAdvertiseCall.
     */
    private static boolean mHasSetTimed;  //是否是添加过handler
    /**
     * While true, a successful load skips notifying the view models; each successful load clears
     * it and setAdvertiseFlagInit restores it.
     */
    private boolean mIsFirstSetData = true;
    /**
     * Decided once in the constructor; it gates arming, rescheduling and removal of the timer.
     */
    private static boolean mIsUseAdverConfig;
    private AdvertiseVipViewModel mVipViewModel;
    private String tag = "tag5";
    /**
     * Key of the per-position object inside the cached "ent" JSON; the next key names the item
     * list for some positions.
     */
    private String mAdJsonKey = "ads";
    private String mAdverJsonObgKey = "items";
    //获取缓存数据
    private static String mAdCacheData;

    private static final String ABTEST_KEY = "advertise_android_config";

    private static final String CIRCUIT_KEY = "use_advertise_config";

    public static AdvertiseManager getInstance() {
        if (instance == null) {
            synchronized (AdvertiseManager.class) {
                if (instance == null) {
                    instance = new AdvertiseManager();
                }
            }
        }
        return instance;
    }

    private AdvertiseManager() {
        // The feature is on only if the gray switch is on and the user's A/B variant equals
        // "newad"; otherwise it stays off for the process.
        boolean useAdvertiseConfig = GrayConfig.getValue(CIRCUIT_KEY, false);

        if (useAdvertiseConfig) {
            final String variant = ABTestCache.getInstance().getVariant(ABTEST_KEY,
                    String.valueOf(AppComponentHolder.getAppComponent().getAccount().getUserId()));
            Log.i(tag, "abvalue " + variant);
            if (!TextUtils.isEmpty(variant) && "newad".equals(variant)) {
                mIsUseAdverConfig = true;
            }
        }
        // The constructor runs once, so this handler is shared by all later timer posts.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求单个位置的广告
     * 首先获取本地的缓存，没有缓存不处理
     */

    public void getAdvertiseOnePosition(String position, final AdvertisePositionListener listener){
        if(TextUtils.isEmpty(position)){
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(position);
        getCacheData(list, new AdvertiseCallback() {
            @Override
            public void advertiseSuccess(Map<String, List<AdvertiseBaseModel>> map) {

            }

            @Override
            public void advertiseFail() {

            }
        });
    }

    public long getZeroClockTimestamp(long timeStamp) {  //获取某日0点的毫秒时间戳
        TimeZone tz = TimeZone.getDefault();
        //计算当天已经过去的毫秒数
        int timeZero = (int) ((timeStamp + (long) (tz.getRawOffset())) % (1000 * 60 * 60 * 24));
        // Uses the raw offset, which leaves out daylight saving; e.g. at UTC+8 (28,800,000 ms), a
        // time of 01:00 local gives a remainder of 3,600,000 and subtracting it yields local
        // midnight.
        return timeStamp - timeZero;
    }

    /**
     * The network is used only when getCacheData returns false (empty cache or a parse error); a
     * non-empty cache answers even if it lacks the requested positions.
     */
    public void getAllAdvertise(List<String> list, AdvertiseCallback callback) {
        if(!getCacheData(list, callback)){
            JSONArray array = getAllLocation();
            getManagerNetAdvertise(array, callback);
        }
    }


    /**
     * Returns true once the cache parses, even when no requested position has data and the map is
     * empty; the callback runs synchronously before returning, and on false it is not called at
     * all.
     */
    public boolean getCacheData(List<String> list, AdvertiseCallback callback) {
        if (!TextUtils.isEmpty(mAdCacheData)) {
            try {
                JSONObject content = new JSONObject(mAdCacheData);
                JSONObject adDataJson = content.optJSONObject(mAdJsonKey);  //广告相关数据
                ArrayMap<String, List<AdvertiseBaseModel>> map = new ArrayMap<>();
                if(adDataJson != null) {
                    // Positions absent from the "ads" object or without "ishave" equal to 1
                    // produce no map entry.
                    for (int i = 0; i < list.size(); i++) {
                        String keyString = list.get(i);
                        if (!TextUtils.isEmpty(keyString)) {
                            JSONObject obj = adDataJson.optJSONObject(keyString); //对应位置的数据
                            getDataFromArray(obj, map, keyString);
                        }
                    }
                }
                Log.i(tag, "获取缓存数据成功");
                if (callback != null) {
                    callback.advertiseSuccess(map);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 请求网络获取指定位置的数据
     */
    public void getManagerNetAdvertise(final JSONArray array, final AdvertiseCallback callBack) {
        // Always passes isFirst as true, so every network fetch stamps the request time and may
        // arm the timer.
        getManagerAdvertiseDataTime(true, array, callBack);
    }

    /**
     * Positions requested on full fetches; "i18n_vippage_ad", which the parser also handles, is
     * not among them.
     */
    private JSONArray getAllLocation() {
        JSONArray array = new JSONArray();
        array.put("msg_ad");
        array.put("homepage_icon_ad");
        array.put("picturebook_detail_ad");
        array.put("vip_bottom_ad");
        array.put("mypage_icon_ad");
        array.put("publisher_bottom_ad");
        array.put("restrict_read_icon_ad");
        array.put("live_feed_ad");
        array.put("banner_class");
        return array;
    }

    public void setVipContext(AdvertiseVipViewModel viewModel) {
        if (viewModel != null && mVipViewModel == null) {
            mVipViewModel = viewModel;
        }
    }

    public void getManagerAdvertiseDataTime(boolean isFirst, final JSONArray array, final AdvertiseCallback callback) {
        if (isFirst) {
            Log.i(tag, "发送广告request  ");
            // The time is stamped before sending, so the timer measures from the start of the
            // request, not from the response.
            setRequestedAdvertiseTime();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("adPlaces", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache is overwritten only when the response succeeds and carries an "ent" object;
        // any other outcome keeps the old cache and calls advertiseFail.
        ServerRequests.post("/ugc/picturebook/common/ad/list", json,
                new HttpTask.TaskListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        HttpEngine.Result result = task.m_result;
                        if (result._succ) {
                            JSONObject content = result._data.optJSONObject("ent");
                            if (content != null) {
                                mAdCacheData = content.toString();
                                if (TextUtils.isEmpty(mAdCacheData)) {
                                    return;
                                }
                                JSONObject adDataJson = content.optJSONObject(mAdJsonKey);
                                ArrayMap<String, List<AdvertiseBaseModel>> map = new ArrayMap<>();
                                // The whole response is cached, but only the requested positions
                                // are parsed into the map.
                                if(adDataJson != null && array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String keyString = array.optString(i);
                                        if (!TextUtils.isEmpty(keyString)) {
                                            JSONObject obj = adDataJson.optJSONObject(keyString); //对应位置的数据
                                            getDataFromArray(obj, map, keyString);
                                        }
                                    }
                                }
                                // View models are told to reload only on loads after the first, or
                                // after a resume-triggered forceRequestNet.
                                if (!mIsFirstSetData) {   //当不是第一次获取数据时
                                    if (mHomeViewModel != null) {
                                        mHomeViewModel.setADValue(true);
                                    }
                                    if (mVipViewModel != null) {
                                        mVipViewModel.setAdValue(true);
                                    }
                                }
                                // From here on, every successful load notifies the view models
                                // until setAdvertiseFlagInit runs.
                                mIsFirstSetData = false;
                                if (callback != null) {
                                    callback.advertiseSuccess(map);
                                }
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.advertiseFail();
                        }
                    }
                });
    }

    //传入对应的广告位置，从缓存中返回这些位置的数据
    public void getPositionAdvertise(final List<String> locationList, final AdvertiseCallback positionCallBack) {
        // A null or empty list returns without calling the callback.
        if (locationList == null || locationList.size() == 0) {
            return;
        }
        // getCacheData never calls advertiseFail, so on a cache miss positionCallBack gets no
        // call; on a hit, non-null lists are copied into a HashMap.
        getCacheData(locationList, new AdvertiseCallback() {
            @Override
            public void advertiseSuccess(Map<String, List<AdvertiseBaseModel>> map) {
                Map<String, List<AdvertiseBaseModel>> positionMap = new HashMap<>();
                for (int i = 0; i < locationList.size(); i++) {
                    String keyString = locationList.get(i);
                    if (!TextUtils.isEmpty(keyString)) {
                        List<AdvertiseBaseModel> list = map.get(keyString);
                        if (list != null) {
                            positionMap.put(keyString, list);
                        }
                    }
                }
                if (positionCallBack != null) {
                    positionCallBack.advertiseSuccess(positionMap);
                }
            }

            @Override
            public void advertiseFail() {
                if (positionCallBack != null) {
                    positionCallBack.advertiseFail();
                }
            }
        });
    }

    //解析json获取数据
    private void getDataFromArray(JSONObject object, Map<String, List<AdvertiseBaseModel>> map, String key) {
        if(object == null || TextUtils.isEmpty(key)){
            return;
        }
        // A missing "ishave" reads as 0, so only entries that explicitly carry 1 are parsed.
        int count = object.optInt("ishave");  //1代表有广告位配置
        if (count == 1) {
            boolean isHomePosition = false;
            boolean isBottom = false;
            boolean isBanner = false;
            boolean isRestrict = false;
            boolean isNoBanner = false;
            JSONArray array = null;
            // Positions "homepage_icon_ad", "live_feed_ad", "banner_class",
            // "restrict_read_icon_ad" and "i18n_vippage_ad" read the "items" list and each sets
            // one layout flag for parse; all others read "infos" with no flag set.
            if ("homepage_icon_ad".equals(key)) {
                array = object.optJSONArray(mAdverJsonObgKey);
                isHomePosition = true;
            }else{
                array = object.optJSONArray("infos");
            }

            if ("live_feed_ad".equals(key)) {  //live_feed_ad
                array = object.optJSONArray(mAdverJsonObgKey);
                isBottom = true;
            }

            if("banner_class".equals(key)){
                array = object.optJSONArray(mAdverJsonObgKey);
                isBanner = true;
            }
            
            if ("restrict_read_icon_ad".equals(key)) {  //restrict_read_icon_ad
                array = object.optJSONArray(mAdverJsonObgKey);
                isRestrict = true;
            }

            if("i18n_vippage_ad".equals(key)){
                array = object.optJSONArray(mAdverJsonObgKey);
                isNoBanner = true;
            }

            if (array == null) {
                return;
            }
            List<AdvertiseBaseModel> lists = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                // A non-object element comes back as null and is still passed to parse, so the
                // list length matches the JSON array.
                JSONObject infoObj = array.optJSONObject(index);
                AdvertiseBaseModel model = new AdvertiseBaseModel();
                model.parse(infoObj, isHomePosition, isBottom, isBanner, isRestrict, isNoBanner);
                lists.add(model);
            }
            // Replaces any earlier list for the same key.
            map.put(key, lists);
        }
    }

    /**
     * 上传广告数据
     */

    public void adSPMPoint(BuriedEventType eventType, String spm, long planId) {

        try {
            if (TextUtils.isEmpty(spm)) {
                return;
            }
            // spm is comma-separated: parts one to three fill B, C and D of a single buried param
            // and later parts are ignored; e.g. "home,banner,1" gives B="home", C="banner", D="1",
            // while a single part reports nothing.
            String[] array = spm.split(",");
            if (array == null || array.length < 2) {
                return;
            }
            BuriedParam[] bParam = new BuriedParam[1];
            bParam[0] = new BuriedParam();
            for (int i = 0; i < array.length; i++) {
                String currentString = array[i];
                if (currentString == null) {
                    currentString = "";
                }
                if (i == 0) {
                    bParam[0].setB(currentString);
                } else if (i == 1) {
                    bParam[0].setC(currentString);
                } else if (i == 2) {
                    bParam[0].setD(currentString);
                }
            }

            JSONObject extra = new JSONObject();
            // The plan id is sent as a string.
            extra.put("ad_plan_id", "" + planId);
            extra.put("user_id", AccountManager.instance().getUserId());
            // Any exception, including from building the JSON, is caught and only printed.
            EventReporter.reportCustomBuried(false, eventType, extra.toString(), bParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the first non-null home view model is kept until setAdvertiseHomeModel clears it; the
     * timer calls this with nulls, so the stored models stay in place.
     */
    public void forceRequestNet(boolean isOnresume,AdvertiseHomeViewModel viewModel, AdvertiseCallback callback ) {
        if (viewModel != null && mHomeViewModel == null) {
            mHomeViewModel = viewModel;  //这个是首页的mHomeViewModel
        }
        // A resume clears the first-load flag, so this load will notify the view models.
        if (isOnresume) {
            mIsFirstSetData = false;
        }
        JSONArray array = getAllLocation();
        getManagerNetAdvertise(array,callback);  //请求所有position的数据
    }

    /**
     * Clearing the stored model lets the next forceRequestNet store a new one.
     */
    public void setAdvertiseHomeModel(){
        mHomeViewModel = null;
    }

    /**
     * Acts only when the timer feature is on. mHasSetTimed is reset here, so the next request
     * arms the timer again.
     */
    public void removeAdvertiseCall() {  //移除handler
        if (!getUseAdverConfig()) {
            return;
        }
        if (mCounter != null && mHandler != null) {
            Log.i(tag, "removeAdvertiseCall222222");
            try {
                mHandler.removeCallbacks(mCounter);   //清除handler
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHasSetTimed = false;
        }
    }

    public void setAdvertiseFlagInit() {  //将第一次设置广告数据标志位改成true
        mIsFirstSetData = true;
    }

    /**
     * Arms the periodic check once until removeAdvertiseCall, with the first run after 20 s.
     */
    private void setAdvertiseTimer() {
        // mHandler is set in the constructor, so it is non-null for any instance call.
        if(getUseAdverConfig() && !mHasSetTimed) {
            mHasSetTimed = true;
            mHandler.postDelayed(mCounter, 20000);  //20秒之后执行
        }
    }

    public void setRequestedAdvertiseTime() { //每次发送请求时更新最新的时间
        Log.i(tag, "开始重新计算时间");
        mCurrentRequestTime = System.currentTimeMillis();
        setAdvertiseTimer();
    }

    public boolean getUseAdverConfig() {
        return mIsUseAdverConfig;
    }
    /**
     * countTime is milliseconds since local midnight; e.g. 00:10 gives 6 minutes, 01:00 gives 15
     * minutes and 10:00 gives 40 minutes, and 0 or less gives 40 minutes.
     */
    private long getMyTime(long countTime) {
        if (countTime <= 0) {  //如果小于0或者等于0即将当前时间设置成当天的开始点的时候
            return 40 * 60 * 1000;
        }
        if (countTime < thirtyMinute) {
            return 6 * 60 * 1000;
        }
        if (countTime < twoHours) {
            return 15 * 60 * 1000;
        }
        return 40 * 60 * 1000;
    }

    /**
     * 上次发送时间和当前时间之间的差值
     */
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            Log.i(tag, "收到消息");
            long currentMillis = System.currentTimeMillis();
            //当天0点的时间
            long zeroClockTime = getZeroClockTimestamp(currentMillis);
            //和当天0点之间的差值
            long maxTime = currentMillis - zeroClockTime;
            long myTime = getMyTime(maxTime);

            // E.g. at 00:20 local the threshold is 6 minutes, so if the last request was 7 minutes
            // ago all positions are refetched.
            if (currentMillis - mCurrentRequestTime > myTime) {
                mCurrentRequestTime = System.currentTimeMillis();
                forceRequestNet(false,null,null);
            }
            //再次执行handler
            if (getUseAdverConfig()) {
                // Removing before posting keeps a single pending run; 20,000 * 6 ms means a check
                // every two minutes.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 20000 * 6);
            }
        }
    };




}
