/*
 * Keeps process-wide backup host state: a list of HostList groups fetched from the server, and a
 * map of hosts whose last reported attempt failed. init stores the application context and starts
 * the first fetch, and a network listener fetches again when the connection returns while the list
 * is still empty. findBackupHostList returns the group containing a failed host, findBackupHost
 * picks one name from a list of names, and markHostAvailable records each outcome so that later
 * picks prefer hosts not marked as failed.
 */
package com.obvalia.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * バックアップホストの切り替えを管理
 */
public class HostSwitcher implements BackupHostHelper.BackupHostProvider {
    private Context mAppContext = null;

    /**
     * Copy-on-write, so an iteration in findBackupHostList sees a stable snapshot even while the
     * response callback clears and refills the list.
     */
    private CopyOnWriteArrayList<HostList> mBackupHostLists = new CopyOnWriteArrayList<HostList>();

    private int mTryCount = 3;

    /**
     * Keyed by host name; each entry's time decides the fallback order in findBackupHost.
     */
    private HashMap<String, UnavailableHostInfo> mUnavailableHostInfos = new HashMap<String, UnavailableHostInfo>();

    private static HostSwitcher sInstance = new HostSwitcher();

    private static String TAG = "HostSwitcher";

    static final boolean DEBUG = false;

    public static HostSwitcher instance() {
        return sInstance;
    }

    private HostSwitcher() {
    }

    //ネットワークの状況の変化をlistenerし、必要に応じて再び検索
    private void configure() {

        NetworkReceiver.registerNetworkChangeListener(new NetworkReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChange(boolean isAvailable, int networkType, int subType) {
                if (isAvailable && mBackupHostLists != null && mBackupHostLists.size() == 0) {
                    // 検出済み候補がなければ　再び取得。
                    updateConfigs();
                }
            }
        });

        updateConfigs();
    }

    private void updateConfigs() {

        String apiPath = "/appconfig/resource/reserve/domain/list";

        JSONObject postData = new JSONObject();
        // The body is an empty JSON object, and the list is filled asynchronously, so lookups made
        // before the response arrives find no group.
        HttpEngine.getInstance().httpPostAsync(apiPath, postData, new HttpEngine.HttpCallbacks.ResponseCallback() {

            @Override
            public void onComplete(HttpEngine.Result result) {
                if (!result._succ || result._data == null) {
                    JSONObject logData = new JSONObject();
                    try {
                        logData.put("url", result.mUrl);
                        logData.put("errorCode", result._errorCode);
                        logData.put("errorMsg", result.errMsg());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                JSONObject data = result._data;
                JSONObject ent = data.optJSONObject("ent");
                if (ent == null) {
                    return;
                }

                // Cleared only once a response with an ent object arrives, so a failed request or
                // a reply without ent keeps the previous list; ent without an items array leaves
                // the list empty.
                mBackupHostLists.clear();
                JSONArray items = ent.optJSONArray("items");
                int itemCount = items == null ? 0 : items.length();
                for (int i = 0; i < itemCount; i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        HostList hostList = new HostList();
                        hostList.parse(item);
                        mBackupHostLists.add(hostList);
                    }
                }
            }
        });
    }

    public void init(Context appContext) {
        // Stores the application context, which outlives any Activity, so the singleton can keep
        // it.
        mAppContext = appContext.getApplicationContext();
        configure();
    }

    // 現在は常にnullを返す
    @Override
    public ArrayList<String> findBackupHosts(ArrayList<String> fetchedHostNames) {
        return null;
    }

    /**
     * 利用不可と記録されていない最初のホストを返す。
     * すべて利用不可の場合は, 最も早く利用不可になったホストを返す。
     */
    @Override
    public String findBackupHost(ArrayList<String> fetchedHostNames) {
        // Example: for [a, b, c] with a failed at 100, b at 50 and c never marked, c is returned
        // at once. If c had failed at 80, a is taken first, then b replaces it since 100 > 50, c
        // does not since 50 < 80, and b is returned. Null or empty names are skipped, so a list of
        // only such names yields null.
        if (fetchedHostNames == null || fetchedHostNames.size() == 0)
            return null;

        int hostCount = fetchedHostNames.size();

        long oldestUnavailableTime = 0;
        String host = null;
        for (int i = 0; i < hostCount; i++) {
            String hostName = fetchedHostNames.get(i);
            if (hostName == null || hostName.length() == 0) {
                continue;
            }
            if (mUnavailableHostInfos.containsKey(hostName)) {
                UnavailableHostInfo unavailableHostInfo = mUnavailableHostInfos.get(hostName);
                if (host == null || oldestUnavailableTime > unavailableHostInfo.unavailableTime) {
                    oldestUnavailableTime = unavailableHostInfo.unavailableTime;
                    host = hostName;
                }
            } else {
                return hostName;
            }
        }

        return host;
    }

    /**
     * failedHostを含むhostListを探す
     *
     * @return 見つかった場合, 一致するhostListを返します。見つかけなかった場合, nullを返します
     */
    @Override
    public HostList findBackupHostList(String failedHost) {
        // to fetch backupHostlist according to failedHost
        if (failedHost == null || failedHost.length() == 0) {
            return null;
        }

        // The first group containing the host wins; later groups that also contain it are never
        // reached.
        for (HostList hostList : mBackupHostLists) {
            if (hostList != null && hostList.containsHost(failedHost)) {
                return hostList;
            }
        }

        return null;
    }

    /**
     * ホストの利用可否を記録する
     */
    @Override
    public void markHostAvailable(String host, boolean success) {
        if (host == null || host.length() == 0) {
            return;
        }
        // A failure overwrites any earlier entry with the current time, so a host that fails again
        // moves behind hosts that failed before it in findBackupHost's fallback order.
        if (success) {
            mUnavailableHostInfos.remove(host);
        } else {
            UnavailableHostInfo unavailableHostInfo = new UnavailableHostInfo();
            unavailableHostInfo.host = host;
            unavailableHostInfo.unavailableTime = System.currentTimeMillis();
            mUnavailableHostInfos.put(host, unavailableHostInfo);
        }
    }

    @Override
    public int getTryCount() {
        return mTryCount;
    }

    @Override
    public Context getContext() {
        return mAppContext;
    }

    /*
     *バックアップ
     */
    public BackupHostHelper.UrlList backupUrlList(final String urlListText) {
        return new BackupUrlList(this, urlListText);
    }

}
