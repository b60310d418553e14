/*
 * Yields the first url unchanged, then copies of it whose host is swapped for hosts from the
 * provider's list for that host. mTried records the starting host and every host handed out, so
 * none is given twice and the try count limits them all, the starting one included. A url's
 * success or failure reaches the provider only as its host's availability.
 */
package com.obvalia.network;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * One url and then its copies on the backup hosts of its host's list, each host tried once, up to
 * the provider's try count.
 */
public class BackupUrlList implements BackupHostHelper.UrlList {
    private final BackupHostHelper.BackupHostProvider mProvider;
    private String mUrl;
    private String mHost;
    private final Set<String> mTried = new HashSet<>();
    private boolean mInitialUrlGiven;

    public BackupUrlList(BackupHostHelper.BackupHostProvider provider, String url) {
        mProvider = provider;
        mUrl = url;
        mHost = url == null ? null : Uri.parse(url).getHost();
        if (mHost != null) {
            mTried.add(mHost);
        }
    }

    @Override
    public void updateInitUrl(String url) {
        mUrl = url;
        // The new host joins mTried, and hosts already tried stay there.
        mHost = url == null ? null : Uri.parse(url).getHost();
        if (mHost != null) {
            mTried.add(mHost);
        }
    }

    private String nextHost() {
        HostList list = mProvider.findBackupHostList(mHost);
        // With a try count of 3, the first host and two backups are used; a count of 0 or 1 allows
        // only the first, and a host with no list has no backups.
        if (list == null || mTried.size() >= Math.max(1, mProvider.getTryCount())) {
            return null;
        }
        ArrayList<String> hosts = new ArrayList<>(list.getHostsList());
        // Only untried hosts go to the provider, which picks among them.
        hosts.removeAll(mTried);
        return mProvider.findBackupHost(hosts);
    }

    @Override
    public boolean hasNextUrl() {
        return !mInitialUrlGiven || nextHost() != null;
    }

    @Override
    public String nextUrl() {
        if (!mInitialUrlGiven) {
            mInitialUrlGiven = true;
            return mUrl;
        }
        String host = nextHost();
        if (host == null) {
            return null;
        }
        mTried.add(host);
        return mUrl.replaceFirst("://" + java.util.regex.Pattern.quote(mHost), "://" + host);
    }

    @Override
    public void markUrlLoadFail(String url, Throwable error) {
        if (url == null) {
            return;
        }
        mProvider.markHostAvailable(Uri.parse(url).getHost(), false);
    }

    @Override
    public void markUrlLoadSuccess(String url) {
        if (url == null) {
            return;
        }
        mProvider.markHostAvailable(Uri.parse(url).getHost(), true);
    }
}
