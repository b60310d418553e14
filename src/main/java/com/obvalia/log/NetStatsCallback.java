package com.obvalia.log;

/**
 * Told of each socket connection a long connection opens or fails to open.
 */
public interface NetStatsCallback {
    void onSocketConnectSuccess(String protocol, String domain, String ip);

    void onSocketConnectFail(String protocol, String domain, String ip);
}
