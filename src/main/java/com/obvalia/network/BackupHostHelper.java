package com.obvalia.network;

import android.content.Context;

import java.util.ArrayList;

/**
 * Failover to backup hosts: a provider knows the host lists and which hosts failed; a UrlList
 * hands out the same url on the next host to try.
 */
public interface BackupHostHelper {

    interface BackupHostProvider {
        ArrayList<String> findBackupHosts(ArrayList<String> fetchedHostNames);

        /** The first host not marked unavailable, else the one that failed longest ago. */
        String findBackupHost(ArrayList<String> fetchedHostNames);

        /** The host list that holds the host, or null. */
        HostList findBackupHostList(String failedHost);

        void markHostAvailable(String host, boolean success);

        /** How many hosts a url is tried on at most. */
        int getTryCount();

        Context getContext();
    }

    interface UrlList {
        /** The url that was requested in the end (a path resolved, or a backup), which the next urls copy. */
        void updateInitUrl(String url);

        boolean hasNextUrl();

        String nextUrl();

        void markUrlLoadFail(String url, Throwable error);

        void markUrlLoadSuccess(String url);
    }
}
