/*
 * Static helpers for the network layer: closing streams quietly, URL-encoding maps into query
 * strings, cleaning string maps, draining an InputStream into bytes, and reading connectivity
 * state. The connectivity helpers ask ConnectivityManager, WifiManager or TelephonyManager through
 * a given Context and return null or false when a service or network info is missing. The
 * no-argument getCurrentNetType instead reads NetworkReceiver's static accessors and returns a
 * NetWorkTypeEnum code. The IP helpers turn the platform's int IPv4 form, lowest byte first, into
 * dotted strings, and no method keeps state between calls.
 */
package com.obvalia.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.obvalia.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/** {@hide} */
public class Util {
    /**
     * A null argument is ignored; an IOException from close is logged and swallowed.
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger.e("Failed to close closable :" + e.getMessage());
        }
    }

    /**
     * Joins entries as key=value with both sides URL-encoded as UTF-8, putting delimiter only
     * between pairs, in the map's iteration order. Example: {"a b":"1&2", "c":"d"} with "&" gives
     * "a+b=1%262&c=d". An empty map gives "".
     */
    public static String encodeMapAndConvertToDelimitedString(Map<String, String> params,
            String delimiter) {

        StringBuilder queryParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (queryParams.length() > 0) {
                queryParams.append(delimiter);
            }

            String key = urlEncodeString(entry.getKey());
            String value = urlEncodeString(entry.getValue());

            queryParams.append(String.format(Locale.US, "%s=%s", key, value));
        }
        return queryParams.toString();
    }

    /**
     * Returns the active network's type name only while it is connected, otherwise null.
     */
    public static String getActiveConnectedNetworkName(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            Logger.w("get CONNECTIVITY_SERVICE failed");
            return null;
        }
        NetworkInfo nwInfo = connManager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected()) {
            Logger.v(nwInfo.getTypeName() + " net is connected");
            return nwInfo.getTypeName();
        }
        return null;
    }

    public static String getBroadcastIP(Context context) {
        String ip = null;
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        DhcpInfo info = manager.getDhcpInfo();
        if (info == null) {
            return null;
        }
        int broadcast = (info.ipAddress & info.netmask) | ~info.netmask;
        ip = Formatter.formatIpAddress(broadcast);
        Logger.v("ip: " + Formatter.formatIpAddress(info.ipAddress) + ", broadcast ip: " + ip);
        return ip;
    }

    /**
     * Returns "wifi" for Wi-Fi. Otherwise it returns a carrier-and-generation label picked by
     * mobile subtype, or, for a subtype in none of the groups, the type name joined to the subtype
     * name by "-". Returns null when there is no connectivity service or no active network.
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager == null) {
            return null;
        }

        NetworkInfo activeNetworkInfo = connectManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }

        if (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) {
            return "wifi";
        }

        String desc = "";
        int subType = activeNetworkInfo.getSubtype();
        if (TelephonyManager.NETWORK_TYPE_GPRS == subType) {
            desc = "联通2G";
        } else if (TelephonyManager.NETWORK_TYPE_EDGE == subType) {
            desc = "移动2G";
        } else if (TelephonyManager.NETWORK_TYPE_CDMA == subType) {
            desc = "电信2G";
        } else if (TelephonyManager.NETWORK_TYPE_UMTS == subType
                    || TelephonyManager.NETWORK_TYPE_HSDPA == subType
                    || TelephonyManager.NETWORK_TYPE_HSPA == subType
                    || TelephonyManager.NETWORK_TYPE_HSUPA == subType
                    || TelephonyManager.NETWORK_TYPE_HSPAP == subType) {
            // 3G labels append the subtype name after "-", while 2G labels are fixed text.
            desc = "联通3G-" + activeNetworkInfo.getSubtypeName();
        } else if (TelephonyManager.NETWORK_TYPE_EVDO_0 == subType
                    || TelephonyManager.NETWORK_TYPE_EVDO_A == subType
                    || TelephonyManager.NETWORK_TYPE_1xRTT == subType
                    || TelephonyManager.NETWORK_TYPE_EVDO_B == subType) {
            desc = "电信3G-" + activeNetworkInfo.getSubtypeName();
        } else {
            String netTypeName = activeNetworkInfo.getTypeName();
            if (!TextUtils.isEmpty(activeNetworkInfo.getSubtypeName())) {
                desc =netTypeName + "-" + activeNetworkInfo.getSubtypeName();
            } else {
                desc = netTypeName;
            }
        }
        return desc;
    }

    /**
     * Wi-Fi takes precedence: when it is connected, the WifiManager address is returned. Otherwise
     * a connected mobile network uses getLocalIp, and null is returned when neither is connected.
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return null;
        }
        NetworkInfo mMobileNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifiNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifiNetworkInfo != null && mWifiNetworkInfo.isConnected()) {
            return getWifiIP(context);
        } else if (mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected()) {
            return getLocalIp();
        }
        return null;
    }

    /**
     * Returns the first non-loopback address across all interfaces in enumeration order, which may
     * be IPv4 or IPv6 and need not belong to the mobile interface. Returns null when none is found
     * or enumeration throws.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        Logger.v(inetAddress.getHostAddress());
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.w(ex.toString());
        }
        return null;
    }

    public static String getSimOperatorInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the MCC plus MNC digits, which are matched against three fixed
        // lists, each mapped to one carrier name. Null or an unlisted code, including an empty
        // one, yields "UNKNOWN".
        String simOperator = telephonyManager.getSimOperator();
        if (null == simOperator) {
            return "UNKNOWN";
        }
        Logger.d(" getSimOperator:"+simOperator);
        // 中国移动
        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004") || simOperator.equals("46007")) {
            return "中国移动";
        }
        // 中国联通
        else if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
            return "中国联通";
        }
        // 中国电信
        else if (simOperator.equals("46003") || simOperator.equals("46011") || simOperator.equals("46005")) {
            return "中国电信";
        }
        return "UNKNOWN";
    }

    public static String getWifiIP(Context context) {
        String ip = null;
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null == manager) {
            return null;
        }
        WifiInfo info = manager.getConnectionInfo();
        int intIP = info.getIpAddress();
        ip = intIP2StringIP(intIP);
        return ip;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            Logger.w("get CONNECTIVITY_SERVICE failed");
            return false;
        }
        // Passes when the active network is available, even if not yet connected; otherwise falls
        // back to any network in getAllNetworkInfo that reports connected.
        NetworkInfo nwInfo = connManager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isAvailable()) {
            Logger.v(nwInfo.getTypeName() + " net is connected");
            return true;
        }

        NetworkInfo[] nwInfos = connManager.getAllNetworkInfo();
        if (nwInfos != null) {
            for (int i = 0; i < nwInfos.length; ++i) {
                if (nwInfos[i].isConnected()) {
                    Logger.v(nwInfos[i].getTypeName() + " net is connected");
                    return true;
                }
            }
        }
        Logger.v("no net is connected");
        return false;
    }

    public static boolean isNetWorkConnecting(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            Logger.w("get CONNECTIVITY_SERVICE failed");
            return false;
        }

        NetworkInfo[] nwInfos = connManager.getAllNetworkInfo();
        if (nwInfos == null) {
            Logger.w("getAllNetworkInfo failed");
            return false;
        }

        // True only when some network is in the CONNECTING state; connected networks do not count.
        final State conn = State.CONNECTING;
        for (int i = 0; i < nwInfos.length; ++i) {
            Logger.v("type: " + nwInfos[i].getTypeName() + ", state: " + nwInfos[i].getState());
            if (conn == nwInfos[i].getState()) {
                Logger.v(nwInfos[i].getTypeName() + " isConnectedOrConnecting");
                return true;
            }
        }

        Logger.v("all net is disconnected");
        return false;
    }

    /**
     * wifi是否已连接。
     *
     * @param context
     * @return true=wifi，false=非wifi。
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }

        NetworkInfo[] nwInfos = connManager.getAllNetworkInfo();
        if (nwInfos == null) {
            return false;
        }

        // Only the first Wi-Fi entry in the array decides the answer; later Wi-Fi entries are not
        // examined.
        for (NetworkInfo netWorkInfo : nwInfos) {
            if (ConnectivityManager.TYPE_WIFI == netWorkInfo.getType()) {
                return (netWorkInfo.isConnected());
            }
        }
        return false;
    }

    public static boolean isWifiConnecting(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }

        NetworkInfo[] nwInfos = connManager.getAllNetworkInfo();
        if (nwInfos == null) {
            return false;
        }

        // As in isWifiConnected, the first Wi-Fi entry decides, and only the CONNECTING state
        // returns true.
        for (NetworkInfo netWorkInfo : nwInfos) {
            if (ConnectivityManager.TYPE_WIFI == netWorkInfo.getType()) {
                return (State.CONNECTING == netWorkInfo.getState());
            }
        }
        return false;
    }

    public static void openWirelessSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Any exception from startActivity, for example when no activity handles the intent, is
        // printed and ignored.
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rewrites the map in place with trimmed keys and values and drops entries whose key or value
     * is null or blank. A null map is ignored. Trimming can merge keys: " a"->"1" and "a"->"2"
     * both become key "a", and whichever entry is iterated later wins.
     */
    public static void sanitizeMap(Map<String, String> map) {
        if (null != map) {
            Iterator<Map.Entry<String, String>> batchIterator = map.entrySet().iterator();
            Map<String, String> uris = new HashMap<String, String>();
            while (batchIterator.hasNext()) {
                Map.Entry<String, String> entry = batchIterator.next();
                if (null != entry.getValue() && entry.getValue().trim().length() != 0) {
                    if (null != entry.getKey() && entry.getKey().trim().length() != 0) {
                        uris.put(entry.getKey().trim(), entry.getValue().trim());
                    }
                }
            }
            map.clear();
            map.putAll(uris);
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; an empty stream yields an empty array. The
     * output buffer is closed here, but inStream stays open for the caller to close.
     */
    public static byte[] toByteArray(InputStream inStream) throws IOException {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        try {
            int count = -1;
            while ((count = inStream.read(data)) != -1) {
                outputstream.write(data, 0, count);
            }
            return outputstream.toByteArray();
        } finally {
            outputstream.close();
        }
    }

    /**
     * Returns "" only if UTF-8 is unsupported, and the Java platform requires UTF-8. The result is
     * therefore normally the form-encoded string, with spaces as "+".
     */
    public static String urlEncodeString(String unEncodedStr) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(unEncodedStr, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return encoded;
    }

    /**
     * Maps NetworkReceiver's cached state to a NetWorkTypeEnum code. Checks run in order: not
     * connected, Wi-Fi, 2G, 3G, LTE, 5G (NR), then the 3G subtype names; anything
     * else is unknown.
     */
    public static int getCurrentNetType() {
        // Unlike getCurrentNetType(Context), this needs no Context and returns a NetWorkTypeEnum
        // code rather than a label; 2G and 3G subtypes are grouped by generation only, not by
        // carrier.
        if (!NetworkReceiver.isNetworkConnected()) {
            return NetWorkTypeEnum.NETWORK_NOT_CONNECTED.getCode();
        }
        if (ConnectivityManager.TYPE_WIFI == NetworkReceiver.networkType()) {
            return NetWorkTypeEnum.NETWORK_WIFI.getCode();
        }

        int netWorkSubType = NetworkReceiver.networkSubType();

        //2G网络细分
        if (TelephonyManager.NETWORK_TYPE_GPRS == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_EDGE == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_CDMA == netWorkSubType) {
            return NetWorkTypeEnum.NETWORK_2G.getCode();
        }

        if (TelephonyManager.NETWORK_TYPE_UMTS == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_HSDPA == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_HSPA == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_HSUPA == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_HSPAP == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_EVDO_0 == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_EVDO_A == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_1xRTT == netWorkSubType
            || TelephonyManager.NETWORK_TYPE_EVDO_B == netWorkSubType) {
            return NetWorkTypeEnum.NETWORK_3G.getCode();
        }

        if (TelephonyManager.NETWORK_TYPE_LTE == netWorkSubType) {
            return NetWorkTypeEnum.NETWORK_4G.getCode();
        }

        if (TelephonyManager.NETWORK_TYPE_NR == netWorkSubType) {
            return NetWorkTypeEnum.NETWORK_5G.getCode();
        }

        //3G网络细分
        if (!TextUtils.isEmpty(NetworkReceiver.netWorkSubName())) {
            String subName =NetworkReceiver.netWorkSubName();
            if (subName.equalsIgnoreCase("TD-SCDMA")
                || subName.equalsIgnoreCase("WCDMA")
                || subName.equalsIgnoreCase("CDMA2000")) {
                return NetWorkTypeEnum.NETWORK_3G.getCode();
            }
        }

        return NetWorkTypeEnum.NETWORK_UNKNOWN.getCode();
    }

}
