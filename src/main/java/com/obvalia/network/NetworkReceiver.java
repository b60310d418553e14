/*
 * Tracks connectivity in static fields. register seeds them from the current state and registers
 * one receiver for connectivity broadcasts; each broadcast refreshes them and then calls every
 * registered NetworkChangeListener with the new snapshot. The static getters return the last
 * recorded values, which stay at their defaults until register runs.
 */
package com.obvalia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import com.obvalia.utils.Logger;

// 网络接受器, 用于监控当前网络状态
public class NetworkReceiver extends BroadcastReceiver {
    private static CopyOnWriteArrayList<NetworkChangeListener> mOnNetworkChangeListeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    private static boolean sRegistered = false;

    private static boolean sNetworkConnected = false;

    private static int sNetworkType;
    private static int sNetworkSubType;

    private static String sNetWorkSubName;


    public interface NetworkChangeListener {
        /**
         * 网络变更时
         *
         * @param isAvailable 网络是否可用
         */
        void onNetworkChange(boolean isAvailable, int networkType, int subType);
    }

    // use this method to register a broadcast receiver
    public static void register(Context c) {
        // The flag is never reset, so after the first call later contexts are ignored and only one
        // receiver exists.
        if (sRegistered)
            return;

        NetworkReceiver receiver = new NetworkReceiver();
        sNetworkConnected = Util.isNetWorkConnected(c);
        updateNetworkType(c);

        // With a null handler, onReceive and therefore every listener run on the main thread.
        c.registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                null, null);

        sRegistered = true;
    }

    public static void registerNetworkChangeListener(NetworkChangeListener l) {
        // Membership uses equals, so adding the same listener twice keeps one entry.
        if (!mOnNetworkChangeListeners.contains(l)) {
            mOnNetworkChangeListeners.add(l);
        }
    }

    public static void unRegisterNetworkChangeListener(NetworkChangeListener l) {
        if (mOnNetworkChangeListeners.contains(l)) {
            mOnNetworkChangeListeners.remove(l);
        }
    }

    /**
     * When there is no service or no active network, the previous type, subtype and name stay in
     * place, so after a disconnect they still describe the last connected network.
     */
    private static void updateNetworkType(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return;
        }

        NetworkInfo activeNetWorkInfo = connectivityManager
                .getActiveNetworkInfo();

        if (activeNetWorkInfo == null) {
            return;
        }

        sNetworkType = activeNetWorkInfo.getType();
        sNetworkSubType = activeNetWorkInfo.getSubtype();
        sNetWorkSubName = activeNetWorkInfo.getSubtypeName();

        Logger.i("sNetworkType: " + sNetworkType + ", sNetworkSubType: " + sNetworkSubType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sNetworkConnected = Util.isNetWorkConnected(context);
        updateNetworkType(context);
        // The copy-on-write list lets a listener unregister itself during this loop without
        // breaking the iteration.
        for (NetworkChangeListener listener : mOnNetworkChangeListeners) {
            listener.onNetworkChange(isNetworkConnected(), networkType(), networkSubType());
        }
    }

    public static boolean isNetworkConnected() {
        return sNetworkConnected;
    }

    public static int networkSubType() {
        return sNetworkSubType;
    }

    public static int networkType() {
        return sNetworkType;
    }

    public static String netWorkSubName() {
        return sNetWorkSubName;
    }
}
