package cn.weldalor.push.service;

import android.content.Context;
import android.util.Pair;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.Util;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * The push connection's helpers: sockets and files, the varints of its frames, the network state
 * and the route service's answer.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static void closeSocket(Socket socket) {
        Util.closeSilently(socket);
    }

    public static void closeQuiteCompat(Closeable closeable) {
        Util.closeSilently(closeable);
    }

    /**
     * Keeps the newest {@code keep} files of the folder and deletes the others (the newer of two
     * files of the same time is the one with the greater name).
     */
    public static void deleteExceededFiles(File dir, int keep) {
        File[] files = dir.listFiles();
        if (files == null || files.length <= keep) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        for (int i = keep; i < files.length; i++) {
            files[i].delete();
        }
    }

    public static String toMD5Hex(String text) {
        return Md5Utils.toMD5Hex(text);
    }

    public static JSONObject loadFromFile(File file) {
        return FileUtils.loadFromFile(file, "UTF-8");
    }

    public static void saveToFile(JSONObject json, File file) {
        FileUtils.saveToFile(json, file, "UTF-8");
    }

    /** The body of a GET of the url, through the app's HTTP engine. */
    public static String getStringFromUrl(Context context, String url) throws IOException {
        InputStream in = HttpEngine.getHttpEngine(context).downloadInputStreamWithException(url);
        try {
            return new String(Util.toByteArray(in), "UTF-8");
        } finally {
            Util.closeSilently(in);
        }
    }

    public static byte[] byteMerger(byte[] first, byte[] second) {
        return byteMerger(first, second, second.length);
    }

    /** The first array followed by the first {@code len} bytes of the second. */
    public static byte[] byteMerger(byte[] first, byte[] second, int len) {
        byte[] merged = Arrays.copyOf(first, first.length + len);
        System.arraycopy(second, 0, merged, first.length, len);
        return merged;
    }

    /**
     * The varint at the start of the data and its length in bytes; the value is -1 while the data
     * ends before the varint does.
     */
    public static Pair<Long, Integer> readRawVarint64(byte[] data) {
        long value = 0;
        for (int i = 0; i < data.length && i < 10; i++) {
            value |= (long) (data[i] & 0x7f) << (7 * i);
            if ((data[i] & 0x80) == 0) {
                return new Pair<>(value, i + 1);
            }
        }
        return new Pair<>(-1L, 0);
    }

    /** The value as an unsigned varint, seven bits a byte, the lowest first. */
    public static byte[] writeUInt32Variant(int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(5);
        while ((value & ~0x7f) != 0) {
            out.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return out.toByteArray();
    }

    /** The active network's kind ("wifi", the mobile generation, ...), empty without one. */
    public static String getNetworkTypeDescription(Context context) {
        String type = Util.getCurrentNetType(context);
        return type == null ? "" : type;
    }

    /** The device's addresses, those of the Wi-Fi interfaces (wlan) first. */
    public static ArrayList<String> getLocalIPAddressArrayPriorityWIFI() {
        ArrayList<String> wifi = new ArrayList<>();
        ArrayList<String> others = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        (networkInterface.getName().startsWith("wlan") ? wifi : others)
                                .add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            PushLogger.exception(e);
        }
        wifi.addAll(others);
        return wifi;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Util.isNetWorkConnected(context);
    }
}
