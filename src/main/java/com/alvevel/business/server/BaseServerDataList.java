/*
 * Adapts HttpQueryList to this app's server. Headers come from ServerRequests.fillHeaderInfo and
 * the engine from the app component. The query URL is built from a subclass-supplied suffix passed
 * through ServerRequests.urlWithSuffix.
 */
package com.alvevel.business.server;

import android.text.TextUtils;

import cn.cydevex.data.list.HttpQueryList;

import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.toast.ToastManager;

import org.json.JSONObject;

public abstract class BaseServerDataList extends HttpQueryList {
    @Override
    protected void fillXCHeaderInfo(JSONObject httpHeaderObj) {
        ServerRequests.fillHeaderInfo(httpHeaderObj);
    }

    @Override
    protected HttpEngine getHttpEngine() {
        return AppComponentHolder.getAppComponent().getHttpEngine();
    }

    @Override
    protected String getQueryUrl() {
        return  ServerRequests.urlWithSuffix(getQueryUrlSuffix());
    }

    protected abstract String getQueryUrlSuffix();

    @Override
    protected boolean alreadyContainsItem(Object o) {
        // Returns false for every object, so this class never reports an item as already present.
        return false;
    }

    @Override
    protected void handleQueryErrorResult(String err) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(err)) {
            ToastManager.showLENGTH_LONG(err);
        }
    }
}
