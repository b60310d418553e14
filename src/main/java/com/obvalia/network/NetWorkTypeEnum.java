package com.obvalia.network;

/**
 * Network kinds with the codes the logs carry.
 */
public enum NetWorkTypeEnum {
    NETWORK_NOT_CONNECTED(0), NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(3), NETWORK_4G(4),
    NETWORK_5G(5), NETWORK_UNKNOWN(8);

    private final int code;

    NetWorkTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
