/*
 * Holds host strings parsed from a JSON array, read under the "domainlist" key or a key the caller
 * supplies, and answers membership and count queries. Every parse call empties the list first, so
 * the list reflects only the latest parse and ends up empty when the key is missing or its array
 * is empty.
 */
package com.obvalia.network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostList {
    private ArrayList<String>  mHosts = new ArrayList<String>();

    public boolean containsHost(String host) {
        return mHosts.contains(host);
    }

    public int getHostsCount() {
        return mHosts.size();
    }

    /**
     * parse the "domainlist" array of the json object into the host list.
     */
    public void parse(JSONObject jsonObject) {
        JSONArray hostsArray = jsonObject.optJSONArray("domainlist");
        mHosts.clear();
        if (hostsArray == null || hostsArray.length() == 0)  {
            return;
        }

        final int hostsCount = hostsArray.length();
        for (int index = 0; index < hostsCount; ++index) {
            // Empty entries are skipped; duplicates are kept in array order and count twice in
            // getHostsCount.
            String host = hostsArray.optString(index);
            if (host != null && host.length() > 0) {
                mHosts.add(host);
            }
        }
    }

    public void parse(JSONObject jsonObject ,String hostsParserKey) {
        JSONArray hostsArray = jsonObject.optJSONArray(hostsParserKey);
        mHosts.clear();
        if (hostsArray == null || hostsArray.length() == 0) {
            return;
        }

        final int hostsCount = hostsArray.length();
        for (int index = 0; index < hostsCount; ++index) {
            String host = hostsArray.optString(index);
            if (host != null && host.length() > 0) {
                mHosts.add(host);
            }
        }
    }

    /**
     * Returns the live internal list, so changes made by the caller alter this object.
     */
    public ArrayList<String>  getHostsList() {
        return mHosts;
    }
}
