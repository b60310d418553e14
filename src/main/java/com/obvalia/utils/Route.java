/*
 * Parses a routing JSON string into connection settings: host, port, heartbeat interval and
 * connect mode, keeping the raw text. Construction throws on malformed JSON, missing heart, ip or
 * port keys, or non-numeric values.
 */
package com.obvalia.utils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Route {

    public long mHeartbeatInterval;
    public String mHostIp;
    public int mHostPort;
    public String mOriginData;
    public String mConnect;

    private boolean isWoring = true;

    public Route(String data) throws JSONException, NumberFormatException {
        mOriginData = data;
        JSONObject obj = new JSONObject(data);
        // heart is given in seconds and stored in milliseconds, so "30" becomes 30000.
        mHeartbeatInterval = TimeUnit.SECONDS.toMillis(Integer.parseInt(
                obj.getString("heart")));
        mHostIp = obj.getString("ip");
        mHostPort = Integer.parseInt(obj.getString("port"));
        // optString yields an empty string when connect is absent, so useTLS returns true unless
        // the value is exactly "bare".
        mConnect=obj.optString("connect");
    }

    public String toString() {
        return "Route{" +
                "mHeartbeatInterval=" + mHeartbeatInterval +
                ", mHostIp='" + mHostIp + '\'' +
                ", mHostPort=" + mHostPort +
                ", mOriginData='" + mOriginData + '\'' +
                ", mConnect='" + mConnect + '\'' +
                '}';
    }

    public boolean useTLS(){
        return !"bare".equals(mConnect);
    }

    public boolean isWoring() {
        return isWoring;
    }

    public void setWoring(boolean woring) {
        isWoring = woring;
    }
}
