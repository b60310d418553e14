/*
 * Rates the current connection on a 0 to 4 scale and measures download speed.
 * evaluateNetworkQuality first uses the active network's downstream estimate and falls back to
 * Wi-Fi link speed. getCurrentDownloadSpeed compares TrafficStats byte totals between calls and
 * keeps the last sample in fields, so each instance tracks its own baseline.
 */
package app.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class BandwidthDetector {
    private static final String TAG = "BandwidthDetector";

    /**
     * Previous sample for getCurrentDownloadSpeed; a zero time means no sample has been taken yet.
     */
    private long lastTotalRxBytes = 0;
    private long lastUpdateTime = 0;

    private Context context;

    public BandwidthDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The estimate is in kbps, so 2000 gives 3 and 400 gives 1. If it is zero or -1, Wi-Fi link
     * speed in Mbps is used instead, so 15 gives 3; 0 means neither source gave a positive value.
     */
    public int evaluateNetworkQuality() {
        int networkBandwidth = getNetworkDownstreamBandwidth();
        int wifiBandwidth;
        if (networkBandwidth > 0) {
            if (networkBandwidth > 3000) {
                return 4;
            } else if (networkBandwidth > 1500) {
                return 3;
            } else if (networkBandwidth > 500) {
                return 2;
            }
            return 1;
        }

        wifiBandwidth = getWifiLinkSpeed();
        if (wifiBandwidth > 0) {
            if (wifiBandwidth > 20) {
                return 4;
            } else if (wifiBandwidth > 10) {
                return 3;
            } else if (wifiBandwidth > 5) {
                return 2;
            } else {
                return 1;
            }
        }

        return 0;
    }

    public double getCurrentDownloadSpeed() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastUpdateTime;

        // The first call only records the baseline, as there is no earlier sample to compare to.
        if (lastUpdateTime == 0) {
            lastTotalRxBytes = totalRxBytes;
            lastUpdateTime = currentTime;
            return 0;
        }

        // Two calls in the same millisecond return 0 and keep the old baseline.
        if (timeDiff == 0) {
            return 0;
        }

        // Turns bytes per millisecond into KB/s: 512000 bytes over 500 ms gives
        // 512000*1000/500/1024 = 1000.
        double speed = (double) ((totalRxBytes - lastTotalRxBytes) * 1000L) / timeDiff / 1024;

        lastTotalRxBytes = totalRxBytes;
        lastUpdateTime = currentTime;

        return speed;
    }

    public int getNetworkDownstreamBandwidth() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if (capabilities != null) {
                return capabilities.getLinkDownstreamBandwidthKbps();
            }
        }

        // -1 when the service or the capabilities are unavailable, which evaluateNetworkQuality
        // treats as no estimate.
        return -1;
    }

    public int getWifiLinkSpeed() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getLinkSpeed();
        }
        return -1;
    }
}
