package com.obvalia.network;

/**
 * A host whose last request failed, and when.
 */
public class UnavailableHostInfo {
    public String host;
    public long unavailableTime;
}
