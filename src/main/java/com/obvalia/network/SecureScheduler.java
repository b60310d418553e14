package com.obvalia.network;

import android.content.Context;
import android.text.TextUtils;

/**
 * Points the HTTP engine at the API server: the first of the given server domains that is set
 * (the main one, else the backup). Dispatch hosts that would hand out the server's addresses are
 * not known, so none are asked.
 */
public class SecureScheduler {
    public static final String[] FIX_SCHEDULER = {};
    public static final String[] FIX_SCHEDULER_TEST = {};

    public static void initSecureScheduler(Context context, String[] serverDomains, String[] dispatchHosts,
                                           boolean isProduct) {
        for (String domain : serverDomains) {
            if (!TextUtils.isEmpty(domain)) {
                HttpEngine.getHttpEngine(context).setBaseUrl("https://" + domain);
                return;
            }
        }
    }
}
