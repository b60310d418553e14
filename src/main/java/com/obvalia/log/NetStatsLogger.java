/*
 * A process-wide singleton that counts successful and failed network connections per protocol,
 * domain and IP, and hands the counts to LogFacade.netStats once a minute. The constructor
 * registers the instance as HttpEngine's stats listener, so the engine's four callbacks feed the
 * two handlers, and it starts a Timer whose first run is immediate. The handlers and the timer
 * task all lock on the instance, so an increment cannot fall between the hand-off and the clear.
 * Only the first getInstance call's arguments, including any indexParam, take effect; later calls
 * return the existing instance unchanged.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class NetStatsLogger extends BaseLogger implements HttpEngine.NetStatsLoggerListener, NetStatsCallback {

    /**
     * Map key for one connection target. A null IP and an empty IP count as the same key in both
     * equals and hashCode, so they share one counter. The handlers only build keys with non-empty
     * protocol and domain.
     */
    class ConnectKey {
        private String protocol;
        private String domain;
        private String ip;

        ConnectKey(String protocol, String domain, String ip) {
            this.protocol = protocol;
            this.domain = domain;
            this.ip = ip;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && (o instanceof ConnectKey)) {
                ConnectKey obj = (ConnectKey) o;
                // For example, ("https", "a.com", null) equals ("https", "a.com", ""), and both
                // hash with an IP term of 0.
                return this.protocol.equals(obj.protocol)
                        && this.domain.equals(obj.domain)
                        && ((TextUtils.isEmpty(this.ip) && TextUtils.isEmpty(obj.ip)) || this.ip.equals(obj.ip));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computed as ((7 + protocolHash) * 7 + domainHash) * 7 + ipHash. Integer overflow
            // just wraps, which is fine for hashing.
            int h = 7;
            h = (h + this.protocol.hashCode()) * 7;
            h = (h + this.domain.hashCode()) * 7;
            h = h + (this.ip == null || this.ip.isEmpty() ? 0 : this.ip.hashCode());
            return h;
        }

        public String getDomain() {
            return domain;
        }

        public String getIp() {
            return ip;
        }

        public String getProtocol() {
            return protocol;
        }
    }

    /**
     * Mutable counters for one key. A key first seen through a success starts with failCount 0,
     * and one first seen through a failure starts with successCount 0.
     */
    class ConnectStats {
        public int getFailCount() {
            return failCount;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }

        public int failCount;
        public int successCount;
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile NetStatsLogger logger;

    public static NetStatsLogger getInstance(Context context, int logType, LogConfig config, File logFile, LogCallback callback) {
        if (logger == null) {
            synchronized (NetStatsLogger.class) {
                if (logger == null) {
                    logger = new NetStatsLogger(context, logType, config, logFile, callback);
                }
            }
        }
        return logger;
    }

    /**
     * indexParam is captured by the timer only if this overload is the one that creates the
     * instance.
     */
    public static NetStatsLogger getInstance(Context context, int logType, LogConfig config, File logFile, LogCallback callback, ErrorInfo indexParam) {
        if (logger == null) {
            synchronized (NetStatsLogger.class) {
                if (logger == null) {
                    logger = new NetStatsLogger(context, logType, config, logFile, callback, indexParam);
                }
            }
        }
        return logger;
    }

    /**
     * A concurrent map, but the get-then-put and the increments are kept atomic by the
     * synchronized handlers, not by the map.
     */
    private Map<ConnectKey, ConnectStats> map = new ConcurrentHashMap<>();

    private NetStatsLogger(Context context, int logType, LogConfig config, File logFile, LogCallback callback) {
        super(context, logType, config, logFile, callback);
        HttpEngine.setNetStatsLoggerListener(this);
        // 每分钟上报一次连接统计
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NetStatsLogger.this) {
                    if (!map.isEmpty()) {
                        // netStats receives the live map, not a copy, and it is cleared right
                        // after the call returns. Anything netStats needs must therefore be read
                        // during the call.
                        LogFacade.netStats(map, System.currentTimeMillis());
                        map.clear();
                    }
                }
            }
        }, 0L, 60 * 1000);
    }

    private NetStatsLogger(Context context, int logType, LogConfig config, File logFile, LogCallback callback, ErrorInfo indexParam) {
        super(context, logType, config, logFile, callback);
        HttpEngine.setNetStatsLoggerListener(this);
        // 每分钟上报一次连接统计
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NetStatsLogger.this) {
                    if (!map.isEmpty()) {
                        LogFacade.netStats(map, System.currentTimeMillis(), indexParam);
                        map.clear();
                    }
                }
            }
        }, 0L, 60 * 1000);
    }

    /**
     * Events with an empty protocol or domain are ignored; the IP may be empty.
     */
    private synchronized void handleFailConnect(String protocol, String domain, String ip) {
        if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(domain)) {
            ConnectKey key = new ConnectKey(protocol, domain, ip);
            ConnectStats stats = map.get(key);
            if (stats != null) {
                stats.setFailCount(stats.getFailCount() + 1);
            } else {
                stats = new ConnectStats();
                stats.setFailCount(1);
                map.put(key, stats);
            }
        }
    }

    private synchronized void handleSuccessConnect(String protocol, String domain, String ip) {
        if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(domain)) {
            ConnectKey key = new ConnectKey(protocol, domain, ip);
            ConnectStats stats = map.get(key);
            if (stats != null) {
                stats.setSuccessCount(stats.getSuccessCount() + 1);
            } else {
                stats = new ConnectStats();
                stats.setSuccessCount(1);
                map.put(key, stats);
            }
        }
    }

    @Override
    public void onFail(String protocol, String domain, String ip) {
        // A request failure and a socket connect failure increment the same failCount, so the
        // flushed count mixes both kinds.
        handleFailConnect(protocol, domain, ip);
    }

    @Override
    public void onSocketConnectFail(String protocol, String domain, String ip) {
        handleFailConnect(protocol, domain, ip);
    }

    @Override
    public void onSocketConnectSuccess(String protocol, String domain, String ip) {
        handleSuccessConnect(protocol, domain, ip);
    }

    @Override
    public void onSuccess(String protocol, String domain, String ip) {
        // A request success and a socket connect success likewise add to one successCount.
        handleSuccessConnect(protocol, domain, ip);
    }


}
